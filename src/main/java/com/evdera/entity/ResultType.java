/*
 * Result codes, each with a numeric id, a name string and a readable description; fromName maps a
 * name string back to its constant.
 */
package com.evdera.entity;

import java.util.HashMap;
import java.util.Map;

public enum ResultType {
    NONE(0, "NONE", "NONE"),
    ERROR(-20, "ERROR", "ERROR"),
    ERROR_NO_USER(-21, "ERROR_NO_USER", "No such user"),
    ERROR_PASSWORD_STAT(-22, "ERROR_PASSWORD_STAT", "Password or stat error"),
    ERROR_HAS_LOGIN(-22, "ERROR_HAS_LOGIN", "Other accounts logged in"),
    SUCCESS(1, "SUCCESS", "SUCCESS");

    private int id;
    private String name;
    private String desc;

    private static final Map<String, ResultType> TM = new HashMap<>(ResultType.values().length);

    static {
        for (ResultType mt : ResultType.values()) {
            // Keys are the name field, which spells each constant's own name, so
            // fromName("SUCCESS") returns SUCCESS; ids are not used as keys.
            TM.put(mt.name, mt);
        }
    }

    ResultType(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown or null name yields NONE.
     */
    public static ResultType fromName(String name) {
        return TM.getOrDefault(name, NONE);
    }
    public String getDesc(){
        return desc;
    }
}
