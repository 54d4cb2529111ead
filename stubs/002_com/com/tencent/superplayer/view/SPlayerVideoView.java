/*
 * Stand-in for the maker's video player SDK (not served): the video view the factory makes, a
 * SurfaceView whose surface the player draws to.
 */
package com.tencent.superplayer.view;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

public class SPlayerVideoView extends SurfaceView implements ISPlayerVideoView {
    public SPlayerVideoView(Context context) {
        super(context);
    }

    @Override
    public Surface getSurface() {
        return getHolder().getSurface();
    }
}
