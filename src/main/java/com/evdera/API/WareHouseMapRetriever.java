/*
 * Pulls warehouse map cells, station states and bot error messages from the HTTP service and from
 * SubscribeDataContext, and keeps snapshots of them for callers. loadHttp fetches stations and map
 * cells over HTTP, writes them into SubscribeDataContext and then calls getErrMsg, which publishes
 * the error messages there too. loadContextData afterwards rebuilds the grid and pod list from the
 * context's map items, so it sees whatever loadHttp or another feeder of the context stored. The
 * getters hand out the fields themselves, and any exception inside loadHttp is logged, while
 * context updates made before it stay in place.
 */
package com.evdera.API;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdera.center.entity.bot.MapItem;
import com.evdera.config.PropertyManager;
import com.evdera.context.SubscribeDataContext;
import com.evdera.controller.CanvasController;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.MapGridData;
import com.evdera.entity.MapLatticeInfo;
import com.evdera.entity.POD;
import com.evdera.entity.StationStatus;
import com.evdera.util.HttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Not thread-confined by any lock: loadContextData clears and refills podList in place, so a
 * caller iterating getpodlist during a reload sees the change.
 */
public class WareHouseMapRetriever {

    /**
     * Both URLs are set only inside loadHttp, from the same host and port properties that
     * HttpCommunication uses.
     */
    String mapDataWebServiceUrl;
    String stationStatusWebServiceUrl;
    private Gson gson = new Gson();

    /**
     * Null until loadContextData has run at least once.
     */
    MapGridData mapGridData;
    private List<POD> podList = new ArrayList<POD>();
    /**
     * Replaced by loadHttp when the station response parses, and by loadContextData only when
     * isReload is false.
     */
    private List<StationStatus> stationStatusList = new ArrayList<StationStatus>();
    /**
     * Stays empty until loadContextData runs with isReload false and takes the context's map.
     */
    private Map<Integer, BotErrorMsg> errMsgMap = new HashMap<>();

    private static Logger LOG = LoggerFactory.getLogger(WareHouseMapRetriever.class);

    /**
     * With isReload true, only the grid, pod list and canvas bounds are rebuilt; station list and
     * error map are kept.
     */
    public void loadContextData(boolean isReload) {
        // Cleared before the max item is read, so if getMaxMapItem returns null the call ends with
        // NullPointerException and leaves podList empty.
        podList.clear();
        List<MapLatticeInfo> mapdata = new ArrayList<>();
        MapItem mapItem = SubscribeDataContext.getMaxMapItem();
        // Canvas bounds come from the max item's own coordinates, so the drawable area depends on
        // setMaxMapItem having stored the largest cell.
        CanvasController.getInstance().setMaxX(mapItem.getPointX());
        CanvasController.getInstance().setMaxY(mapItem.getPointY());
        for (MapItem cc : SubscribeDataContext.getMapItems().values()) {
            MapLatticeInfo c = new MapLatticeInfo(cc);
            mapdata.add(c);
            // Only a positive podId makes a pod: a cell at (3,5) with podId 7 yields POD(3, 5,
            // rotation, 7), while 0 or a negative ID adds nothing.
            if (c.getPodId() > 0) {
                POD pod = new POD(c.getXcoordinate(), c.getYcoordinate(),
                        c.getPodRotate(), c.getPodId());
                podList.add(pod);
            }
        }
        // Replaces the previous grid wholesale instead of merging with it.
        mapGridData = new MapGridData(mapdata);

        if (!isReload) {
            // Takes the context's own map and list objects, so later context updates show through
            // these fields.
            errMsgMap = SubscribeDataContext.getBotErrorMsg();
            stationStatusList = SubscribeDataContext.getStationStatuses();
        }
    }

