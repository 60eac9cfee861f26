/*
 * Dialog that reads one time value and sends it as a Simulation request. Enter runs confirm and
 * Escape runs cancel; both close the window. A request is sent only when the text is an optionally
 * signed run of decimal digits.
 */
package com.evdera.controller;

import com.evdera.API.Simulation;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimulationController implements Initializable {
    private final static Logger LOG = LoggerFactory.getLogger(SimulationController.class);

    @FXML
    AnchorPane simulatePane;
    @FXML
    TextField time;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The handler listens on the pane, so Enter and Escape act only while focus is inside this
        // dialog.
        simulatePane.addEventHandler(KeyEvent.ANY, event -> {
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
        // An empty field closes the window here and also fails isInteger, so no request is sent.
        if (time.getText().isEmpty()) {
            ((Stage) simulatePane.getScene().getWindow()).close();
        }
        if (!isInteger(time.getText(),10)) {
            ((Stage) simulatePane.getScene().getWindow()).close();
        }
        else{
            // The text is sent as typed with no parsing or range check: "-5" passes isInteger and
            // is sent unchanged.
            Simulation simulation = new Simulation(time.getText());
            simulation.send();
            ((Stage) simulatePane.getScene().getWindow()).close();
        }
    }
    /**
     * Same rule as RobotSpeedController.isInteger: "-30" passes, while "-", "" and "3s" fail.
     */
    public static boolean isInteger(String s, int radix) {
        if(s.isEmpty()) return false;
        for(int i = 0; i < s.length(); i++) {
            if(i == 0 && s.charAt(i) == '-') {
                if(s.length() == 1) return false;
                else continue;
            }
            if(Character.digit(s.charAt(i),radix) < 0) return false;
        }
        return true;
    }
    @FXML
    public void cancel(){
        ((Stage) simulatePane.getScene().getWindow()).close();
    }
}
