package com.evdera.util;

import com.evdera.controller.AppController;
import com.evdera.uiapp.MonitorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javafx.stage.FileChooser;

/**
 * Saves the calibration sheet of one tile where the user chooses.
 */
public class SaveFileDialog {

    /**
     * code is the tile's eight-digit YX code. Cancelling the chooser writes nothing.
     */
    public static void SaveFile(String code) throws IOException {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialFileName(code + ".jpg");
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("JPEG", "*.jpg"));
        File file = fileChooser.showSaveDialog(AppController.getInstance(MonitorApp.class).getPrimaryStage());
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            QrCodeCreateUtil.createQrCode(out, code);
        }
    }
}
