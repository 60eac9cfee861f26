/*
 * Tests the settings dialog against real property files in conf under the working directory.
 * startMonitor empties conf and writes two files: monitor.properties, which points at the test
 * service in simulation mode (application.mode=1), and temp.properties, with other values that a
 * new file copies. The single test walks one path: open, edit and save, confirm, reopen, create a
 * file and rename it. Each step depends on the files and selection left by the step before, so the
 * order of the calls matters.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.config.PropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** The settings dialog on the files of ./conf (here under target/, the working directory of the tests). */
class SettingsTest extends FxRobot {

    /**
     * Relative, so it resolves against the working directory of the test run.
     */
    private static final Path CONF = Path.of("conf");

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
        MonitorWindow.logIn();
        // Leftover files from an earlier run are deleted first, so only the two files written
        // below are present.
        if (Files.isDirectory(CONF)) {
            for (File file : CONF.toFile().listFiles()) {
                Files.delete(file.toPath());
            }
        }
        Files.createDirectories(CONF);
        // The port is the test service's, so the monitor keeps reaching it after Confirm applies
        // these settings.
        Files.writeString(CONF.resolve("monitor.properties"), "service.url=localhost\nservice.port="
                + MonitorWindow.service.port() + "\nui.refreshrate=250\napplication.mode=1\nui.control=Normal\n");
        Files.writeString(CONF.resolve("temp.properties"), "service.url=template-host\nservice.port=8090\n"
                + "ui.refreshrate=500\napplication.mode=0\n");
    }

    /**
     * Reads the file fresh from disk on each call, so assertions see what the dialog wrote rather
     * than the settings held in memory.
     */
    private static Properties load(String name) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(CONF.resolve(name).toFile())) {
            properties.load(in);
        }
        return properties;
    }

    private String field(String id) {
        return lookup(id).queryAs(TextField.class).getText();
    }

    @Test
    void settingsFillFromAFileAreSavedConfirmedCreatedAndRenamed() throws Exception {
        clickOn("System").clickOn("settings");
        assertEquals("monitor.properties", lookup("#fileSelections").queryAs(ChoiceBox.class).getValue().toString());
        assertEquals("localhost", field("#ccAddress"));
        assertEquals(String.valueOf(MonitorWindow.service.port()), field("#ccPort"));
        assertEquals("250", field("#refreshRate"));
        assertTrue(lookup("#simMode").queryAs(RadioButton.class).isSelected());

        // The double click selects the old 250, so the write replaces it with 300.
        doubleClickOn("#refreshRate").write("300");
        // Save writes the file but leaves the dialog open; choosing #runMode turns
        // application.mode from 1 into 0.
        clickOn("#runMode").clickOn("Save");
        assertEquals("300", load("monitor.properties").getProperty("ui.refreshrate"));
        assertEquals("0", load("monitor.properties").getProperty("application.mode"));

        // Confirm closes the dialog and applies the saved file to PropertyManager; the tile check
        // shows the map is still drawn afterwards.
        clickOn("Confirm");
        WaitForAsyncUtils.waitForFxEvents();
        assertFalse(lookup("#fileSelections").tryQuery().isPresent());
        assertEquals("300", PropertyManager.getInstance().getProperty("ui.refreshrate"));
        assertTrue(MonitorWindow.tile(0, 0) != null);

        clickOn("System").clickOn("settings");
        // the run mode saved above comes back
        assertTrue(lookup("#runMode").queryAs(RadioButton.class).isSelected());
        // The new file takes temp.properties' values (template-host rather than localhost),
        // becomes the selection, and fills the fields; the second OK dismisses the dialog that
        // follows.
        clickOn("New").clickOn(".dialog-pane .text-field").write("site-b.properties").clickOn("OK");
        clickOn("OK");
        assertEquals("template-host", load("site-b.properties").getProperty("service.url"));
        assertEquals("site-b.properties", lookup("#fileSelections").queryAs(ChoiceBox.class).getValue().toString());
        assertEquals("template-host", field("#ccAddress"));

        // Rename moves the file: the old name is gone, the contents are kept, and the selection
        // follows the new name.
        clickOn("Rename").clickOn(".dialog-pane .text-field").write("site-c.properties").clickOn("OK");
        clickOn("OK");
        assertFalse(Files.exists(CONF.resolve("site-b.properties")));
        assertEquals("template-host", load("site-c.properties").getProperty("service.url"));
        assertEquals("site-c.properties", lookup("#fileSelections").queryAs(ChoiceBox.class).getValue().toString());
        clickOn("Close");
    }
}
