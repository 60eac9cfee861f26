/*
 * Settings dialog for editing property files in ./conf. setPath lists the files, and choosing one
 * makes it the current PropertyManager file, loads it and copies its values into the form. confirm
 * and save buttons enable only when loading succeeds. saveall writes the form back into the loaded
 * Properties; confirmSettings then reloads the canvas and closes, and saveSettings persists
 * through PropertyManager. New files are copied from ./conf/temp.properties, and renames refresh
 * the list.
 */
package com.evdera.controller;

import com.evdera.config.PropertyManager;
import com.evdera.entity.PropertyFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Stage;

public class SettingsController implements Initializable {
	/**
	 * Name of the file chosen in the list; renameUtil uses it as the old name.
	 */
	String currentname = "";
	@FXML Button closebutton;
	/**
	 * Holds the Properties of the selected file, and becomes null when loading fails.
	 */
	Properties properties;
	@FXML Button chUserButton;
	@FXML Button confirmButton;
	@FXML Button saveButton;
	@FXML ChoiceBox fileSelections;
	@FXML TextField dbAddress,dbPort,dbName,ccAddress,ccPort,refreshRate;
	@FXML RadioButton simMode,runMode;
	
	public void initialize(URL url,ResourceBundle rb){
		setPath();
		// The listener is added before the initial select below, so the initial selection also
		// loads the file and fills the form.
		fileSelections.getSelectionModel().selectedItemProperty().addListener((observable,oldValue,newValue)->{
			if (newValue != null) {
				PropertyManager.getInstance().setCurrentProperties(((PropertyFile)newValue).getName());
				setProperty(((PropertyFile)newValue).getFile());
				currentname=((PropertyFile)newValue).getName();
			}
		});
		fileSelections.getSelectionModel().select(PropertyManager.getInstance().getCurrentProperties());
	}
	
	@FXML
	public void close(){
 		((Stage) closebutton.getScene().getWindow()).close();
	}
	
	private void setProperty(File file){
		try {
			// Any failure while loading or in setContent disables chUser, confirm and save, which
			// keeps saveall from running against a null properties.
			properties =PropertyManager.getInstance().loadNewProperty(file);
			setContent();
			chUserButton.setDisable(false);
			confirmButton.setDisable(false);
			saveButton.setDisable(false);
		} catch (Exception e) {
			properties = null;
			System.out.println("Property Load failed");
			Alert alert =new Alert(Alert.AlertType.ERROR);
			alert.setContentText("Corrupted Config File");
			alert.showAndWait();
			chUserButton.setDisable(true);
			confirmButton.setDisable(true);
			saveButton.setDisable(true);
		}
	}
	/**
	 * Only service.url, ui.refreshrate and application.mode are required; a missing service.port
	 * still passes and leaves the port field empty.
	 */
	public boolean checknull(){
		if (properties.getProperty("service.url") != null &&
			properties.getProperty("ui.refreshrate") != null &&
			properties.getProperty("application.mode") != null) {
			return true;
			
		}
		return false;
	}
	
	private void setContent() throws Exception{
		try {
			if(properties==null){
				throw new NullPointerException();
			}
			if(!checknull()){
				throw new NullPointerException();
			}
			ccAddress.setText(properties.getProperty("service.url"));
			ccPort.setText(properties.getProperty("service.port"));
			refreshRate.setText(properties.getProperty("ui.refreshrate"));
			String mode = properties.getProperty("application.mode");
			// "1" selects simulation and "0" selects run; any other value leaves both radio
			// buttons as they were.
			if (mode.equalsIgnoreCase("1")) {
				simMode.setSelected(true);
			}
			if (mode.equalsIgnoreCase("0")) {
				runMode.setSelected(true);
			}
		} 
		catch(Exception e){
			// The form is filled with N/A and simulation mode before rethrowing, so setProperty
			// shows the error with placeholder values rather than those of the previous file.
			dbAddress.setText("N/A");
			dbPort.setText("N/A");
			dbName.setText("N/A");
			ccAddress.setText("N/A");
			ccPort.setText("N/A");
			refreshRate.setText("N/A");
			simMode.setSelected(true);
			throw e;
		}
	}
	
