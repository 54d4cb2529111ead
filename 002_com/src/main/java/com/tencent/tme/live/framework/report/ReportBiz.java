/*
 * Builds business events (clicks, exposures, popup, room and tab stay times, start-up timings, TV
 * entry info) and hands each one to Reporter.report for immediate sending. Most of these methods
 * are gated on the enter-TV timestamp. setEnterTVTime must run first, and releaseEnterTVTime,
 * which Reporter.release also calls, turns them off again. reportEnterTVInfo is the exception and
 * sends regardless. Click and exposure payloads are padded to a fixed width with the id in front,
 * and the room and tab timers keep static state across calls.
 */
package com.tencent.tme.live.framework.report;

import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportBiz {
    /**
     * Exposure payloads carry exactly this many extras after the event id, nine fields in all;
     * click payloads carry six plus the id.
     */
    private static final int MAX_EXPOSURE_EXTRA_NUM = 8;
    private static final int MAX_CLICK_ACTION_EXTRA_NUM = 6;
    private static String enterTVTime = "";
    private static long enterTVTimeMs = 0;
    /**
     * The enterTVTime value that was current when tabDuration was last updated; a mismatch means a
     * new TV session, so the running total restarts.
     */
    private static String tabStayEnterTVTime;

    private static int tabDuration;

    public static final int TYPE_ENTER_ROOM = 1;
    public static final int TYPE_HELLO_ROOM = 2;
    public static final int TYPE_EXIT_ROOM = 3;

    public static final int TYPE_EXIT_TV = 1;
    public static final int TYPE_BACKGROUND = 2;
    public static final int TYPE_CHANGE_TAB = 3;

    public static final int TRACK_ID_UI_LOAD = 1;
    public static final int TRACK_ID_GET_ROOM_INFO = 2;
    public static final int TRACK_ID_PLAYER_LOAD = 3;
    public static final int TRACK_ID_SOCKET_CONNECT = 4;
    public static final int TRACK_ID_SOCKET_AUTH = 5;
    public static final int TRACK_ID_SOCKET_LOGIN = 6;


    /**
     * Set only when reportRoomStayTime sees switchSource 1; later room timers reuse it, and
     * nothing is sent until it is set.
     */
    private static String enterRoomTime = "";

    /**
     * Pads or truncates extras to maxExtraLen, filling gaps with empty strings, then puts
     * eventName in front. Example: maxExtraLen 6 with extras {"a","b"} gives
     * {eventName,"a","b","","","",""}, seven entries; extras beyond maxExtraLen are dropped.
     */
    private static String[] fillExtras(int maxExtraLen, String eventName, String... extras) {
        String[] extraRes = new String[maxExtraLen];
        int len = extras == null ? 0 : extras.length;
        for (int i = 0; i < maxExtraLen; ++i) {
            extraRes[i] = i < len ? extras[i] : "";
        }

        return fillExtrasWithId(extraRes, eventName);
    }

    private static String[] fillExtrasWithId(String[] extras, String actionId) {
        // Shifts the extras right by one so index 0 can hold the id; the result length is
        // extras.length + 1.
        String[] extraId = new String[extras.length + 1];
        System.arraycopy(extras, 0, extraId, 1, extras.length);
        extraId[0] = actionId;

        return extraId;
    }

    public static String getEnterTVTime() {
        return enterTVTime == null ? "" : enterTVTime;
    }

    public static long getEnterTVTimeMs() {
        return enterTVTimeMs;
    }

    /**
     * Every gated reporter returns early when this is false, that is before setEnterTVTime or
     * after releaseEnterTVTime.
     */
    private static boolean hasEnterTVTime() {
        return !TextUtils.isEmpty(enterTVTime);
    }

    public static void releaseEnterTVTime() {
        enterTVTimeMs = 0;
        enterTVTime = "";
    }

    /**
     * 点击行为上报
     */
    public static void reportClickAction(String actionId, String... extras) {
        if (!hasEnterTVTime()) {
            return;
        }

        try {
            String[] extrasWithId = fillExtras(MAX_CLICK_ACTION_EXTRA_NUM, actionId, extras);
            Reporter.getInstance().report("ClickAction", extrasWithId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not gated on the enter-TV time, so it can be sent before setEnterTVTime; the result code is
     * passed through unchanged.
     */
    public static void reportEnterTVInfo(int result) {
        int sourceType = Globals.getGameBeanSafe().sourceType;
        Reporter.getInstance().report("EnterTVInfo",
                String.valueOf(sourceType),
                Globals.getGameBeanSafe().getModelName(),
                NetUtils.getReportNetworkType(Globals.getContext()),
                String.valueOf(result));
    }

    /**
     * 曝光上报
     */
    public static void reportExposure(String eventId, String... extras) {
        if (!hasEnterTVTime()) {
            return;
        }

        try {
            String[] extrasWithId = fillExtras(MAX_EXPOSURE_EXTRA_NUM, eventId, extras);
            Reporter.getInstance().report("ViewStatus", extrasWithId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 首页常驻弹层 停留时间
     * @param time 停留时间
     * @param openCount 弹层展示次数
     */
    public static void reportPopStayTime(int time, int openCount) {
        if (!hasEnterTVTime()) {
            return;
        }

        Reporter.getInstance().report("PopTimer", enterTVTime, String.valueOf(time), String.valueOf(openCount));
    }

    /**
     * 直播间停留时长
     * @param switchSource 切换场景，1 是进入直播间
     */
    public static void reportRoomStayTime(String roomId,
                                          int stayTime,
                                          int popCount,
                                          int switchSource,
                                          int info) {
        if (!hasEnterTVTime()) {
            return;
        }

        // Entering a room restarts the room timestamp, so stays reported on later switches are
        // tied to the most recent entry.
        if (switchSource == 1) {
            enterRoomTime = DateUtil.getYMDHMS();
        }
        // Skips the report when no room entry has been recorded yet.
        if (TextUtils.isEmpty(enterRoomTime)) {
            return;
        }
        Reporter.getInstance().report("RoomTimer", enterTVTime, enterRoomTime, roomId,
                String.valueOf(stayTime),
                String.valueOf(popCount),
                String.valueOf(switchSource),
                String.valueOf(info));
    }

    /**
     * 上报各个tab停留时长
     * @param tabStayTime 当前tab停留的时长
     */
    public static void reportTabStayTime(int tabId,
                                         int tabStayTime,
                                         int tabPosInList) {
        if (!hasEnterTVTime()) {
            return;
        }
        // 同一次进入TV期间，累计时长
        if ((tabStayEnterTVTime != null) && tabStayEnterTVTime.equals(enterTVTime)) {
            // Example: stays of 10 then 5 in one session report totals of 10 and 15; after
            // setEnterTVTime changes enterTVTime, a following stay of 3 reports a total of 3.
            tabDuration += tabStayTime;
        } else {
            tabDuration = tabStayTime;
        }
        tabStayEnterTVTime = enterTVTime;
        Reporter.getInstance().report("SDKEventActionTime",
                enterTVTime,
                String.valueOf(tabId),
                String.valueOf(tabStayTime),
                String.valueOf(tabDuration),
                String.valueOf(tabPosInList));
    }

    /**
     * Formats the string from the same millis it stores, so both values describe the same instant;
     * this enables every gated reporter.
     */
    public static void setEnterTVTime() {
        enterTVTimeMs = System.currentTimeMillis();
        enterTVTime = DateUtil.getYMDHMS(enterTVTimeMs);
    }

    /**
     * 秒开耗时
     * @param trackId：
     *      1：UI 侧加载完成 loading 消失
     *      2：进房接口耗时
     *      3：播放器加载完成
     *      4：socket 连接耗时
     *      5: socket auth 耗时
     *      6: 登录耗时
     */
    public static void reportStartTrack(int trackId, long duration) {
        reportStartTrack(trackId, duration, 0);
    }

    /**
     * Sends six fields in order: session time, model name, network type, track id, duration and
     * extra. The two-argument form passes 0 as extra.
     */
    public static void reportStartTrack(int trackId, long duration, long extra) {
        if (!hasEnterTVTime()) {
            return;
        }
        // Exceptions from building or sending are printed and swallowed, so timing reports do not
        // throw to the caller.
        try {
            TMELog.d("reportStartTrack trackId:" +
                    trackId + ",duration:" + duration + ",extra:" + extra);
            List<String> data = new ArrayList<>();
            data.add(enterTVTime);
            data.add(Globals.getGameBeanSafe().getModelName());
            data.add(NetUtils.getReportNetworkType(Globals.getContext()));
            data.add(String.valueOf(trackId));
            data.add(String.valueOf(duration));
            data.add(String.valueOf(extra));
            Reporter.getInstance().report("StartTrack", data.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
