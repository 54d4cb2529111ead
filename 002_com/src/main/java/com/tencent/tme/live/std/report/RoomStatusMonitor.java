package com.tencent.tme.live.std.report;

import android.text.TextUtils;

import com.tencent.tme.live.framework.clock.TMESTimerTask;
import com.tencent.tme.live.framework.clock.TimerHandler;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.log.TMELog;

/**
 * Singleton that, on enterRoom, enters the current room over HTTP stay-time reporting and over the
 * long connection, and undoes both on exitRoom. mLastHttpRoomId and mLastConnRoomId suppress
 * repeated enters for the same room. exitRoom acts only for the room held in mLastHttpRoomId and
 * clears both ids. The stay-time calls pass 1 on enter, 2 on each timer tick, and 3 on exit.
 */
public class RoomStatusMonitor {
    private static final String TAG = "[TME_NET_LINK]RoomStatusMonitor";
    private static final int HTTP_DEFAULT_INTERVAL = 10;
    private static RoomStatusMonitor mReport = null;
    private TimerHandler mTimerHandler;
    private int mCount = 0;
    /**
     * Written by the timer callback and read by exitReport; volatile makes each write visible to
     * other threads.
     */
    private volatile long mCurrentTrackTime = 0;
    private String mLastConnRoomId = "";
    private String mLastHttpRoomId = "";
    private int mInterval = HTTP_DEFAULT_INTERVAL;

    private void connEnterRoom(String roomId) {
        connEnterRoom(roomId, false);
    }

    private void connEnterRoom(String roomId, boolean isForce) {
        // Groups as (non-empty and new) or forced, so a forced call reconnects even for the same
        // or an empty id.
        if (!TextUtils.isEmpty(roomId) && !roomId.equals(mLastConnRoomId) || isForce) {
            mLastConnRoomId = roomId;
            TMELog.d(TAG, "connEnterRoom is called roomId:" + roomId);
            NetAdapter.getInstance().connEnterRoom(roomId);
            NetAdapter.getInstance().connHelloRoom();
        }
    }

    private void enterReport(String roomId) {
        ReportBiz.reportRoomStayTime(roomId, 0, 0, 1, mInterval);
    }

    private void exitReport(String roomId) {
        // Counts from the last tick, not from entry: with a 10 s interval, exiting 4 s after a
        // tick gives staySec 4, alongside the tick count so far.
        long staySec = (System.currentTimeMillis() - mCurrentTrackTime) / 1000;
        ReportBiz.reportRoomStayTime(roomId, mCount, (int) staySec, 3, mInterval);
    }

    public static RoomStatusMonitor getInstance() {
        if (mReport == null) {
            mReport = new RoomStatusMonitor();
        }
        return mReport;
    }

    private void helloReport(final String roomId) {
        mCurrentTrackTime = System.currentTimeMillis();

        if (mInterval <= 0) {
            mInterval = HTTP_DEFAULT_INTERVAL;
        }
        ReportBiz.reportRoomStayTime(roomId, 0, 0, 2, mInterval);
        mCount = 0;
        TMELog.d("helloReport interval:" + mInterval);
        // The old handler is removed first, so only one timer ticks for the room.
        if (mTimerHandler != null) {
            TMESTimerTask.getInstance().removeTimerHandler(mTimerHandler);
        }
        mTimerHandler = new TimerHandler(mInterval) {
            @Override
            public void onInterval(int interval) {
                // Each tick bumps mCount and resets the track time that exitReport measures from.
                mCount++;
                mCurrentTrackTime = System.currentTimeMillis();
                ReportBiz.reportRoomStayTime(roomId, mCount, interval, 2, interval);
            }

            @Override
            public void onFinish(int interval) {

            }
        };
        TMESTimerTask.getInstance().addTimerHandler(mTimerHandler);
    }

    private void httpEnterRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId) && !roomId.equals(mLastHttpRoomId)) {
            mLastHttpRoomId = roomId;
            // Comes from the SDK config; a zero or negative value falls back to 10.
            mInterval = Globals.getGlobalConfigSafe().getSDKConfigs().roomTimerInterval;

            if (mInterval <= 0) {
                mInterval = HTTP_DEFAULT_INTERVAL;
            }
            enterReport(roomId);
            helloReport(roomId);
        }
    }

    private void setRoomStatus(int status) { //设置房间的状态
        Globals.getCurrentRoom().setRoomStatus(status);
    }

    private void stopHelloReport() {
        if (mTimerHandler != null) {
            TMESTimerTask.getInstance().removeTimerHandler(mTimerHandler);
        }
        mTimerHandler = null;
    }

    public void connEnterRoomForce() {
        connEnterRoom(Globals.getCurrentRoom().id, true);
    }

    public void enterRoom() {
        String roomId = Globals.getCurrentRoom().id;
        // The HTTP entry runs first, so the configured interval is in place before the timer
        // starts.
        httpEnterRoom(roomId);
        connEnterRoom(roomId);
        setRoomStatus(1);
    }

    public void exitRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId) && roomId.equals(mLastHttpRoomId)) {
            NetAdapter.getInstance().connExitRoom(); // 在退出直播间时发送一个退出直播间长链
            // The timer stops before exitReport so no tick can follow the exit report.
            stopHelloReport();
            exitReport(roomId);
            setRoomStatus(2);
            mLastConnRoomId = "";
            mLastHttpRoomId = "";
        }
    }
}
