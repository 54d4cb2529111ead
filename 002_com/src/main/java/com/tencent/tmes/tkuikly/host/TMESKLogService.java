package com.tencent.tmes.tkuikly.host;

import android.util.Log;

import com.tencent.tme.log.TMELog;

/** The pages' log, written to the SDK's log: by Android's level numbers, or a page's own line under one tag. */
public class TMESKLogService {
    private static final String PAGE_TAG = "KuiklyPage";

    public void log(int level, String tag, String message) {
        if (level <= Log.DEBUG) {
            TMELog.d(tag, message);
        } else if (level == Log.INFO) {
            TMELog.i(tag, message);
        } else if (level == Log.WARN) {
            TMELog.w(tag, message);
        } else {
            TMELog.e(tag, message);
        }
    }

    public void log(String message) {
        TMELog.i(PAGE_TAG, message);
    }
}
