/*
 * Static helpers that send player-room UI events. Each one pairs a fixed event name with string
 * parameters for that event plus the network type and screen mode from BaseReportInfo. Clicks go
 * through ReportBiz.reportClickAction and showings through ReportBiz.reportExposure.
 */
package com.tencent.tme.live.room;

import com.tencent.tme.live.framework.report.BaseReportInfo;
import com.tencent.tme.live.framework.report.ReportBiz;

public class RoomReportInfo extends BaseReportInfo {


    //弹幕开关
    public static final int DANMU_CLOSE = 0;
    public static final int DANMU_OPEN = 1;

    //画面模式切换方式
    public static final int SCREEN_MODE_CLICK = 1;
    public static final int SCREEN_MODE_DOUBLE_TAP = 2;

    //播放状态
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    //清晰度界面
    public static void reportDefinitionEntry() {
        ReportBiz.reportClickAction("DefinitionEntry", getVid(), getNetWorkType(), getScreenMode());
    }
    public static void reportDefinitionChoose(String paramType, String def) {
        ReportBiz.reportClickAction("DefinitionChoose",getVid(), paramType, def, getNetWorkType(), getScreenMode());
    }
    public static void reportDefinitionChooseShow() {
        ReportBiz.reportExposure("DefinitionChooseShow",getVid(), getNetWorkType(), getScreenMode());
    }
    //播放失败界面
    public static void reportPlayFailed(int param) {
        // No video id is sent here; the first value is the numeric parameter written as a decimal
        // string.
        ReportBiz.reportExposure("PlayFailed", String.valueOf(param), getNetWorkType(), getScreenMode());
    }
    //画面模式
    public static void reportScreenMode(String paramType) {
        // paramType is already a String; String.valueOf sends a null as the text "null" instead of
        // failing.
        ReportBiz.reportClickAction("iScreenMode",getVid(), String.valueOf(paramType), getNetWorkType(), getScreenMode());
    }
    //弹幕开关
    public static void reportDanmuSwitch(boolean open) {
        // Sends "1" or "0", the same values as DANMU_OPEN and DANMU_CLOSE written as text.
        ReportBiz.reportClickAction("DanmuSwitch", open ? "1" : "0", getNetWorkType(), getScreenMode());
    }
    //播放控制条
    public static void reportPlayBarShow() {
        ReportBiz.reportExposure("PlayBarShow", getNetWorkType(), getScreenMode());
    }
    //暂停画面
    public static void reportPlayType(int type, int state) {
        ReportBiz.reportClickAction("PlayType", String.valueOf(type), String.valueOf(state), getNetWorkType(), getScreenMode());
    }
    public static void reportSettingChooseShow(int param1, int param2, int param3) {
        // The three int parameters are sent in order as decimal strings, ahead of the network type
        // and screen mode.
        ReportBiz.reportExposure("SettingChooseShow", String.valueOf(param1), String.valueOf(param2), String.valueOf(param3), getNetWorkType(), getScreenMode());
    }
    //弹幕设置 - 入口
    public static void reportDanmuSettingEntry() {
        ReportBiz.reportClickAction("DanmuSettingEntry", getNetWorkType(), getScreenMode());
    }
    //弹幕设置
    public static void reportDanmuSettingChoose(int param1, int param2, int param3, int param4) {
        // The four int parameters are sent in order as decimal strings, followed by the network
        // type and screen mode like every other event.
        ReportBiz.reportClickAction("DanmuSettingChoose", String.valueOf(param1), String.valueOf(param2), String.valueOf(param3), String.valueOf(param4), getNetWorkType(), getScreenMode());
    }


}
