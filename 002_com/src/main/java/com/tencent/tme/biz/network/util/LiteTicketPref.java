/*
 * Saves login tickets and token data through SharePrefUtils, with each entry tied to the current
 * account by a key prefix built from Configs values. Each getter shares one base key with its
 * setter. A saved value is found again only while Configs holds the same region, language, area,
 * partition, account type and openid it had when the value was saved.
 */
package com.tencent.tme.biz.network.util;

import com.tencent.tme.biz.network.Configs;

import java.util.Locale;

public class LiteTicketPref {
    /**
     * These are base key names. getFullKey adds one of them after the account prefix, so they must
     * stay distinct.
     */
    private static final String AUTH_KEY = "lite_authKey";
    private static final String GAME_OPENID = "lite_GOpenid";
    private static final String TME_LTOKEN = "lite_ltoken";
    private static final String TME_STOKEN = "tme_stoken";
    private static final String TME_RTOKEN = "tme_rtoken";
    private static final String TME_LAST_AUTH_TIME = "tme_last_auth_time";
    private static final String TME_TOKEN_EXPIRED = "tme_token_expire";

    /**
     * Joins seven parts with underscores. For example, region 1, lang en, area 2, partition 3,
     * accountType 4, openid abc and key lite_ltoken give 1_en_2_3_4_abc_lite_ltoken. A null part
     * is written as "null".
     */
    protected static String getFullKey(String key) {
        return String.format(Locale.getDefault(), "%s_%s_%s_%s_%s_%s_%s", Configs.regionid, Configs.lang, Configs.area, Configs.partition, Configs.accountType, Configs.openid, key);
    }


    public static void saveTMESLToken(String value) {
        SharePrefUtils.saveString(getFullKey(TME_LTOKEN), value);
    }

    /**
     * Returns an empty string when nothing is stored for this account or the preferences can't be
     * opened.
     */
    public static String getTMESLToken() {
        return SharePrefUtils.getString(getFullKey(TME_LTOKEN));
    }

    public static void saveAuthKey(String value) {
        SharePrefUtils.saveString(getFullKey(AUTH_KEY), value);
    }

    public static String getAuthKey() {
        return SharePrefUtils.getString(getFullKey(AUTH_KEY));
    }

    public static void saveGameOpenId(String value){
        SharePrefUtils.saveString(getFullKey(GAME_OPENID), value);
    }

    public static String getGameOpenId(){
        return SharePrefUtils.getString(getFullKey(GAME_OPENID));
    }
    public static void saveTMESSToken(String value) {
        SharePrefUtils.saveString(getFullKey(TME_STOKEN), value);
    }

    public static String getTMESSToken() {
        return SharePrefUtils.getString(getFullKey(TME_STOKEN));
    }

    public static void saveTMESRefreshToken(String value) {
        SharePrefUtils.saveString(getFullKey(TME_RTOKEN), value);
    }

    public static String getTMESRefreshToken() {
        return SharePrefUtils.getString(getFullKey(TME_RTOKEN));
    }

    public static void saveTMESLastAuthTime(long value) {
        SharePrefUtils.saveLong(getFullKey(TME_LAST_AUTH_TIME), value);
    }

    /**
     * Returns 0 when unset, so callers can't tell a missing value from a stored 0.
     */
    public static long getTMESLastAuthTime() {
        return SharePrefUtils.getLong(getFullKey(TME_LAST_AUTH_TIME));
    }

    public static void saveTMESExpired(int value) {
        SharePrefUtils.saveInt(getFullKey(TME_TOKEN_EXPIRED), value);
    }

    /**
     * Returns 0 when unset, the default of SharePrefUtils.getInt.
     */
    public static int getTMESExpired() {
        return SharePrefUtils.getInt(getFullKey(TME_TOKEN_EXPIRED));
    }
}
