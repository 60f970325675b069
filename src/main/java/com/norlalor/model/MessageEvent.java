/*
 * Value object carrying a message with an optional string code, a numeric error code and extra
 * text.
 */
package com.norlalor.model;

public class MessageEvent {
    private String code;
    private String message;
    private int errCode;

    /**
     * No constructor sets this; it stays null until setExtra is called.
     */
    private String extra;

    /**
     * Leaves code null and errCode at 0.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    /**
     * errCode stays 0 here.
     */
    public MessageEvent(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public MessageEvent(String message, String code,int errCode) {
        this.message =  message;
        this.code=code;
        this.errCode= errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public int getErrCode(){ return errCode;}

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
