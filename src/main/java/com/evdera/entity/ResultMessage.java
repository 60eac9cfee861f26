package com.evdera.entity;

/**
 * Answer of the login and logout services, parsed with Gson. A code of 3 or more is a refusal and
 * data holds its reason; otherwise data holds the result, such as the session id.
 */
public class ResultMessage {

    private int code;

    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
