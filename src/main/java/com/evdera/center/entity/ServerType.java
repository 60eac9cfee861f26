/*
 * Lists the kinds of peer server, each with an id and a description, and indexes every constant by
 * id at class load, so fromId(1) returns WMS_SERVER and an unknown id returns null.
 */
package com.evdera.center.entity;

import java.util.HashMap;
import java.util.Map;

public enum ServerType {

    NONE(0, "NONE"),
    WMS_SERVER(1, "wms"),
    PING(99, "Heartbeat detection");

    protected final int id;
    protected final String desc;


    private static final Map<Integer, ServerType> TM = new HashMap<Integer, ServerType>(values().length);

    static {
        for (ServerType mt : values()) {
            TM.put(mt.id, mt);
        }

    }

    public static ServerType fromId(int id) {
        return TM.get(id);
    }

    ServerType(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }


    public String getDesc() {
        return this.desc;
    }

    public int getId() {
        return this.id;
    }

    public static final ServerType[] VALS = values();

    /**
     * Returns null instead of throwing for an ordinal outside the declared constants.
     */
    public static ServerType fromOrdinal(int ord) {
        return ord < 0 || ord >= VALS.length ? null : VALS[ord];
    }
}
