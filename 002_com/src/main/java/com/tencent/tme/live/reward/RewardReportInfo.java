/*
 * Static wrappers that turn treasure-box and gift events into ReportBiz exposure or click reports.
 * Each report sends an event name, its arguments converted to strings, and the screen mode from
 * BaseReportInfo. The position of the screen mode differs between methods: the gift detail
 * exposure puts it before "from", while the gift receive click puts it last.
 */
package com.tencent.tme.live.reward;

import com.tencent.tme.live.framework.report.BaseReportInfo;
import com.tencent.tme.live.framework.report.ReportBiz;

public class RewardReportInfo extends BaseReportInfo {
    public static void reportGiftDetailsShow(String giftId, int count, int from){
        ReportBiz.reportExposure("GiftDetailsShow",giftId,String.valueOf(count),getScreenMode(),String.valueOf(from));
    }

    public static void reportGiftReceiveClick(String giftId, int count,int from){
        ReportBiz.reportClickAction("GiftReceiveClick",giftId,String.valueOf(count),String.valueOf(from),getScreenMode());
    }

    public static void reportTreasureBoxClick(int type,String boxId){
        ReportBiz.reportClickAction("TreasureBoxClick", String.valueOf(type),boxId,getScreenMode());
    }

    public static void reportTreasureBoxDetailsShow(String boxId){
        ReportBiz.reportExposure("TreasureBoxDetailsShow",boxId,getScreenMode());
    }

    /**
     * RewardEnterView passes 2 when hasRecving() is true and 1 for an unfinished reward;
     * reportTreasureBoxEntryShow uses the same values.
     */
    public static void reportTreasureBoxEntryClick(int type){
        ReportBiz.reportClickAction("TreasureBoxEntryClick", String.valueOf(type),getScreenMode());
    }

    public static void reportTreasureBoxEntryShow(int type){
        ReportBiz.reportExposure("TreasureBoxEntryShow", String.valueOf(type),getScreenMode());
    }

    public static void reportTreasureBoxPlaneShow(){
        ReportBiz.reportExposure("TreasureBoxPlaneShow",getScreenMode());
    }

}
