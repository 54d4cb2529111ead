/*
 * Stand-in for the screen-recording SDK's MediaProjection engine (not rebuilt): the same plain recorder as
 * the LegacyRecorderMgr stand-in, under the name the high-performance path creates.
 */
package com.rallaria.pandora.nsr;

import android.app.Activity;

import pandora.engine.android.core.record.mgr.LegacyRecorderMgr;

public class ScreenRecordMgr extends LegacyRecorderMgr {
    public ScreenRecordMgr(Activity activity) {
        super(activity);
    }
}
