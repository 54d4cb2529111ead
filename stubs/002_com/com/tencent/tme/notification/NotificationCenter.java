package com.tencent.tme.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's event bus (not served). Delivers each publish synchronously on the publishing thread,
 * to the subscribers of the topic (or of the event's class) in the order they subscribed; subscribing the same
 * subscriber twice to one topic is ignored.
 */
public class NotificationCenter {
    private static final NotificationCenter DEFAULT = new NotificationCenter();
    private final Map<String, List<TopicSubscriber<Object>>> topics = new HashMap<>();
    private final Map<Class<?>, List<Subscriber<?>>> typed = new HashMap<>();

    public static NotificationCenter defaultCenter() {
        return DEFAULT;
    }

    public synchronized void subscriber(String topic, TopicSubscriber<Object> subscriber) {
        List<TopicSubscriber<Object>> list = topics.computeIfAbsent(topic, k -> new ArrayList<>());
        if (subscriber != null && !list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unsubscribe(String topic, TopicSubscriber<Object> subscriber) {
        List<TopicSubscriber<Object>> list = topics.get(topic);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public synchronized <T> void subscriber(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = typed.computeIfAbsent(type, k -> new ArrayList<>());
        if (subscriber != null && !list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized <T> void unsubscribe(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = typed.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void publish(String topic, Object event) {
        List<TopicSubscriber<Object>> list;
        synchronized (this) {
            List<TopicSubscriber<Object>> held = topics.get(topic);
            list = held == null ? new ArrayList<>() : new ArrayList<>(held);
        }
        for (TopicSubscriber<Object> s : list) {
            s.onEvent(topic, event);
        }
    }

    @SuppressWarnings("unchecked")
    public void publish(Object event) {
        if (event == null) {
            return;
        }
        List<Subscriber<?>> list;
        synchronized (this) {
            List<Subscriber<?>> held = typed.get(event.getClass());
            list = held == null ? new ArrayList<>() : new ArrayList<>(held);
        }
        for (Subscriber<?> s : list) {
            ((Subscriber<Object>) s).onEvent(event);
        }
    }

    public synchronized void release() {
        topics.clear();
        typed.clear();
    }
}
