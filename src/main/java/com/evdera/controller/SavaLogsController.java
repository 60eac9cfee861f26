/*
 * Shows in its label the text last stored with AppController.setLogsResultData, which savePathPlan
 * fills with the response from the save service.
 */
package com.evdera.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class SavaLogsController implements Initializable {

    @FXML
    Label SavaLogsResult;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        SavaLogsResult.setText(AppController.getLogsResultData());
    }
}