	public void setPath(){
		ArrayList<PropertyFile> listOfFiles = new ArrayList<>();
		File dir = new File("./conf"); 
		File[] filesList = dir.listFiles(); 
	    listOfFiles.clear();
		// listFiles() returns null when ./conf is missing or unreadable
		if (filesList != null) {
			for (File file : filesList) {
				// Only regular files become entries; subdirectories of ./conf are skipped.
				if (file.isFile()) {
					listOfFiles.add(new PropertyFile(file.getName(), file.getAbsolutePath(),file));
				}
			}
		}
		fileSelections.getItems().clear();
		fileSelections.setItems(FXCollections.observableArrayList(listOfFiles));
		
	}
	
	public void newFileFromTemp(String filename){
		File file = new File("./conf/temp.properties");
		File nfile = new File("./conf/"+filename);
		try {
			// The new file is a copy of temp.properties, so creation fails when that template is
			// missing or unreadable.
			Properties properties = PropertyManager.getInstance().loadProperty(file);
			PropertyManager.getInstance().savePropertyToFile(properties,nfile);
		}
		catch (Exception e) {
			Alert alert =new Alert(Alert.AlertType.INFORMATION);
			alert.setContentText("Create Failed");
			alert.show();
			return;
		}
		Alert alert =new Alert(Alert.AlertType.INFORMATION);
		alert.setContentText("Create Successful");
		alert.show();
	}
	
	public void renameFile(String oname,String nname){
		File file = new File("./conf/"+oname);
		File nfile = new File("./conf/"+nname);
		if (file.renameTo(nfile)) {
			Alert alert =new Alert(Alert.AlertType.INFORMATION);
			alert.setContentText("Rename Successful");
			alert.show();
		}
		else{
			Alert alert =new Alert(Alert.AlertType.INFORMATION);
			alert.setContentText("Rename Failed");
			alert.show();
		}
		// The list is rebuilt even after a failed rename, and selecting by the new-name string
		// only matches if the list items equal that string.
		setPath();
		fileSelections.getSelectionModel().select(nname);
	}
	
	@FXML
	public void renameUtil(){
		TextInputDialog dialog = new TextInputDialog();
		dialog.setTitle("Rename File");
		dialog.setHeaderText("请输入新的文件名");
		Optional<String> s=dialog.showAndWait();
		if(s.isPresent()){
			String nname=s.get();
			// An empty name is ignored, and cancelling the dialog gives an empty Optional, so
			// neither case renames anything.
			if(nname!=null&&nname.length()>0){
				renameFile(currentname,nname);
			}
		}
	}
	
	@FXML
	public void newFile(){
		TextInputDialog dialog = new TextInputDialog();
		dialog.setTitle("Create File");
		dialog.setHeaderText("请输入新的文件名");
		Optional<String> s=dialog.showAndWait();
		if(s.isPresent()){
			String nname=s.get();
			if(nname!=null&&nname.length()>0){
				newFileFromTemp(s.get());
				setPath();
				fileSelections.getSelectionModel().select(nname);
			}
		}
	}
	
	@FXML
	public void changeUser(){
		
	}
	
	@FXML
	public void resetToDefault(){
		
	}
	
	@FXML
	public void saveSettings(){
		saveall();
		PropertyManager.getInstance().saveToNewProperty(properties);
	}
	
	public void saveall(){
		properties.setProperty("service.url", ccAddress.getText());
		properties.setProperty("service.port", ccPort.getText());
		properties.setProperty("ui.refreshrate", refreshRate.getText());
		
		// Sim mode is written as "1" and run mode as "0", the values setContent reads back.
		if (simMode.isSelected()) {
			properties.setProperty("application.mode", "1");
		}
		else{
			properties.setProperty("application.mode", "0");
		}
		// The canvas configuration is saved along with the form each time settings are written.
		CanvasController.getInstance().getCanvas().saveConfig();
		PropertyManager.getInstance().setConfigProps(properties);
	}
	
	@FXML
	public void confirmSettings(){
		saveall();
		PropertyManager.getInstance().setConfigProps(properties);
		((Stage)closebutton.getScene().getWindow()).close();
		// The window closes before the canvas reloads, so reloading uses the properties just set.
		CanvasController.getInstance().getCanvas().reload();
	}
}
