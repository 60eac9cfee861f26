/*
 * Lists the result codes carried as text in MessageData.result, each with a level and a
 * description. Every constant is indexed by id at class load, so fromId maps a code back to its
 * constant.
 */
package com.evdera.center.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求返回状态
 */
public enum MessageResultType {

    // 返回成功
    SUCCESS(1, 1, "ok"),

    // 操作错误
    ERROR(0, 2, "Logic is error"),
    // 系统错误
    SYSTEM_ERROR(-99, 9, "System error"),

    NO_RESULT(-10, 9, "NO_RESULT"),

    NONE(99, 99, "do not to ues"),

    ;

    MessageResultType(int id, int level, String desc) {
        this.id = id;
        this.level = level;
        this.desc = desc;
    }

    /**
     * Keys are the ids 1, 0, -99, -10 and 99, all distinct, so every constant is reachable; an
     * unknown id yields null.
     */
    public static MessageResultType fromId(int id) {
        return TM.get(id);
    }

    private int id;
    private int level;
    private String desc;

    private static final Map<Integer, MessageResultType> TM = new HashMap<Integer, MessageResultType>(values().length);

    static {
        for (MessageResultType mt : values()) {
            TM.put(mt.id, mt);
        }
    }


    public int getId() {
        return id;
    }
    public String getStringId() { return String.valueOf(id); }

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }
}
