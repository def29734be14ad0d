/*
 * Event object posted on the default EventBus: an int code picks the kind of event, data carries
 * its payload, and type and getId both mirror code.
 */
package com.lorlero.pm.utils.eventbus;

/**
 * EventBus 事件：code 区分事件，data 为携带的数据
 */
public class EventBean<T> {

    public int code;
    public int type;
    public T data;

    public EventBean(int code, T data) {
        this.code = code;
        this.type = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public T getData() {
        return data;
    }
}
