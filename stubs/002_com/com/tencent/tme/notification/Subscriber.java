package com.tencent.tme.notification;

/** Stand-in for the maker's event bus (not served): a subscriber to events of one class. */
public interface Subscriber<T> {
    void onEvent(T event);
}