    /**
     * Order matters: stations are stored before map cells, and error messages are loaded last,
     * after both.
     */
    public void loadHttp() {
        try {
            PropertyManager propMgr = PropertyManager.getInstance();
            String webServiceRoot = "http://" + propMgr.getProperty("service.url") + ":" + propMgr.getProperty("service.port");
            stationStatusWebServiceUrl = webServiceRoot + "/stationstatus";
            String stationResp = HttpClient.getHttpResponse(stationStatusWebServiceUrl);
            Type type = new TypeToken<ArrayList<StationStatus>>(){}.getType();
            // Replaces the list directly; a null or empty response leaves it null. The stations
            // also go into SubscribeDataContext, where loadContextData takes them from.
            stationStatusList = gson.fromJson(stationResp, type);
            if (stationStatusList != null) {
                SubscribeDataContext.ClearStations();
                SubscribeDataContext.getStationStatuses().addAll(stationStatusList);
            }
            mapDataWebServiceUrl = webServiceRoot + "/mapdata";
            String resp = HttpClient.getHttpResponse(mapDataWebServiceUrl);
            // Map cells are parsed as Coordinate objects and then copied into MapItems; they are
            // never kept as Coordinates.
            Type listType = new TypeToken<ArrayList<Coordinate>>() {}.getType();
            List<Coordinate> mapdata = gson.fromJson(resp, listType);
            // A null or empty map response leaves the context map and the max item as they were.
            if ((mapdata != null) && (!mapdata.isEmpty())) {
                for (Coordinate coordinate : mapdata) {
                    // holded is the negation of isavailable, and the IDs come from the lowercase
                    // podId and botId fields, not PODID and BOTID.
                    SubscribeDataContext.UpdateMap(new MapItem()
                            .setBotId(coordinate.getBotId())
                            .setPodId(coordinate.getPodId())
                            .setChargeId(coordinate.chargeID)
                            .setGridPathRotation(coordinate.getGridPathRotation())
                            .setType(coordinate.getType())
                            .setHolded(!coordinate.isavailable())
                            .setPointX(coordinate.getXcoordinate())
                            .setPointY(coordinate.getYcoordinate())
                            .setRotation(coordinate.getRotation()));
                }
                // The service sends the largest cell first; like the agent service's first map
                // item, it sets the canvas bounds.
                SubscribeDataContext.setMaxMapItem(SubscribeDataContext.getPoint(mapdata.get(0).getXcoordinate(), mapdata.get(0).getYcoordinate()));
            }
            // Runs even when the map response was empty, but is skipped if an earlier step threw.
            getErrMsg();
        } catch (Exception e) {
            LOG.error("", e);
        }
    }

