package com.tencent.tme.notification;

/** Stand-in for the maker's event bus (not served): a subscriber to a named topic. */
public interface TopicSubscriber<T> {
    void onEvent(String topic, T event);
}
