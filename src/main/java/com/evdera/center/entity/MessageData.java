/*
 * Models one message envelope: a request id, token, type name, result code string, free-form
 * payload and routing fields. Static factories fill the result code, mostly from MessageResultType
 * or MessageError. Callers build a message with chained setters, each returning the same object.
 * They read the payload back through parseData or parseArray, which convert fastjson values into a
 * requested class.
 */
package com.evdera.center.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageData {

    /**
     * 请求Id
     */
    private String msgId;
    private String token;
    /**
     * 请求类型
     */
    private String messageType;

    /**
     * Holds a number as text, such as 1 for success, -99 for a system error, -10 for no result, or
     * a MessageError id such as 901.
     */
    private String result;
    /**
     * May be a plain object, a Map built by the key/value setters, or a fastjson JSONObject or
     * JSONArray.
     */
    private Object data;
    private String destinationName;

    private String updateTime;

    private String sourceServer;

    public String getDestinationName() {
        return destinationName;
    }

    public MessageData setDestinationName(String destinationName) {
        this.destinationName = destinationName;
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public MessageData setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getSourceServer() {
        return sourceServer;
    }

    public MessageData setSourceServer(String sourceServer) {
        this.sourceServer = sourceServer;
        return this;
    }

    /**
     * Gives result -10 and data NO_RESULT, the enum constant's name.
     */
    public static MessageData NoResult() {
        return new MessageData().setResult(MessageResultType.NO_RESULT.getStringId()).setData(MessageResultType.NO_RESULT.toString());
    }

    /**
     * Puts the numeric error id in result and its description in data, so NOT_LOGIN yields result
     * 901 and data This api is need to login.
     */
    public static MessageData Error(MessageError error) {
        return new MessageData().setResult(String.valueOf(error.getId())).setData(error.getDesc());
    }

    public static MessageData addResult(Boolean result) {
        return new MessageData().setResult(result.toString());
    }

    public static MessageData SysError(Object message) {
        return new MessageData().setResult(MessageResultType.SYSTEM_ERROR.getStringId()).setData(message);
    }

    public static MessageData Error(int result, String message) {
        return new MessageData().setResult(String.valueOf(result)).setData(message);
    }

    public static MessageData Success() {
        return new MessageData().setResult(MessageResultType.SUCCESS.getStringId()).setData("Success");
    }

    public static MessageData Success(Object obj) {
        return new MessageData().setResult(MessageResultType.SUCCESS.getStringId()).setData(obj);
    }

    /**
     * Only this factory also fills msgId, with a fresh random UUID, and messageType, with the enum
     * name, which geteNumMessageType can turn back into the constant.
     */
    public static MessageData Success(MessageType type, Object obj) {
        return new MessageData().setMsgId(UUID.randomUUID().toString()).setMessageType(type.toString()).setResult(MessageResultType.SUCCESS.getStringId()).setData(obj);
    }

    public static MessageData Success(int result, Object obj) {
        return new MessageData().setResult(String.valueOf(result)).setData(obj);
    }


    public MessageData msgId(String msgId) {
        this.msgId = msgId;
        return this;
    }


    public MessageData data(Object data) {
        this.data = data;
        return this;
    }

    /**
     * Always replaces data with a new one-entry map, discarding any earlier payload.
     */
    public MessageData data(String key, Object value) {
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);
        this.data = result;
        return this;
    }

    /**
     * Starts a new map when data is null, adds to it when data is already a Map, and otherwise
     * leaves data unchanged without error.
     */
    public MessageData setData(String key, Object value) {
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);
        if (this.data == null) {
            this.data = result;
        } else if (this.data instanceof Map) {
            ((Map<String, Object>) this.data).put(key, value);
        }
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public MessageData setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public MessageData setData(Object data) {
        this.data = data;
        return this;
    }

    public String getToken() {
        return token;
    }

    public MessageData setToken(String token) {
        this.token = token;
        return this;
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * MessageType.valueOf throws IllegalArgumentException when messageType is not a constant name
     * and NullPointerException when it is null.
     */
    public MessageType geteNumMessageType() {
        return MessageType.valueOf(messageType);
    }

    public MessageData setMessageType(String messageType) {
        this.messageType = messageType;
        return this;
    }

    public MessageData setNumMessageType(MessageType messageType) {
        this.messageType = messageType.toString();
        return this;
    }

    public String getResult() {
        return result;
    }

    public MessageData setResult(String result) {
        this.result = result;
        return this;
    }

    /**
     * Returns a JSONObject payload unchanged when JSONObject itself is requested, and otherwise
     * re-parses its JSON text into tClass; any other payload goes through an unchecked cast, so a
     * wrong type fails only where the caller uses it.
     */
    public <T> T parseData(Class<T> tClass) {

        if (data instanceof JSONObject) {
            if (data.getClass().getName().equals(tClass.getName())) {
                return (T) data;
            }
            return JSONObject.parseObject(data.toString(), tClass);
        }
        return (T) data;
    }

    /**
     * Converts a JSONArray payload through its JSON text into a list of tClass; for any non-array
     * payload it returns a new empty list rather than null.
     */
    public <T> List<T> parseArray(Class<T> tClass) {
        if (data instanceof JSONArray) {
            if (data.getClass().getName().equals(tClass.getName())) {
                return new ArrayList<>();
            }
            return JSONObject.parseArray(data.toString(), tClass);
        }
        return new ArrayList<>();
    }

}
