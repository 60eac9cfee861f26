/*
 * Drives the monitor's map view. It draws the grid tiles and pods held by a WareHouseMapRetriever
 * onto robotCanvas, polls robot positions every 100 ms through a RobotDataAccessor and applies
 * them to robot and pod nodes. It also turns mouse and keyboard input into panning, rotating,
 * zooming, selection and manual task requests. The selected robot, pod and target tile live in
 * fields shared by the select, deselect and send methods; the send methods read that selection,
 * refuse users whose status is not 1 and build the matching API request.
 * loadWarehouseMapDataRetrieverData registers the input filters and creates the poll that the pan,
 * rotate and zoom handlers pause and restart. Canvas position, rotation and zoom are kept in
 * PropertyManager properties so initialValue can reapply them after a reload.
 */
package com.evdera.controller;

import com.google.gson.Gson;
import com.evdera.API.AddedBlockArea;
import com.evdera.API.ManualCheckPod;
import com.evdera.API.ManualDeliverCreator;
import com.evdera.API.ManualDeliverTask;
import com.evdera.API.ManualReturnTask;
import com.evdera.API.ManualTaskCreator;
import com.evdera.API.ManualTaskOfScan;
import com.evdera.API.RemoveBlockArea;
import com.evdera.API.RobotDownPlate;
import com.evdera.API.RobotUpPlate;
import com.evdera.API.WareHouseMapRetriever;
import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.config.PropertyManager;
import com.evdera.data.RobotDataAccessor;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.Coordinate;
import com.evdera.entity.ImageHolder;
import com.evdera.entity.ManualTask;
import com.evdera.entity.MapGridData;
import com.evdera.entity.POD;
import com.evdera.entity.RobotObject;
import com.evdera.entity.StationStatus;
import com.evdera.uiapp.MonitorApp;
import com.evdera.util.MessageBox;
import com.evdera.util.NodeComparator;
import com.evdera.util.SaveFileDialog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.ImageCursor;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import org.apache.log4j.helpers.Loader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/* A Controller for a field, an arena where things are animated.
 * 
 */
public class AnimationController implements Initializable {

    private static Logger LOG = LoggerFactory.getLogger(AnimationController.class);

    /**
     * dragdelta holds the offset between the canvas layout and the pointer's screen position
     * during a pan. dragdelta2 holds the same offset for dragging infoPane, so the two drags never
     * overwrite each other.
     */
    final Delta dragdelta = new Delta(), dragdelta2 = new Delta();
    /**
     * Current zoom factor, applied to both canvas axes. initialValue loads it, and magnifyingEvent
     * multiplies it and writes it back to the zoom.default.ratio property.
     */
    private double scale = 1.0;

    /**
     * Robot nodes keyed by robot id. updateRobot adds an entry on the first status for an id, and
     * reload empties the map so robots are recreated from later statuses.
     */
    private ConcurrentHashMap<Integer, RobotObject> robotMap = new ConcurrentHashMap<Integer, RobotObject>();
    /**
     * Pod nodes keyed by pod id. Filled from the retriever's pod list, and extended when a poll or
     * a status reports a pod id not yet known.
     */
    private ConcurrentHashMap<Integer, POD> podMap = new ConcurrentHashMap<Integer, POD>();
    /**
     * The same pods keyed by the decimal x coordinate followed by the decimal y coordinate; for
     * example x 3 and y 7 give the key "37".
     */
    private ConcurrentHashMap<String, POD> tempPods = new ConcurrentHashMap<String, POD>();
    private ConcurrentHashMap<Integer, Map<String, Boolean>> tempXY = new ConcurrentHashMap<>();
    /**
     * Stations taken from the retriever on load; selectTarget looks up the station under a clicked
     * station tile here.
     */
    private List<StationStatus> stationList = new ArrayList<>();

    WareHouseMapRetriever warehouseMapDataRetriever = new WareHouseMapRetriever();

    /**
     * True while Space is held; PermissionHandler uses it to switch the primary button from
     * selection to panning.
     */
    final BooleanProperty spacePressed = new SimpleBooleanProperty(false);

    @FXML
    Button test_button;

    @FXML
    private Pane robotCanvas;

    @FXML
    private ScrollPane scrollCanvas;
    /**
     * Floating detail panel loaded from FXML in initialize. It can be dragged with the mouse, and
     * on any key it hands focus back to scrollCanvas, where the shortcut handlers sit.
     */
    private Pane infoPane;
    @FXML
    private AnchorPane mainPane;
    private Gson gson = new Gson();

    /**
     * Holds tiles of type 1, tiles of type 5, and tiles of type 2 with path rotation 4, keyed like
     * tempPods by concatenated x and y.
     */
    private Map<String, Coordinate> mapDatas = new ConcurrentHashMap<String, Coordinate>();

    /**
     * Robot ids already handled by checkPodSide. An id is added once and never removed in this
     * class, so the pod flip there happens at most once per robot.
     */
    private Map<Integer, Boolean> tempRobotStats = new ConcurrentHashMap<>();

    /**
     * Error message table taken from the retriever on each load; it stays null until the first
     * load.
     */
    private Map<Integer, BotErrorMsg> errMsgMap = null;

    private boolean isLogin = false;

    /**
     * Divisor applied to polled robot positions before drawing. It stays 1.0 if initialize fails
     * before reading the property.
     */
    private Double QRCodeSpacing = 1.0;

    boolean flipped = true;

    RobotDataAccessor robotDataAccessor;

    /**
     * Ids of robots currently shown as charging. Only the presence of a key matters, so the
     * charge-in and charge-out updates each fire once per transition.
     */
    private Map<Integer, Boolean> chargeBotID = new ConcurrentHashMap<>();

    /**
     * Canvas rotation (oAngle) and pointer angle (pressedAngle) captured on the press that starts
     * a rotation.
     */
    double pressedAngle = 0.0;
    double oAngle = 0.0;

    @FXML
    AnchorPane canvasBack;

    Delta originalRotatePoint = new Delta();

    /**
     * Set by dragstart and snapstart and never cleared here, so the fallback dragstart on a drag
     * event runs only before the first press.
     */
    boolean dragInited = false;

    /**
     * Half-transparent snapshot shown in place of the canvas during a snapstart drag; null when no
     * such drag is active.
     */
    ImageView dragImage;

    /**
     * Tracks which cursor scrollCanvas shows: 0 the default cursor, 1 the release cursor image, 2
     * the grab cursor image, 3 the move cursor. Handlers compare against it so a new ImageCursor
     * is not built on every drag event.
     */
    int cursorState = 0;

    private BooleanProperty altPressed = new SimpleBooleanProperty();

