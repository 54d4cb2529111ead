/*
 * Resets each static holder the recorder tests touch: feature toggles, settings, event listeners,
 * the panel manager, shared preferences, the current activity and the record state.
 */
package com.rallaria.pandora.srp;

import java.lang.reflect.Field;
import java.util.Map;

import app.event.EventCenter;
import app.util.MainThread;
import game.live.core.panel.MovableFloatPanelManager;
import recorder.support.common.core.RecordState;
import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;
import sdk.config.state.SharedState;

/** The recorder's static state, cleared between tests (one sandbox runs them all). */
public final class RecordTestState {
    private RecordTestState() {}

    public static void clear() throws Exception {
        FeatureToggle.values.clear();
        // Both maps are reached by reflection. settings is read from ConfigStore.instance, while
        // get(null) shows that listeners is a static field.
        Field settings = ConfigStore.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((Map<?, ?>) settings.get(ConfigStore.instance)).clear();
        Field listeners = EventCenter.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
        MovableFloatPanelManager.instance = null;
        MovableFloatPanelManager.recorderProtocol = null;
        SharedState.prefs = null;
        MainThread.activity = null;
        RecordState.reset();
    }
}
