/*
 * Fills and toggles the three info tiles of the detail pane over the canvas. At initialize the
 * controller registers itself with AppController, which is how the canvas reaches it through
 * getDetailController. Callers show a tile and then push its text. A null robot or pod clears that
 * tile's image and text.
 */
package com.evdera.controller;

import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.POD;
import com.evdera.entity.RobotObject;
import com.evdera.uiapp.MonitorApp;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

/**
 * The info pane over the canvas: a target tile, a bot tile and a pod tile, each hidden until its
 * object is selected.
 */
public class DetailController implements Initializable {

    @FXML Node targetTile;
    @FXML Label targetInfo;
    @FXML Node botTile;
    @FXML ImageView botBattery;
    @FXML Label botInfo;
    @FXML Node podTile;
    @FXML ImageView podImage;
    @FXML Label podInfo;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Registration happens when FXML loads this controller, so getDetailController returns
        // null until this view has loaded.
        AppController.getInstance(MonitorApp.class).setDetailController(this);
    }

    // A hidden tile also gives up its space in the pane.
    private void showTile(Node tile, boolean shown) {
        tile.setVisible(shown);
        tile.setManaged(shown);
    }

    public void showTargetTile() {
        showTile(targetTile, true);
    }

    public void closeTargetTile() {
        showTile(targetTile, false);
    }

    public void showBotTile() {
        showTile(botTile, true);
    }

    public void closeBotTile() {
        showTile(botTile, false);
    }

    public void showPODTile() {
        showTile(podTile, true);
    }

    public void closePODTile() {
        showTile(podTile, false);
    }

    public void updateTargetInfo(String info) {
        targetInfo.setText(info);
    }

    /**
     * Station targets use the same label as any other target.
     */
    public void updateTargetInfoStation(String info) {
        updateTargetInfo(info);
    }

    /**
     * Positions are shown in grid units. The error text comes from the canvas's error codes, and
     * an unknown code is shown alone.
     */
    public void updateBotInfo(RobotObject robot) {
        // A null robot clears both the battery image and the text but leaves the tile's visibility
        // unchanged.
        if (robot == null) {
            botBattery.setImage(null);
            botInfo.setText("");
            return;
        }
        RobotStatus botMove = robot.getBotMove();
        // The error map is fetched from the canvas on each update. A null map behaves like an
        // unknown code: the code is shown with no message.
        Map<Integer, BotErrorMsg> errMsgMap = AppController.getInstance(MonitorApp.class).getAnimationController().getErrMsgMap();
        BotErrorMsg errMsg = errMsgMap == null ? null : errMsgMap.get(botMove.getErrorCode());
        botBattery.setImage(robot.getBatterylevel().getImage());
        // Integer division by 1000 drops the remainder, so a robotTransxPos of 2500 shows as 2.
        // The destination values are shown without dividing.
        botInfo.setText(" BotID(" + robot.getRobotID() + ")\n Position(" + botMove.getRobotTransxPos() / 1000 + ","
                + botMove.getRobotTransyPos() / 1000 + ")\n Battery(" + botMove.getReBattery() + ")\n Task("
                + botMove.getTaskId() + ")\n Destination(" + botMove.getDesX() + "," + botMove.getDesY()
                + ")\n Charging(" + botMove.isCharging() + ")\n Error(" + botMove.getErrorCode()
                + (errMsg == null ? "" : " " + errMsg.getErrorMsg()) + ")");
    }

    public void updatePodInfo(POD pod) {
        if (pod == null) {
            podImage.setImage(null);
            podInfo.setText("");
            return;
        }
        // The pod tile uses the same integer division by 1000 as the bot tile, so a pod at
        // 3000,1000 shows Position(3,1).
        podImage.setImage(pod.getHoldimage());
        podInfo.setText(" PodID(" + pod.getPodID() + ")\n Position(" + pod.getXcoord() / 1000 + ","
                + pod.getYcoord() / 1000 + ")\n Direction(" + pod.getDirection() + ")");
    }
}