    /**
     * Marker images for the selected target tile and for the selected robot's destination. Both
     * are created on first use and afterwards only moved, hidden or shown.
     */
    ImageView target = null, destination = null;
    /**
     * True while the target marker marks a selected tile; a second click on the same tile clears
     * it.
     */
    boolean targetSelected = false;

    /**
     * Charging flag read by sendTask and cleared by deselectTarget.
     */
    boolean isCharging = false;

    ImageView chargingSelect = null;

    /**
     * This is the type of the tile last selected as target; -3 means a blocked tile.
     */
    int selectTargetType = 0;

    /**
     * Whether robot labels are shown; toggleRobotdisplay flips it.
     */
    boolean robotdisplayflag = false;

    /**
     * Whether pod labels are shown; togglePODdisplay flips it.
     */
    boolean poddisplayflag = false;

    /**
     * Currently selected robot. The select and deselect methods keep it non-null exactly while
     * robotselected is true.
     */
    RobotObject robot;
    Boolean robotselected = false;

    /**
     * Currently selected pod. The select and deselect methods keep it non-null exactly while
     * podSelected is true.
     */
    POD pod;
    Boolean podSelected = false;

    /**
     * Set by doubleSelectPod only while a pod is selected. sendTask uses it to offer a shelf scan
     * when no target is selected.
     */
    Boolean isDoubleSelectPod = false;

    public Map<Integer, BotErrorMsg> getErrMsgMap() {
        return this.errMsgMap;
    }

    public Pane getRobotCanvas() {
        return robotCanvas;
    }

    // get the position data before close app
    public void saveConfig() {
        // Only the properties in memory change here. initialValue reads the same three keys back,
        // which is why F4 calls this before reload.
        double layx = robotCanvas.getLayoutX();
        double layy = robotCanvas.getLayoutY();
        double layr = robotCanvas.getRotate();
        PropertyManager.getInstance().getProperties().setProperty("layout.x", Double.toString(layx));
        PropertyManager.getInstance().getProperties().setProperty("layout.y", Double.toString(layy));
        PropertyManager.getInstance().getProperties().setProperty("layout.rotate", Double.toString(layr));

    }


