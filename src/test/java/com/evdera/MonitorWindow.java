package com.evdera;

import com.evdera.config.PropertyManager;
import com.evdera.controller.AnimationController;
import com.evdera.controller.AppController;
import com.evdera.controller.CanvasController;
import com.evdera.entity.MapLatticeInfo;
import com.evdera.entity.POD;
import com.evdera.entity.RobotObject;
import com.evdera.uiapp.MonitorApp;
import com.evdera.util.UserSessionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.stage.Stage;

import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The monitor window of this test JVM, started as MonitorApp starts it, against a TestService
 * that serves a small warehouse.
 */
public final class MonitorWindow {

    public static TestService service;
    public static Stage stage;

    private MonitorWindow() {
    }

    public static synchronized void start() throws Exception {
        if (stage != null) {
            return;
        }
        // headless Monocle cannot build the canvas's image cursors and throws on its own thread
        WaitForAsyncUtils.autoCheckException = false;
        WaitForAsyncUtils.printException = false;
        service = new TestService();
        PropertyManager.getInstance().getProperties().setProperty("service.port", String.valueOf(service.port()));
        FxToolkit.registerPrimaryStage();
        FxToolkit.setupFixture(() -> {
            stage = new Stage();
            new MonitorApp().start(stage);
        });
        // the first robot poll draws both robots
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> robots().size() == 2);
    }

    public static AnimationController canvas() {
        return CanvasController.getInstance().getCanvas();
    }

    public static AppController app() {
        return AppController.getInstance(MonitorApp.class);
    }

    private static List<Node> nodes() {
        return new ArrayList<>(canvas().getRobotCanvas().getChildren());
    }

    public static List<RobotObject> robots() {
        List<RobotObject> robots = new ArrayList<>();
        if (canvas() != null) {
            for (Node node : nodes()) {
                if (node instanceof RobotObject) {
                    robots.add((RobotObject) node);
                }
            }
        }
        return robots;
    }

    public static RobotObject robot(int id) {
        return robots().stream().filter(robot -> robot.getRobotID() == id).findFirst().orElse(null);
    }

    public static POD pod(int id) {
        for (Node node : nodes()) {
            if (node instanceof POD && !(node instanceof RobotObject) && ((POD) node).getPodID() == id) {
                return (POD) node;
            }
        }
        return null;
    }

    /** The tile of cell (x, y) in grid units. */
    public static MapLatticeInfo tile(int x, int y) {
        for (Node node : nodes()) {
            if (node instanceof MapLatticeInfo && ((MapLatticeInfo) node).getXcoordinate() == x * 1000
                    && ((MapLatticeInfo) node).getYcoordinate() == y * 1000) {
                return (MapLatticeInfo) node;
            }
        }
        return null;
    }

    /** Focuses the window, as a click on it does under a window manager, and clears the canvas's selection. */
    public static void deselectAll() throws Exception {
        FxToolkit.setupFixture(() -> {
            stage.requestFocus();
            canvas().deselectAll();
        });
    }

    /** The state the login dialog leaves behind, for tests of what a logged-in user does. */
    public static void logIn() throws Exception {
        FxToolkit.setupFixture(() -> {
            UserSessionHandler.isLogin = true;
            app().setLogin(true);
            app().setUserStatus(1);
            app().setLoginUser("admin");
        });
    }
}
