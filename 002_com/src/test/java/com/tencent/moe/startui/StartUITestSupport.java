package com.tencent.moe.startui;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import com.tencent.moe.startui.gpu.GPUInfoHelper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** What the start-up splash tests share: a host Activity with a full-screen container, and the GPU-name cache. */
final class StartUITestSupport {
    private StartUITestSupport() {}

    /** An Activity whose content is one full-screen FrameLayout, as GameActivityExt's mStartUIContainer. */
    static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(-1, -1));
        return activity;
    }

    static FrameLayout container(Activity activity) {
        return (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Seeds SharedPreferences moe_startui_cache/key_gpu_name, as a earlier start of the app would have left it,
     * and clears GPUInfoHelper's in-memory copy (a process-wide static that would otherwise outlive a test).
     * Robolectric has no GL, so every test and run must seed a name before StartUI.isLowPerformancePhone.
     */
    static void seedGpuName(Context context, String name) throws Exception {
        context.getSharedPreferences("moe_startui_cache", Context.MODE_PRIVATE)
                .edit().putString("key_gpu_name", name).commit();
        Field cached = GPUInfoHelper.class.getDeclaredField("mGPUName");
        cached.setAccessible(true);
        cached.set(null, "");
    }

    /** Counts IStartUIPlayListener.onComplete calls. */
    static final class Completions implements IStartUIPlayListener {
        final List<Long> at = new ArrayList<>();
        private final long start = android.os.SystemClock.uptimeMillis();

        @Override
        public void onComplete() {
            at.add(android.os.SystemClock.uptimeMillis() - start);
        }
    }
}
