/*
 * Mutable record of a robot error: a numeric id and two message strings, one named for Chinese
 * text. Each setter returns this, so calls can be chained.
 */
package com.evdera.entity;

public class BotErrorMsg {



    private int ErrMsgID;

    private String ErrorMsg;

    private String ErrorMsgChinese;

    public int getErrMsgID() {
        return ErrMsgID;
    }

    public BotErrorMsg setErrMsgID(int errMsgID) {
        ErrMsgID = errMsgID;
        return this;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public BotErrorMsg setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
        return this;
    }

    public String getErrorMsgChinese() {
        return ErrorMsgChinese;
    }

    public BotErrorMsg setErrorMsgChinese(String errorMsgChinese) {
        ErrorMsgChinese = errorMsgChinese;
        return this;
    }
}
