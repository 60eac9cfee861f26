/*
 * Runs the monitor against a local WebSocket agent service and checks the login handshake, the map
 * it draws and the robot positions taken from pushed messages. The nested server records the
 * connection path and every text the monitor sends. It announces its server type on open and
 * answers any login message with a success reply. Setup starts it on a system-chosen port, points
 * the monitor's properties at it, and starts a thread that pushes map, station, error-code and
 * robot status messages once the monitor has spoken and built its animation controller.
 */
package com.evdera.center;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.MonitorWindow;
import com.evdera.config.PropertyManager;
import com.evdera.entity.MapLatticeInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javafx.scene.input.KeyCode;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** The agent service as the monitor runs it: connect, log in, draw what it sends and redraw it. */
class AgentServiceTest extends FxRobot {

    /** An agent service on a free loopback port that records what the monitor sends. */
    static class Agent extends WebSocketServer {
        /**
         * Every text frame from the monitor is queued here; the setup thread takes one from it to
         * know the monitor has started talking before the map is pushed.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        /**
         * Written on the server's thread in onOpen and read by the test thread, hence volatile; it
         * holds the request path with its query string.
         */
        volatile String path;
        /**
         * Holds the last message that contained the quoted word LOGIN, for the first test to
         * inspect its session and deviceId.
         */
        volatile String login;

        Agent() {
            // Port 0 lets the system pick a free loopback port; the setup loop waits until getPort
            // reports the bound one.
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            path = handshake.getResourceDescriptor();
            // The server type is announced as soon as the connection opens, before the monitor
            // logs in.
            conn.send(message("AGENT_SERVER_TYPE", "\"RobotService\""));
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            received.add(text);
            // Only texts holding the quoted token "LOGIN" get a reply; every other text is just
            // recorded.
            if (text.contains("\"LOGIN\"")) {
                login = text;
                conn.send(message("LOGIN", "\"Success\""));
            }
        }

        /**
         * Close, error and start events are ignored; the tests rely only on the recorded path,
         * login and received texts.
         */
        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * Builds the envelope the agent sends, with a fixed msgId, result "1" and the type quoted,
     * while data is spliced in raw and must already be JSON. For example, message("LOGIN",
     * "\"Success\"") gives {"msgId":"a-1","messageType":"LOGIN","result":"1","data":"Success"}.
     */
    private static String message(String type, String data) {
        return "{\"msgId\":\"a-1\",\"messageType\":\"" + type + "\",\"result\":\"1\",\"data\":" + data + "}";
    }

    private static Agent agent;

