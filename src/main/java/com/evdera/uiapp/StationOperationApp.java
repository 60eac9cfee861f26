/*
 * Launches a JavaFX application whose start method is empty, so no window is set up or shown.
 */
package com.evdera.uiapp;

import javafx.application.Application;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationOperationApp extends Application {
    private static Logger LOG = LoggerFactory.getLogger(StationOperationApp.class);

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) {

    }
}
