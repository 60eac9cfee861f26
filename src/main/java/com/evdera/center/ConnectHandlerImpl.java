/*
 * Receives connection events from the connection service: it stores the socket and opens a fresh,
 * not-logged-in session on connect. It passes each incoming text to the API router with the
 * current session and asks for a reconnect when the connection closes. Its data handler is shared
 * with CenterDataHandlerImpl's static instance and with the router.
 */
package com.evdera.center;

import com.evdera.center.context.SubscribeContext;
import com.evdera.center.entity.ApiRouter;
import com.evdera.center.entity.ServerSession;
import com.evdera.center.event.ConnectHandler;
import com.evdera.center.impl.CenterDataHandlerImpl;
import com.evdera.center.router.ApiRouterServer;

import org.java_websocket.WebSocket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectHandlerImpl implements ConnectHandler {
    public ConnectHandlerImpl() {
        //设置instance
        CenterDataHandlerImpl.setInstance(this.centerDataHandler);
        this.apiRouter=new ApiRouterServer(this.centerDataHandler);
    }

    private static final Logger LOG = LoggerFactory.getLogger(ConnectHandlerImpl.class);

    private WebSocket socket;
    private CenterDataHandler centerDataHandler= new CenterDataHandlerImpl();
    private ApiRouter apiRouter;


    @Override
    public void connected() {
        // Each new connection replaces the previous session with a logged-out one.
        SubscribeContext.getInstance().setServerSession(new ServerSession().setSocket(socket).setLogin(false));
    }

    @Override
    public void onMessage(String text) {
        ServerSession session =SubscribeContext.getInstance().getServerSession();
        if(session==null){
            // This fallback session is used for this message only and is not stored in
            // SubscribeContext.
            session = new ServerSession().setSocket(socket);
        }
        apiRouter.router(text,session);
    }

    @Override
    public void close() {
        CenterConnectHandler.getInstance().reConnectCenter();
    }

    @Override
    public void sended(String str) {
        LOG.info("CENTER_SERVER SEND {}",str);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void setWebSocket(WebSocket socket) {
        this.socket=socket;
    }
}
