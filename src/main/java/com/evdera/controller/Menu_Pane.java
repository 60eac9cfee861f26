/*
 * Swaps the centre of the border pane registered as "borderpane" with the StationOperationApp
 * AppController for the layout loaded from searchPane.fxml. A failure to load, cast or find the
 * pane is logged and leaves the centre unchanged.
 */
package com.evdera.controller;

import com.evdera.uiapp.StationOperationApp;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

import org.apache.log4j.helpers.Loader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Menu_Pane implements Initializable{
	private static Logger LOG = 
			LoggerFactory.getLogger(Menu_Pane.class);

	@Override
	public void initialize(URL url, ResourceBundle rb) {}
	
	@FXML
	public void toSearchPane(){
		try {
            AnchorPane pane =
                (AnchorPane) FXMLLoader.load(Loader.getResource("FXML/searchPane.fxml"));
			((BorderPane) AppController
				.getInstance(StationOperationApp.class)
				.getPane("borderpane")).setCenter(pane);
		} catch (Exception e1) {
			LOG.error("",e1);
		}
	}
}
