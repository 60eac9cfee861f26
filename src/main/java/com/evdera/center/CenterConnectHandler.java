/*
 * Lazily created singleton that owns the connection service for the agent service and wraps
 * connect, send, ping and reconnect. ConnectToAgentService must run first: it starts the
 * background scheduler, publishes its executor to ThreadPoolHandler and only then connects,
 * because reconnects run on that executor. Connection settings come from PropertyManager when the
 * instance is built.
 */
package com.evdera.center;

import com.evdera.center.impl.CenterDataHandlerImpl;
import com.evdera.center.impl.ConnectServiceImpl;
import com.evdera.config.PropertyManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CenterConnectHandler {
    private static final Logger LOG = LoggerFactory.getLogger(CenterConnectHandler.class);
    /**
     * These three values are read from properties when the instance is created, before the
     * constructor body appends the device id to sessionName.
     */
    public String centerServer = PropertyManager.getInstance().getProperty("agentService.url");
    public String sessionId =PropertyManager.getInstance().getProperty("agentService.uuid");
    public String sessionName=PropertyManager.getInstance().getProperty("agentService.name");
    private static volatile CenterConnectHandler _instance;
    private ConnectService connectService;

    public static void ConnectToAgentService(){
        try {
            TaskScheduled taskScheduled=new TaskScheduled();
            taskScheduled.start();
            ThreadPoolHandler.setExecutorService(taskScheduled.getExecutorService());
            String isActive=PropertyManager.getInstance().getProperty("agentService.active");
            // The connection is opened only when agentService.active is exactly "1"; any other
            // value starts the ping scheduler without connecting.
            if(isActive.equals("1")){
                getInstance().connectCenter();
            }
        }catch (Exception e){
            LOG.error("Unable to connect to the agent service", e);
        }

    }

    public CenterConnectHandler() throws Exception{
        //生成sessionName
        sessionName=sessionName+"-"+ CenterDataHandlerImpl.getDeviceId();
        // 创建连接服务
        connectService=new ConnectServiceImpl(centerServer,sessionId,sessionName);
        //把connectHandler加入其中
        connectService.addConnectHandler(new ConnectHandlerImpl());
    }

    /**
     * Lazy creation under the class lock. If the constructor throws, the error is logged, this
     * returns null and the next call tries again.
     */
    public static synchronized CenterConnectHandler getInstance() {
        try {
            if (_instance == null) {
                _instance = new CenterConnectHandler();
            }
        }catch (Exception e){
            LOG.error("Unable to create the agent service connection", e);
        }
        return _instance;
    }

    /**
     * When not connected, the text is dropped silently rather than queued.
     */
    public void send(String text){
        if(connectService.isConnect()) {
            connectService.send(text);
        }
    }

    public void sendPing(){
        if(connectService.isConnect()) {
            connectService.sendPing();
        }
    }

    public void connectCenter(){
        if(!connectService.isConnect()) {
            connectService.connect();
        }
    }

    public void reConnectCenter(){
        // The reconnect runs on the shared pool instead of the caller's thread, and needs
        // ThreadPoolHandler's executor to have been set by ConnectToAgentService first.
        ThreadPoolHandler.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                connectService.reconnect();
            }
        });
    }

}
