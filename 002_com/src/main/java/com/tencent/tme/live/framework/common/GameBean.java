/*
 * Holds a game's launch and user data: ids, account, profile, device and server options.
 * parseGameData merges a JSON string into an existing bean, or into a new one. It overwrites a
 * field only when the JSON carries a usable value, so repeated calls build up state instead of
 * resetting it. The device fields machineCode, modelName and systemVersion come from the JSON, or
 * else their getters fill them lazily from SystemUtil. An empty language falls back to a default
 * chosen by SDKConfVisitor.isAbroad().
 */
package com.tencent.tme.live.framework.common;

import android.text.TextUtils;

import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.SystemUtil;
import com.tencent.tme.tools.Base64;
import com.tencent.tme.tools.TMEJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBean {
    public static final String EMPTY_LANG = "ALL";
    // 返回错误码 errcode
    public int code = 0;
    public String appid = "";
    public String accountType = "";
    public String area = "";
    public String partition = "";
    public String openid = "";
    public String nikeName = "";
    public String avatarUrl = "";
    public String gameUid = "";
    /**
     * Unlike the other strings this starts as null, so toString prints null until a non-empty
     * gameVersion is parsed.
     */
    public String gameVersion;
    public String gameObjName = "";
    public String gameMethod = "";
    public int userLevel = 0;
    public int adultStatus = 0;
    public int deviceType = 0;//默认phone
    public int platid = 1;
    public int safeAreaWidth = -1; //根据分辨率转换小窗沉浸位置
    private String machineCode = "";
    private String modelName = "";
    private String systemVersion = "";
    public String loginkit = "";
    public String buglyid = "";
    public String buglyUrl = "";
    public String resourcePath = "";
    /**
     * Assigned only from the extra object and only when isAbroad() is true; read it through
     * getLanguage() so an empty value gets a default.
     */
    private String language = ""; //海外服版本语言
    public String extra = "";
    public String regionid = "";
    public String roleid = "";
    public String serverParams = ""; //海外服版本用于指定服务器区
    public String country = "";
    public boolean isGameDebug = false;
    public boolean logEnable = false; // 开关，控制sdk内日志收集提取

    public int startModule = 0;
    public int sourceType = 0;
    /**
     * parseGameData copies any present env value, even an empty string, because this key skips the
     * emptiness check used for the other strings.
     */
    public String env = "1";
    public String fontDir = ""; // 字体文件目录

    public boolean fromPopTvLaunch = false;

    /**
     * The default is worked out on every call and never stored, so it follows the current
     * isAbroad() result: "en" when true, "zh-CN" otherwise.
     */
    public String getLanguage() {
        return TextUtils.isEmpty(language) ? getDefLanguage() : language;
    }

    /**
     * The first call with an empty field caches SystemUtil's value; a non-empty value already set
     * by parseGameData takes priority and is never replaced.
     */
    public String getMachineCode() {
        if (TextUtils.isEmpty(machineCode)) {
            machineCode = SystemUtil.getMachineCode();
        }
        return machineCode;
    }

    /**
     * Same lazy caching as getMachineCode, using SystemUtil.getModel().
     */
    public String getModelName() {
        if (TextUtils.isEmpty(modelName)) {
            modelName = SystemUtil.getModel();
        }
        return modelName;
    }

    /**
     * Same lazy caching as getMachineCode, using SystemUtil.getSystemVersion().
     */
    public String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = SystemUtil.getSystemVersion();
        }
        return systemVersion;
    }

    private String getDefLanguage() {
        return SDKConfVisitor.getInstance().isAbroad() ? "en" : "zh-CN";
    }

    /**
     * A null bean is replaced by a new one, so callers must use the return value. Missing keys and
     * empty strings leave fields untouched, and int fields change only when their key exists. On a
     * JSONException the fields set before the failure are kept and those after it are skipped.
     */
    public static GameBean parseGameData(GameBean currentGameBean, String gameData) {
        if (currentGameBean == null) {
            currentGameBean = new GameBean();
        }

        try {
            JSONObject jsonGame = new JSONObject(gameData);
            String appid = jsonGame.optString("appid");
            if (!TextUtils.isEmpty(appid)) {
                currentGameBean.appid = appid;
            }
            String accountType = jsonGame.optString("accountType");
            if (!TextUtils.isEmpty(accountType)) {
                currentGameBean.accountType = accountType;
            }
            String area = jsonGame.optString("area");
            if (!TextUtils.isEmpty(area)) {
                currentGameBean.area = area;
            }
            String partition = jsonGame.optString("partition");
            if (!TextUtils.isEmpty(partition)) {
                currentGameBean.partition = partition;
            }
            // has() guards the call, so an absent key keeps the current value instead of the
            // fallback 0 passed to optStringToInt.
            if (jsonGame.has("deviceType")) {
                currentGameBean.deviceType = TMEJSONObject.optStringToInt(jsonGame, "deviceType", 0);
            }
            if (jsonGame.has("platid")) {
                currentGameBean.platid = TMEJSONObject.optStringToInt(jsonGame, "platid", 1);
            }
            String openid = jsonGame.optString("openid");
            if (!TextUtils.isEmpty(openid)) {
                currentGameBean.openid = openid;
            }
            // The JSON key is nickName while the field is nikeName. The value arrives
            // Base64-encoded and is decoded into a String with the platform default charset.
            String nikeName = jsonGame.optString("nickName");
            if (!TextUtils.isEmpty(nikeName)) {
                currentGameBean.nikeName = new String(Base64.decode(nikeName.getBytes(), 1));
            }

            String avatarUrl = jsonGame.optString("avatarUrl");
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The literal "\\\\" is two backslash characters, and every such pair is removed,
                // e.g. a\\/b becomes a/b.
                currentGameBean.avatarUrl = avatarUrl.replace("\\\\", "");
            }
            String gameUid = jsonGame.optString("gameUid");
            if (!TextUtils.isEmpty(gameUid)) {
                currentGameBean.gameUid = gameUid;
            }
            String gameVersion = jsonGame.optString("gameVersion");
            if (!TextUtils.isEmpty(gameVersion)) {
                currentGameBean.gameVersion = gameVersion;
            }
            String gameCallObjName = jsonGame.optString("gameCallObjName");
            if (!TextUtils.isEmpty(gameCallObjName)) {
                currentGameBean.gameObjName = gameCallObjName;
            }
            String gameCallObjMethod = jsonGame.optString("gameCallObjMethod");
            if (!TextUtils.isEmpty(gameCallObjMethod)) {
                currentGameBean.gameMethod = gameCallObjMethod;
            }
            if (jsonGame.has("userLevel")) {
                currentGameBean.userLevel = TMEJSONObject.optStringToInt(jsonGame, "userLevel", 0);
            }
            if (jsonGame.has("adultStatus")) {
                currentGameBean.adultStatus = TMEJSONObject.optStringToInt(jsonGame, "adultStatus", 0);
            }
            // extra is stored raw and also parsed as a nested JSON object. If it is not valid
            // JSON, the exception ends parsing here, so safeAreaWidth and every key read after it
            // are skipped and code becomes 5.
            String extra = jsonGame.optString("extra");
            if (!TextUtils.isEmpty(extra)) {
                currentGameBean.extra = extra;
                JSONObject jsonExtra = new JSONObject(extra);
                String regionid = jsonExtra.optString("regionid");
                if (!TextUtils.isEmpty(regionid)) {
                    currentGameBean.regionid = regionid;
                }
                String country = jsonExtra.optString("country");
                if (!TextUtils.isEmpty(country)) {
                    currentGameBean.country = country;
                }
                String serverParams = jsonExtra.optString("serverParams");
                if (!TextUtils.isEmpty(serverParams)) {
                    currentGameBean.serverParams = serverParams;
                }
                String roleid = jsonExtra.optString("roleid");
                if (!TextUtils.isEmpty(roleid)) {
                    currentGameBean.roleid = roleid;
                }
                String language = jsonExtra.optString("language");
                // Outside abroad mode this value is dropped, and getLanguage() then returns
                // "zh-CN".
                if (!TextUtils.isEmpty(language)){
                    if(SDKConfVisitor.getInstance().isAbroad()){
                        currentGameBean.language = language;
                    }
                }
                String fontDir = jsonExtra.optString("fontDir");
                if (!TextUtils.isEmpty(fontDir)) {
                    currentGameBean.fontDir = fontDir;
                }
            }

            // Parsed as a float and truncated toward zero, e.g. "375.8" gives 375. A bad number
            // resets the field to -1 instead of aborting the whole parse.
            String safeAreaWidth = jsonGame.optString("safeAreaWidth");
            if (!safeAreaWidth.isEmpty()) {
                try {
                    currentGameBean.safeAreaWidth = (int) Float.parseFloat(safeAreaWidth);
                } catch (NumberFormatException e) {
                    currentGameBean.safeAreaWidth = -1;
                }
            }

            // These values preset the private device fields, so the lazy getters keep them and
            // never query SystemUtil.
            String machineCode = jsonGame.optString("machineCode");
            if (!TextUtils.isEmpty(machineCode)) {
                currentGameBean.machineCode = machineCode;
            }
            String modelName = jsonGame.optString("modelName");
            if (!TextUtils.isEmpty(modelName)) {
                currentGameBean.modelName = modelName;
            }
            String systemVersion = jsonGame.optString("systemVersion");
            if (!TextUtils.isEmpty(systemVersion)) {
                currentGameBean.systemVersion = systemVersion;
            }
            String loginkit = jsonGame.optString("loginKit");
            if (!TextUtils.isEmpty(loginkit)) {
                currentGameBean.loginkit = loginkit;
            }
            // msdkUrlParams is not kept on this bean; it goes into the MSDKTickets instance held
            // by Globals.
            String msdkUrlParams = jsonGame.optString("msdkUrlParams");
            if (!TextUtils.isEmpty(msdkUrlParams)) {
                MSDKTickets.setMsdkUrlParams(msdkUrlParams);
            }
            String buglyid = jsonGame.optString("buglyid");
            if (!TextUtils.isEmpty(buglyid)) {
                currentGameBean.buglyid = buglyid;
            }
            String buglyUrl = jsonGame.optString("buglyUrl");
            if (!TextUtils.isEmpty(buglyUrl)) {
                currentGameBean.buglyUrl = buglyUrl;
            }
            String resourcePath = jsonGame.optString("resourcePath");
            if (!TextUtils.isEmpty(resourcePath)) {
                currentGameBean.resourcePath = resourcePath;
            }
            if (jsonGame.has("env")) {
                currentGameBean.env = jsonGame.optString("env", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            currentGameBean.code = 5;
        }
        return currentGameBean;
    }

    @Override
    public String toString() {
        // Reads the private device fields directly, so they print empty until the JSON or a getter
        // fills them. deviceType, platid, extra and fontDir are left out.
        return "GameBean{" +
                "code=" + code +
                ", appid='" + appid + '\'' +
                ", accountType='" + accountType + '\'' +
                ", area='" + area + '\'' +
                ", partition='" + partition + '\'' +
                ", openid='" + openid + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", gameObjName='" + gameObjName + '\'' +
                ", gameMethod='" + gameMethod + '\'' +
                ", userLevel=" + userLevel +
                ", adultStatus=" + adultStatus +
                ", safeAreaWidth=" + safeAreaWidth +
                ", machineCode='" + machineCode + '\'' +
                ", modelName='" + modelName + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", loginkit='" + loginkit + '\'' +
                ", buglyid='" + buglyid + '\'' +
                ", buglyUrl='" + buglyUrl + '\'' +
                ", resourcePath='" + resourcePath + '\'' +
                ", language=" + language +
                ", regionid='" + regionid + '\'' +
                ", roleid='" + roleid + '\'' +
                ", serverParams='" + serverParams + '\'' +
                ", country='" + country + '\'' +
                ", isGameDebug=" + isGameDebug +
                ", logEnable=" + logEnable +
                ", startModule=" + startModule +
                ", sourceType=" + sourceType +
                ", env='" + env + '\'' +
                ", fromPopTvLaunch=" + fromPopTvLaunch +
                '}';
    }
}
