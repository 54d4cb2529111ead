package com.tencent.moe.startui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import com.tencent.moe.startui.gpu.GPUInfoHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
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

    /**
     * Draws the view to a PNG in the build folder's screens/ (found from the filtered test_config.properties,
     * which names the build's resources.ap_), so a person can look at the splash.
     */
    static File screenshot(View view, String name) throws Exception {
        Properties p = new Properties();
        try (InputStream in = StartUITestSupport.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        File dir = new File(new File(p.getProperty("android_resource_apk")).getParentFile(), "screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
