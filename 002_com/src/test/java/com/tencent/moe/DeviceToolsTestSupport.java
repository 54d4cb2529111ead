package com.tencent.moe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host of the device-tool tests: the launcher after consent, with the engine loaded. */
public final class DeviceToolsTestSupport {
    private DeviceToolsTestSupport() {}

    public static GameActivityExt launchGame() {
        UE4.calls.clear();
        // libUE4 (the stand-in only loads) binds to one Robolectric sandbox's class loader: the launcher's own
        // test loads it, and these tests, some in another sandbox, start the game without it
        UE4.setLibrariesLoaded(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agree", true).commit();
        GameActivityExt activity = Robolectric.buildActivity(GameActivityExt.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UE4.LOAD_TIME_MS + 100));
        return activity;
    }
}
