/*
 * Sends one EmergencyStop request when the user confirms, then closes the dialog's window.
 * Cancelling closes the window without sending. The buttons and the key handler set up in
 * initialize both call these two methods.
 */
package com.evdera.controller;

import com.evdera.API.EmergencyStop;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * Confirmation dialog for the global emergency stop. ENTER confirms and ESCAPE cancels.
 */
public class EmergencyStopController implements Initializable {

    @FXML
    AnchorPane confirmModal;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The handler sits on the root pane, so key events from any focused child bubble up to it.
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
        EmergencyStop emergencyStop = new EmergencyStop();
        // The stop is sent first. Closing then needs the pane to still be in its shown scene.
        emergencyStop.send();
        ((Stage) confirmModal.getScene().getWindow()).close();
    }

    @FXML
    public void cancel(){
        ((Stage) confirmModal.getScene().getWindow()).close();
    }
}
