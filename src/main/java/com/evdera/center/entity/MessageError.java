/*
 * Enumerates error codes as a two-level tree. Level 0 entries act as group headers, while entries
 * of level 2 or higher carry the id sent back in results and point to their group through parent.
 * A static map built at class load indexes only the level 2-and-up entries by id, so fromId
 * resolves concrete errors and leaves group headers out of the lookup.
 */
package com.evdera.center.entity;

import java.util.HashMap;
import java.util.Map;

public enum MessageError {


    NONE(0, -1, null, "Not use"),
    API_ERROR(0, 1, null, ""),
    EXTERNAL_ERROR(2, 900, API_ERROR, "External api error"),
    NOT_LOGIN(2, 901, API_ERROR, "This api is need to login"),
    FILE_UPLOAD_ERROR(2, 902, API_ERROR, "File upload error"),

    MYSQL_ERROR(0, 2, null, ""),
    MYSQL_INSERT_ERROR(2, 100, MYSQL_ERROR, "Mysql insert is error"),
    MYSQL_GLOBAL_ERROR(2, 101, MYSQL_ERROR, "Mysql error in main router"),

    BASE_ORDER(0, 3, null, ""),
    REPEAT_ORDER(2, 200, BASE_ORDER, "This order is repeat"),
    STATION_ERROR(2, 201, BASE_ORDER, "Station is error"),
    NO_UPCOMING_TASK(2, 202, BASE_ORDER, "There are currently no upcoming missions"),

    BASE_INFO(0, 4, null, ""),
    PRODUCT_NULL(2, 300, BASE_INFO, "Not found this product"),
    LOGIN_PASS_ERROR(2, 301, BASE_INFO, "password is error"),
    LOGIN_USERNAME_ERROR(2, 302, BASE_INFO, "Not found userName or this user is dead"),
    CURRENT_ACCOUNT_IS_ONLINE(2, 303, BASE_INFO, "Current account is online"),
    NO_ORDER_DATA(2, 304, BASE_INFO, "No order data"),
    NOT_FOUND_PLANT(2, 305, BASE_INFO, "Not found this plant"),
    MISSING_DATA(2, 306, BASE_INFO, "Missing data"),


    API_SERVER(0, 20, null, ""),
    NO_TOKEN(20, 800, API_SERVER, "No valid token to login in to the server"),

    /**
     * ****************************系统信息***********************************
     */
    SYSTEM(0, 5, null, ""),
    MESSAGE_SHORT(2, 401, SYSTEM, "Message length is too short"),
    PARSE_MESSAGE(2, 402, SYSTEM, "Message json Parse error"),
    HANDLE_MESSAGE(2, 403, SYSTEM, "HANDLE Message error"),
    LOGIN_TOKEN_ERROR(2, 404, SYSTEM, "Login token is error"),
    STATION_VERSION_ERROR(2, 405, SYSTEM, "Station version error"),
    NO_MAPPING(2, 400, SYSTEM, "Can not found this mapping"),

    BASE_RECEIVE(0, 6, null, ""),
    REPLENISH_EMPTY_LIST(2, 600, BASE_RECEIVE, "Empty Input List"),

    ;

    protected final int level;
    protected final int id;
    protected final MessageError parent;
    protected final String desc;
    /**
     * Sized for all constants, though only level 2-and-up ones are stored; a lookup by a group id,
     * such as 1 for API_ERROR, returns null.
     */
    private static final Map<Integer, MessageError> TM = new HashMap<Integer, MessageError>(values().length);

    static {
        for (MessageError mt : values()) {
            // NO_TOKEN has level 20, so it passes this check and fromId(800) finds it.
            if (mt.getLevel() >= 2) {
                TM.put(mt.id, mt);
            }
        }
    }

    /**
     * Returns null for ids not in the map; fromId(901) gives NOT_LOGIN.
     */
    public static MessageError fromId(int id) {
        return TM.get(id);
    }

    MessageError(int level, int id, MessageError parent, String desc) {
        this.level = level;
        this.id = id;
        this.parent = parent;
        this.desc = desc;
    }

    public int getLevel() {
        return this.level;
    }

    public MessageError getParent() {
        return this.parent;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getId() {
        return this.id;
    }

    public static final MessageError[] VALS = values();

    /**
     * Indexes by declaration position, returning null for a negative or too large position instead
     * of throwing.
     */
    public static MessageError fromOrdinal(int ord) {
        return ord < 0 || ord >= VALS.length ? null : VALS[ord];
    }
}
