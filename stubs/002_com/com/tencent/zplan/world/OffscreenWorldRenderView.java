/*
 * Stand-in for the avatar SDK's offscreen world view (the SDK is not rebuilt): a TextureView whose
 * surface listener is the app's, bound to a parallel world of the engine, paused and resumed by
 * the app. It prints each call as "zplan: ...".
 */
package com.tencent.zplan.world;

import android.content.Context;
import android.view.TextureView;

public class OffscreenWorldRenderView extends TextureView {
    private int worldID = -1;

    public OffscreenWorldRenderView(Context context, boolean opaque) {
        super(context);
        setOpaque(opaque);
    }

    private void log(String call) {
        System.out.println("zplan: OffscreenWorldRenderView(world " + worldID + ")." + call);
    }

    public void setTextureListener(TextureView.SurfaceTextureListener listener) {
        setSurfaceTextureListener(listener);
    }

    public void setOffscreenWorldID(int id) {
        worldID = id;
        log("setOffscreenWorldID(" + id + ")");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onDestroy() {
        log("onDestroy");
    }
}
