/*
 * Process-wide static store of the latest subscribed data: map cells keyed by "x#y", robot
 * statuses by robot id, bot error messages by error id, a station list, and a separately held max
 * map item. Each update replaces any earlier entry with the same key. Getters return the live
 * collections, so callers see later updates and can change them. The maps are concurrent, while
 * the station list is a plain ArrayList.
 */
package com.evdera.context;

import com.evdera.center.entity.bot.MapItem;
import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.StationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscribeDataContext {
    /**
     * Held apart from mapItemMap, so ClearMapData leaves it untouched.
     */
    private static MapItem maxItem;
    private static Map<String,MapItem> mapItemMap = new ConcurrentHashMap<>();
    private static Map<Integer, RobotStatus> botStatusMap = new ConcurrentHashMap<>();
    private static List<StationStatus> stationStatuses = new ArrayList<>();
    //存储所有BotErrorMsg
    private static Map<Integer, BotErrorMsg> botErrorMsgsMap = new ConcurrentHashMap<>();

    public static void setMaxMapItem(MapItem item) {
        maxItem = item;
    }
    public static MapItem getMaxMapItem(){
        return maxItem;
    }


    // Handle Update BotErrorMsg Type
    public static void UpdateBotErrorMsg(BotErrorMsg msg) {
        botErrorMsgsMap.put(msg.getErrMsgID(), msg);
    }


    // Handle New BotErrorMsg Type
    public static void UpdateBotErrorMsgs(List<BotErrorMsg> msgs) {
        // Entries are applied in list order, so when two messages share an id the later one wins.
        for (BotErrorMsg botErrorMsg : msgs) {
            botErrorMsgsMap.put(botErrorMsg.getErrMsgID(), botErrorMsg);
        }
    }

    public static void UpdateMap(MapItem mapItem) {
        // A point at (3, 7) becomes "3#7"; getPoint builds the same key from ints, so the
        // coordinates must print as that same text to be found.
        String key = String.format("%s#%s", mapItem.getPointX(), mapItem.getPointY());
        mapItemMap.put(key, mapItem);
    }

    public static void ClearMapData() {
        mapItemMap.clear();
    }

    public static MapItem getPoint(int x, int y) {
        String key = String.format("%s#%s", x, y);
        return mapItemMap.get(key);
    }

    public static Map<String,MapItem> getMapItems(){
        return mapItemMap;
    }


    public static void UpdateBotStatus(RobotStatus robotStatus) {
        botStatusMap.put(robotStatus.getRobotId(), robotStatus);
    }

    /**
     * Returns the live concurrent map, not a copy.
     */
    public static Map<Integer, RobotStatus> getBotStatus() {
        return botStatusMap;
    }

    public static void ClearBotStatus() {
        botStatusMap.clear();
    }

    public static void ClearStations() {
        stationStatuses.clear();
    }

    public static List<StationStatus> getStationStatuses() {
        return stationStatuses;
    }

    public static Map<Integer, BotErrorMsg> getBotErrorMsg(){return botErrorMsgsMap;}

}
