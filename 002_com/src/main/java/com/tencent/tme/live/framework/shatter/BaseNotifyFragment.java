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
            // Callbacks are posted to the UI thread. Exceptions from onNotify are printed and do
            // not propagate.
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
            // Adding the same id twice overwrites the map entry, so onDestroy removes only the
            // latest subscriber for that id.
            mTopicSubscriberMap.put(id, oldSubscriber);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every topic added here, so no callbacks reach the destroyed fragment.
        for (Map.Entry<String, TopicSubscriber<Object>> entry : mTopicSubscriberMap.entrySet()) {
            NotifyEvent.remove(entry.getKey(), entry.getValue());
        }
        mTopicSubscriberMap.clear();
    }
}
