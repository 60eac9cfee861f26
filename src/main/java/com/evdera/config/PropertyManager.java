/*
 * Keeps a single process-wide Properties configuration read from GBK-encoded files. getInstance
 * builds it lazily: outside dev mode it reads the working directory plus url from disk, in dev
 * mode the classpath resource at url. If that fails, an alert appears, and after OK a file chooser
 * repeats until a chosen file loads, while cancelling exits the process. loadNewProperty records
 * the path that saveToNewProperty later writes back to.
 */
package com.evdera.config;

import com.evdera.controller.AppController;
import com.evdera.uiapp.StationOperationApp;
import com.evdera.util.Env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;

public class PropertyManager {

	// properties
	private Properties configProps = null;
	private static PropertyManager _instance;
	/**
	 * Classpath-style path; outside dev mode it is appended to user.dir, giving e.g.
	 * "<user.dir>/conf/monitor.properties".
	 */
	public  String url="/conf/monitor.properties";//url路径
	/**
	 * Set only outside dev mode, and appended to the alert text when the first load fails.
	 */
	public static String pathTempUrl="";//判断property文件路径
	private String currentProperties = "";
	
	/**
	 * Besides loading, records the file's absolute path in newpath for saveToNewProperty.
	 */
	public Properties loadNewProperty(File file) throws Exception
	{
	    newpath = file.getAbsolutePath();
	    Properties p = new Properties();
	    try (InputStreamReader in=new InputStreamReader(new FileInputStream(file),"GBK")) {
	        p.load(in);
	    }
	    return p;
	}
	
	public Properties loadProperty(File file) throws Exception
	{
	    Properties p = new Properties();
	    try (InputStreamReader in=new InputStreamReader(new FileInputStream(file),"GBK")) {
	        p.load(in);
	    }
	    return p;
	}
	
	public void saveProperty(Properties properties,String path)throws Exception
	{
		File file= new File(path);
		if(file==null){return;}
		try (FileOutputStream fo = new FileOutputStream(file)) {
			properties.store(fo, "Customfiles");
		}
	}
	
	/**
	 * A null file is silently skipped; store writes the "Customfiles" comment plus a timestamp
	 * header.
	 */
	public void savePropertyToFile(Properties properties,File file)throws Exception
	{
		if(file==null){return;}
		try (FileOutputStream fo = new FileOutputStream(file)) {
			properties.store(fo, "Customfiles");
		}
	}
	
	/**
	 * Before any loadNewProperty call, newpath is empty, so opening the file fails. A failure is
	 * printed and shown in an alert.
	 */
	public void saveToNewProperty(Properties properties)
	{
	    try{
           
            File file= new File(newpath);
            if(file==null){return;}
            
            try (FileOutputStream fo = new FileOutputStream(file)) {
                properties.store(fo, "Customfiles");
            }
      }
	      catch(Exception e)
	      {
	          e.printStackTrace();
	          Alert alert = new Alert(Alert.AlertType.ERROR);
	          alert.setContentText("Save Failed");
	          alert.show();
	      }
	}
	
	public void setConfigProps(Properties pp)
	{
		// A null argument keeps the current configuration, unlike SetProperties.
		if(pp!=null)
		{
		    configProps=pp;
		}
	}

    /**
     * Empty until loadNewProperty sets it.
     */
    String newpath="";

	private PropertyManager() throws Exception{
		Env.init();

		String pathUrl = url;
		configProps = new Properties();
		InputStreamReader in = null;
		if(!Env.isDev()){
		    // Here when offsite, file is using external file from the working directory.
			String userDir=System.getProperty("user.dir");
			pathUrl=userDir+url;
			pathTempUrl=pathUrl;
		    in=new InputStreamReader(new FileInputStream(pathUrl),"GBK");
		}else{
			// Here when onsite, file is using resources.
		    in=new InputStreamReader(PropertyManager.class.getResourceAsStream(pathUrl),"GBK");
		}
		
		try {
			// The reader is closed in finally even when loading fails, and the exception still
			// reaches getInstance.
			configProps.load(in);
		} finally {
			in.close();
		}
		// Set to the same name by both constructors, whatever file was actually read.
		currentProperties = "monitor.properties";
	}

