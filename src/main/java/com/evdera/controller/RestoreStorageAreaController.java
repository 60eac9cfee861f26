/*
 * Confirmation dialog for restoring the storage area. Enter sends a RestoreStorageArea request and
 * closes the window, while Escape or cancel closes it without sending anything.
 */
package com.evdera.controller;

import com.evdera.API.RestoreStorageArea;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreStorageAreaController implements Initializable{
    private final static Logger LOG = LoggerFactory.getLogger(RestoreStorageAreaController.class);

    @FXML
    AnchorPane confirmModal;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The handler is attached to the pane, so it sees keys only while focus is inside this
        // dialog.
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
        RestoreStorageArea restoreStorageArea = new RestoreStorageArea();
        // The request is sent before the window closes, so the dialog stays up while send() runs.
        restoreStorageArea.send();
        ((Stage) confirmModal.getScene().getWindow()).close();
    }

    @FXML
    public void cancel(){
        ((Stage) confirmModal.getScene().getWindow()).close();
    }
}
