/*
 * Answers data requests from Kuikly pages as strings. getNativeData reads the dataName field of a
 * JSON request and dispatches to a builder for login and game parameters, HTTP base parameters, a
 * page asset file, room info, network status or UI info, or it triggers a token refresh. The other
 * public methods each take a small JSON argument, mostly read from its content field, to route a
 * schema, format a timestamp or hash a string. Parse and read failures are mostly logged or
 * printed and turned into an empty string.
 */
package com.tencent.tmes.tkuikly.host;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.https.configs.SHA256Util;
import com.tencent.tme.live.framework.BuildConfig;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.MSDKTickets;
import com.tencent.tme.live.framework.net.TMESHttpManager;
import com.tencent.tme.live.framework.tools.SchemaDispatcher;
import com.tencent.tme.live.framework.tools.UrlUtil;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.Base64;
import com.tencent.tme.tools.FileUtils;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;
import com.tencent.tmes.tkuikly.util.KNetUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class TMESKDataService {
    private static final String TAG = "TMESKDataService";

    // 数据字段名
    private static final String DATA_NAME = "dataName";
    // 内容字段名
    private static final String CONTENT = "content";

    // 获取Kuikly中的资源文件内容
    private static final String DATA_KUIKLY_ASSET_FILE_CONTENT = "kuiklyAssetFileContent";
    // baseInfo
    private static final String DATA_BASE_INFO = "baseInfo";
    // requestParams
    private static final String DATA_REQUEST_PARAMS = "requestParams";
    // roomInfo
    private static final String DATA_ROOM_INFO = "roomInfo";
    // 更新票据
    private static final String DATA_REFRESH_TOKEN = "refreshToken";
    // 网络类型
    private static final String DATA_NETWORK_STATUS = "networkStatus";
    // UIInfo
    private static final String DATA_UI_INFO = "UIInfo";

    /**
     * 请求参数，包体传递的参数名字
     */
    // 环境类型，测试环境为1，否则为0
    private static final String PARAM_HOST_TYPE = "hostType";
    // 登录态
    private static final String PARAM_HTTP_KEY = "httpKey";
    // openid
    private static final String PARAM_OPEN_ID = "openId";
    // gameUid
    private static final String PARAM_GAME_UID = "gameUid";
    // clienttype
    private static final String PARAM_CLIENT_TYPE = "clientType";
    // 房间gameid
    private static final String PARAM_GAME_ID = "gameId";
    // 区域
    private static final String PARAM_AREA = "area";
    // 分区
    private static final String PARAM_PARTITION = "partition";
    // sdkVersion
    private static final String PARAM_SDK_VERSION = "sdkVersion";
    // gameVersion
    private static final String PARAM_GAME_VERSION = "gameVersion";
    // 成人认证状态
    private static final String PARAM_ADULT_STATUS = "adultStatus";
    // 平台ID
    private static final String PARAM_PLAT_ID = "platid";
    // msdk票据
    private static final String PARAM_TICKETS_INFO = "ticketsInfo";
    // 登录appId
    private static final String PARAM_APPID = "appid";
    // 帐号类型
    private static final String PARAM_ACCOUNT_TYPE = "accountType";
    // avatarUrl
    private static final String PARAM_AVATAR_URL = "avatarUrl";
    // nikeName
    private static final String PARAM_NICK_NAME = "nickName";
    // userLevel
    private static final String PARAM_USER_LEVEL = "userLevel";
    // extra
    private static final String PARAM_EXTRA = "extra";
    // modelName
    private static final String PARAM_MODEL_NAME = "modelName";
    // systemVersion
    private static final String PARAM_SYSTEM_VERSION = "systemVersion";
    // loginKit
    private static final String PARAM_LOGIN_KIT = "loginKit";
    // sourceType
    private static final String PARAM_SOURCE_TYPE = "sourceType";
    // startModule
    private static final String PARAM_START_MODULE = "startModule";

    /**
     * 获取Kuikly中的资源文件内容
     *
     * @param pagerId 资源文件所在目录
     * @return 文件内容
     */
    public String getKuiklyAssetsFileContent(JSONObject json, String pagerId) {
        // Reads the file named by the content field; when pagerId is given the name is resolved
        // under that directory, and without it the name is used as a path on its own.
        if (json == null) {
            TMELog.e(TAG, "getKuiklyAssetsFileContent jsonStr empty");
            return "";
        }
        String result;

        try {
            result = json.optString(CONTENT, "");
            // Example: pagerId "/data/p" with content "img/a.json" reads "/data/p/img/a.json",
            // while content "../x" canonicalizes to "/data/x", fails the containment test and
            // returns an empty string.
            if (null != pagerId) {
                File file = new File(pagerId, result);
                if (!isInsideDirectory(new File(pagerId), file)) {
                    TMELog.e(TAG, "getKuiklyAssetsFileContent path outside pager directory");
                    return "";
                }
                result = file.getAbsolutePath();
            }
            return FileUtils.ReadTxtFile(result);
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check;
     * the separator appended to the directory stops a sibling such as "/data/p2/f" from matching
     * "/data/p".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * 获取当前所在的房间信息
     *
     * @return 当前所在的房间信息
     */
    public String getRoomInfo() {
        return Globals.getCurrentRoom().toJson().toString();
    }

    /**
     * 刷新Token
     */
    private void refreshToken() {
        // Logging happens only when Configs.isDebug or Configs.isWhite is set; the refresh itself
        // always runs, with a null callback, so its outcome is not reported to the caller.
        if (Configs.isDebug || Configs.isWhite) {
            TMELog.i(TAG, "refreshToken is called");
        }
        // 刷新Token方法
        TMESHttpManager.getInstance().reqAuth(null);
    }

    /**
     * 获取baseinfo需要的参数
     *
     * @return baseinfo需要的参数
     * @throws JSONException
     */
    private String getDataBaseInfo() throws JSONException {
        // Builds the flat JSON of login, game and device fields from Configs, BuildConfig, the
        // current GameBean and the MSDK tickets.
        JSONObject params = new JSONObject();
        // 获取环境类型，测试环境为1，否则为0
        int hostType = 0;
        Context context = Globals.getContext();
        // hostType is 1 only when a context exists and GMConfigs reports the test environment; a
        // null context counts as 0.
        if (null != context && GMConfigs.isTestEnv(context)) {
            hostType = 1;
        }
        GameBean mGameBean = Globals.getGameBeanSafe();
        MSDKTickets msdkTickets = Globals.getMsdkTicketsSafe();

        params.put(PARAM_HOST_TYPE, hostType);
        params.put(PARAM_HTTP_KEY, Configs.httpkey);
        params.put(PARAM_OPEN_ID, Configs.openid);
        params.put(PARAM_GAME_UID, Configs.gameUid);
        params.put(PARAM_CLIENT_TYPE, Configs.clientType);
        params.put(PARAM_GAME_ID, Configs.tmeGameId);
        params.put(PARAM_AREA, Configs.area);
        params.put(PARAM_PARTITION, Configs.partition);
        params.put(PARAM_SDK_VERSION, BuildConfig.tvVersionCode);
        params.put(PARAM_GAME_VERSION, mGameBean.gameVersion);
        params.put(PARAM_ADULT_STATUS, mGameBean.adultStatus);
        params.put(PARAM_PLAT_ID, String.valueOf(mGameBean.platid));
        params.put(PARAM_TICKETS_INFO, msdkTickets.toJsonWithSToken());
        params.put(PARAM_APPID, mGameBean.appid);
        params.put(PARAM_ACCOUNT_TYPE, mGameBean.accountType);
        params.put(PARAM_AVATAR_URL, mGameBean.avatarUrl);
        // 昵称以Base64编码传递
        String nickName = "";
        // A null nickname is sent as an empty string; otherwise its bytes in the platform default
        // charset are Base64 encoded with flags 0.
        if (null != mGameBean.nikeName) {
            nickName = Base64.encodeToString(mGameBean.nikeName.getBytes(), 0);
        }
        params.put(PARAM_NICK_NAME, nickName);
        params.put(PARAM_USER_LEVEL, mGameBean.userLevel);
        JSONObject jObj = new JSONObject();
        // extra must be a JSON object string: an empty value gives {}, and malformed text throws
        // JSONException out of this method, so the caller's handler turns the whole baseInfo
        // result into an empty string or a skipped callback.
        if (!TextUtils.isEmpty(mGameBean.extra)) {
            jObj = new JSONObject(mGameBean.extra);
        }
        params.put(PARAM_EXTRA, jObj);
        params.put(PARAM_MODEL_NAME, mGameBean.getModelName());
        params.put(PARAM_SYSTEM_VERSION, mGameBean.getSystemVersion());
        params.put(PARAM_LOGIN_KIT, mGameBean.loginkit);
        params.put(PARAM_SOURCE_TYPE, mGameBean.sourceType);
        params.put(PARAM_START_MODULE, mGameBean.startModule);

        return params.toString();
    }

    /**
     * 获取request需要的参数
     *
     * @return request需要的参数
     * @throws JSONException
     */
    private String getDataRequestParams() throws JSONException {
        return UrlUtil.getHttpBaseParameterJson();
    }

    /**
     * 获取网络状态
     *
     * @return 当前网络状态
     */
    public String getNetworkStatus() {
        return String.valueOf(KNetUtils.getCurrentNetStatus());
    }

    /**
     * 获取Native数据
     *
     * @param jsonStr  方法名的Json参数: {"dataName", "xxx"}
     * @param pagerId  资源文件所在目录
     * @return 对应的数据，未匹配时为空串
     */
    public String getNativeData(String jsonStr, String pagerId) {
        // Returns an empty string for a null request, a missing or unknown dataName, and
        // refreshToken, which only starts the refresh.
        if (null == jsonStr) {
            return "";
        }
        try {
            JSONObject params = new JSONObject(jsonStr);

            String result = "";
            // 数据字段名
            String dataName = params.optString(DATA_NAME, "");

            // Example: {"dataName":"networkStatus"} returns the current network status as a
            // decimal string; {"dataName":"kuiklyAssetFileContent","content":"a.json"} reads
            // a.json under pagerId.
            if (DATA_BASE_INFO.equals(dataName)) {
                result = getDataBaseInfo();
            } else if (DATA_REQUEST_PARAMS.equals(dataName)) {
                result = getDataRequestParams();
            } else if (DATA_KUIKLY_ASSET_FILE_CONTENT.equals(dataName)) {
                result = getKuiklyAssetsFileContent(params, pagerId);
            } else if (DATA_ROOM_INFO.equals(dataName)) {
                result = getRoomInfo();
            } else if (DATA_REFRESH_TOKEN.equals(dataName)) {
                refreshToken();
            } else if (DATA_NETWORK_STATUS.equals(dataName)) {
                result = getNetworkStatus();
            } else if (DATA_UI_INFO.equals(dataName)) {
                result = KUIInfoManager.getInstance().getUIInfo().toString();
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取Native数据，通过回调返回结果
     *
     * @param jsonStr  方法名的Json参数: {"dataName", "xxx"}
     * @param callback 调用完成后的回调方法
     */
    public void getNativeDataAsync(String jsonStr, Function1<? super String, Unit> callback) {
        // Only baseInfo is supported: any other dataName returns without calling the callback, and
        // a null request or callback does nothing. The callback runs on the calling thread before
        // this method returns.
        try {
            if (null != jsonStr && null != callback) {
                JSONObject params = new JSONObject(jsonStr);
                // 数据字段名
                String dataName = params.optString(DATA_NAME, "");
                String result = "";

                if (DATA_BASE_INFO.equals(dataName)) {
                    result = getDataBaseInfo();
                } else {
                    return;
                }

                if (null != callback) {
                    callback.invoke(result);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端跳转事件schema透传
     *
     * @param context  上下文
     * @param jsonStr  param获取schema
     */
    public void schemaRouteByNative(Context context, String jsonStr) {
        // Only the content field is forwarded as the schema; a missing field forwards an empty
        // string to SchemaDispatcher.
        if (TextUtils.isEmpty(jsonStr)) {
            TMELog.e(TAG, "schemaRouteByNative jsonStr empty");
            return;
        }
        try {
            JSONObject jo = new JSONObject(jsonStr);
            String schema = jo.optString(CONTENT, "");
            SchemaDispatcher.dispatcherSchema(context, schema);
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 当前时间戳
     *
     * @return currentTimestamp
     */
    public String currentTimestamp() {
        // Milliseconds since the Unix epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 格式化日期
     * param入参
     * {
     * "timeStamp": "当前时间毫秒戳",
     * "format": "yyyy-MM-dd"   //yyyy：年、MM：月，dd：天，HH：时，mm：分，ss:秒
     * }
     *
     * @param jsonStr 入参
     * @return 格式化过后的时间
     */
    public String dateFormatter(String jsonStr) {
        if (null == jsonStr) {
            return "";
        }
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // A missing, zero or non-numeric timeStamp returns an empty string; with no format the
            // timestamp is echoed back, e.g. {"timeStamp":5000} returns "5000".
            long timeStamp = jo.optLong("timeStamp", 0);
            if (timeStamp == 0) {
                return "";
            }
            String format = jo.optString("format");
            if (format.isEmpty()) {
                return String.valueOf(timeStamp);
            }
            Date date = new Date(timeStamp);
            // The pattern is applied in the device default locale and time zone; an invalid
            // pattern throws IllegalArgumentException, which is caught below and yields an empty
            // string.
            return new SimpleDateFormat(format, Locale.getDefault()).format(date);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * content字段透传出来的数据进行sha-256计算
     * param入参
     * {"content": "待计算的内容"}
     */
    public String sha265(String jsonStr) {
        if (null == jsonStr) {
            return "";
        }
        try {
            // Hashes the content field, treating a missing field as an empty string; malformed
            // JSON returns an empty string instead of a hash.
            String content = new JSONObject(jsonStr).optString(CONTENT, "");
            return SHA256Util.getSHA256(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
