/*
 * Websocket client that forwards open, message, close and error callbacks to an attached
 * ConnectService. Callbacks arriving before setConnectService is called are dropped by the null
 * checks. The constructors pass their arguments straight to WebSocketClient.
 */
package com.evdera.center;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientService extends WebSocketClient {
    private ConnectService connectService;

    public WebSocketClientService(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public WebSocketClientService(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    public WebSocketClientService(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders) {
        super(serverUri, protocolDraft, httpHeaders);
    }

    public WebSocketClientService(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        if (connectService != null) {
            connectService.open();
        }
    }



    @Override
    public void onMessage(String message) {
        if (connectService != null) {
            connectService.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (connectService != null) {
            // The close code, reason and remote flag are not passed on; the service only learns
            // that the connection closed.
            connectService.onClose();
        }
    }

    @Override
    public void onError(Exception e) {
        if (connectService != null) {
            connectService.onError(e);
        }
    }

    /**
     * Returns this so construction and attaching the service can be chained.
     */
    public WebSocketClientService setConnectService(ConnectService connectService) {
        this.connectService = connectService;
        return this;
    }
}
