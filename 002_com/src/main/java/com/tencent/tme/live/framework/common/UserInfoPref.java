/*
 * Persists per-account live-room settings, such as danmu display options and reward counters,
 * through SPUtils. Every key is built by getFullKey from the current game bean, so values saved
 * under one account, region or language are not seen after switching to another. Getters fall back
 * to a fixed default, to a default given by the caller, or to SPUtils' own default.
 */
package com.tencent.tme.live.framework.common;

import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.live.framework.tools.SPUtils;

public class UserInfoPref {
    private static final String LIVE_DANMU_SHOW = "live_danmu_show";

    private static final String LIVE_DANMU_SHOW_TYPE = "live_danmu_show_type";

    private static final String LIVE_DANMU_SIZE = "live_danmu_size";

    private static final String LIVE_POPTV_OPEN_TIMESTAMP = "live_poptv_open_timestamp";

    private static final String LIVE_QUALITY = "live_quality";

    private static final String REWARD_COUNT_TIME = "reward_count_time";

    private static final String REWARD_DATE = "reward_date";

    private static final String LIVE_DANMU_ALPHA = "live_danmu_alpha";

    private static final String AVAILABLE_BOX_ID_LIST = "available_box_id_list";

    /**
     * Danmu size returned when none has been saved.
     */
    public final static int DEFAULT_DANMU_TEXT_SIZE = 2;

    /**
     * Danmu alpha returned when none has been saved.
     */
    public final static int DEFAULT_DANMU_ALPHA = 179;

    /**
     * Joins seven parts with underscores: region 1, language en, area 2, partition 3, account type
     * 4, openid abc and key live_quality give 1_en_2_3_4_abc_live_quality. The game bean is read
     * on each call, so keys follow whichever bean is current.
     */
    private static String getFullKey(String key) {
        GameBean gameBean = Globals.getGameBeanSafe();
        return String.format("%s_%s_%s_%s_%s_%s_%s",
                gameBean.regionid,
                gameBean.getLanguage(),
                gameBean.area,
                gameBean.partition,
                gameBean.accountType,
                gameBean.openid, key);
    }

    public static void saveLiveDanmuShow(boolean isShow) {
        SPUtils.saveBoolean(getFullKey(LIVE_DANMU_SHOW), isShow);
    }

    public static boolean getLiveDanmuShow() {
        return SPUtils.getBoolean(getFullKey(LIVE_DANMU_SHOW));
    }

    public static boolean getLiveDanmuShow(boolean defaultValue) {
        return SPUtils.getBoolean(getFullKey(LIVE_DANMU_SHOW), defaultValue);
    }

    public static void saveLiveDanmuShowType(int type) {
        SPUtils.saveInt(getFullKey(LIVE_DANMU_SHOW_TYPE), type);
    }

    /**
     * A type of 0 or more is used as the default; a negative one falls back to SPUtils' own
     * default for ints.
     */
    public static int getLiveDanmuShowType(int type) {
        if (type>-1){
            return SPUtils.getInt(getFullKey(LIVE_DANMU_SHOW_TYPE),type);
        }
        return SPUtils.getInt(getFullKey(LIVE_DANMU_SHOW_TYPE));
    }

    public static void saveLiveDanmuSizeType(int size) {
        SPUtils.saveInt(getFullKey(LIVE_DANMU_SIZE), size);
    }

    public static int getLiveDanmuSizeType() {
        return SPUtils.getInt(getFullKey(LIVE_DANMU_SIZE), DEFAULT_DANMU_TEXT_SIZE);
    }


    public static void saveLivePopTvOpenTimestamp(long random) {
        SPUtils.saveLong(getFullKey(LIVE_POPTV_OPEN_TIMESTAMP), random);
    }

    /**
     * A value of 0 or more is used as the default; a negative one falls back to SPUtils' own
     * default for longs.
     */
    public static long getLivePopTvOpenTimestamp(long defaultTimestamp) {
        if (defaultTimestamp >-1){
            return SPUtils.getLong(getFullKey(LIVE_POPTV_OPEN_TIMESTAMP), defaultTimestamp);
        }
        return SPUtils.getLong(getFullKey(LIVE_POPTV_OPEN_TIMESTAMP));

    }


    public static void saveLiveQuality(String quality) {
        SPUtils.saveString(getFullKey(LIVE_QUALITY), quality);
    }

    public static String getLiveQuality() {
        return SPUtils.getString(getFullKey(LIVE_QUALITY));
    }

    public static void saveRewardCountTime(int count) {
        SPUtils.saveInt(getFullKey(REWARD_COUNT_TIME), count);
    }

    /**
     * Zero when no count has been saved.
     */
    public static int getRewardCountTime() {
        return SPUtils.getInt(getFullKey(REWARD_COUNT_TIME), 0);
    }

    /**
     * Overwrites the stored date with the current date from DateUtil.getCurrentYMD; the caller
     * passes nothing in.
     */
    public static void saveRewardDate() {
        String nowStr = DateUtil.getCurrentYMD();
        SPUtils.saveString(getFullKey(REWARD_DATE), nowStr);
    }

    public static String getRewardDate() {
        // Empty string when no date has been saved.
        return SPUtils.getString(getFullKey(REWARD_DATE), "");
    }

    public static void saveLiveDanmuAlpha(int alpha) {
        SPUtils.saveInt(getFullKey(LIVE_DANMU_ALPHA), alpha);
    }

    public static int getLiveDanmuAlpha() {
        return SPUtils.getInt(getFullKey(LIVE_DANMU_ALPHA), DEFAULT_DANMU_ALPHA);
    }

    public static void saveAvailableBoxIdList(String boxIdList) {
        SPUtils.saveString(getFullKey(AVAILABLE_BOX_ID_LIST), boxIdList);
    }

    public static String getAvailableBoxIdList() {
        // Empty string when no list has been saved.
        return SPUtils.getString(getFullKey(AVAILABLE_BOX_ID_LIST), "");
    }
}