    public void reload() {
        // Deselecting first hides the markers and empties the detail panels before the nodes are
        // thrown away.
        deselectAll();
        robotMap.clear();
        // Clearing the children also drops the marker images. target and destination are added
        // back so later selections still show; chargingSelect is re-added only by setTarget.
        robotCanvas.getChildren().clear();
        if (target!=null) {
            addchildren(target);
        }
        if (destination!=null) {
            addchildren(destination);
        }
        // The map and pods the retriever holds are rebuilt in both modes. A missing map ends the
        // process with status 1.
        MapGridData mapGridData = warehouseMapDataRetriever.getMapData();
        if (mapGridData == null) {
            System.out.print("no map data");
            System.exit(1);
        }
        this.errMsgMap = warehouseMapDataRetriever.getErrMsgMap();

        mapDatas.clear();
        tempXY.clear();
        chargeBotID.clear();
        podMap.clear();
        // Every tile is drawn, but only tiles of type 1, tiles of type 5, and tiles of type 2 with
        // path rotation 4 are indexed in mapDatas.
        mapGridData.getCoordinates().forEach(coordinate -> {
            robotCanvas.getChildren().add(coordinate);
            if ((coordinate.getType() == 2 && coordinate.getGridPathRotation() == 4) || coordinate.getType() == 1 || coordinate.getType() == 5) {
                String key = String.valueOf(coordinate.getXcoordinate()) + String.valueOf(coordinate.getYcoordinate());
                mapDatas.put(key, coordinate);
            }
        });
        tempPods.clear();
        warehouseMapDataRetriever.getpodlist().forEach(pod -> {
            robotCanvas.getChildren().add(pod);
            // podMap was cleared above, so oldpod is found only when the list holds the same pod
            // id twice; in that case the debug line records any direction change.
            POD oldpod = podMap.get(pod.getPodID());
            if(oldpod!=null && oldpod.getDirection()!=pod.getDirection()){
                LOG.debug("reload pod : podid :["+oldpod.getPodID()+"] oldDirection:["+oldpod.getDirection()+"] newDirection:["+pod.getDirection()+"]");
            }
            podMap.put(pod.getPodID(), pod);
            tempPods.put(String.valueOf(pod.getXcoord()) + String.valueOf(pod.getYcoord()), pod);
            // Pods are counter-rotated by the canvas rotation so their net screen rotation is
            // zero; for example, with the canvas at 90 degrees each pod gets -90.
            pod.setRotate(-robotCanvas.getRotate());
        });
        // Reapplies zoom, position and rotation from the properties.
        initialValue();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Registers this controller and starts every session as user Guest with status 1, the
        // status the send methods require.
        AppController.getInstance(MonitorApp.class).setAnimationController(this);
        // init with guest and user status 1
        AppController.getInstance(MonitorApp.class).setUserStatus(1);
        AppController.getInstance(MonitorApp.class).setLoginUser("Guest");
        try {
            PropertyManager propMgr = PropertyManager.getInstance();
            // If this read throws, the rest of the try block, including infoPane, is skipped and
            // the spacing stays 1.0.
            this.QRCodeSpacing = propMgr.getDoubleProperty("QRCodeSpacing");

            infoPane = (Pane) FXMLLoader.load(Loader.getResource("FXML/detailTable.fxml"));
            mainPane.getChildren().add(infoPane);
            // This is an event filter, so it sees mouse events before any control inside the pane.
            // Only drags are consumed; presses still reach the controls.
            infoPane.addEventFilter(MouseEvent.ANY, event -> {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    dragdelta2.x = infoPane.getLayoutX() - event.getScreenX();
                    dragdelta2.y = infoPane.getLayoutY() - event.getScreenY();
                }
                if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
                    infoPane.setLayoutX(event.getScreenX() + dragdelta2.x);
                    infoPane.setLayoutY(event.getScreenY() + dragdelta2.y);
                    event.consume();
                }
            });
            infoPane.addEventFilter(KeyEvent.ANY, event -> {
                scrollCanvas.requestFocus();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the saved zoom and layout to the canvas before any data is drawn.
        initialValue();
        // Without the agent service, the map is fetched over HTTP and drawn right away. Otherwise
        // nothing is drawn here, and loadWebSocketData does the loading and drawing.
        if (!MonitorApp.IsConnectAgentService()) {
            loadHttp();
            loadWarehouseMapDataRetrieverData();
        }
    }

    public void loadWebSocketData() {
        // The load and drawing are queued onto the JavaFX application thread because they touch
        // scene nodes, so this method can be called from any thread.
        Platform.runLater(() -> {
            warehouseMapDataRetriever.loadContextData(false);
            loadWarehouseMapDataRetrieverData();
        });
    }


    /**
     * load data over http, then the context data.
     */
    public void loadHttp() {
        warehouseMapDataRetriever.loadHttp();
        warehouseMapDataRetriever.loadContextData(false);
    }

    /**
     * draw the retrieved map and pods, register input handlers
     * and start polling robot data.
     */
    public void loadWarehouseMapDataRetrieverData() {
        MapGridData mapGridData = warehouseMapDataRetriever.getMapData();
        if (mapGridData == null) {
            System.out.print("no map data");
            System.exit(1);
        }
        mapDatas.clear();
        tempXY.clear();
        this.errMsgMap = warehouseMapDataRetriever.getErrMsgMap();
        // Tiles are added on top of the existing children; unlike reload, this method does not
        // clear the canvas first.
        mapGridData.getCoordinates().forEach(coordinate -> {
            robotCanvas.getChildren().add(coordinate);
            if ((coordinate.getType() == 2 && coordinate.getGridPathRotation() == 4) || coordinate.getType() == 1 || coordinate.getType() == 5) {
                String key = String.valueOf(coordinate.getXcoordinate()) + String.valueOf(coordinate.getYcoordinate());
                mapDatas.put(key, coordinate);
            }
        });
        tempPods.clear();
        // podMap is cleared after tempPods and before the loop, so both indexes end up holding
        // only the retriever's pods.
        podMap.clear();
        warehouseMapDataRetriever.getpodlist().forEach(pod -> {
            setWareHousePod(pod);
        });
        this.stationList = warehouseMapDataRetriever.getStationStatusList();

        // setOnKeyPressed and setOnKeyReleased replace any earlier key handler, while the filters
        // below are added again on each call of this method.
        scrollCanvas.setOnKeyPressed(event -> keyPressedHandler(event));
        scrollCanvas.setOnKeyReleased(event -> keyReleasedHandler(event));


        // Registers this controller with CanvasController; the poll below draws robots through
        // CanvasController.getInstance().getCanvas().
        CanvasController.getInstance().registerCanvas(this);

        scrollCanvas.addEventFilter(MouseEvent.ANY, event -> {

            // Only the primary button is handled. Space held makes it pan and Alt held makes it
            // rotate, and with both held one event does both. Otherwise the event is left
            // unconsumed for the nodes below.
            if (event.getButton() == MouseButton.PRIMARY) {
                if (PermissionHandler("Dragging")) {
                    draggingEvent(event);
                    event.consume();
                }
                if (PermissionHandler("Rotating")) {
                    rotateEvent(event);
                    event.consume();
                }
                // A press that cancelled the robot poll is released after Space or Alt was let go,
                // so the release restarts the poll here.
                if (event.getEventType() == MouseEvent.MOUSE_RELEASED && !robotDataAccessor.isRunning()) {
                    robotDataAccessor.restart();
                }
            }

        });

        // Scrolling always zooms, whatever keys are held.
        scrollCanvas.addEventFilter(ScrollEvent.SCROLL, event -> {
            if (PermissionHandler("Magnifying")) {
                magnifyingEvent(event);
            }

        });

        // Robot data accessor
        robotDataAccessor = new RobotDataAccessor();
        // Polls every 100 ms. The cancel and restart calls in the pan, rotate and zoom handlers
        // pause the poll while the view moves.
        robotDataAccessor.setPeriod(Duration.millis(100));
        robotDataAccessor.setOnSucceeded(event -> {
            // A poll can succeed without movement data; the drawing-order sort below still runs in
            // that case.
            if (robotDataAccessor.getBotMoveInfo() != null) {
                AppController.getInstance(MonitorApp.class).updateStatusBar(robotDataAccessor.MaintenanceMode());
                robotDataAccessor.getBotMoveInfo().forEach(botMove -> {
                    // Positions are divided by QRCodeSpacing and truncated to int; with spacing
                    // 2.0, a raw x of 9 becomes 4.
                    botMove.setRobotTransxPos((int) (botMove.getRobotTransxPos() / QRCodeSpacing));
                    botMove.setRobotTransyPos((int) (botMove.getRobotTransyPos() / QRCodeSpacing));

                    CanvasController.getInstance().getCanvas().updateRobot(botMove);
                    // checkCharging fires the charge-in update the first time a robot reports
                    // charging. The remove here returns non-null, and so fires the charge-out
                    // update, only for a robot that was marked as charging.
                    if (botMove.isCharging()) {
                        checkCharging(botMove);
                    } else if (chargeBotID.remove(botMove.getRobotId()) != null) {
                        robotMap.get(botMove.getRobotId()).updateChargingOut(botMove);
                    }
                    // A pod id unknown to podMap is created at the robot's position with the
                    // reported pod direction, and is also appended to the retriever's pod list.
                    if (botMove.getPodId() > 0) {
                        if (!podMap.containsKey(botMove.getPodId())) {
                            POD pod = new POD(botMove.getRobotTransxPos(), botMove.getRobotTransyPos(), botMove.getPodTransDirection(), botMove.getPodId());
                            setWareHousePod(pod);
                            warehouseMapDataRetriever.getpodlist().add(pod);
                        }
                    }
                });
            }
            // Reorder canvas children with NodeComparator
            ObservableList<Node> workingCollection = FXCollections.observableArrayList(robotCanvas.getChildren());
            workingCollection.sort(new NodeComparator());
            robotCanvas.getChildren().setAll(workingCollection);
        });
        robotDataAccessor.start();


    }

    /**
     * Draws a pod, indexes it by id and by coordinates, and counter-rotates it against the canvas
     * as reload does.
     */
    private void setWareHousePod(POD pod) {
        robotCanvas.getChildren().add(pod);
        podMap.put(pod.getPodID(), pod);
        tempPods.put(String.valueOf(pod.getXcoord()) + String.valueOf(pod.getYcoord()), pod);
        pod.setRotate(-robotCanvas.getRotate());
    }


    /**
     * Acts only on the first charging report for a robot; later reports while it is still charging
     * change nothing. The robot must already be in robotMap.
     */
    private void checkCharging(RobotStatus move) {
        if (!chargeBotID.containsKey(move.getRobotId())) {
            chargeBotID.put(move.getRobotId(), true);
            move.setCharging(true);
            RobotObject robot = robotMap.get(move.getRobotId());
            robot.updateChargingIn(move);

        }
    }

    /**
     * Runs once per robot id, guarded by tempRobotStats. It moves the carried pod to the robot's
     * position and flips the pod's direction: 0 becomes 1, and any other value except -1 becomes
     * 0.
     */
    private void checkPodSide(RobotStatus move, Double x, Double y) {

        if (!tempRobotStats.containsKey(move.getRobotId())) {
            tempRobotStats.put(move.getRobotId(), true);
            POD pod = podMap.get(move.getPodId());
            if (pod != null) {
                if (pod.getDirection() != -1) {
                    int direction = pod.getDirection() == 0 ? 1 : 0;
                    pod.setXYcoord(move.getRobotTransxPos(), move.getRobotTransyPos());
                    pod.setDirection(direction);
                }
            }
        }
    }

    private void initialValue() {
        try {
            scale = PropertyManager.getInstance().getDoubleProperty("zoom.default.ratio");
        } catch (Exception e) {
            scale = 1.0;
        }
        robotCanvas.setScaleX(scale);
        robotCanvas.setScaleY(scale);

        double layoutx = 0;
        double layouty = 0;
        double rotate = 0;

        // If any layout key fails to read, the defaults 300, 0 and 0 are written to the
        // properties. The canvas still gets the values read before the failure, or 0, and the
        // defaults take effect at the next call.
        try {
            layoutx = PropertyManager.getInstance().getDoubleProperty("layout.x");
            layouty = PropertyManager.getInstance().getDoubleProperty("layout.y");
            rotate = PropertyManager.getInstance().getDoubleProperty("layout.rotate");
        } catch (Exception e) {
            PropertyManager.getInstance().getProperties().setProperty("layout.x", "300");
            PropertyManager.getInstance().getProperties().setProperty("layout.y", "0");
            PropertyManager.getInstance().getProperties().setProperty("layout.rotate", "0");
        }
        robotCanvas.setLayoutX(layoutx);
        robotCanvas.setLayoutY(layouty);
        robotCanvas.setRotate(rotate);
    }


    /**
     * Rotation follows the pointer's angle around a point 250 to the right of and 200 below the
     * canvas layout origin. The press stores that angle and the current rotation, and each drag
     * sets the rotation to the stored rotation plus the change in angle.
     */
    public void rotateEvent(MouseEvent event) {
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            robotDataAccessor.cancel();
            if(cursorState!=3){
                scrollCanvas.setCursor(Cursor.MOVE);
                cursorState=3;
            }
            oAngle = robotCanvas.getRotate();
            pressedAngle = Math.toDegrees(Math.atan2(event.getSceneY() - robotCanvas.getLayoutY()-200, event.getSceneX() - robotCanvas.getLayoutX()-250));
        }

        if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            // Example: with the canvas at 10 degrees, pressing at a pointer angle of 30 and
            // dragging to 75 gives 45 + 10 = 55.
            double deltaAngle = Math.toDegrees(Math.atan2(event.getSceneY() - robotCanvas.getLayoutY()-200, event.getSceneX() - robotCanvas.getLayoutX()-250)) - pressedAngle;
            robotCanvas.setRotate(deltaAngle + oAngle);
        }
        if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
            robotDataAccessor.restart();
            if(cursorState!=3){
                scrollCanvas.setCursor(Cursor.MOVE);
                cursorState=3;
            }
    }

    }

    // Record the original position of mouse pressing
    public void dragstart(MouseEvent event) {
        // Example: layout x 300 with the pointer at screen x 500 stores -200. Moving the pointer
        // to 550 then puts the canvas at 350 in dragging, so the canvas keeps its offset under the
        // pointer.
        dragdelta.x = robotCanvas.getLayoutX() - event.getScreenX();
        dragdelta.y = robotCanvas.getLayoutY() - event.getScreenY();
        dragInited = true;

    }

    // Drag the robotCanvas
    public void dragging(MouseEvent event) {
        robotCanvas.setLayoutX(event.getScreenX() + dragdelta.x);
        robotCanvas.setLayoutY(event.getScreenY() + dragdelta.y);

    }

    public void dragend(MouseEvent event) {
    }

    /**
     * Pans with a ghost image instead of the live canvas. The canvas is snapshotted with a
     * transparent fill, shown at half opacity with the canvas's layout and rotation plus a 200
     * translate, and then hidden. The filters on canvasBack move the ghost; on release they copy
     * its layout to the canvas and show the canvas again. Each call adds another pair of filters,
     * and the null checks make earlier ones do nothing once the ghost is gone.
     */
    public void snapstart(MouseEvent event) {
        dragInited = true;
        SnapshotParameters params = new SnapshotParameters();
        params.setFill(Color.TRANSPARENT);
        WritableImage image = robotCanvas.snapshot(params, null);
        dragImage = new ImageView(image);
        dragImage.setLayoutX(robotCanvas.getLayoutX());
        dragImage.setLayoutY(robotCanvas.getLayoutY());
        dragImage.setTranslateX(200);
        dragImage.setTranslateY(200);
        dragImage.setRotate(robotCanvas.getRotate());
        canvasBack.getChildren().add(dragImage);
        dragImage.setOpacity(0.5);
        robotCanvas.setVisible(false);
        dragdelta.x = dragImage.getLayoutX() - event.getScreenX();
        dragdelta.y = dragImage.getLayoutY() - event.getScreenY();
        canvasBack.addEventFilter(MouseEvent.MOUSE_DRAGGED, e -> {
            if (dragImage == null) {
                return;
            }
            dragImage.setLayoutX(e.getScreenX() + dragdelta.x);
            dragImage.setLayoutY(e.getScreenY() + dragdelta.y);
            e.consume();
        });

        canvasBack.addEventFilter(MouseEvent.MOUSE_RELEASED, e -> {
            if (dragImage != null) {
                robotCanvas.setLayoutX(dragImage.getLayoutX());
                robotCanvas.setLayoutY(dragImage.getLayoutY());
                canvasBack.getChildren().remove(dragImage);
                robotCanvas.setVisible(true);
                dragImage = null;
            }
            e.consume();
        });
    }

    /**
     * A press sets the grab cursor, pauses the poll and records the offset, and a drag moves the
     * canvas. A release restarts the poll and sets the release cursor, which stays until Space is
     * let go.
     */
    public void draggingEvent(MouseEvent event) {
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            if(cursorState!=2){
                scrollCanvas.setCursor(new ImageCursor(ImageHolder.getInstance().getCursorGrab()));
                cursorState=2;
            }
            robotDataAccessor.cancel();
            dragstart(event);
        }

        if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            if(cursorState!=2){
                scrollCanvas.setCursor(new ImageCursor(ImageHolder.getInstance().getCursorGrab()));
                cursorState=2;
            }
            if (!dragInited) {
                dragstart(event);
            }
            dragging(event);
        }

        if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
            robotDataAccessor.restart();
            if(cursorState!=1){
                scrollCanvas.setCursor(new ImageCursor(ImageHolder.getInstance().getCursorRelease()));
                cursorState=1;
            }
            dragend(event);
        }

    }

    public void magnifyingEvent(ScrollEvent event) {
        if (event.getEventType() == ScrollEvent.SCROLL_STARTED) {
            robotDataAccessor.cancel();
        }
        if (event.getEventType() == ScrollEvent.SCROLL_FINISHED) {
            robotDataAccessor.restart();
        }

        // Each scroll event multiplies the scale by 1 + deltaY/1000: deltaY 40 takes 1.0 to 1.04,
        // and -40 takes it to 0.96.
        scale *= 1.0 + event.getDeltaY() / 1000.0;
        try {
            PropertyManager.getInstance().getProperties().setProperty("zoom.default.ratio", Double.toString(scale));
        } catch (Exception e) {
            System.out.print("No property found");
        }

        robotCanvas.setScaleX(scale);
        robotCanvas.setScaleY(scale);

    }

    /**
     * The first status for a robot id creates and draws its node and does nothing else. Later
     * statuses update the node and, when the robot carries a pod (pod id above 0 and isPlate 1),
     * update that pod too, creating it with direction 0 if the id is unknown.
     */
    public synchronized void updateRobot(RobotStatus botmove) {
        if (botmove == null) {
            return;
        }
        RobotObject robot = robotMap.get(botmove.getRobotId());
        if (robot == null) {
            robot = new RobotObject(botmove);
            robotCanvas.getChildren().add(robot);
            robotMap.put(botmove.getRobotId(), robot);
        } else {
            robot.update(botmove);
            if (botmove.getPodId() > 0 && botmove.getIsPlate() == 1) {
                POD pod = podMap.get(botmove.getPodId());
                if (pod == null) {
                    pod = new POD(botmove.getRobotTransxPos(), botmove.getRobotTransyPos(), 0, botmove.getPodId());
                    podMap.put(botmove.getPodId(), pod);
                    robotCanvas.getChildren().add(pod);
                }
                pod.update(botmove);

            }

        }

    }


    /**
     * Adds a node at most once and ignores null, so markers can be re-added after reload without
     * duplicates.
     */
    public void addchildren(Node node) {
        if (!robotCanvas.getChildren().contains(node) && !(node == null)) {
            robotCanvas.getChildren().add(node);
        }

    }

    public void removeChild(Node node) {
        robotCanvas.getChildren().remove(node);
    }

    /**
     * Shortcuts and the Space and Alt modes work only for a logged-in user. Key releases are
     * handled regardless, so a mode always ends when its key is let go.
     */
    public void keyPressedHandler(KeyEvent event) {
        if (!AppController.getInstance(MonitorApp.class).isLogin())
            return;
        if (event.getCode() == KeyCode.SPACE) {
            // The cursor changes only on the first press event, not on the repeated press events
            // sent while the key is held.
            if (!spacePressed.getValue()) {
                if(cursorState!=1){
                    scrollCanvas.setCursor(new ImageCursor(ImageHolder.getInstance().getCursorRelease()));
                    cursorState=1;
                }
            }
            spacePressed.set(true);
        }

        if (event.getCode() == KeyCode.ALT) {
            if (!altPressed.getValue()) {
                if(cursorState!=3){
                    scrollCanvas.setCursor(Cursor.MOVE);
                    cursorState=3;
                }
            }
            altPressed.set(true);

        }

        if (event.getCode() == KeyCode.ESCAPE) {
            deselectAll();
            event.consume();
        }
        if (event.getCode() == KeyCode.ENTER) {
            sendTask();
        }
        // 手动刷新地图
        if (event.getCode() == KeyCode.F4) {
            // Saving first keeps the current pan and rotation across the reload, because reload
            // reapplies them from the properties.
            saveConfig();
            this.reload();
        }
        if (event.getCode() == KeyCode.C) {
            sendCTask();
        }
        if (event.getCode() == KeyCode.P) {
            sendPTask();
        }
        if (event.getCode() == KeyCode.R) {
            sendRTask();
        }
        if (event.getCode() == KeyCode.B)
        {
            sendBTask();
        }
        if (event.getCode() == KeyCode.U)
        {
            sendUTask();
        }
        if (event.getCode() == KeyCode.D)
        {
            sendDTask();
        }
    }

    /**
     * Needs a selected robot and no selected target. After confirmation, the lower-plate request
     * is sent and the map reloaded, and a failure is shown in an error box. The dialog is queued
     * with runLater, so this method returns before the dialog closes.
     */
    private void sendDTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            // A refused user also loses the current selection.
            deselectAll();
            return;
        }
        if (!targetSelected&&robotselected) {
            Platform.runLater(() -> {
                Alert msgBox = MessageBox.confirmMessage("Lower the top plate?");
                Optional<ButtonType> result = msgBox.showAndWait();
                if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                    RobotDownPlate robotDownPlate=new RobotDownPlate(robot.getRobotID());
                    try {
                        robotDownPlate.send();
                        this.reload();
                    }catch (Exception e){
                        e.printStackTrace();
                        MessageBox.ShowErr(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Same flow as sendDTask, but sends the raise-plate request.
     */
    private void sendUTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        if (!targetSelected&&robotselected) {
            Platform.runLater(() -> {
                Alert msgBox = MessageBox.confirmMessage("Raise the top plate?");
                Optional<ButtonType> result = msgBox.showAndWait();
                if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                    RobotUpPlate robotUpPlate=new RobotUpPlate(robot.getRobotID());
                    try {
                        robotUpPlate.send();
                        this.reload();
                    }catch (Exception e){
                        e.printStackTrace();
                        MessageBox.ShowErr(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Blocks the selected tile, or unblocks it when its type is -3. The tile position is converted
     * as in sendTask: maxX 20 and layout 300, 500 give 17000 and 5000. A failed send is only
     * printed, and the map reloads after a successful one.
     */
    private void sendBTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        if (targetSelected&&selectTargetType!=-3) {
            Platform.runLater(() -> {
                Alert msgBox = MessageBox.confirmMessage("Block this position?");
                Optional<ButtonType> result = msgBox.showAndWait();
                if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                    AddedBlockArea addedBlockArea=new AddedBlockArea(CanvasController.getInstance().getMaxX() * 1000 - (int) target.getLayoutX() * 10,(int) target.getLayoutY() * 10);
                    try {
                        addedBlockArea.send();
                        this.reload();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else if(targetSelected&&selectTargetType==-3){
            Platform.runLater(() -> {
                Alert msgBox = MessageBox.confirmMessage("UnBlock this position?");
                Optional<ButtonType> result = msgBox.showAndWait();
                if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                    RemoveBlockArea removeBlockArea=new RemoveBlockArea(CanvasController.getInstance().getMaxX() * 1000 - (int) target.getLayoutX() * 10,(int) target.getLayoutY() * 10);
                    try {
                        removeBlockArea.send();
                        this.reload();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Releasing Space or Alt ends its mode and resets the cursor; every key release is consumed
     * here.
     */
    public void keyReleasedHandler(KeyEvent event) {
        if (event.getCode() == KeyCode.SPACE) {
            spacePressed.set(false);
            scrollCanvas.setCursor(Cursor.DEFAULT);
            cursorState=0;
        }
        if (event.getCode() == KeyCode.ALT) {
            scrollCanvas.setCursor(Cursor.DEFAULT);
            cursorState=0;
            altPressed.set(false);
        }

        event.consume();

    }

    /**
     * Ignores clicks while Space is held, and clicks on tiles with a negative type other than -3.
     * With no target selected, the click selects this tile. With one selected, only a click at the
     * same position, with the same type offset that selectTarget applies, deselects it; clicks
     * elsewhere do nothing.
     */
    public void setTarget(int coordx, int coordy, int type, int rotation) {
        if (PermissionHandler("Selection")) {
            if (type < 0&&type!=-3) {
                return;
            }
            // Type 5 also shows the charging highlight and makes sendTask mark the task as a
            // charge task. A click that leaves the selection as it is leaves the flag too.
            if (type==5) {
                if (!targetSelected) {
                    isCharging=true;
                    // The highlight is created once, at the first charging tile's position. Later
                    // it is only made visible and re-added, keeping that first position.
                    if (chargingSelect == null) {
                        Image image = new Image("/UI/Icons/ChargingStation_Selected.png");
                        chargingSelect = new ImageView();
                        chargingSelect.setImage(image);
                        chargingSelect.setFitWidth(100);
                        chargingSelect.setFitHeight(100);
                        chargingSelect.setSmooth(true);
                        chargingSelect.setCache(true);
                        addchildren(chargingSelect);
                        chargingSelect.setLayoutX(coordx);
                        chargingSelect.setLayoutY(coordy);
                        chargingSelect.setMouseTransparent(true);
                    } else {
                        chargingSelect.setVisible(true);
                        addchildren(chargingSelect);
                    }

                } else {
                    // A type 5 click while a target is selected takes the charging highlight off
                    // the canvas.
                    removeChild(chargingSelect);
                }
            } else if (!targetSelected) {
                isCharging=false;
            }

            // The target marker is built on the first call; the layout set here is replaced by
            // selectTarget on the first selection.
            if (target == null) {
                Image image = new Image("/UI/Destination.png");
                target = new ImageView();
                target.setImage(image);
                target.setFitWidth(100);
                target.setFitHeight(100);
                target.setSmooth(true);
                target.setCache(true);
                // Tile types 24 and 25 shift the marker by fixed offsets.
                if(type==24){
                    target.setLayoutX(coordx-30);
                    target.setLayoutY(coordy);
                }else if(type==25){
                    target.setLayoutX(coordx);
                    target.setLayoutY(coordy-30);
                }else {
                    target.setLayoutX(coordx);
                    target.setLayoutY(coordy);
                }

                addchildren(target);
                target.setMouseTransparent(true);

            }
            if (!targetSelected) {
                selectTarget(coordx, coordy, type, rotation);

            } else {
                if(type==24){
                    if((coordx - 30 == target.getLayoutX()) && (coordy == target.getLayoutY()))
                    {
                        deselectTarget();
                    }
                }else if(type==25){
                    if((coordx - 25 == target.getLayoutX()) && (coordy - 15 == target.getLayoutY()))
                    {
                        deselectTarget();
                    }
                }else {
                    if((coordx == target.getLayoutX()) && (coordy == target.getLayoutY()))
                    {
                        deselectTarget();
                    }
                }
            }
        }
    }

    /**
     * Converts grid coordinates to canvas layout, mirroring x against CanvasController's maxX:
     * maxX 20, x 3 and y 5 put the marker at 1700, 470.
     */
    public void selectDestination(int coordx, int coordy) {
        if (destination == null) {
            Image image = ImageHolder.getInstance().getImage(21);
            destination = new ImageView();
            destination.setImage(image);
            destination.setFitWidth(100);
            destination.setFitHeight(100);
            destination.setSmooth(true);
            destination.setCache(true);
            addchildren(destination);
            destination.setMouseTransparent(true);
        } else {
            destination.setVisible(true);
        }
        destination.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - coordx * 100);
        destination.setLayoutY(coordy * 100 - 30);

    }

    public void deSelectDestination() {
        if (destination != null) {
            destination.setVisible(false);
        }

    }


    /**
     * Places and shows the marker, records the tile type and fills the detail panel. The panel
     * mirrors x against maxX and scales y by 10 from the click, not from the shifted marker: maxX
     * 20 and a click at 300, 500 give xcod 17000 and ycod 5000, shown as Coordinate(17,5) and
     * TAG(500017000).
     */
    public void selectTarget(int coordx, int coordy, int type, int rotation) {
        if (type == 24) {
            target.setLayoutX(coordx - 30);
            target.setLayoutY(coordy);
        }else if(type==25){
            target.setLayoutX(coordx - 25);
            target.setLayoutY(coordy-15);
        }else{
            target.setLayoutX(coordx);
            target.setLayoutY(coordy);
        }
        target.setVisible(true);
        target.toFront();
        targetSelected = true;
        // The type of the selected tile; sendBTask treats -3 as a blocked tile to unblock.
        selectTargetType = type;
        int xcod = CanvasController.getInstance().getMaxX() * 1000 - (int)target.getLayoutX() * 10;
        int ycod = coordy * 10;
        String direction = "";
        // Rotation is a bit mask, and each set bit adds one arrow; 5 (bits 1 and 4) gives left and
        // right.
        if ((rotation & 1) > 0)
            direction += " ← ";
        if ((rotation & 2) > 0)
            direction += " ↓ ";
        if ((rotation & 4) > 0)
            direction += " → ";
        if ((rotation & 8) > 0)
            direction += " ↑ ";
        if (direction == "")
            direction = "N/A";
        AppController.getInstance(MonitorApp.class).getDetailController().showTargetTile();
        // For tile types 1, 6 and 3, the station at the same coordinates is looked up. The last
        // match wins, and with no match the panel shows the fields of an empty StationStatus.
        if (type == 1 || type == 6 || type == 3) {
            StationStatus selectedStation = new StationStatus();
            for (StationStatus status : stationList) {
                if (status.getX_Cord() == xcod && status.getY_Cord() == ycod)
                    selectedStation = status;
            }
            AppController.getInstance(MonitorApp.class).getDetailController().updateTargetInfoStation(" Coordinate(" + Integer.toString(xcod / 1000) + "," + Integer.toString(ycod / 1000) + ")\n Grid("
                    + Integer.toString(type) + ")\n StationID(" + selectedStation.getStationID() + ")\n StationType(" + selectedStation.getStationType() + ")\n Sequence("
                    + selectedStation.getSequence() + ")\n TAG(" + Integer.toString(ycod) + Integer.toString(xcod) + ")\n Direction(" + direction + ")");
        } else {
            AppController.getInstance(MonitorApp.class).getDetailController().updateTargetInfo(" Coordinate(" + Integer.toString(xcod / 1000) + "," + Integer.toString(ycod / 1000) + ")\n Grid("
                    + Integer.toString(type) + ")\n TAG(" + Integer.toString(ycod) + Integer.toString(xcod) + ")\n Direction(" + direction + ")");
        }
        // The tile type is kept in the marker's x property; sendTask reads it to offer the
        // spin-zone choice for type 1 tiles.
        target.setX(type);

    }

    /**
     * Requires target to exist, which deselectAll checks before calling. The charging highlight is
     * hidden only when the selection was a charging one.
     */
    public void deselectTarget() {
        targetSelected = false;
        target.setVisible(false);
        if (isCharging) {
            isCharging = false;
            if (chargingSelect != null) {
                chargingSelect.setVisible(false);
            }

        }

        AppController.getInstance(MonitorApp.class).getDetailController().closeTargetTile();
        AppController.getInstance(MonitorApp.class).getDetailController().updateTargetInfo("");
    }

    /**
     * Turning labels on also opens the under-pod popup for each robot whose layout equals some
     * pod's layout exactly. Turning them off closes both the labels and the popups for every robot
     * in robotMap.
     */
    public void toggleRobotdisplay() {
        robotdisplayflag = !robotdisplayflag;
        robotMap.forEach((id,robot)->{
            if (robotdisplayflag) {
                podMap.forEach((podID,pod)->{
                    if(robot.getLayoutX()==pod.getLayoutX()&&robot.getLayoutY()==pod.getLayoutY()){
                        robot.turnOnBotUnderPodPopup();
                    }
                });

                robot.turnOnText();
            } else {
                robot.turnOffText();
                robot.turnOffBotUnderPodPopup();
            }
        });
    }

    public void togglePODdisplay() {
        poddisplayflag = !poddisplayflag;
        podMap.forEach((id,pod)->{
            if (poddisplayflag) {
                pod.turnOnText();
            } else {
                pod.turnOffText();
            }
        });
    }

    /**
     * A click selects a robot when none is selected, and deselects it when the same robot is
     * clicked again; clicking another robot while one is selected does nothing. A robot with a
     * task id above 0 also shows its destination marker.
     */
    public void selectRobot(RobotObject tbot) {
        if (PermissionHandler("Selection")) {
            if (robotselected && robot != null) {
                if (tbot == robot) {
                    deSelectDestination();
                    robot.deselectthis();
                    robotselected = false;
                    robot = null;
                    AppController.getInstance(MonitorApp.class).getDetailController().updateBotInfo(null);
                }
            } else {
                robot = tbot;
                if (robot.getBotMove().getTaskId() > 0) {
                    selectDestination(robot.getBotMove().getDesX(), robot.getBotMove().getDesY());
                }
                robot.selectthis();
                robotselected = true;
                AppController.getInstance(MonitorApp.class).getDetailController().updateBotInfo(robot);

            }
        }

    }

    /**
     * Turning on has an effect only when a pod is already selected; turning off always clears the
     * flag.
     */
    public void doubleSelectPod(boolean select){
        if(select){
            if(podSelected){
                this.isDoubleSelectPod=true;
            }
        } else {
            this.isDoubleSelectPod=false;
        }
    }

    /**
     * Same toggle rule as selectRobot: a different pod is ignored until the selected one is
     * cleared.
     */
    public void selectPOD(POD tpod) {
        if (PermissionHandler("Selection")) {
            if (podSelected && pod != null) {
                if (tpod == pod) {
                    pod.deselectthis();
                    podSelected = false;
                    pod = null;
                    AppController.getInstance(MonitorApp.class).getDetailController().updatePodInfo(null);
                }
            } else {
                pod = tpod;
                pod.selectthis();
                podSelected = true;
                AppController.getInstance(MonitorApp.class).getDetailController().updatePodInfo(pod);
            }
        }
    }

    /**
     * Maps an action name to whether the current keys allow it. Selection needs Space up, dragging
     * needs Space down, rotating needs Alt down, magnifying is always allowed, and unknown names
     * are refused.
     */
    public boolean PermissionHandler(String permissionType) {
        switch (permissionType) {
            case "Selection":
                return !spacePressed.getValue();
            case "Dragging":
                return spacePressed.getValue();
            case "Magnifying":
                return true;
            case "Rotating":
                return altPressed.getValue();
            default:
                return false;
        }
    }

    /**
     * Clears pod, robot, target and the double-select flag, and empties the detail panels; it can
     * be called with nothing selected.
     */
    public void deselectAll() {
        if (pod != null) {
            pod.deselectthis();
        }
        podSelected = false;
        pod = null;

        deSelectDestination();
        if (robot != null) {
            robot.deselectthis();
        }
        robotselected = false;
        robot = null;

        if (target != null) {
            deselectTarget();
        }
        isDoubleSelectPod = false;
        AppController.getInstance(MonitorApp.class).getDetailController().updateBotInfo(null);
        AppController.getInstance(MonitorApp.class).getDetailController().updatePodInfo(null);
    }


    /**
     * With a target and a robot selected, sends a move task to the target, or a pod-moving task
     * when a pod is also selected. Without a target, it can send a shelf scan for a
     * double-selected pod.
     */
    public void sendTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        if (targetSelected && robotselected) {
            ManualTask manualTask = new ManualTask();
            manualTask.setBotId(robot.getRobotID());
            // The target layout becomes task coordinates by mirroring x against maxX and
            // multiplying by 10: maxX 20 and layout 300, 500 give 17000, 5000.
            manualTask.setDestination(new Coordinate(CanvasController.getInstance().getMaxX() * 1000 - (int)target.getLayoutX() * 10, (int)target.getLayoutY() * 10, 4));
            LOG.error("坐标："+target.getLayoutX()+"，"+target.getLayoutY());
            if (podSelected) {
                manualTask.setPodId(pod.getPodID());
                // The pod origin subtracts 10 from the pod layout before converting: layout 310,
                // 510 with maxX 20 give 17000, 5000.
                manualTask.setOrigin(new Coordinate(CanvasController.getInstance().getMaxX() * 1000 - ((int)pod.getLayoutX() - 10) * 10, ((int)pod.getLayoutY() - 10) * 10, 4));
                manualTask.setMovePod(true);
            }
            if (isCharging) {
                manualTask.setChargeBound(true);
            }

            if (podSelected) {
                // A type 1 target, whose type selectTarget stored in the marker's x, lets the user
                // choose between a deliver request and a plain task request. The choice is queued
                // with runLater, and deselectAll runs after the send either way.
                if(target.getX()==1.0)
                {
                    Platform.runLater(() -> {
                        Alert msgBox = MessageBox.confirmMessage("Need to go through the spin zone?");
                        Optional<ButtonType> result = msgBox.showAndWait();
                        if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                            ManualDeliverCreator manualDeliverCreator = new ManualDeliverCreator(manualTask);
                            manualDeliverCreator.send();
                            deselectAll();
                        }
                        else
                        {
                            ManualTaskCreator manualTaskCreator = new ManualTaskCreator(manualTask);
                            manualTaskCreator.send();
                            deselectAll();
                        }
                    });
                }
                else
                {
                    ManualTaskCreator manualTaskCreator = new ManualTaskCreator(manualTask);
                    manualTaskCreator.send();
                    deselectAll();
                }
            } else {
                ManualTaskCreator manualTaskCreator = new ManualTaskCreator(manualTask);
                manualTaskCreator.send();

                deselectAll();
            }
        } else {
            // A scan needs a robot and a pod selected, with the pod double-selected. The
            // destination is the pod's own grid coordinates, not a conversion of its layout.
            if (robotselected && podSelected && isDoubleSelectPod) {
                Platform.runLater(() -> {
                    Alert msgBox = MessageBox.confirmMessage("Scan the  shelf?");
                    Optional<ButtonType> result = msgBox.showAndWait();
                    if (result.isPresent() && result.get() == MessageBox.getConfirmOKButtonType()) {
                    ManualTask manualTask = new ManualTask();
                    manualTask.setBotId(robot.getRobotID());
                    LOG.debug("getXcoord:"+pod.getXcoord()+" getYcoord:"+pod.getYcoord());
                    manualTask.setDestination(new Coordinate(pod.getXcoord(),pod.getYcoord(), 4));
                    ManualCheckPod manualCheckPod = new ManualCheckPod(manualTask);

                        manualCheckPod.send();
                        deselectAll();
                    }
                });
            }
        }
    }


    /**
     * With target, robot and pod selected, sends a deliver task to the target. With only a target
     * selected, it saves a code for the tile instead. Any other selection does nothing.
     */
    public void sendPTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        if (targetSelected && robotselected && podSelected) {
            int robotID = robot.getRobotID();
            int lox = CanvasController.getInstance().getMaxX() * 1000 - (int) target.getLayoutX() * 10;
            int loy = (int) target.getLayoutY() * 10;
            int podID = pod.getPodID();
            ManualDeliverTask manualDeliverTask=new ManualDeliverTask(robotID,podID,lox,loy,0);
            manualDeliverTask.send();
            deselectAll();
        }
        else if(targetSelected&&!robotselected&&!podSelected){
            String code="";
            int lox = CanvasController.getInstance().getMaxX() * 1000 - (int) target.getLayoutX() * 10;
            int loy = (int) target.getLayoutY() * 10;
            // The code is the grid y followed by the grid x, each zero-padded to four digits: maxX
            // 20 and layout 300, 500 give x 17, y 5 and code 00050017. A value with more than four
            // digits is kept as it is, unpadded.
            lox=lox/1000;
            loy=loy/1000;
            String codeY="";
            String codeX="";
            int lengthY=String.valueOf(loy).length();
            int lengthX=String.valueOf(lox).length();
            for(int i=0;i<4-lengthY;i++){
                codeY=codeY+"0";
            }
            codeY=codeY+ String.valueOf(loy);
            for(int i=0;i<4-lengthX;i++){
                codeX=codeX+"0";
            }
            codeX=codeX+ String.valueOf(lox);
            code=codeY+codeX;
            LOG.debug("YX = ："+code);
            try{
                SaveFileDialog.SaveFile(code);
                MessageBox.ShowOk("save ok");
            }catch (IOException me){
                MessageBox.ShowErr(me.getMessage());
            }
        }
    }

    /**
     * Needs a robot and a pod. No target is used, and the origin comes from the pod layout as in
     * sendTask.
     */
    public void sendRTask() {
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        if ( podSelected && robotselected) {
            ManualTask manualTask = new ManualTask();
            manualTask.setBotId(robot.getRobotID());
            manualTask.setPodId(pod.getPodID());
            manualTask.setOrigin(new Coordinate(CanvasController.getInstance().getMaxX() * 1000 - ((int)pod.getLayoutX() - 10) * 10, ((int)pod.getLayoutY() - 10) * 10, 4));
            manualTask.setMovePod(true);
            ManualReturnTask manualReturnTask = new ManualReturnTask(manualTask);
            manualReturnTask.send();
            deselectAll();
        }
    }

    /**
     * Sends a scan of the target tile, for the selected robot if there is one and otherwise
     * without a robot id. A failed send is logged, and the selection is cleared either way.
     */
    public void sendCTask(){
        // only user status 1 may send tasks
        if (AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setContentText("请先获得管理员权限!");
            alert.showAndWait();
            deselectAll();
            return;
        }
        // A scan needs a selected target.
        if (!targetSelected) {
            return;
        }
        int lox = CanvasController.getInstance().getMaxX() * 1000 - (int) target.getLayoutX() * 10;
        int loy = (int) target.getLayoutY() * 10;

        if (robotselected) {
            int robotid = robot.getRobotID();
            ManualTaskOfScan manualTaskOfScan = new ManualTaskOfScan(lox, loy,robotid);
            try {
                manualTaskOfScan.send();
            } catch (Exception e) {
                LOG.error("Check task send failed");
                LOG.error("", e);
            }
        }else{
            ManualTaskOfScan manualTaskOfScan = new ManualTaskOfScan(lox, loy);
            try {
                manualTaskOfScan.send();
            } catch (Exception e) {
                LOG.error("Check task send failed");
                LOG.error("", e);
            }
        }
        deselectAll();

    }

    /**
     * Mutable x and y pair used for drag offsets.
     */
    class Delta {
        double x, y;
    }

}
