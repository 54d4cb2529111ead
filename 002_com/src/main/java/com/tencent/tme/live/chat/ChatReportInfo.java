/*
 * Static helpers that send chat-area analytics events through ReportBiz, either as click actions
 * or as exposures. Five of the seven methods also pass the current screen mode from
 * BaseReportInfo.
 */
package com.tencent.tme.live.chat;

import com.tencent.tme.live.framework.report.BaseReportInfo;
import com.tencent.tme.live.framework.report.ReportBiz;

public class ChatReportInfo extends BaseReportInfo {
    /**
     * lockType values for ChatLockClick: "1" when the new-message tip hides because the list was
     * scrolled to the end, "2" when the tip itself is tapped.
     */
    public static final String LOCK_SCROLL = "1";
    public static final String LOCK_CLICK = "2";

    public static void reportChatLockClick(String lockType) {
        ReportBiz.reportClickAction("ChatLockClick", lockType);
    }

    public static void reportChatLockButtonShow() {
        ReportBiz.reportExposure("ChatLockButtonShow");
    }

    public static void reportEditTextEntry() {
        ReportBiz.reportClickAction("EditTextEntry", BaseReportInfo.getScreenMode());
    }

    public static void reportEditTextSend() {
        ReportBiz.reportClickAction("EditTextSend", BaseReportInfo.getScreenMode());
    }

    public static void reportHotWordsEntry() {
        ReportBiz.reportClickAction("HotWordsEntry", BaseReportInfo.getScreenMode());
    }

    /**
     * HotWordView passes the hot word's id here, not its position in the list.
     */
    public static void reportHotWordsChoose(int index) {
        ReportBiz.reportClickAction("HotWordsChoose", String.valueOf(index), BaseReportInfo.getScreenMode());
    }

    public static void reportHotWordsChooseShow() {
        ReportBiz.reportExposure("HotWordsChooseShow", BaseReportInfo.getScreenMode());
    }
}
