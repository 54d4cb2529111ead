/*
 * Describes a pop-up TV window: the stream (tab, room, vid, cloud address), image URLs for the
 * frame, backgrounds and buttons, banner and guide text, and optional scores for two teams. parse
 * fills a fresh bean from JSON shaped like the sample below, isLiveType and isPopTVAvailable
 * answer from the parsed fields, and toString dumps every field for logs. The class is
 * Serializable, so any field added must be serializable too.
 */
package com.tencent.tme.live.framework.model;

import android.text.TextUtils;

import com.tencent.tme.tools.TMEJSONObject;

import java.io.Serializable;

import org.json.JSONObject;

public class PopTVCfgBean implements Serializable {
    /**
     * Equal to the class name; nothing in this class reads it.
     */
    public static final String INTENT_KES = "PopTVCfgBean";
    /**
     * The two listed bannerType values; parse stores whatever int arrives without checking it
     * against them.
     */
    public static final int BANNER_TYPE_DEFAULT = 0;//默认展示主播展示位
    public static final int BANNER_TYPE_PIC = 1;//仅展示图片

    /**
     * {
     * "tabid":1,
     * "roomid": "apollo",
     * "vid": "vid_xxx",
     * "vid_type": 12,
     * "cloud_addr": "",
     * "frame_player": "http://xxx.png",
     * "bk_player": "http://xxx.png",
     * "bk_popup_win": "http://xxx.png",
     * "btn_close": "http://xxx.png",
     * "btn_banner": "http://xxx.png",
     * "img_banner":"http://xxx.png",
     * "guidebar": "讨论区"
     * }
     **/

    public String tabid = "";
    /**
     * String fields start as "", so a bean from parse(null) holds no nulls in them; bannerBtn,
     * bannerImg and guidebar are the exceptions and start null.
     */
    public String roomId = "";
    public String vid = "";
    public int vidType = 0;
    public String cloudAddress = "";
    public String framePlayer = "";
    public String playerBackground = "";
    public String popupWinBackground = "";
    public String closeButtonPic = "";
    public String closeDefaultButtonPic = "";
    public String enterDefaultButtonPic = "";
    public String bannerBtn;
    public String bannerImg;
    public String guidebar;
    public int guidebarWaitTime = 1;//底部引导文案等待时间，默认1s
    public int bannerType = 0;//类型定义同上，默认0-默认展示主播展示位
    /**
     * parse never sets this, so it stays "" unless a caller assigns it.
     */
    public String scheduleId = "";
    public String teamNameA = "";
    public String teamNameB = "";
    public String teamLogoA = "";
    public String teamLogoB = "";
    public String teamScoreA = "";
    public String teamScoreB = "";
    public int roomType = 0;//0-保留房间类型  1-直播间  2-比赛类型

    /**
     * A null object returns a default bean rather than null. For example,
     * parse(null).isPopTVAvailable() is false because vid is "".
     */
    public static PopTVCfgBean parse(JSONObject dataObj) {
        PopTVCfgBean bean = new PopTVCfgBean();
        if (dataObj == null) {
            return bean;
        }
        bean.tabid = dataObj.optString("tabid", "");
        bean.roomId = dataObj.optString("roomid", "");
        bean.vid = dataObj.optString("vid", "");
        bean.vidType = dataObj.optInt("vid_type", 0);
        bean.cloudAddress = dataObj.optString("cloud_addr", "");
        bean.framePlayer = dataObj.optString("frame_player", "");
        bean.playerBackground = dataObj.optString("bk_player", "");
        bean.popupWinBackground = dataObj.optString("bk_popup_win", "");
        bean.closeButtonPic = dataObj.optString("btn_close", "");
        bean.closeDefaultButtonPic = dataObj.optString("btn_default_close", "");
        bean.enterDefaultButtonPic = dataObj.optString("btn_default_enter", "");
        // optString without a fallback still gives "" for a missing key, so after parse these two
        // are "", while an unparsed bean keeps null.
        bean.bannerBtn = dataObj.optString("btn_banner");
        bean.bannerImg = dataObj.optString("img_banner");
        bean.guidebar = dataObj.optString("guidebar", "");
        // These three use optStringToInt so they can be read from numbers sent as strings, while
        // vid_type above uses plain optInt.
        bean.guidebarWaitTime = TMEJSONObject.optStringToInt(dataObj, "guidebar_wait_time", 0);
        bean.bannerType = TMEJSONObject.optStringToInt(dataObj, "banner_type", 0);
        bean.roomType = TMEJSONObject.optStringToInt(dataObj, "room_type", 0);

        // The team fields change only when "match_info" is a JSON object; otherwise they keep
        // their "" defaults.
        JSONObject matchInfo = dataObj.optJSONObject("match_info");
        if (matchInfo != null) {
            bean.teamNameA = matchInfo.optString("team_a_name", "");
            bean.teamNameB = matchInfo.optString("team_b_name", "");
            bean.teamLogoA = matchInfo.optString("team_a_logo", "");
            bean.teamLogoB = matchInfo.optString("team_b_logo", "");
            bean.teamScoreA = matchInfo.optString("team_a_score", "");
            bean.teamScoreB = matchInfo.optString("team_b_score", "");
        }

        return bean;
    }

    /**
     * 是否是直播类型
     */
    public boolean isLiveType() {
        // Only roomType 1 counts; 0, 2 or any other value returns false.
        return roomType == 1;
    }

    /**
     * 是否有值
     */
    public boolean isPopTVAvailable() {
        // Usable only when vid is non-empty; a roomId or cloudAddress alone is not enough.
        return !TextUtils.isEmpty(vid);
    }


    @Override
    public String toString() {
        // Includes scheduleId and the match fields, so the dump shows every field even when parse
        // left it at its default.
        return "PopTVCfgBean{" +
                "tabid='" + tabid + '\'' +
                ", roomId='" + roomId + '\'' +
                ", vid='" + vid + '\'' +
                ", vidType=" + vidType +
                ", cloudAddress='" + cloudAddress + '\'' +
                ", framePlayer='" + framePlayer + '\'' +
                ", playerBackground='" + playerBackground + '\'' +
                ", popupWinBackground='" + popupWinBackground + '\'' +
                ", closeButtonPic='" + closeButtonPic + '\'' +
                ", closeDefaultButtonPic='" + closeDefaultButtonPic + '\'' +
                ", enterDefaultButtonPic='" + enterDefaultButtonPic + '\'' +
                ", bannerBtn='" + bannerBtn + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", guidebar='" + guidebar + '\'' +
                ", guidebarWaitTime=" + guidebarWaitTime +
                ", bannerType=" + bannerType +
                ", scheduleId='" + scheduleId + '\'' +
                ", teamNameA='" + teamNameA + '\'' +
                ", teamNameB='" + teamNameB + '\'' +
                ", teamLogoA='" + teamLogoA + '\'' +
                ", teamLogoB='" + teamLogoB + '\'' +
                ", teamScoreA=" + teamScoreA +
                ", teamScoreB=" + teamScoreB +
                ", roomType=" + roomType +
                '}';
    }
}
