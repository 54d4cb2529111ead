/*
 * The caller's part for GameActivitySwitching (host side of a run): it sets the switch listener,
 * which hands the engine to the next activity by starting it, as the app that embeds the engine
 * would.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.content.Intent;

public final class SwitchingCaller {
    private SwitchingCaller() {
    }

    public static void install(final String nextActivity) {
        GameActivitySwitching.listener = new GameActivitySwitching.IListener() {
            @Override
            public void onSwitch(Context activity) {
                System.out.println("caller: switch from " + activity.getClass().getSimpleName() + " to " + nextActivity);
                activity.startActivity(new Intent().setClassName(activity, nextActivity));
            }
        };
    }
}
