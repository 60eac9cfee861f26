/*
 * Carries the values of a login exchange (session, device id, server type and receiving bot
 * service name) as a mutable bean whose setters return the same object, so a login can be built in
 * one chained expression.
 */
package com.evdera.center.entity;

public class LogicLogin {
    private String session;
    private String deviceId;


    /**
     * Defaults to MapMonitor unless setServerType replaces it.
     */
    private String serverType = "MapMonitor";


    private String receiveBotServiceName;


    public String getSession() {
        return session;
    }

    public LogicLogin setSession(String session) {
        this.session = session;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public LogicLogin setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LogicLogin setServerType(String serverType) {
        this.serverType = serverType;
        return this;
    }

    public String getReceiveBotServiceName() {
        return receiveBotServiceName;
    }

    public LogicLogin setReceiveBotServiceName(String receiveBotServiceName) {
        this.receiveBotServiceName = receiveBotServiceName;
        return this;
    }

    public String getServerType() {
        return serverType;
    }
}
