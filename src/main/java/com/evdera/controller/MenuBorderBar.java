/*
 * Builds the main window's menu bar and routes each menu action to a modal dialog, a canvas toggle
 * or an HTTP admin command. On initialization it registers its border pane, status label and
 * itself with the MonitorApp AppController, then hides the logged-in menus unless the "ui.control"
 * property is "ReadOnly". setLogin is the single switch between the logged-out and logged-in menu
 * sets. Dialog actions load an FXML file through CustomFxmlLoader and show it in a new Stage owned
 * by the StationOperationApp primary stage. The pause, continue and save actions build the service
 * address from the "service.url" and "service.port" properties when they are called.
 */
package com.evdera.controller;

import com.evdera.config.PropertyManager;
import com.evdera.uiapp.MonitorApp;
import com.evdera.uiapp.StationOperationApp;
import com.evdera.util.CustomFxmlLoader;
import com.evdera.util.HttpClient;
import com.evdera.util.UserSessionHandler;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MenuBorderBar implements Initializable{
	@FXML private BorderPane borders;
	@FXML private Menu runMenu;
	@FXML private Menu actionMenu;
	@FXML private MenuItem loginMenu;
	@FXML private MenuItem logoutMenu;
	@FXML private MenuItem emergencyStop;
	@FXML private MenuItem emergencyStopResume;
	@FXML private MenuItem changeProperty;
	@FXML private MenuItem continueJob;
	@FXML private MenuItem pause;
	
	/**
	 * Set by loadWebServiceRoot and read by continueJob and savePathPlan; pause builds its own
	 * local copy and leaves this field unchanged.
	 */
	String webServiceRoot = null;
    
    @FXML Label statusBar;
    
    /**
     * The login item is shown exactly when every other listed item is hidden, so true shows the
     * session menus and logout, and false leaves only login.
     */
    public void setLogin(boolean login){
		runMenu.setVisible(login);
		loginMenu.setVisible(!login);
		logoutMenu.setVisible(login);
		emergencyStop.setVisible(login);
		emergencyStopResume.setVisible(login);
		changeProperty.setVisible(login);
		continueJob.setVisible(login);
		pause.setVisible(login);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// These three registrations happen before the ReadOnly check, so even a read-only UI
		// exposes its pane, status bar and menu bar to the MonitorApp controller.
		AppController
		    .getInstance(MonitorApp.class)
		    .registerPane("borderpane", borders);
		AppController
		    .getInstance(MonitorApp.class)
		    .setStatusBar(statusBar);
		AppController
		    .getInstance(MonitorApp.class)
		    .setMenuBorderBar(this);
		
		// In ReadOnly mode the method returns before setLogin(false), so every menu keeps the
		// visibility given in the FXML.
		if (PropertyManager.getInstance().getProperties().getProperty("ui.control").equals("ReadOnly")) return;
		
		setLogin(false);
	}

	@FXML
	public void unlock(){
		// Each dialog action follows this pattern: an application-modal stage owned by the primary
		// stage blocks input to other windows, and show() returns at once rather than waiting for
		// the dialog to close.
		Stage dialog = new Stage();
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());
		
		Parent root = CustomFxmlLoader.getInstance().load("FXML/loginPane.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();	
	}

    @FXML
    public void restoreStorageArea(){
		Stage dialog = new Stage();
        // 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/RestoreStorageArea.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}

	@FXML
    public void clearPodForFolkLift(){
		Stage dialog = new Stage();
		// 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/ClearPodForFolkLift.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}

	@FXML
	public void simulation(){
		Stage dialog = new Stage();
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());
		
		Parent root = CustomFxmlLoader.getInstance().load("FXML/SimulationSetting.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();	
	}

	@FXML
    public void controlSpeed(){
		Stage dialog = new Stage();
		// 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/RobotSpeedControl.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}

	@FXML
	public void exit(){
		// Ends the JVM with status 1 and runs no canvas save or logout first.
		System.exit(1);	
	}
	
	@FXML
	public void logout() {
		UserSessionHandler.LoginOut();
	}
	
	@FXML
	public void toggleBot(){
		// The canvas may not exist yet, so each toggle does nothing until CanvasController holds
		// one.
		if (CanvasController.getInstance().getCanvas() != null){
			CanvasController.getInstance().getCanvas().toggleRobotdisplay();
		}
	}
	@FXML
	public void togglePOD(){
		if (CanvasController.getInstance().getCanvas() != null){
			CanvasController.getInstance().getCanvas().togglePODdisplay();
		}
	}
	@FXML
	public void displayDetail(){
			if (CanvasController.getInstance().getCanvas() != null){
		}
	}	
	@FXML
	public void pause(){
		PropertyManager propMgr = PropertyManager.getInstance();
		// The address is read here on every call, so a property file switched with changeProperty
		// takes effect on the next pause.
		String webServiceRoot = null;
		try{	
			 webServiceRoot = 
				 "http://" + propMgr.getProperty("service.url") + 
				 ":" + propMgr.getProperty("service.port");
		}catch(Exception e){
		}
		
		HttpClient.getHttpResponse(webServiceRoot + "/admin?cmd=pause");
	}
	/**
	 * Fills webServiceRoot. If reading the properties throws, the field keeps its previous value.
	 */
	private void loadWebServiceRoot(){
		PropertyManager propMgr = PropertyManager.getInstance();
		try{	
			 webServiceRoot = 
				 "http://" + propMgr.getProperty("service.url") + 
				 ":" + propMgr.getProperty("service.port");
		}catch(Exception e){
		}
	}
	@FXML
	public void continueJob(){
		// The root is loaded on every call, so a property file chosen afterwards changes the
		// address used here, as it does for pause.
		loadWebServiceRoot();
		
		HttpClient.getHttpResponse(webServiceRoot + "/admin?cmd=continue");
	}
	
	@FXML
	public void savePathPlan(){
		loadWebServiceRoot();
		
		// The /save response is stored in AppController before the FXML is loaded, so any
		// controller created during the load can read it in its initialize.
		String result = HttpClient.getHttpResponse(webServiceRoot + "/save");
		AppController.setLogsResultData(result); 
		
		Stage dialog = new Stage();
		Parent root = CustomFxmlLoader.getInstance().load("FXML/SaveRobotPathPlanning.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();	
	}

	@FXML
	public void help(){
		// Unlike the other dialogs, help has neither a modality nor an owner, so the main window
		// stays usable while it is open.
		Stage dialog = new Stage();
		Parent root = CustomFxmlLoader.getInstance().load("FXML/help.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();	
	}
	
	@FXML
	public void refresh(){
		if (CanvasController.getInstance().getCanvas() != null){
			// Save existing configuration
			CanvasController.getInstance().getCanvas().saveConfig();

			CanvasController.getInstance().getCanvas().reload();
		}
	}
	
	@FXML
	public void changeProperty(){
		FileChooser fileChooser = new FileChooser();
		File file = fileChooser
				.showOpenDialog(AppController
						.getInstance(StationOperationApp.class)
						.getPrimaryStage());
		
		// showOpenDialog returns null when the chooser is cancelled, which leaves the property URL
		// unchanged.
		if (file != null) {
			try {
	        	// set the property file URL 
				PropertyManager.getInstance()
				               .setPropertyurl(file.getAbsolutePath());
	        	
            	// Reload runs only after the new property path is set; an exception from either
            	// step is printed and leaves the dialog closed.
            	CanvasController.getInstance().getCanvas().reload();
			} catch (Exception e) {
				e.printStackTrace();
			} 
	    }
	}
	
	@FXML
	public void popupSettings(){
		Stage dialog = new Stage();
		// 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/settingsPane.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}
	
	@FXML
	public void emergencyStop(){
		Stage dialog = new Stage();
		// 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/EmergencyStopPopup.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}
	
	@FXML
	public void emergencyStopResume(){
		Stage dialog = new Stage();
		// 设置为app modal
		dialog.initModality(Modality.APPLICATION_MODAL);
		dialog.initOwner(AppController.getInstance(StationOperationApp.class).getPrimaryStage());

		Parent root = CustomFxmlLoader.getInstance().load("FXML/EmergencyStopResumePopup.fxml");
		Scene scene = new Scene(root);
		dialog.setScene(scene);
		dialog.show();
	}
}
