/*
 * Drives the monitor's menus with a robot mouse and keyboard against the local test service, and
 * checks which request paths each admin command sends. Both tests share one window and one
 * logged-in session, started once in startMonitor. forgetRequests empties the service's record
 * before each test, so the request counts start at zero. menu clicks a menu and then an item, and
 * waits for the FX event queue, so each following step sees the dialog or request that the click
 * produced.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.TestService;
import com.evdera.config.PropertyManager;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** The admin commands of the menus. */
class MenuCommandsTest extends FxRobot {

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
        // Logged out, the menus lack admin items such as emergency stop (MonitorAppTest checks
        // this), so the session must be open before any test clicks them.
        MonitorWindow.logIn();
    }

    @BeforeEach
    void forgetRequests() {
        MonitorWindow.service.clear();
    }

    private void menu(String menu, String item) {
        clickOn(menu).clickOn(item);
        WaitForAsyncUtils.waitForFxEvents();
    }

    @Test
    void eachMenuCommandReachesTheService() throws Exception {
        // The first stop is cancelled and the second confirmed, so exactly one /stop request may
        // arrive; the count of 1 checked below proves that Cancel sends nothing.
        menu("System", "emergency stop");
        clickOn("Cancel");
        menu("System", "emergency stop");
        clickOn("Confirm");
        menu("System", "emergency stop resume");
        // ENTER answers the resume prompt; the /start request awaited below shows that it
        // confirms.
        type(KeyCode.ENTER);
        // Pause and continue open no confirmation, so no click follows them.
        menu("System", "pause");
        menu("System", "continue");
        menu("Run", "restore storage area");
        clickOn("Confirm");
        menu("Run", "clear pod for forklift");
        clickOn("Confirm");
        assertNotNull(MonitorWindow.service.await("/ClearPodForFolkLift"));
        // received counts what is already recorded rather than waiting, so it is checked only
        // after awaiting the last command sent.
        assertEquals(1, MonitorWindow.service.received("/stop").size());
        assertNotNull(MonitorWindow.service.await("/start"));
        assertNotNull(MonitorWindow.service.await("/admin?cmd=pause"));
        assertNotNull(MonitorWindow.service.await("/admin?cmd=continue"));
        assertNotNull(MonitorWindow.service.await("/restoreStorageArea"));

        // The reply is set before the menu is used, so the text the monitor then shows must be the
        // service's answer to /save.
        MonitorWindow.service.answer("/save", "Path plan saved to plan-7");
        menu("Run", "save path plan");
        assertNotNull(MonitorWindow.service.await("/save"));
        assertTrue(lookup("Path plan saved to plan-7").tryQuery().isPresent());

        menu("Help", "help");
        assertTrue(lookup("U / D: raise / lower the selected robot's plate").tryQuery().isPresent());

        // continue and save go to the service of the settings in use, as pause does
        TestService other = new TestService();
        PropertyManager.getInstance().getProperties().setProperty("service.port", String.valueOf(other.port()));
        try {
            menu("System", "continue");
            menu("Run", "save path plan");
            assertNotNull(other.await("/admin?cmd=continue"));
            assertNotNull(other.await("/save"));
        } finally {
            // The port is restored even when an await fails, so the shared window keeps talking to
            // MonitorWindow.service.
            PropertyManager.getInstance().getProperties().setProperty("service.port", String.valueOf(MonitorWindow.service.port()));
        }
    }

    @Test
    void simulationAndSpeedSendOnlyWholeNumbers() throws Exception {
        menu("Run", "simulation");
        // 1.5 is refused, so only the second entry of 30 sends a request; the count of one proves
        // that the decimal sent nothing.
        clickOn("#time").write("1.5");
        type(KeyCode.ENTER);
        menu("Run", "simulation");
        clickOn("#time").write("30");
        type(KeyCode.ENTER);
        assertNotNull(MonitorWindow.service.await("/simulation?second=30"));
        assertEquals(1, MonitorWindow.service.received("/simulation").size());

        String[] fields = {"#botID", "#topSpeed", "#accelerate", "#decelerate", "#rotateTopSpeed",
                "#rotateAccelerate", "#rotateDecelerate", "#liftSpeed"};
        menu("Run", "robot speed");
        // This pass stops at fields.length - 1 and leaves #liftSpeed empty, so its Confirm must
        // send nothing; the second pass fills all eight fields.
        for (int i = 0; i < fields.length - 1; i++) {
            clickOn(fields[i]).write(String.valueOf(i + 1));
        }
        clickOn("Confirm");
        menu("Run", "robot speed");
        for (int i = 0; i < fields.length; i++) {
            clickOn(fields[i]).write(String.valueOf(i + 1));
        }
        clickOn("Confirm");
        // fields[i] holds i + 1 and maps to its own parameter in order, for example
        // #rotateTopSpeed is fields[4] and gives rotateTopSpeed=5.
        assertNotNull(MonitorWindow.service.await("/bot/speed?id=1&topSpeed=2&acceleration=3&deceleration=4"
                + "&rotateTopSpeed=5&rotateAcceleration=6&rotateDeceleration=7&liftSpeed=8"));
        assertEquals(1, MonitorWindow.service.received("/bot/speed").size());

        // isInteger accepts a leading minus and leading zeros, but rejects the empty string, a
        // lone minus, a plus sign, decimals and exponents, and both controllers must agree.
        for (String number : new String[] {"30", "-5", "007"}) {
            assertTrue(SimulationController.isInteger(number, 10), number);
            assertTrue(RobotSpeedController.isInteger(number, 10), number);
        }
        for (String text : new String[] {"", "-", "3.5", "+5", "1e3"}) {
            assertFalse(SimulationController.isInteger(text, 10), text);
            assertFalse(RobotSpeedController.isInteger(text, 10), text);
        }
    }
}
