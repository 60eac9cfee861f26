/*
 * Holds one process-wide pair of ServerSession references, one kept under the wms name and one
 * general, reached through a shared instance created on first call; each setter replaces its
 * reference, and each getter returns the last one set, or null before any set.
 */
package com.evdera.center.context;

import com.evdera.center.entity.ServerSession;

public class SubscribeContext {

    private static volatile SubscribeContext _instance;

    public static synchronized SubscribeContext getInstance() {
        if (_instance == null) {
            _instance = new SubscribeContext();
        }
        return _instance;
    }


    private ServerSession wmsSession;

    public ServerSession getWmsSession() {
        return wmsSession;
    }

    public void setWmsSession(ServerSession wmsSession) {
        this.wmsSession = wmsSession;
    }

    private ServerSession serverSession;

    public ServerSession getServerSession() {
        return serverSession;
    }

    public void setServerSession(ServerSession serverSession) {
        this.serverSession = serverSession;
    }
}
