/*
 * Routes the renderer's info, debug and error log calls to the matching KTLog level, passing tag
 * and message through unchanged.
 */
package com.tencent.tmes.tkuikly.adapter;

import com.tencent.kuikly.core.render.android.adapter.IKRLogAdapter;
import com.tencent.tmes.tkuikly.utils.KTLog;

/** The renderer's log, written to the page host's log. */
public class TMESKRLogAdapter implements IKRLogAdapter {
    @Override
    public void i(String tag, String msg) {
        KTLog.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        KTLog.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        KTLog.e(tag, msg);
    }
}
