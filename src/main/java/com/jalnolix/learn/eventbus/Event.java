/*
 * Carries an int event type with either a typed payload or a string. Each two-argument constructor
 * fills just one of them. When T is not String, a String argument selects the String constructor,
 * so the text lands in getDataStr.
 */
package com.jalnolix.learn.eventbus;

/**
 * 通用的 Event
 */
public class Event<T> {


    /**
     * 事件类型
     */
    private int mEventType;

    /**
     * 事件携带的参数
     */
    private T mData;


    private String mDataStr = "";


    public Event(int eventType) {
        super();

        this.mEventType = eventType;
    }

    public Event(int eventType, T data) {
        super();

        this.mEventType = eventType;
        this.mData = data;
    }


    public Event(int eventType, String data) {
        super();

        this.mEventType = eventType;
        this.mDataStr = data;
    }

    public int getEventType() {
        return mEventType;
    }

    public T getData() {
        return mData;
    }

    public String getDataStr() {
        return mDataStr;
    }
}
