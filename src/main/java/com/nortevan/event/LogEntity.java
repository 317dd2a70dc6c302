package com.nortevan.event;

/**
 * One log entry: its key, the time in whole seconds, and the value object sent as "value".
 */
public class LogEntity<T> {

    private String key;

    private int time;

    private T value;

    public LogEntity(String key, int time, T value) {
        this.key = key;
        this.time = time;
        this.value = value;
    }
}