    /**
     * A null response publishes nothing, and any exception switches to the fallback table below;
     * otherwise the parsed list is wrapped and published.
     */
    public void getErrMsg() {
        List<BotErrorMsg> errorMsgs = new ArrayList<>();
        try {
            // Uses HttpClient's path-based call, so the host is resolved by HttpClient rather than
            // from the URL built in loadHttp.
            String resp = HttpClient.getHttpResponsePath("/MapMonitor/errorCode");
        if (resp != null) {
            Type listType = new TypeToken<ArrayList<BotErrorMsg>>() {
            }.getType();
            errorMsgs = gson.fromJson(resp, listType);
            // An empty body parses to null and, like a null response, publishes nothing.
            if (errorMsgs == null) {
                errorMsgs = new ArrayList<>();
            }
        }
        }catch (Exception e) {
            // built-in error codes when the service cannot be queried
            errorMsgs = new ArrayList<BotErrorMsg>() {{
                add(new BotErrorMsg().setErrMsgID(0).setErrorMsg("No Error").setErrorMsgChinese("正常无误"));
                add(new BotErrorMsg().setErrMsgID(1).setErrorMsg("Missing coordinate information").setErrorMsgChinese("坐标信息丢失"));
                add(new BotErrorMsg().setErrMsgID(2).setErrorMsg("Low Voltage").setErrorMsgChinese("当前电压过低"));
                add(new BotErrorMsg().setErrMsgID(3).setErrorMsg("Left motor fault alarm").setErrorMsgChinese("左马达故障报警"));
                add(new BotErrorMsg().setErrMsgID(4).setErrorMsg("Left motor speed feedback detection fault").setErrorMsgChinese("左马达速度反馈检测故障"));
                add(new BotErrorMsg().setErrMsgID(5).setErrorMsg("Right motor fault alarm").setErrorMsgChinese("右马达故障报警"));
                add(new BotErrorMsg().setErrMsgID(6).setErrorMsg("Right motor speed feedback detection fault").setErrorMsgChinese("右马达速度反馈检测故障"));
                add(new BotErrorMsg().setErrMsgID(7).setErrorMsg("Motor rotation failure alarm").setErrorMsgChinese("旋转马达故障报警"));
                add(new BotErrorMsg().setErrMsgID(8).setErrorMsg("Rotate speed feedback detection faults").setErrorMsgChinese("旋转达速度反馈检测故障"));
                add(new BotErrorMsg().setErrMsgID(9).setErrorMsg("Lift motor failure alarm").setErrorMsgChinese("升降马达故障报警"));
                add(new BotErrorMsg().setErrMsgID(10).setErrorMsg("Lift motor failure alarm").setErrorMsgChinese("升降达速度反馈检测故障"));
                add(new BotErrorMsg().setErrMsgID(11).setErrorMsg("The moving task shelf angle is not one of 0 °, 90 °, 180 °, 270 °").setErrorMsgChinese("移动任务货架角度不是 0°，90°，180°，270°四个中的其中一个"));
                add(new BotErrorMsg().setErrMsgID(12).setErrorMsg("Offset line is too large alarm").setErrorMsgChinese("偏移路线过大报警"));
                add(new BotErrorMsg().setErrMsgID(13).setErrorMsg("Gyroscope alarm failure").setErrorMsgChinese("陀螺仪报警故障"));
                add(new BotErrorMsg().setErrMsgID(14).setErrorMsg("Gyroscope zero point of failure, machine jitters at booting").setErrorMsgChinese("陀螺仪测定零点故障，是否开机的时候机器在抖动"));
                add(new BotErrorMsg().setErrMsgID(15).setErrorMsg("Gyroscope communication timeout fault").setErrorMsgChinese("陀螺仪通信超时故障"));
                add(new BotErrorMsg().setErrMsgID(16).setErrorMsg("Speed voltage control chip communication timeout").setErrorMsgChinese("速度电压控制芯片通信超时"));
                add(new BotErrorMsg().setErrMsgID(17).setErrorMsg("Unknown Error").setErrorMsgChinese("未知错误"));
                add(new BotErrorMsg().setErrMsgID(18).setErrorMsg("Unknown Error").setErrorMsgChinese("未知错误"));
                add(new BotErrorMsg().setErrMsgID(19).setErrorMsg("Unknown Error").setErrorMsgChinese("未知错误"));
                add(new BotErrorMsg().setErrMsgID(20).setErrorMsg("Emergency stop").setErrorMsgChinese("紧急停车故障"));
                add(new BotErrorMsg().setErrMsgID(21).setErrorMsg("Task Error").setErrorMsgChinese("任务发布错误故障"));
                add(new BotErrorMsg().setErrMsgID(22).setErrorMsg("Left Motor timeout").setErrorMsgChinese("左马达通信超时故障"));
                add(new BotErrorMsg().setErrMsgID(23).setErrorMsg("Right Motor timeout").setErrorMsgChinese("右马达通信超时故障"));
                add(new BotErrorMsg().setErrMsgID(24).setErrorMsg("Rotating Motor Timeout").setErrorMsgChinese("旋转马达通信超时故障"));
                add(new BotErrorMsg().setErrMsgID(25).setErrorMsg("Lifter Motor Timeout").setErrorMsgChinese("举升马达通信超时故障"));
                add(new BotErrorMsg().setErrMsgID(26).setErrorMsg("Angular difference out of range").setErrorMsgChinese("运行过程中角度偏差过大"));
                add(new BotErrorMsg().setErrMsgID(27).setErrorMsg("Origin start QR off").setErrorMsgChinese("起步时二维码偏移过大"));
                add(new BotErrorMsg().setErrMsgID(28).setErrorMsg("Destination angle off").setErrorMsgChinese("目标方向达不到目标地点"));
                add(new BotErrorMsg().setErrMsgID(29).setErrorMsg("Current QR not on Task Start QR").setErrorMsgChinese("开始执行任务时当前位置不在二维码上"));
                add(new BotErrorMsg().setErrMsgID(30).setErrorMsg("Emergency button pushed").setErrorMsgChinese("急停按下报警"));
            }};
        }
        // Each message, whether it was wrapped or not, is passed to UpdateBotErrorMsg, which
        // replaces any earlier entry in the context.
        errorMsgs.forEach(item -> {
            // wrap long messages into lines of roughly 24 characters
            if (item.getErrorMsg().length() > 24) {
                // The limit grows as 24 times the line count and is checked against the whole
                // string, newlines and spaces included. For "Left motor speed feedback detection
                // fault", the first three words fit (17 + 8 = 25 is not below 24), so "feedback"
                // starts line two; the rest fits under 48, giving "Left motor speed \nfeedback
                // detection fault ".
                String[] items = item.getErrorMsg().split(" ");
                String value = "";
                String tempValue = "";
                int index = 1;
                for (String s: items) {
                    if (value.length() + tempValue.length() < (24 * index)) {
                        // Skips the empty placeholder on the first word, so no leading space is
                        // added.
                        if (tempValue != "") {
                            value = value + tempValue + " ";
                        }
                    } else {
                        value = value + "\n" + tempValue + " ";
                        index++;
                    }
                    tempValue = s;
                }
                // Flushes the last word, which the loop only stored in tempValue, using the same
                // limit test.
                if (value.length() + tempValue.length() < (24 * index)) {
                    value = value + tempValue + " ";
                } else {
                    value = value + "\n" + tempValue + " ";
                }
                // The wrapped text always ends with a trailing space.
                item.setErrorMsg(value);
            }
            SubscribeDataContext.UpdateBotErrorMsg(item);
        });
    }

    public MapGridData getMapData() {
        return mapGridData;
    }

    /**
     * Returns the live list, which the next loadContextData clears and refills.
     */
    public List<POD> getpodlist() {
        return podList;
    }

    /**
     * Can be null after loadHttp receives an empty station response.
     */
    public List<StationStatus> getStationStatusList() {
        return stationStatusList;
    }

    /**
     * Empty until loadContextData has run with isReload false.
     */
    public Map<Integer, BotErrorMsg> getErrMsgMap() {
        return errMsgMap;
    }

}
