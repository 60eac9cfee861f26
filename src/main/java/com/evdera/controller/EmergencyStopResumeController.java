/*
 * Sends one EmergencyStopResume request when the user confirms, then closes the dialog's window.
 * Cancelling closes the window without sending anything. The buttons and the key handler set up in
 * initialize both call these two methods.
 */
package com.evdera.controller;

import com.evdera.API.EmergencyStopResume;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * Confirmation dialog for resuming after an emergency stop. ENTER confirms and ESCAPE cancels.
 */
public class EmergencyStopResumeController implements Initializable {

    @FXML
    AnchorPane confirmModal;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The handler sits on the root pane, so key events from any focused child control bubble
        // up to it.
        confirmModal.addEventHandler(KeyEvent.ANY, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                confirm();
            }

            if (event.getCode() == KeyCode.ESCAPE){
                cancel();
            }
        });
    }

    @FXML
    public void confirm() {
        EmergencyStopResume emergencyStopResume = new EmergencyStopResume();
        // The resume request is sent before the window closes, through the pane's scene.
        emergencyStopResume.send();
        ((Stage) confirmModal.getScene().getWindow()).close();
    }

    @FXML
    public void cancel(){
        ((Stage) confirmModal.getScene().getWindow()).close();
    }
}
