/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the SDK's timing points and reports (reports are logged). */
package com.tencent.paysdk.report;

import com.tencent.paysdk.log.VipAuthSDKLog;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class InternalReport {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<Integer, Long> STARTS = new ConcurrentHashMap<>();

    private InternalReport() {
    }

    public static int createPointId() {
        return NEXT_ID.incrementAndGet();
    }

    public static void startPoint(int pointId) {
        STARTS.put(pointId, System.currentTimeMillis());
    }

    /** Milliseconds since the point started, 0 for a point never started. */
    public static long endPoint(int pointId) {
        Long start = STARTS.remove(pointId);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    public static void report(Map<String, Object> data) {
        VipAuthSDKLog.i("InternalReport", String.valueOf(data));
    }
}
