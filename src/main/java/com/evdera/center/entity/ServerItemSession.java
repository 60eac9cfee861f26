/*
 * Wraps one WebSocket connection with a server type, a remote address and two flags, closed and
 * logged in, which onLine and Closed switch together. Whether the link can actually be used is
 * read from the socket itself by isOnLine, apart from those flags.
 */
package com.evdera.center.entity;

import org.java_websocket.WebSocket;

public  class ServerItemSession {
    private ServerType serverType;

    public ServerType getServerType() {
        return serverType;
    }

    public ServerItemSession setServerType(ServerType serverType) {
        this.serverType = serverType;
        return this;
    }

    private WebSocket socket;

    public ServerItemSession() {
    }

    public ServerItemSession(WebSocket socket) {
        this.socket = socket;
    }

    private volatile boolean isClose = false;
    private boolean login = false;

    public ServerItemSession setSocket(WebSocket webSocket) {
        this.socket = webSocket;
        return this;
    }

    /**
     * Needs a socket to have been set; with none, the call fails with a NullPointerException.
     */
    public ServerItemSession send(String text) {
        socket.send(text);
        return this;
    }

    public ServerItemSession onLine() {
        this.isClose = false;
        this.login = true;
        return this;
    }

    public boolean isOnLine() {
        // True only when a socket exists and reports open, not closing and not closed; the login
        // and closed flags play no part.
        if (socket != null && socket.isOpen() && !socket.isClosing() && !socket.isClosed()) {
            return true;
        }
        return false;
    }

    public boolean isClose() {
        return this.isClose;
    }

    public ServerItemSession Closed() {
        this.isClose = true;
        this.login = false;
        if (socket != null) this.socket.close();
        return this;
    }

    /**
     * Builds a session with no socket and marks it closed, so nothing is closed on the network.
     */
    public static ServerItemSession Dead() {
        return new ServerItemSession().Closed();
    }

    public boolean isLogin() {
        return login;
    }

    public ServerItemSession setLogin(boolean login){
        this.login = login;
        return this;
    }

    private String RemoteAddress;

    public String getRemoteAddress() {
        return RemoteAddress;
    }

    public ServerItemSession setRemoteAddress(String remoteAddress) {
        RemoteAddress = remoteAddress;
        return this;
    }
}
