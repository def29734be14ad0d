/*
 * Static shortcuts onto EventBus.getDefault(): register skips subscribers that are already
 * registered, and sendEvent is just another name for post.
 */
package com.lorlero.pm.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具
 */
public final class EventBusUtil {

    public static void register(Object subscriber) {
        // The isRegistered check makes repeated register calls harmless, because EventBus throws
        // when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventBean<?> event) {
        EventBus.getDefault().post(event);
    }

    public static void sendEvent(EventBean<?> event) {
        post(event);
    }
}
