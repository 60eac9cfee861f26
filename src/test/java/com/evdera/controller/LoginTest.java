/*
 * Takes the monitor through login and logout against its test service. A wrong password is refused
 * with the service's message and leaves the monitor logged out. The right one sets login, user
 * status and session, swaps which menu items are visible, updates the status bar and makes polls
 * carry the session. Logout sends the user and device, resets the session to "9999" and restores
 * the guest menus and status bar. The visible helper finds a menu item by its text across the menu
 * bar.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.util.UserSessionHandler;

import java.util.concurrent.TimeUnit;

import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** Log in against the service, and log out again. */
class LoginTest extends FxRobot {

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
    }

    /**
     * Finds the first item with this text in any menu; it counts as visible only if both item and
     * menu are, and a missing item fails the test.
     */
    private boolean visible(String item) {
        MenuBar menuBar = lookup(".menu-bar").query();
        for (Menu menu : menuBar.getMenus()) {
            for (MenuItem menuItem : menu.getItems()) {
                if (menuItem.getText().equals(item)) {
                    return menu.isVisible() && menuItem.isVisible();
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        clickOn("System").clickOn("login");
        clickOn("#user").write("admin");
        clickOn("#password").write("wrong pw");
        // The answer is set before Enter so the service replies with code 3 and the refusal
        // message.
        MonitorWindow.service.answer("/MapMonitor/login", "{\"code\":3,\"data\":\"Wrong password\"}");
        type(KeyCode.ENTER);

        // The space in the password is sent as "+" in the query.
        assertNotNull(MonitorWindow.service.await("/MapMonitor/login?user=admin&password=wrong+pw&deviceId="));
        WaitForAsyncUtils.waitForFxEvents();
        assertTrue(lookup("Wrong password").tryQuery().isPresent());
        assertFalse(MonitorWindow.app().isLogin());
        clickOn("OK");

        // A code 1 answer makes its data, S-42, the session id.
        MonitorWindow.service.answer("/MapMonitor/login", "{\"code\":1,\"data\":\"S-42\"}");
        // eraseText(8) removes the eight characters of "wrong pw" before the new password is
        // written.
        clickOn("#password").eraseText(8).write("secret");
        type(KeyCode.ENTER);
        WaitForAsyncUtils.waitForFxEvents();

        assertTrue(MonitorWindow.app().isLogin());
        assertEquals(1, MonitorWindow.app().getUserStatus());
        assertEquals("S-42", UserSessionHandler.UserSession);
        assertFalse(lookup("#loginPane").tryQuery().isPresent());
        assertTrue(visible("emergency stop"));
        assertTrue(visible("simulation"));
        assertFalse(visible("login"));
        Label statusBar = lookup("#statusBar").query();
        // The status bar updates asynchronously, so the test waits up to five seconds for the user
        // name.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> statusBar.getText().contains("User: admin"));
        // the polls now name the session and the user
        MonitorWindow.service.clear();
        assertNotNull(MonitorWindow.service.await("/MapMonitor/botfeedback?session=S-42&"));

        MonitorWindow.service.answer("/MapMonitor/loginOut", "{\"code\":1,\"data\":\"bye\"}");
        clickOn("System").clickOn("logout");
        // Logout sends the user name and a deviceId, whose value is not pinned.
        assertNotNull(MonitorWindow.service.await("/MapMonitor/loginOut?user=admin&deviceId="));
        WaitForAsyncUtils.waitForFxEvents();

        assertFalse(MonitorWindow.app().isLogin());
        // After logout the session falls back to "9999".
        assertEquals("9999", UserSessionHandler.UserSession);
        assertTrue(visible("login"));
        assertFalse(visible("logout"));
        assertFalse(visible("emergency stop"));
        assertFalse(visible("simulation"));
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> statusBar.getText().contains("User: Guest"));
    }
}
