/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the capsule (top buttons) of a navigation bar.
 */
package com.tencent.qqmini.sdk.launcher.core;

import android.widget.ImageView;

public interface ICapsuleButton {
    ImageView getMoreView();

    void updateRedDotVisible();
}
