/*
 * Drives clicks and keys on the monitor's canvas and checks which detail panes appear, what their
 * labels say, and which interaction modes the canvas allows. The monitor is started and logged in
 * once for the class, and each test starts from a cleared selection. Small helpers read a node's
 * visibility or label text by CSS id, and find the destination marker by the image it shows.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.entity.ImageHolder;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;

/** Selecting tiles, robots and pods on the canvas, and what the detail pane shows. */
class CanvasSelectionTest extends FxRobot {

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
        MonitorWindow.logIn();
    }

    @BeforeEach
    void clearSelection() throws Exception {
        // Clearing before each test keeps a selection left by another test from showing panes
        // here.
        MonitorWindow.deselectAll();
    }

    private boolean shown(String id) {
        return lookup(id).query().isVisible();
    }

    private String text(String id) {
        return lookup(id).queryAs(Label.class).getText();
    }

    /**
     * The destination marker is the ImageView showing ImageHolder image 21; only the first such
     * node is checked, and it counts as shown only when visible at layout (300, -30).
     */
    private boolean destinationShown() {
        for (Node node : MonitorWindow.canvas().getRobotCanvas().getChildren()) {
            if (node instanceof ImageView && ((ImageView) node).getImage() == ImageHolder.getInstance().getImage(21)) {
                return node.isVisible() && node.getLayoutX() == 300 && node.getLayoutY() == -30;
            }
        }
        return false;
    }

    @Test
    void clicksSelectTilesRobotsAndPodsAndEscapeClearsThem() throws Exception {
        clickOn(MonitorWindow.tile(3, 1));
        assertTrue(shown("#targetTile"));
        // Tile (3,1) holds a station, so its pane adds StationID, StationType and Sequence lines
        // between Grid and TAG.
        assertEquals(" Coordinate(3,1)\n Grid(1)\n StationID(1)\n StationType(Picking)\n Sequence(4)\n TAG(10003000)\n"
                + " Direction( ←  → )", text("#targetInfo"));
        // a second click on the selected tile deselects it
        clickOn(MonitorWindow.tile(3, 1));
        assertFalse(shown("#targetTile"));
        clickOn(MonitorWindow.tile(2, 0));
        // Tile (2,0) has no station, so only coordinate, grid, tag and direction lines appear.
        assertEquals(" Coordinate(2,0)\n Grid(2)\n TAG(02000)\n Direction( →  ↑ )", text("#targetInfo"));

        clickOn(MonitorWindow.robot(1));
        assertTrue(shown("#botTile"));
        // Only the start and the end of the robot text are pinned; lines between Destination and
        // Error may vary.
        assertTrue(text("#botInfo").startsWith(" BotID(1)\n Position(2,1)\n Battery(90)\n Task(3)\n Destination(0,0)"));
        assertTrue(text("#botInfo").endsWith(" Error(2 Low Voltage)"));
        // Selecting a robot whose destination is (0,0) shows the marker.
        assertTrue(destinationShown());

        doubleClickOn(MonitorWindow.pod(7));
        assertTrue(shown("#podTile"));
        assertEquals(" PodID(7)\n Position(3,0)\n Direction(1)", text("#podInfo"));
        // A double click, not a single one, sets the pod double-select flag.
        assertTrue(MonitorWindow.canvas().isDoubleSelectPod);

        // Escape clears all three panes, the destination marker and the double-select flag in one
        // press.
        type(KeyCode.ESCAPE);
        assertFalse(shown("#targetTile"));
        assertFalse(shown("#botTile"));
        assertFalse(shown("#podTile"));
        assertFalse(destinationShown());
        assertFalse(MonitorWindow.canvas().isDoubleSelectPod);
    }

    @Test
    void spaceTurnsSelectionIntoDraggingAndAltEnablesRotating() {
        AnimationController canvas = MonitorWindow.canvas();
        // With no key held, Selection and Magnifying are allowed while Dragging, Rotating and
        // Flying are not.
        assertTrue(canvas.PermissionHandler("Selection"));
        assertFalse(canvas.PermissionHandler("Dragging"));
        assertFalse(canvas.PermissionHandler("Rotating"));
        assertTrue(canvas.PermissionHandler("Magnifying"));
        assertFalse(canvas.PermissionHandler("Flying"));

        // The click and Escape put the pointer on the canvas with nothing selected before Space is
        // pressed.
        clickOn(MonitorWindow.tile(0, 0)).type(KeyCode.ESCAPE);
        press(KeyCode.SPACE);
        assertFalse(canvas.PermissionHandler("Selection"));
        assertTrue(canvas.PermissionHandler("Dragging"));
        // A click while Space is held counts as dragging, so the tile is not selected and its pane
        // stays hidden.
        clickOn(MonitorWindow.tile(3, 1));
        release(KeyCode.SPACE);
        assertFalse(shown("#targetTile"));

        press(KeyCode.ALT);
        assertTrue(canvas.PermissionHandler("Rotating"));
        release(KeyCode.ALT);
        assertFalse(canvas.PermissionHandler("Rotating"));
    }

    @Test
    void aRightClickWithoutAdminStatusWarns() throws Exception {
        // setupFixture runs the change on the FX thread; status 0 makes the right click raise the
        // warning dialog.
        FxToolkit.setupFixture(() -> MonitorWindow.app().setUserStatus(0));
        try {
            clickOn(MonitorWindow.tile(0, 0), MouseButton.SECONDARY);
            assertTrue(lookup("请先获得管理员权限!").tryQuery().isPresent());
            clickOn("OK");
        } finally {
            // Status 1 is restored even if the test fails, so later tests are not refused.
            FxToolkit.setupFixture(() -> MonitorWindow.app().setUserStatus(1));
        }
        // With status 1 the same right click raises no warning.
        clickOn(MonitorWindow.tile(0, 0), MouseButton.SECONDARY);
        assertFalse(lookup("请先获得管理员权限!").tryQuery().isPresent());
    }
}
