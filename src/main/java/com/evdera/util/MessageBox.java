/*
 * Static dialog helpers: Show uses a Swing JOptionPane and the rest use JavaFX Alerts. ShowErr,
 * ShowOk and informMessage show a non-blocking alert, and informMessage returns it so
 * closeInfoMessageBox can later close it by firing its OK button. confirmMessage only builds a
 * confirmation alert with the shared okButtonType and a Cancel button; the caller shows it and
 * compares the chosen button with getConfirmOKButtonType.
 */
package com.evdera.util;

import java.awt.Component;

import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import javax.swing.JOptionPane;

public class MessageBox {
    /**
     * One instance shared by every confirmation alert, so a result can be matched against it.
     */
    private static ButtonType okButtonType = new ButtonType("Confirm", ButtonBar.ButtonData.OK_DONE);
    public static void  Show(Component parentComponent, Object message, String title,int messageType )
    {
        JOptionPane.showMessageDialog(parentComponent,message,title,messageType);
    }

    public static void ShowErr(String message){
        Alert alert = new Alert(Alert.AlertType.ERROR);
        alert.setTitle("Tips1");
        alert.setHeaderText("Tips2!");
        alert.setContentText(message);
        alert.show();
    }

    public static void ShowOk(String message){
        informMessage(message);
    }

    public static Alert informMessage(String message){
        Alert     alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Operation prompt");
        alert.setHeaderText("Tips");
        alert.setContentText(message);
        alert.show();
        return alert;
    }

    public static void closeInfoMessageBox(Alert alert){
        // lookupButton gives null when the alert has no OK button, and then nothing happens.
        Button ok = (Button)alert.getDialogPane().lookupButton(ButtonType.OK);
        if(ok!=null) ok.fire();
    }

    public static Alert confirmMessage(String message){
        ButtonType cancelButtonType = new ButtonType("Cancel", ButtonBar.ButtonData.CANCEL_CLOSE);
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, okButtonType, cancelButtonType);
        alert.setTitle("Operation prompt");
        alert.setHeaderText("Tips!");
        return alert;
    }

    public static ButtonType getConfirmOKButtonType(){return okButtonType;}
}
