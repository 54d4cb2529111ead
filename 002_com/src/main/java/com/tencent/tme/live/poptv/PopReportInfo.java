/*
 * Sends a "PoptvPeroidClick" click report with the match id, the clicked control and the show
 * type, plus the network type supplied by the base report class. The CLICK_ constants are the
 * values passed as atype.
 */
package com.tencent.tme.live.poptv;

import android.text.TextUtils;

import com.tencent.tme.live.framework.report.BaseReportInfo;
import com.tencent.tme.live.framework.report.ReportBiz;

public class PopReportInfo extends BaseReportInfo {
    public static final int CLICK_ENTER_TV_BTN = 1;
    public static final int CLICK_BOTTOM_CLOSE_BTN = 2;
    public static final int CLICK_RIGHT_UP_CLOSE_BTN = 3;
    public static final int CLICK_PLAYER = 4;

    /**
     * 点击上报
     *
     * @param matchid  matchid
     * @param atype    atype
     */
    public static void reportClick(String matchid, int atype, int showType) {
        // A null or empty match id is sent as an empty string, so the report never carries null.
        String reportMatchid = "";
        if (!TextUtils.isEmpty(matchid)) {
            reportMatchid = matchid;
        }
        ReportBiz.reportClickAction(
                "PoptvPeroidClick",
                reportMatchid,
                String.valueOf(atype),
                String.valueOf(showType),
                getNetWorkType());
    }
}
