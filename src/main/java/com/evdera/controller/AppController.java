package com.evdera.controller;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * Holds what the views share: the primary stage, the registered scenes and panes, the canvas and
 * detail controllers, the status bar and the login state. getInstance ignores its argument, so
 * MonitorApp and StationOperationApp callers reach the same instance.
 */
public class AppController {

    private static AppController _instance;

    /**
     * The last answer of the save path plan command, read by SavaLogsController when its view
     * loads.
     */
    private static String logsResultData = "";

    private Stage primaryStage;
    private Map<String, Scene> scenes = new HashMap<>();
    private Map<String, Pane> panes = new HashMap<>();
    private AnimationController animationController;
    private DetailController detailController;
    private Label statusBar;
    private MenuBorderBar menuBorderBar;
    private int userStatus;
    private String loginUser;
    private boolean login = false;

    private AppController() {
    }

    public static synchronized AppController getInstance(Class<? extends Application> appClass) {
        if (_instance == null) {
            _instance = new AppController();
        }
        return _instance;
    }

    public Stage getPrimaryStage() {
        return primaryStage;
    }

    public void setPrimaryStage(Stage primaryStage) {
        this.primaryStage = primaryStage;
    }

    public void registerScene(String name, Scene scene) {
        scenes.put(name, scene);
    }

    public void registerPane(String name, Pane pane) {
        panes.put(name, pane);
    }

    /**
     * Null for a name that was never registered.
     */
    public Pane getPane(String name) {
        return panes.get(name);
    }

    public AnimationController getAnimationController() {
        return animationController;
    }

    public void setAnimationController(AnimationController animationController) {
        this.animationController = animationController;
    }

    public DetailController getDetailController() {
        return detailController;
    }

    public void setDetailController(DetailController detailController) {
        this.detailController = detailController;
    }

    public void setStatusBar(Label statusBar) {
        this.statusBar = statusBar;
    }

    /**
     * Called after every robot poll, so a login or logout shows at the next poll.
     */
    public void updateStatusBar(boolean maintenance) {
        statusBar.setText(" User: " + loginUser + (maintenance ? "    Maintenance mode: ON" : "    Maintenance mode: OFF"));
    }

    public void setMenuBorderBar(MenuBorderBar menuBorderBar) {
        this.menuBorderBar = menuBorderBar;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * The menu bar shows the admin menus only while logged in.
     */
    public void setLogin(boolean login) {
        this.login = login;
        menuBorderBar.setLogin(login);
    }

    public static String getLogsResultData() {
        return logsResultData;
    }

    public static void setLogsResultData(String logsResultData) {
        AppController.logsResultData = logsResultData;
    }
}
