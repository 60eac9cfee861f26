/*
 * Checks that dragging, scrolling and keys change the canvas pane's position, rotation and scale.
 * An F4 redraw must keep those values and the same tile nodes, and the view values are written to
 * properties. The View menu shows pod and robot id labels. A second test lets Space go before the
 * mouse button and checks that robot positions still follow a changed feedback answer from the
 * test service.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.TestService;
import com.evdera.config.PropertyManager;

import java.util.concurrent.TimeUnit;

import javafx.geometry.VerticalDirection;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** Pan, rotate and zoom the canvas, redraw it keeping the view, toggle the ids. */
class CanvasViewTest extends FxRobot {

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
        MonitorWindow.logIn();
    }

    @Test
    void theViewPansRotatesZoomsAndSurvivesARedraw() throws Exception {
        Pane canvas = MonitorWindow.canvas().getRobotCanvas();
        // Clicking a tile and pressing Escape puts the pointer on the canvas with nothing selected
        // before the starting position is read.
        clickOn(MonitorWindow.tile(0, 0));
        type(KeyCode.ESCAPE);
        double x = canvas.getLayoutX();
        double y = canvas.getLayoutY();

        press(KeyCode.SPACE).drag(MonitorWindow.tile(0, 0)).dropBy(60, 40).release(KeyCode.SPACE);
        // A Space drag moves the pane by the drop offset, within one pixel.
        assertEquals(x + 60, canvas.getLayoutX(), 1);
        assertEquals(y + 40, canvas.getLayoutY(), 1);

        // A vertical Alt drag rotates the pane; only a non-zero angle is checked.
        press(KeyCode.ALT).drag(MonitorWindow.tile(0, 0)).dropBy(0, 120).release(KeyCode.ALT);
        assertNotEquals(0, canvas.getRotate());
        // without Space or Alt a drag moves nothing
        double rotate = canvas.getRotate();
        drag(MonitorWindow.tile(3, 1)).dropBy(50, 50);
        assertEquals(x + 60, canvas.getLayoutX(), 1);
        assertEquals(rotate, canvas.getRotate());

        moveTo(MonitorWindow.tile(0, 0)).scroll(3, VerticalDirection.UP);
        double scale = canvas.getScaleX();
        assertNotEquals(1.0, scale);
        // The new scale is written to the zoom.default.ratio property as its string form.
        assertEquals(String.valueOf(scale), PropertyManager.getInstance().getProperty("zoom.default.ratio"));

        // The node is kept from before the redraw so the later contains check proves the redraw
        // reused it.
        Node tile = MonitorWindow.tile(0, 0);
        clickOn(MonitorWindow.tile(2, 0));
        type(KeyCode.F4);
        WaitForAsyncUtils.waitForFxEvents();
        assertEquals(x + 60, canvas.getLayoutX(), 1);
        assertEquals(rotate, canvas.getRotate());
        assertEquals(scale, canvas.getScaleX());
        // The layout.x property must hold the pane's current layoutX as a string.
        assertEquals(String.valueOf(canvas.getLayoutX()), PropertyManager.getInstance().getProperty("layout.x"));
        assertTrue(canvas.getChildren().contains(tile));

        clickOn("View").clickOn("toggle pod ids");
        // The id labels are found as visible Text nodes whose text is the pod id 7 or the robot id
        // 1.
        assertNotNull(lookup(node -> node.isVisible() && "7".equals(textOf(node))).query());
        clickOn("View").clickOn("toggle robot ids");
        assertNotNull(lookup(node -> node.isVisible() && "1".equals(textOf(node))).query());
    }

    @Test
    void aDragWhoseSpaceIsLetGoFirstLeavesTheRobotsMoving() throws Exception {
        // Space is let go before the mouse button, the order that must not stop robot updates.
        clickOn(MonitorWindow.tile(3, 1)).type(KeyCode.ESCAPE).press(KeyCode.SPACE).press(MouseButton.PRIMARY);
        release(KeyCode.SPACE).release(MouseButton.PRIMARY);
        // Robot 2 is moved from (1000,0) to (0,1000) in the feedback answer and expected at
        // layoutX 310.
        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS.replace(
                "\"robotTransxPos\":1000,\"robotTransyPos\":0", "\"robotTransxPos\":0,\"robotTransyPos\":1000"));
        try {
            WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robot(2).getLayoutX() == 310);
        } finally {
            MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS);
        }
    }

    /**
     * Non-Text nodes give null, so the lookups above never match them.
     */
    private static String textOf(Node node) {
        return node instanceof javafx.scene.text.Text ? ((javafx.scene.text.Text) node).getText() : null;
    }
}
