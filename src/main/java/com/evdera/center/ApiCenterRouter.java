/*
 * Handlers that each take one parsed agent-service message, push its contents into
 * SubscribeDataContext or the server session, and return MessageData.NoResult(). Bot status, map
 * data and station handlers replace the stored data wholesale, while the map update handler
 * patches a single item. Error messages trigger a reload of the animation controller's websocket
 * data.
 */
package com.evdera.center;

import com.evdera.center.context.SubscribeContext;
import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.MessageResultType;
import com.evdera.center.entity.ServerSession;
import com.evdera.center.entity.bot.BotStatusList;
import com.evdera.center.entity.bot.MapItem;
import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.context.SubscribeDataContext;
import com.evdera.controller.AppController;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.StationStatus;
import com.evdera.uiapp.MonitorApp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiCenterRouter {
    static final Logger logger = LoggerFactory.getLogger(ApiCenterRouter.class);
    CenterDataHandler centerDataHandler;

    public ApiCenterRouter(CenterDataHandler centerDataHandler) {
        this.centerDataHandler = centerDataHandler;
    }

    /**
     * Fetched once when the router is constructed and reused by the error-message handler to
     * refresh the animation view.
     */
    AppController appController=AppController.getInstance(MonitorApp.class);

    //登入
    public MessageData agentTypeCenterServiceHandler(MessageData messageData, ServerSession session) {
        // A login request from the center is answered by having the data handler send the login
        // message back.
        centerDataHandler.sendLogin();
        logger.info("SEND LOGIN TO AGENTSERVICE");
        return MessageData.NoResult();
    }

    public MessageData agentBotStatusHandler(MessageData messageData, ServerSession session) {
        BotStatusList bots = messageData.parseData(BotStatusList.class);
        // The stored statuses are cleared only when the new list has entries, so an empty list
        // keeps the previous statuses and just logs a count of 0.
        if (!bots.getBotList().isEmpty()){
            SubscribeDataContext.ClearBotStatus();
            for (RobotStatus bot:bots.getBotList()){
                SubscribeDataContext.UpdateBotStatus(bot);
            }
            logger.info("RECEIVE BOTSTATUS [{}]",bots.getBotList().size());
        }else {
            logger.info("RECEIVE BOTSTATUS [{}]",0);
        }
        return MessageData.NoResult();
    }

    public MessageData agentMapDataHandler(MessageData messageData, ServerSession session) {
        List<MapItem> mapItemList = messageData.parseArray(MapItem.class);
        // A null or empty list leaves the current map untouched; otherwise the map is cleared
        // before reloading, so items absent from the new list disappear.
        if(mapItemList!=null&&(!mapItemList.isEmpty())){
            SubscribeDataContext.ClearMapData();
            // The first item of the list goes to setMaxMapItem, and is then also applied through
            // UpdateMap in the loop below like every other item.
            SubscribeDataContext.setMaxMapItem(mapItemList.get(0));
            for(MapItem mapItem:mapItemList){
                // 加载地图数据
                SubscribeDataContext.UpdateMap(mapItem);
            }
            logger.info("RECEIVE MAPDATA [{}]",mapItemList.size());
        }
        return MessageData.NoResult();
    }

    public MessageData agentMapDataUpdateHandler(MessageData messageData, ServerSession session) {
        MapItem mapItem = messageData.parseData(MapItem.class);
        if(mapItem!=null){
            // A single item is merged into the existing map without clearing, unlike the full map
            // load above.
            SubscribeDataContext.UpdateMap(mapItem);
            logger.info("RECEIVE MAPDATA UPDATE [{}][{}]",mapItem.getPointX(),mapItem.getPointY());
        }
        return MessageData.NoResult();
    }

    public MessageData agentBotErrorMsgUpdateHandler(MessageData messageData, ServerSession session) {
        List<BotErrorMsg> botErrorCodeList = messageData.parseArray(BotErrorMsg.class);
        if(botErrorCodeList!=null&&(!botErrorCodeList.isEmpty())){
            SubscribeDataContext.UpdateBotErrorMsgs(botErrorCodeList);
            logger.info("RECEIVE BOTERRORCODES UPDATE [{}]",botErrorCodeList.size());
        }
        // Runs whether or not the list was empty or null, so every error-message event refreshes
        // the animation data.
        appController.getAnimationController().loadWebSocketData();
        return MessageData.NoResult();
    }

    public MessageData agentMapStationUpdateHandler(MessageData messageData, ServerSession session) {
        List<StationStatus> stations = messageData.parseArray(StationStatus.class);
        if(stations!=null&&(!stations.isEmpty())){
            // Clearing first and then adding to the list returned by getStationStatuses replaces
            // the station set in place.
            SubscribeDataContext.ClearStations();
            SubscribeDataContext.getStationStatuses().addAll(stations);
            logger.info("RECEIVE STATIONS  [{}]",stations.size());
        }
        return MessageData.NoResult();
    }

    public MessageData loginSuccessAgentZoneDataHandler(MessageData messageData, ServerSession session) {
        System.out.println("START CONNECT TO AGENT SERVICE SUCCESS");
        // The session is marked online only when the result equals the SUCCESS string id; the
        // start message above prints in every case.
        if(messageData.getResult().equals(MessageResultType.SUCCESS.getStringId())){
            SubscribeContext.getInstance().getServerSession().onLine();
        }
        return MessageData.NoResult();
    }

}
