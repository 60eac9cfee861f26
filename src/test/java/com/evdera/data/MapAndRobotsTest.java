/*
 * Checks what the monitor draws from the test service's map and its botfeedback poll, in one
 * window started once without a login. The map test reads the nodes of the robot canvas after the
 * first load. The other tests swap the service's answer to the poll and wait up to five seconds
 * for a later poll to redraw, because polling runs on its own schedule. The last test logs in and
 * lets a -1 poll reply end the session, so it leaves the monitor as a guest.
 */
package com.evdera.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.TestService;
import com.evdera.context.SubscribeDataContext;
import com.evdera.controller.CanvasController;
import com.evdera.entity.ImageHolder;
import com.evdera.entity.MapLatticeInfo;
import com.evdera.entity.POD;
import com.evdera.entity.RobotObject;
import com.evdera.util.UserSessionHandler;

import java.util.concurrent.TimeUnit;

import javafx.scene.control.Label;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** The map over HTTP, and the robots of the botfeedback poll. */
class MapAndRobotsTest extends FxRobot {

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
    }

    @Test
    void theHttpMapDrawsEveryTileAndPod() {
        long tiles = MonitorWindow.canvas().getRobotCanvas().getChildren().stream()
                .filter(node -> node instanceof MapLatticeInfo).count();
        // The map served by the test service has eight cells, each drawn as one MapLatticeInfo.
        assertEquals(8, tiles);
        // the first cell sets the bounds, and x is mirrored against them
        assertEquals(3, CanvasController.getInstance().getMaxX());
        // With maxX 3 and 100 pixels per cell, layoutX is (maxX - x) * 100: x = 3 lands at 0 and x
        // = 0 at 300.
        assertEquals(0, MonitorWindow.tile(3, 1).getLayoutX());
        assertEquals(300, MonitorWindow.tile(0, 0).getLayoutX());
        POD pod = MonitorWindow.pod(7);
        assertNotNull(pod);
        assertEquals(10, pod.getLayoutX());
        assertEquals(1, pod.getDirection());
        assertTrue(SubscribeDataContext.getPoint(1, 1).isHolded());
        assertFalse(SubscribeDataContext.getPoint(0, 0).isHolded());
    }

    @Test
    void aPollDrawsTheRobotsAndACarriedPodFollowsItsRobot() throws Exception {
        RobotObject robot = MonitorWindow.robot(1);
        assertEquals(110, robot.getLayoutX());
        assertEquals(110, robot.getLayoutY());
        // In the default answer robot 1 is charging, which shows as image 22.
        assertEquals(ImageHolder.getInstance().getBatteryLevel(4), robot.getBatterylevel().getImage());
        assertEquals(ImageHolder.getInstance().getImage(22), robot.getImageView().getImage());

        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS.replace(
                "\"robotTransxPos\":1000,\"robotTransyPos\":0", "\"robotTransxPos\":0,\"robotTransyPos\":1000"));
        // Robot 2 moves from x 1000, y 0 to x 0, y 1000 (thousandths of a cell); the waits expect
        // layoutX (3 - 0) * 100 + 10 = 310 and, unmirrored, y 1 * 100 + 10 = 110.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robot(2).getLayoutX() == 310);
        // Pod 8 may not exist until the new poll is applied, hence the null check before its
        // position is read.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.pod(8) != null
                && MonitorWindow.pod(8).getLayoutX() == 310 && MonitorWindow.pod(8).getLayoutY() == 110);
    }

    @Test
    void aRobotThatStopsChargingLosesTheChargingImageAndRegainsItOnACharger() throws Exception {
        RobotObject robot = MonitorWindow.robot(1);
        // Images are compared by identity, so ImageHolder must hand out the same Image object on
        // each call; restoring BOTS afterwards also leaves the service's answer as the other tests
        // expect.
        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS.replace("\"isCharging\":true", "\"isCharging\":false"));
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> robot.getImageView().getImage() == ImageHolder.getInstance().getImage(15));
        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS);
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> robot.getImageView().getImage() == ImageHolder.getInstance().getImage(22));
    }

    @Test
    void theStatusBarShowsMaintenanceModeAndAMinusOneReplyLogsOut() throws Exception {
        Label statusBar = lookup("#statusBar").query();
        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS.replace("\"maintenance\":false", "\"maintenance\":true"));
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> statusBar.getText().contains("Maintenance mode: ON"));

        // The test logs in first so there is a user to log out, and the loginOut answer is set
        // before the -1 reply so that the logout the monitor then sends gets a success code.
        MonitorWindow.logIn();
        MonitorWindow.service.answer("/MapMonitor/loginOut", "{\"code\":1,\"data\":\"bye\"}");
        MonitorWindow.service.answer("/MapMonitor/botfeedback", "-1");
        assertNotNull(MonitorWindow.service.await("/MapMonitor/loginOut?user="));
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !UserSessionHandler.isLogin);
        assertFalse(MonitorWindow.app().isLogin());
        // After the logout the session falls back to 9999.
        assertEquals("9999", UserSessionHandler.UserSession);
        // With the normal feedback back, the maintenance flag is false again, so the bar must read
        // Guest and OFF.
        MonitorWindow.service.answer("/MapMonitor/botfeedback", TestService.BOTS);
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> statusBar.getText().equals(" User: Guest    Maintenance mode: OFF"));
    }
}
