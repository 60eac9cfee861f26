/*
 * Contract for a managed websocket connection: register handlers, connect, reconnect, send text or
 * ping, and receive open, message, close and error events.
 */
package com.evdera.center;

import com.evdera.center.event.ConnectHandler;

public interface ConnectService {
    void addConnectHandler(ConnectHandler connectHandler);
    Boolean isConnect();
    void connect();
    void open();
    void onMessage(String message);
    void onClose();
    void send(String message);
    void onError(Exception e);
    void reconnect();
    void sendPing();
}
