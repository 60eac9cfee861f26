/*
 * Wraps one WebSocket connection with closed and logged-in flags. onLine marks it logged in and
 * open, Closed marks it logged out and closed and closes the socket when one is set, and Dead
 * returns a closed session with no socket.
 */
package com.evdera.center.entity;

import org.java_websocket.WebSocket;

public class ServerSession {
    private WebSocket socket;

    public ServerSession() {
    }

    public ServerSession(WebSocket socket) {
        this.socket = socket;
    }

    private volatile boolean isClose = false;
    private boolean login = false;

    public ServerSession setSocket(WebSocket webSocket) {
        this.socket = webSocket;
        return this;
    }

    /**
     * Throws NullPointerException when no socket has been set, as after the no-argument
     * constructor.
     */
    public ServerSession send(String text) {
        socket.send(text);
        return this;
    }

    public ServerSession onLine() {
        this.isClose = false;
        this.login = true;
        return this;
    }

    public boolean isClose() {
        return this.isClose;
    }

    public ServerSession Closed() {
        this.isClose = true;
        this.login = false;
        if (socket != null) this.socket.close();
        return this;
    }

    public static ServerSession Dead() {
        return new ServerSession().Closed();
    }

    public boolean isLogin() {
        return login;
    }

    public ServerSession setLogin(boolean login){
        this.login = login;
        return this;
    }
}