    @BeforeAll
    static void startMonitorAgainstAnAgent() throws Exception {
        agent = new Agent();
        agent.start();
        // Waits at most 100 × 50 ms, about five seconds, for the bound port; if none appears the
        // URL below carries port 0.
        for (int i = 0; i < 100 && agent.getPort() == 0; i++) {
            Thread.sleep(50);
        }
        // These properties are set before MonitorWindow.start at the end of this method; the URL
        // is written without a scheme.
        PropertyManager.getInstance().getProperties().setProperty("agentService.active", "1");
        PropertyManager.getInstance().getProperties().setProperty("agentService.url", "localhost:" + agent.getPort());
        PropertyManager.getInstance().getProperties().setProperty("QRCodeSpacing", "2");
        // The name reappears URL-encoded in the connection path, which the first test checks as
        // "Map+Monitor-".
        PropertyManager.getInstance().getProperties().setProperty("agentService.name", "Map Monitor");
        // The messages go out from a separate thread because they must wait for the monitor's
        // login and canvas, which MonitorWindow.start below brings up.
        new Thread(() -> {
            try {
                // the monitor logs in while its window is built; the map follows once the canvas exists
                agent.received.poll(10, TimeUnit.SECONDS);
                // This wait has no limit; the thread keeps sleeping until the animation controller
                // exists.
                while (MonitorWindow.app().getAnimationController() == null) {
                    Thread.sleep(50);
                }
                // Four tiles at (1,1), (1,0), (0,1) and (0,0) with types 1, 0, 4 and 5; tile (1,0)
                // carries pod 7, which the first test looks for.
                agent.broadcast(message("MAP_DATA", "[{\"pointX\":1,\"pointY\":1,\"type\":1,\"gridPathRotation\":5},"
                        + "{\"pointX\":1,\"pointY\":0,\"type\":0,\"podId\":7},{\"pointX\":0,\"pointY\":1,\"type\":4},"
                        + "{\"pointX\":0,\"pointY\":0,\"type\":5}]"));
                agent.broadcast(message("MAP_STATION", "[{\"stationID\":1,\"x_Cord\":1000,\"y_Cord\":1000}]"));
                agent.broadcast(message("BOT_SERVICE_ERROR_CODE", "[{\"errMsgID\":0,\"errorMsg\":\"No Error\"}]"));
                // with QRCodeSpacing 2, robot 2's (1000,1000) is drawn at (500,500)
                agent.broadcast(message("BOT_STATUS", "{\"botList\":[{\"robotId\":1,\"robotTransxPos\":0,\"reBattery\":50},"
                        + "{\"robotId\":2,\"robotTransxPos\":1000,\"robotTransyPos\":1000,\"reBattery\":50}]}"));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost as the thread ends.
                Thread.currentThread().interrupt();
            }
        }).start();

        MonitorWindow.start();
    }

    /**
     * Counts only MapLatticeInfo children of the robot canvas, so robot, pod and other nodes stay
     * out of the tile count.
     */
    private static long tiles() {
        return MonitorWindow.canvas().getRobotCanvas().getChildren().stream()
                .filter(node -> node instanceof MapLatticeInfo).count();
    }

    @Test
    void theMonitorLogsInToTheAgentServiceAndDrawsWhatItSends() {
        // The path must carry id test-monitor and the configured name with its space as "+", then
        // a dash; what follows the dash is not pinned.
        assertTrue(agent.path.startsWith("/pub?id=test-monitor&name=Map+Monitor-"), agent.path);
        assertTrue(agent.login.contains("\"session\":\"test-monitor\"") && agent.login.contains("\"deviceId\""), agent.login);
        // Four tiles, one for each MAP_DATA entry.
        assertEquals(4, tiles());
        // Robot 1, sent with x 0 and no y, is expected at layoutX 110.
        assertEquals(110, MonitorWindow.robot(1).getLayoutX());
        assertTrue(MonitorWindow.pod(7) != null);
    }

    @Test
    void f4RedrawsTheAgentsMapAndPods() throws Exception {
        // Tests may run in any order, so this one logs in and clears the selection itself.
        MonitorWindow.logIn();
        MonitorWindow.deselectAll();
        clickOn(MonitorWindow.tile(0, 0)).type(KeyCode.F4);
        WaitForAsyncUtils.waitForFxEvents();
        // the redraw also takes the robots off until the next poll
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robots().size() == 2);
        // The agent pushes MAP_DATA only once, from the setup thread, so the redrawn tiles and pod
        // come from what the monitor kept.
        assertEquals(4, tiles());
        assertTrue(MonitorWindow.pod(7) != null);
    }

    @Test
    void aRobotStaysWhereBotStatusPutItOverManyPolls() throws Exception {
        // BOT_STATUS arrives asynchronously, so the test first waits up to five seconds for robot
        // 2 to exist.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> MonitorWindow.robot(2) != null);
        // Ten checks 100 ms apart, about a second in all, catch the robot drifting from its
        // position between polls.
        for (int poll = 0; poll < 10; poll++) {
            assertEquals(60, MonitorWindow.robot(2).getLayoutX());
            assertEquals(60, MonitorWindow.robot(2).getLayoutY());
            Thread.sleep(100);
        }
    }
}
