/*
 * Dialog that collects one robot ID and seven speed or acceleration values and sends them as a
 * SpeedControl request. Enter runs confirm and Escape closes the window. A request is sent only
 * when all eight fields hold optionally signed decimal digit strings; otherwise the window closes
 * without sending.
 */
package com.evdera.controller;

import com.evdera.API.SpeedControl;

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

public class RobotSpeedController implements Initializable {
    private final static Logger LOG = LoggerFactory.getLogger(RobotSpeedController.class);

    @FXML
    AnchorPane RobotSpeedPane;
    @FXML
    TextField botID;
    @FXML
    TextField topSpeed;
    @FXML
    TextField accelerate;
    @FXML
    TextField decelerate;
    @FXML
    TextField rotateTopSpeed;
    @FXML
    TextField rotateAccelerate;
    @FXML
    TextField rotateDecelerate;
    @FXML
    TextField liftSpeed;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        RobotSpeedPane.addEventHandler(KeyEvent.ANY, event -> {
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
        // When any field is empty the window is closed here, and the empty field also fails
        // isInteger below, so the else branch and its send are skipped.
        if (topSpeed.getText().isEmpty() || accelerate.getText().isEmpty() || decelerate.getText().isEmpty()
                || rotateTopSpeed.getText().isEmpty() || rotateAccelerate.getText().isEmpty()
                || rotateDecelerate.getText().isEmpty() || botID.getText().isEmpty() || liftSpeed.getText().isEmpty()) {
            ((Stage) RobotSpeedPane.getScene().getWindow()).close();
        }
        if (!isInteger(topSpeed.getText(),10)||!isInteger(accelerate.getText(),10)||!isInteger(botID.getText(),10)||
                !isInteger(decelerate.getText(),10)||!isInteger(rotateTopSpeed.getText(),10)
                ||!isInteger(rotateAccelerate.getText(),10)||!isInteger(rotateDecelerate.getText(),10)||!isInteger(liftSpeed.getText(),10)) {
            ((Stage) RobotSpeedPane.getScene().getWindow()).close();
        }
        else{
            // The values are passed as the raw strings, with no parsing or range check, so
            // "99999999999" passes isInteger and is sent unchanged.
            SpeedControl speedControl = new SpeedControl(botID.getText(),topSpeed.getText(),
                    accelerate.getText(),decelerate.getText(),rotateTopSpeed.getText(),rotateAccelerate.getText(),rotateDecelerate.getText(),liftSpeed.getText());
            speedControl.send();
            ((Stage) RobotSpeedPane.getScene().getWindow()).close();
        }
    }
    /**
     * Accepts an optional leading minus followed by characters that Character.digit maps to a
     * value in the radix: "-12" gives true, while "-", "" and "1.5" give false. A plus sign is not
     * accepted.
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
        ((Stage) RobotSpeedPane.getScene().getWindow()).close();
    }
}
