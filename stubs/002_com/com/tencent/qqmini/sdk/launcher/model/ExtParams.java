/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): extra launch parameters, here the
 * receiver of the launch result.
 */
package com.tencent.qqmini.sdk.launcher.model;

import android.os.ResultReceiver;

public class ExtParams {
    public final ResultReceiver resultReceiver;

    public ExtParams(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
