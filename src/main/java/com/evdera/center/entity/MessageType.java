/*
 * Enumerates message types as a tree in which each constant names its parent, with level 1 and
 * level 99 entries such as ROBOT_SERVER and SYSTEM grouping the rest. A static map filled at class
 * load indexes by id only the constants of level 2 or higher, and fromId searches that map.
 */
package com.evdera.center.entity;

import java.util.HashMap;
import java.util.Map;

public enum MessageType {

    BASE(0, 0, null, "Base Type to keep reference, DO NOT USE"),
    LOGIN(1, 99, BASE, "LOGIN"),
    NO_LOGIN(1, 1, BASE, "NO_LOGIN"),

    TEST(2, 11, NO_LOGIN, "TEST"),


    ROBOT_SERVER(1, 9, BASE, "base api"),
    MAP_DATA(2, 20, ROBOT_SERVER, "MAP_DATA"),
    MAP_DATA_UPDATE(2, 21, ROBOT_SERVER, "MAP_DATA_UPDATE"),
    MAP_STATION(2, 2011, ROBOT_SERVER, "MAP_STATION"),

    BOT_STATUS(2, 22, ROBOT_SERVER, "BOT_STATUS"),

    FETCH_PODS_IN_ORDER(2, 23, ROBOT_SERVER, "FETCH_PODS_IN_ORDER"),

    TRANSPORT_ORDERS(2, 24, ROBOT_SERVER, "TRANSPORT_ORDERS"),

    TRANSPORT_ORDERS_BACK(2, 25, ROBOT_SERVER, "TRANSPORT_ORDERS_BACK"),

    AGENT_SERVER_TYPE(0, 2001, ROBOT_SERVER, "AGENT_SERVER_TYPE"),
    BOT_SERVICE_ERROR_CODE(0, 2002, ROBOT_SERVER, "BOT_SERVICE_ERROR_CODE"),


    SYSTEM(99, 9999, BASE, "System api"),

    PING(99, 10000, SYSTEM, "Heartbeat detection"),

    ;


    protected final int level;
    protected final int id;
    protected final MessageType parent;
    protected final String desc;

    private static final Map<Integer, MessageType> TM = new HashMap<Integer, MessageType>(values().length);

    static {
        for (MessageType mt : values()) {
            // Level 0 and level 1 constants are skipped, so fromId(99) for LOGIN and fromId(2001)
            // for AGENT_SERVER_TYPE return null, while SYSTEM and PING, at level 99, are found by
            // 9999 and 10000.
            if (mt.getLevel() >= 2) {
                TM.put(mt.id, mt);
            }
        }
    }

    public static MessageType fromId(int id) {
        return TM.get(id);
    }

    MessageType(int level, int id, MessageType parent, String desc) {
        this.level = level;
        this.id = id;
        this.parent = parent;
        this.desc = desc;
    }

    public int getLevel() {
        return this.level;
    }

    public MessageType getParent() {
        return this.parent;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getId() {
        return this.id;
    }

    public static final MessageType[] VALS = values();

    /**
     * Returns null rather than throwing when ord lies outside the declared constants.
     */
    public static MessageType fromOrdinal(int ord) {
        return ord < 0 || ord >= VALS.length ? null : VALS[ord];
    }
}
