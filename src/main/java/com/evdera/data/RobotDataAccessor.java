/*
 * Polls robot positions on a JavaFX ScheduledService. Each run waits the configured refresh
 * interval, then refreshes the bot list. When MonitorApp reports no agent service connection, it
 * calls an HTTP endpoint with the session, alive flag and login id and parses the JSON reply into
 * a BotMoveInfo. Otherwise it copies statuses from SubscribeDataContext. The list and the
 * maintenance flag stay in fields that are read back through getBotMoveInfo and MaintenanceMode.
 */
package com.evdera.data;

import com.google.gson.Gson;
import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.config.PropertyManager;
import com.evdera.context.SubscribeDataContext;
import com.evdera.entity.BotMoveInfo;
import com.evdera.uiapp.MonitorApp;
import com.evdera.util.HttpClient;
import com.evdera.util.UserSessionHandler;

import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.ScheduledService;
import javafx.concurrent.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RobotDataAccessor extends ScheduledService<Void> {

    private static Logger LOG = LoggerFactory.getLogger(RobotDataAccessor.class);
    /**
     * Delay in milliseconds before each fetch: 100 until the ui.refreshrate property is read
     * successfully.
     */
    int refreshrate = 100;
    private Gson gson = new Gson();

    @Override
    protected Task<Void> createTask() {
        return new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                try{
                    // Any failure to read the property keeps the value from the previous run,
                    // which is 100 on the first run.
                    refreshrate = PropertyManager.getInstance().getIntProperty("ui.refreshrate");
                } catch (Exception e){
                }
                try {
                    Thread.sleep(refreshrate);
                } catch (InterruptedException interruptedException) {
                    // Cancelled while waiting: this run fetches nothing.
                    return null;
                }
                RobotDataAccessor.this.retrieveBotMoveInfo();
                // The alive flag is cleared after each fetch, so the next request sends stat=0
                // unless something sets it true in between.
                UserSessionHandler.setAlive(false);
                return null;
            }
        };
    }

    /**
     * The same list instance is reused on every run and returned by getBotMoveInfo, so holders of
     * it see it cleared and refilled in place.
     */
    private List<RobotStatus> botMoveInfo = new ArrayList<>();

    private boolean isMaintenanceMode;

    public void retrieveBotMoveInfo(){
        try{
            // Cleared on every call, then refilled from the service's reply or the agent context.
            botMoveInfo.clear();
            if(!MonitorApp.IsConnectAgentService()){
                BotMoveInfo info;

                PropertyManager propMgr = PropertyManager.getInstance();
                String webServiceRoot = "http://" + propMgr.getProperty("service.url") + ":" + propMgr.getProperty("service.port");
                String botMoveWebServiceUrl = String.format(
                        webServiceRoot + "/MapMonitor/botfeedback?session=%s&stat=%s&user=%s",
                        UserSessionHandler.UserSession,
                        UserSessionHandler.isAlive() ? 1 : 0,
                        UserSessionHandler.loginId);
                String resp = HttpClient.getHttpResponse(botMoveWebServiceUrl);
                // A reply of "-1" logs the user out if still logged in and leaves the list empty.
                if(resp.equals("-1")){
                    if(UserSessionHandler.isLogin)
                        UserSessionHandler.LoginOut();
                }else {
                    info = gson.fromJson(resp, BotMoveInfo.class);
                    // A null botMoves leaves the list empty, while the maintenance flag is still
                    // taken from the reply.
                    if (info.getBotMoves() != null) botMoveInfo.addAll(info.getBotMoves());
                    isMaintenanceMode = info.isMaintenance();
                }
            }else{
                for(RobotStatus botStatus:SubscribeDataContext.getBotStatus().values()){
                    // A copy, so the poll handler's division by QRCodeSpacing leaves the context's
                    // values as they came.
                    botMoveInfo.add(gson.fromJson(gson.toJson(botStatus), RobotStatus.class));
                    // The flag is overwritten for each robot, so the last status iterated decides
                    // it. With no robots it keeps its earlier value.
                    isMaintenanceMode = botStatus.getMaintenanceMode()==1;
                }
            }

        } catch (Exception e) {
            // Any failure, such as a null reply or malformed JSON, is logged here and leaves the
            // list as far as it was filled.
            LOG.error("Unable to read bot moves from web service.", e);
        }
    }

    public boolean MaintenanceMode(){
        return  isMaintenanceMode;
    }

    public List<RobotStatus> getBotMoveInfo(){
        return this.botMoveInfo;
    }

}
