/*
 * Starts the JavaFX monitor window: start records the primary stage in the AppController
 * singleton, reads the agent-service switch and connects, loads the main layout chosen by the
 * ui.control property, then puts the animation pane in the center of the registered border pane.
 * Once shown, the stage marks the user session alive on every mouse event through
 * UserSessionHandler. On close it writes the robot canvas position and rotation back to the
 * property file before exiting the JVM.
 */
package com.evdera.uiapp;

import com.google.gson.Gson;
import com.evdera.center.CenterConnectHandler;
import com.evdera.config.PropertyManager;
import com.evdera.controller.AppController;
import com.evdera.util.CustomFxmlLoader;
import com.evdera.util.UserSessionHandler;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.helpers.Loader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorApp extends Application {
    private static Logger LOG = LoggerFactory.getLogger(MonitorApp.class);
    public static String COMPANY = "EVDERA" ;

    private Gson gson = new Gson();

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Set in start from agentService.active, where "1" means true; stays false if reading the
     * property throws, because that catch leaves it untouched.
     */
    private static boolean isConnectAgentService;
    public static boolean IsConnectAgentService() {return isConnectAgentService;}

    public void start(Stage primaryStage){
        // uiapp class init
        AppController appController = AppController.getInstance(MonitorApp.class);
        appController.setPrimaryStage(primaryStage);

         // set uiapp title and style
        primaryStage.initStyle(StageStyle.DECORATED);
        primaryStage.setTitle(COMPANY+ " MapMonitor V 7.6.0.1");

        // The connect call runs whatever the flag's value; any exception here, including a missing
        // property leaving active null, is swallowed and skips the connect.
        try {
            String active = PropertyManager.getInstance().getProperty("agentService.active");
            isConnectAgentService = active.equals("1");
            CenterConnectHandler.ConnectToAgentService();
        } catch (Exception ex) {}

        // ui.control is read outside any try, so it must be present; exactly "ReadOnly" selects
        // the read-only layout and anything else the full one.
        Parent root = null;
        if (PropertyManager.getInstance().getProperties().getProperty("ui.control").equals("ReadOnly"))
           root = CustomFxmlLoader.getInstance().load("FXML/borderPaneReadOnly.fxml");
        else
           root = CustomFxmlLoader.getInstance().load("FXML/borderPane.fxml");

        // set scene
        Scene mainScene = new Scene(root);
        AppController.getInstance(MonitorApp.class).registerScene("main", mainScene);
        primaryStage.setScene(mainScene);

        // load complex component1-Robot Canvas
        try {
            // start never registers "borderpane" itself, so it must already be registered by the
            // time the cast and setCenter below run.
            AnchorPane pane = FXMLLoader.load(Loader.getResource("FXML/animationPane.fxml"));
            appController.registerPane("animation", pane);
            ((BorderPane)appController.getPane("borderpane")).setCenter(pane);
         }catch(IOException e){e.printStackTrace();}

        // show uiapp
        primaryStage.show();

        // mark the session alive on mouse activity; save the canvas layout on close
        primaryStage.addEventFilter(MouseEvent.ANY, (event) -> {
            UserSessionHandler.setAlive(true);
        });
        // Saves the robot canvas layoutX, layoutY and rotate as layout.x, layout.y and
        // layout.rotate; System.exit runs even when saving fails.
        primaryStage.setOnCloseRequest((event) -> {
            try{
                double layx = appController.getAnimationController().getRobotCanvas().getLayoutX();
                double layy = appController.getAnimationController().getRobotCanvas().getLayoutY();
                double layr = appController.getAnimationController().getRobotCanvas().getRotate();
                PropertyManager.getInstance().getProperties().setProperty("layout.x", Double.toString(layx));
                PropertyManager.getInstance().getProperties().setProperty("layout.y", Double.toString(layy));
                PropertyManager.getInstance().getProperties().setProperty("layout.rotate", Double.toString(layr));
                PropertyManager.getInstance().saveProperty("/conf/monitor.properties");
            }catch (Exception ex) {ex.printStackTrace();}


            System.exit(0);
        });
    }

}
