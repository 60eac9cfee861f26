/*
 * Singleton that loads an FXML root from a classpath path through the class loader; on an
 * IOException it logs the error and returns null, so callers get null instead of an exception.
 */
package com.evdera.util;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomFxmlLoader {

    private static final Logger LOG = LoggerFactory.getLogger(CustomFxmlLoader.class);

    private static CustomFxmlLoader ourInstance = new CustomFxmlLoader();

    public static CustomFxmlLoader getInstance() {
        return ourInstance;
    }

    private CustomFxmlLoader(){}

    public Parent load(String url){
        Parent root = null;
        try{
            root = FXMLLoader.load(this.getClass().getClassLoader().getResource(url));
        }catch (IOException e){LOG.error("", e);}
        return root;
    }
}