	/**
	 * Used only by getInstance's file-chooser retry, and reads the given absolute path directly.
	 */
	private PropertyManager(String path) throws Exception{
		configProps = new Properties();
		try (InputStreamReader in=new InputStreamReader(new FileInputStream(path),"GBK")) {
			configProps.load(in);
		}
		currentProperties = "monitor.properties";
		}
		
	
	
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized PropertyManager getInstance() {
		
	    if (_instance == null) {
        	 
	         try {
	        	   _instance = new PropertyManager();
	         } catch (Exception e) {
	        	 Alert alert = new Alert(Alert.AlertType.ERROR);
	        	 alert.setContentText("Error: No Config File Found"+pathTempUrl);
	        	 alert.showAndWait()
	        	    .filter(response -> response == ButtonType.OK)
	        	    .ifPresent(response -> { 
		                FileChooser fileChooser = new FileChooser();   	
		        	    Boolean failed=true;
		        		// Each failed load leaves failed true and reopens the chooser; cancelling
		        		// it returns null and exits with status 1.
		        		while(failed) {
		        			File file = fileChooser.showOpenDialog(AppController.getInstance(StationOperationApp.class).getPrimaryStage());
		        			if(file!=null) {
		        				try {
		        					 _instance = new PropertyManager(file.getAbsolutePath());
		        					 failed=false;
		        				}catch(Exception e2) {
			        					failed=true;
		        				}
		        			} else {
		        				System.exit(1);
		        			}
		        		} 
	          }); 
	       }         
	    }
	   
		return _instance;
	}
	
	/**
	 * Also replaces url. The new properties replace the old ones only once they have loaded, so a
	 * failed load keeps the configuration in use.
	 */
	public void setPropertyurl(String input) {
		url=input;
		Properties properties = new Properties();
		try {
			File file = new File(url);
			try (InputStreamReader in=new InputStreamReader(new FileInputStream(file),"GBK")) {
				properties.load(in);
			}
			configProps = properties;
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public Properties getProperties() {
		return configProps;
	}
	
	public void saveProperty(String path)
	{
		
	    try{
           // The path is resolved as a classpath resource; a missing resource yields a null URL
           // whose exception is only printed.
           URL url = this.getClass().getResource(path);
           
           File file= new File(url.toURI().getPath());
           try (FileOutputStream fo = new FileOutputStream(file)) {
               configProps.store(fo, "Customfiles");
           }
	      }
	      catch(Exception e)
	      {
	          e.printStackTrace();
	      }
	    
	}
	
	public String getProperty(String key) throws Exception{
		return configProps.getProperty(key);
	}

	/**
	 * A missing key throws RuntimeException, and a non-numeric value throws NumberFormatException.
	 */
	public int getIntProperty(String key) throws Exception{
		String strValue = this.getProperty(key);
		if(strValue != null){
			return Integer.parseInt(strValue);
		}
		else{
			throw new RuntimeException("No value found for perperty key " + key);
		}
	}
	
	public double getDoubleProperty(String key) throws Exception{
		String strValue = this.getProperty(key);
		if(strValue != null){
			return Double.parseDouble(strValue);
		}
		else{
			throw new RuntimeException("No value found for perperty key " + key);
		}
	}
	
	public void SetProperties(Properties properties)
	{
		// Accepts null, unlike setConfigProps.
		configProps=properties;
	}
	
	
    public String getCurrentProperties() {
        return currentProperties;
    }

    public void setCurrentProperties(String currentProperties) {
        this.currentProperties = currentProperties;
    }
	 
}
