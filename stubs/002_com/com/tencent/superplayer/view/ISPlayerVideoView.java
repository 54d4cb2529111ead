/*
 * Stand-in for the maker's video player SDK (not served): the player's video view, the member the code calls.
 */
package com.tencent.superplayer.view;

import android.view.Surface;

public interface ISPlayerVideoView {
    Surface getSurface();
}
