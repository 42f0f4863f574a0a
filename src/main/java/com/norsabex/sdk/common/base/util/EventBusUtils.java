/*
 * Thin static wrappers over EventBus.getDefault() for registering subscribers, posting events and
 * handling sticky events.
 */
package com.norsabex.sdk.common.base.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Static access to the default event bus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // The check skips a second registration, which EventBus would reject with an exception for
        // a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Returns the removed sticky event of that type, or null when none is held.
     */
    public static <T> T removeStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }
}
