package com.tencent.mobileqq.xps;

/**
 * The log sink of the device stats: DevStatCore's default forwards each level to android.util.Log,
 * DevStat.setLogImpl replaces it.
 */
public interface IDevStatLogger {
    void v(String TAG, String msg);

    void d(String TAG, String msg);

    void i(String TAG, String msg);

    void w(String TAG, String msg);

    void e(String TAG, String msg);

    void printStackTrace(String TAG, String msg, Throwable thr);
}
