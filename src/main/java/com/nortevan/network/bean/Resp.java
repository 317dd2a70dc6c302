package com.nortevan.network.bean;

/**
 * The server's answer envelope: {"code": 0, "message": "...", "data": ...}. Code 0 is success;
 * any other code is a failure that ResponseCallback hands on with its message.
 */
public class Resp<T> {

    public static final int SUCCESS = 0;

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
