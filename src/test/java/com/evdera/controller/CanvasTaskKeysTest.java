/*
 * Checks the request that each task key makes the monitor send to its test service, and that tasks
 * are refused without a login or admin status. Before each test the selection and the service's
 * record of requests are cleared. sent waits for the first request starting with a prefix and
 * fails if none arrives. key types a key, answers its confirm dialog and gives the stage focus
 * back so the next key reaches the window. Expected coordinates are grid points times 1000, e.g.
 * tile (3,1) goes out as 3000,1000.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.util.UserSessionHandler;

import java.util.concurrent.TimeUnit;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The task keys. Grid x is mirrored on the canvas: the map's largest x (3) is drawn at the
 * left, so tile (2,0) must go out as DestX=2000.
 */
class CanvasTaskKeysTest extends FxRobot {

    /**
     * The value after IsChargeBound= depends on the target tile: 0 for tile (2,0) and 1 for tile
     * (0,1) in the cases below.
     */
    private static final String MANUAL = "/command?orderType=Manual&IsChargeBound=";

    @BeforeAll
    static void startMonitor() throws Exception {
        MonitorWindow.start();
        MonitorWindow.logIn();
    }

    @BeforeEach
    void clearSelection() throws Exception {
        MonitorWindow.deselectAll();
        // Clearing the service's record means sent and received see only requests from the current
        // test.
        MonitorWindow.service.clear();
    }

    private String sent(String prefix) throws InterruptedException {
        // A null from await is turned into a failure that names the prefix.
        String request = MonitorWindow.service.await(prefix);
        assertNotNull(request, "nothing sent starting with " + prefix);
        return request;
    }

    /** Presses key and answers its confirm dialog; Monocle, unlike a window manager, then leaves no window focused. */
    private void key(KeyCode key, String answer) {
        type(key);
        WaitForAsyncUtils.waitForFxEvents();
        clickOn(answer);
        // interact runs the focus request on the FX thread.
        interact(() -> MonitorWindow.stage.requestFocus());
    }

    @Test
    void enterSendsAManualTaskAPodMoveOrAShelfScan() throws Exception {
        // Robot then tile then Enter sends a manual order without a pod, so PodID is 0 and the
        // origin is -1,-1.
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.tile(2, 0)).type(KeyCode.ENTER);
        assertEquals(MANUAL + "0&IsMovePod=0&BotID=1&PodID=0&OriginX=-1&OriginY=-1&DestX=2000&DestY=0&IsPodRotate=0",
                sent(MANUAL));

