/*
 * Checks the layout MonitorApp builds for each ui.control setting by reading the scene of a
 * started stage. menuItems flattens the menus of the top MenuBar into the texts of their visible
 * items in menu order, so a test compares what a user can see. The ReadOnly test starts a second
 * MonitorApp on its own stage and resets ui.control in a finally, because the property is shared
 * with every later test.
 */
package com.evdera.uiapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.config.PropertyManager;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;

class MonitorAppTest extends FxRobot {

    private static List<String> menuItems(BorderPane borders) {
        return ((MenuBar) borders.getTop()).getMenus().stream()
                .flatMap(menu -> menu.getItems().stream())
                .filter(MenuItem::isVisible)
                .map(MenuItem::getText).collect(Collectors.toList());
    }

    @Test
    void startShowsTheFullLayoutWithTheCanvasDockedAndRegistered() throws Exception {
        MonitorWindow.start();
        BorderPane borders = (BorderPane) MonitorWindow.stage.getScene().getRoot();

        assertNotNull(MonitorWindow.canvas());
        assertNotNull(borders.getCenter().lookup("#robotCanvas"));
        assertEquals("EVDERA MapMonitor V 7.6.0.1", MonitorWindow.stage.getTitle());
        assertTrue(((Label) borders.getBottom()).getText().contains("Guest"));
        // logged out: login and the view items, no admin commands
        List<String> items = menuItems(borders);
        assertTrue(items.containsAll(List.of("login", "settings", "toggle robot ids", "refresh", "help", "exit")));
        assertFalse(items.contains("logout"));
        assertFalse(items.contains("emergency stop"));
    }

    @Test
    void readOnlyControlLoadsTheViewOnlyLayout() throws Exception {
        MonitorWindow.start();
        PropertyManager.getInstance().getProperties().setProperty("ui.control", "ReadOnly");
        Stage stage = FxToolkit.registerStage(Stage::new);
        try {
            // start reads ui.control while it builds the scene, so the property needs to be
            // ReadOnly only during setupFixture and can be reset straight after.
            FxToolkit.setupFixture(() -> new MonitorApp().start(stage));
        } finally {
            PropertyManager.getInstance().getProperties().setProperty("ui.control", "Normal");
        }
        BorderPane borders = (BorderPane) stage.getScene().getRoot();

        // Nodes are compared by identity, so the new app's center must be the very pane that
        // MonitorWindow.app() holds under animation; the menu must show only these view items, in
        // this order.
        assertEquals(MonitorWindow.app().getPane("animation"), borders.getCenter());
        assertEquals(List.of("exit", "toggle robot ids", "toggle pod ids", "refresh", "help"), menuItems(borders));
    }
}
