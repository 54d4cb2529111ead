/*
 * Lets a fragment subscribe to NotifyEvent topics by id, delivers each notification to onNotify on
 * the UI thread, and keeps the subscribers so that onDestroy can unsubscribe them all.
 */
package com.tencent.tme.live.framework.shatter;

import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.notification.TopicSubscriber;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNotifyFragment extends BaseFragment {
    private final Map<String, TopicSubscriber<Object>> mTopicSubscriberMap = new HashMap<>();

    protected abstract void onNotify(String id, Object data);

    protected void addEvent(String... ids) {
        for (String id : ids) {
            // The subscriber posts to the UI thread through runMain, so notifications that arrive
            // while the fragment is detached are dropped; exceptions from onNotify are printed,
            // not rethrown.
            TopicSubscriber<Object> oldSubscriber = (id1, data) -> {
                runMain(() -> {
                    try {
                        onNotify(id1, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            };

            NotifyEvent.add(id, oldSubscriber);
            // Adding the same id twice replaces the earlier subscriber, so each id keeps one
            // subscriber and onDestroy removes it.
            TopicSubscriber<Object> previous = mTopicSubscriberMap.put(id, oldSubscriber);
            if (previous != null) {
                NotifyEvent.remove(id, previous);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so subscriptions are still active while onPreDestroy runs.
        for (Map.Entry<String, TopicSubscriber<Object>> entry : mTopicSubscriberMap.entrySet()) {
            NotifyEvent.remove(entry.getKey(), entry.getValue());
        }
        mTopicSubscriberMap.clear();
    }
}