        MonitorWindow.service.clear();
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.tile(0, 1)).type(KeyCode.ENTER);
        // Only the start of the query is pinned here; the target (0,1) sets IsChargeBound=1 and
        // DestY=1000.
        assertTrue(sent(MANUAL).startsWith(MANUAL + "1&IsMovePod=0&BotID=1&PodID=0&OriginX=-1&OriginY=-1&DestX=0&DestY=1000"));

        // a pod to a picking tile (type 1): the spin zone question picks Deliver or Manual
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.pod(7)).clickOn(MonitorWindow.tile(3, 1));
        // Confirm turns robot, pod and picking tile into a Deliver order with rotation 1.
        key(KeyCode.ENTER, "Confirm");
        assertEquals("/command?orderType=Deliver&pBotID=1&pPodID=7&pX_Cord=3000&pY_Cord=1000&pRotation=1",
                sent("/command?orderType=Deliver"));
        MonitorWindow.service.clear();
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.pod(7)).clickOn(MonitorWindow.tile(3, 1));
        // Cancel turns the same selection into a manual pod move instead.
        key(KeyCode.ENTER, "Cancel");
        // the origin is the pod's grid point (3,0), not its drawn corner
        assertEquals(MANUAL + "0&IsMovePod=1&BotID=1&PodID=7&OriginX=3000&OriginY=0&DestX=3000&DestY=1000&IsPodRotate=0",
                sent(MANUAL));

        // robot and a double-clicked pod, no target: the shelf scan at the pod's own cell
        clickOn(MonitorWindow.robot(1)).doubleClickOn(MonitorWindow.pod(7));
        key(KeyCode.ENTER, "Confirm");
        // The scan position is the pod's own cell (3,0), sent as 3000,0.
        assertEquals("/command?orderType=Scan&BotID=1&PosX=3000&PosY=0", sent("/command?orderType=Scan"));
    }

    @Test
    void scanDeliverReturnBlockAndPlateKeys() throws Exception {
        clickOn(MonitorWindow.tile(0, 0)).type(KeyCode.C);
        // C with only a tile sends a scan without BotID; with a robot selected, BotID is appended
        // at the end.
        assertEquals("/command?orderType=Scan&PosX=0&PosY=0", sent("/command?orderType=Scan"));
        MonitorWindow.service.clear();
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.tile(0, 0)).type(KeyCode.C);
        assertEquals("/command?orderType=Scan&PosX=0&PosY=0&BotID=1", sent("/command?orderType=Scan"));

        // P sends Deliver straight away without a dialog; tile (2,0) gives rotation 0.
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.pod(7)).clickOn(MonitorWindow.tile(2, 0)).type(KeyCode.P);
        assertEquals("/command?orderType=Deliver&pBotID=1&pPodID=7&pX_Cord=2000&pY_Cord=0&pRotation=0",
                sent("/command?orderType=Deliver"));

        // R with robot and pod but no tile sends the pod back from (3,0) with destination -1,-1.
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.pod(7)).type(KeyCode.R);
        assertEquals(MANUAL + "0&IsMovePod=1&BotID=1&PodID=7&OriginX=3000&OriginY=0&DestX=-1&DestY=-1&IsPodRotate=0",
                sent(MANUAL));

        clickOn(MonitorWindow.robot(1));
        key(KeyCode.U, "Confirm");
        // Only the path and the robot id are pinned; the value after s= is not.
        assertTrue(sent("/robot_test/").startsWith("/robot_test/up?id=1&s="));
        // Waits until robot 1 can be found again before it is clicked for the down command.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robot(1) != null);
        MonitorWindow.service.clear();
        clickOn(MonitorWindow.robot(1));
        key(KeyCode.D, "Confirm");
        assertTrue(sent("/robot_test/").startsWith("/robot_test/down?id=1&s="));

        // B blocks a tile and unblocks a blocked (-3) one
        clickOn(MonitorWindow.tile(0, 0));
        key(KeyCode.B, "Confirm");
        // Tile (0,0) is not blocked, so B adds a block there.
        assertEquals("/command?orderType=MapModification&Type=add&PosX=0&PosY=0", sent("/command?orderType=MapModification"));
        MonitorWindow.service.clear();
        clickOn(MonitorWindow.tile(1, 1));
        key(KeyCode.B, "Confirm");
        // Tile (1,1) is blocked, so B sends a remove at 1000,1000.
        assertEquals("/command?orderType=MapModification&Type=remove&PosX=1000&PosY=1000",
                sent("/command?orderType=MapModification"));
    }

    @Test
    void tasksNeedALoginAndAdminStatus() throws Exception {
        FxToolkit.setupFixture(() -> MonitorWindow.app().setLogin(false));
        try {
            // The first Enter is pressed while logged out; the final checks prove it sent nothing.
            clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.tile(2, 0)).type(KeyCode.ENTER);
            FxToolkit.setupFixture(() -> {
                MonitorWindow.app().setLogin(true);
                MonitorWindow.app().setUserStatus(0);
            });
            // Logged in but with status 0, Enter raises the admin warning instead of a task.
            type(KeyCode.ENTER);
            WaitForAsyncUtils.waitForFxEvents();
            assertTrue(lookup("请先获得管理员权限!").tryQuery().isPresent());
            clickOn("OK");
            // the refusal also clears the selection
            assertTrue(lookup("#targetTile").query().isVisible() == false);
            // the plate and block keys ask for the same status
            for (KeyCode key : new KeyCode[] {KeyCode.U, KeyCode.D, KeyCode.B}) {
                // Each warning dialog takes focus, so the stage gets it back before the next key.
                interact(() -> MonitorWindow.stage.requestFocus());
                // B acts on a tile while U and D act on a robot, so each key gets the selection it
                // needs.
                clickOn(key == KeyCode.B ? MonitorWindow.tile(0, 0) : MonitorWindow.robot(1)).type(key);
                WaitForAsyncUtils.waitForFxEvents();
                assertTrue(lookup("请先获得管理员权限!").tryQuery().isPresent(), key.toString());
                clickOn("OK");
            }
        } finally {
            // Status 1 is restored even on failure so later tests can send tasks.
            FxToolkit.setupFixture(() -> MonitorWindow.app().setUserStatus(1));
        }
        // The short pause gives any late request time to arrive before checking that none reached
        // /command or /robot_test/.
        Thread.sleep(300);
        assertEquals(0, MonitorWindow.service.received("/command").size());
        assertEquals(0, MonitorWindow.service.received("/robot_test/").size());
        // The refusals leave the session's login flag set.
        assertTrue(UserSessionHandler.isLogin);
    }

    @Test
    void keysActOnTheSelectedTileAlone() throws Exception {
        // with the target deselected, C and B send nothing for the tile selected before
        clickOn(MonitorWindow.tile(1, 1)).type(KeyCode.ESCAPE).type(KeyCode.C).type(KeyCode.B);
        WaitForAsyncUtils.waitForFxEvents();
        // No unblock dialog appears, so the deselected tile (1,1) was not acted on.
        assertFalse(lookup("UnBlock this position?").tryQuery().isPresent());

        // a click on another tile leaves the selected tile's type and charge flag as they were
        clickOn(MonitorWindow.tile(0, 0)).clickOn(MonitorWindow.tile(1, 1));
        key(KeyCode.B, "Confirm");
        // B still sends an add at (0,0), the tile clicked first.
        assertEquals("/command?orderType=MapModification&Type=add&PosX=0&PosY=0", sent("/command?orderType=MapModification"));
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robot(1) != null);
        // With tiles (0,1) and (2,0) clicked in turn, the manual order must still go to (0,1), the
        // tile clicked first.
        clickOn(MonitorWindow.robot(1)).clickOn(MonitorWindow.tile(0, 1)).clickOn(MonitorWindow.tile(2, 0)).type(KeyCode.ENTER);
        assertTrue(sent(MANUAL).startsWith(MANUAL + "1&IsMovePod=0&BotID=1&PodID=0&OriginX=-1&OriginY=-1&DestX=0&DestY=1000"));
        // The earlier C press on the deselected tile must not have sent a scan.
        assertEquals(0, MonitorWindow.service.received("/command?orderType=Scan").size());
    }
}
