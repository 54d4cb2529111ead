/*
 * Single entry point through which the game sends JSON commands to a separate SDK service process
 * and gets its replies. sendCommand stamps the event name into the JSON. Init commands first
 * record the game's callback target and are rejected outside the main process, request commands
 * are posted over HTTP directly, and the rest go over the bound SDKApiInterface. While the binder
 * is not alive, commands are cached by event name and a bind is started; once connected, init is
 * sent first and the rest of the cache 300 ms later. Service messages arrive through mHostListener
 * and go to GameEngine.
 */
package com.tencent.tme.live.std.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.tme.biz.api.HostListener;
import com.tencent.tme.biz.api.SDKApiInterface;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.HttpProxyCallback;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.tools.StorageUtil;
import com.tencent.tme.live.std.common.Initialization;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.ProcessUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HostAPIWrapper {

    private static final String TAG = "HostAPIWrapper";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HostAPIWrapper sInstance;
    /**
     * Keyed by event name, so a second command with the same event sent before connection replaces
     * the first; e.g. two "update" calls leave only the later payload.
     */
    private final ConcurrentMap<String, String> mEventCacheMap = new ConcurrentHashMap<>();
    private final GameEngine mGameEngine = new GameEngine();
    /**
     * Only CALL_HOST_ENGINE messages are forwarded to the game; every other event name is ignored.
     * As a binder stub, it runs on a binder thread of this process.
     */
    private final HostListener mHostListener = new HostListener.Stub() {
        @Override
        public void onMessage(String eventName, final String arg) throws RemoteException {
            if (eventName.equals(APIConstants.CALL_HOST_ENGINE)) {
                mGameEngine.callGame(arg);
            }
        }
    };
    /**
     * Last non-empty init payload; sendInitOrUpdateCache replays it on every connection when no
     * cached init is waiting.
     */
    private String mGameInitJsonParam;
    private String mUnityCallObjName = "";
    private String mUnityCallObjMethod = "";
    /**
     * Guards initCommon so that log setup runs at most once per instance.
     */
    private boolean hasInit = false;
    private SDKApiInterface mSDKApiInterface = null;
    private ServiceConnection mConnection = null;

    /**
     * GameEngine.init runs here so that the Unity class and context are resolved before the first
     * command needs them.
     */
    public HostAPIWrapper() {
        mGameEngine.init();
    }

    private void addCache(String event, String param) {
        mEventCacheMap.put(event, param);
    }

    /**
     * At most one bind is in flight: while mConnection is non-null, this returns SUCCESS without
     * binding again, even if the connection has not completed. A bind that fails or throws clears
     * mConnection so that the next command retries. The returned code reflects only the bind
     * request, not the later connection.
     */
    private synchronized int connectService(ServiceCallback serviceCallback) {
        Context context = getContext();
        if (context == null) {
            return APIConstants.ERROR_GAME_ACTIVITY_NULL;
        }
        if (mConnection == null) {
            mConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // The listener is registered before the callback runs, so service replies can
                    // flow back by the time the cached commands are sent.
                    mSDKApiInterface = SDKApiInterface.Stub.asInterface(service);
                    try {
                        mSDKApiInterface.registerListener(mHostListener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (null != serviceCallback) {
                        serviceCallback.connect();
                    }
                }

                public void onServiceDisconnected(ComponentName arg0) {
                    // context is the one captured when this connection object was created, not
                    // whatever getContext returns now.
                    if (context == null || mSDKApiInterface == null) {
                        return;
                    }
                    // Unbinding and clearing both fields makes the next command start a fresh bind
                    // through connectService instead of reusing this dead connection.
                    try {
                        context.unbindService(mConnection);
                        mConnection = null;
                        mSDKApiInterface = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            boolean suc;
            try {
                Intent intent = new Intent(context, SDKProcessService.class);
                suc = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                TMELog.e(TAG, "bindService error : " + e.getMessage());
                mConnection = null;
                return APIConstants.ERROR_CREATE_TME_PROCESS_INVALID;
            }
            if (!suc) {
                // A failed bind stays registered until it is unbound.
                try {
                    context.unbindService(mConnection);
                } catch (Exception e) {
                    TMELog.e(TAG, "unbindService error : " + e.getMessage());
                }
                mConnection = null;
                return APIConstants.ERROR_CREATE_TME_PROCESS_INVALID;
            } else {
                return APIConstants.SUCCESS;
            }
        }
        return APIConstants.SUCCESS;
    }

    private Context getContext() {
        return mGameEngine.getContext();
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists, and
     * the second null check stops two racing threads from both creating one.
     */
    public static HostAPIWrapper getInstance() {
        if (null == sInstance) {
            synchronized (HostAPIWrapper.class) {
                if (null == sInstance) {
                    sInstance = new HostAPIWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first init that finds a context sets up logging; later init commands return here at
     * once.
     */
    private void initCommon(Context context, String regionid) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        initLog(context, regionid);
    }

    private void initLog(Context context, String regionid) {
        // With an empty log path, file logging is left unconfigured, but hasInit is already true,
        // so the setup is not retried.
        String logPath = StorageUtil.getHostLogPath(context);
        if (!TextUtils.isEmpty(logPath)) {
            TMELog.enableFileAppender(false, logPath);
            TMELog.enableDebug(false);
        }

    }

    private boolean isBinderAlive() {
        if (mSDKApiInterface != null && mSDKApiInterface.asBinder() != null && mSDKApiInterface.asBinder().isBinderAlive()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when a context exists and the process check reports a process other than
     * the main one. With no context, or when the package lookup throws, it returns true and init
     * goes ahead. mGameInitJsonParam is assigned before parsing, so even unparsable text is kept
     * and replayed later.
     */
    private boolean prepareInt(String paramStr) {
        String regionid = "";
        try {
            if (!TextUtils.isEmpty(paramStr)) {
                mGameInitJsonParam = paramStr;
                JSONObject jsonObject = new JSONObject(paramStr);
                String objName = jsonObject.optString("gameCallObjName");
                // Empty values keep the previous target, so a later init without these keys still
                // reaches the object set earlier.
                if (!TextUtils.isEmpty(objName)) {
                    mUnityCallObjName = objName;
                }
                String objMethod = jsonObject.optString("gameCallObjMethod");
                if (!TextUtils.isEmpty(objMethod)) {
                    mUnityCallObjMethod = objMethod;
                }
                mGameEngine.setUnityParams(mUnityCallObjName, mUnityCallObjMethod);
                regionid = jsonObject.optString("regionid", "");//得到当前的区服id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getContext() != null) {
            try {
                initCommon(getContext(), regionid);
                return ProcessUtil.isMainProcess(getContext());//不在main进程中start,需要切换进程
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Each entry is removed after it is handled, unless it was replaced meanwhile. A RemoteException
     * partway through stops the loop, so the remaining entries stay cached.
     */
    private void sendCache() throws RemoteException {
        for (Map.Entry<String, String> entry : mEventCacheMap.entrySet()) {
            String key = entry.getKey();
            String param = entry.getValue();
            // With a null interface the entry is still removed below, so it is dropped rather than
            // sent later.
            if (null != mSDKApiInterface) {
                int result = mSDKApiInterface.sendCommand(key, param);
                TMELog.i(TAG, "sendSDKProcessCmdCache event:" + param + "->result:" + result);
            }
            mEventCacheMap.remove(key, param);
        }
    }

    /**
     * Init goes first and on its own. A cached init is taken out of the map so sendCache will not
     * send it again; with none cached, the last init payload is replayed so the service process
     * gets init after every reconnect.
     */
    private void sendInitOrUpdateCache() throws RemoteException {
        String key = APIConstants.INIT;
        String param;
        if (mEventCacheMap.containsKey(key)) {
            param = mEventCacheMap.remove(key);
            TMELog.i(TAG, "sendInitOrUpdateCache:" + param);
        } else {
            param = mGameInitJsonParam;
            TMELog.i(TAG, "sendInitOrUpdateCache mGameInitJsonParam:" + param);
        }
        if (null != mSDKApiInterface && !TextUtils.isEmpty(param)) {
            mSDKApiInterface.sendCommand(key, param);
        }
    }

    /**
     * Bypasses the service process: the query object configures the network layer, and the body is
     * posted to path, with the reply passed back to the game as an updateCallBack event. Only a
     * missing path or query gives ERROR_PARAM_NULL; otherwise SUCCESS is returned as soon as the
     * post is issued, and also after a JSON parse failure.
     */
    private int sendRequest(String arg) {
        TMELog.d(TAG, "sendRequest, jsonStr:" + arg);
        try {
            final JSONObject request = new JSONObject(arg);
            final String path = request.optString("path");
            JSONObject query = request.optJSONObject("query");
            if (TextUtils.isEmpty(path) || query == null) {
                TMELog.d(TAG, "sendRequest, params invalid [ErrorConstants._ERROR_PARAM_NULL]");
                return APIConstants.ERROR_PARAM_NULL;
            }
            String queryStr = query.toString();
            Globals.setApplicationContext(getContext());
            GameBean gameBean = GameBean.parseGameData(null, queryStr);
            Initialization.initNetConfig(getContext(), gameBean);
            JSONObject body = request.optJSONObject("body");

            NetAdapter.postJson(path, body, new HttpProxyCallback() {
                @Override
                public void respond(int statusCode, String msg, final JSONObject data) {
                    TMELog.d(TAG, "sendRequest respond, statusCode=" + statusCode + "msg=" + msg);
                    int errCode = statusCode;

                    // A non-200 status is passed on as the result code. For 200, the server's
                    // result field is used, defaulting to 999 (ERROR_INNER) when absent; e.g.
                    // status 200 with a body result of 0 yields 0, while status 500 yields 500.
                    if (200 == statusCode && null != data) {
                        errCode = data.optInt("result", 999);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt(APIConstants.EVENT, APIConstants.UPDATE_CALLBACK);
                        jsonObject.putOpt(APIConstants.REQUEST, path);
                        jsonObject.putOpt("result", errCode);
                        // putOpt skips a null value, so a failed call without data produces a
                        // callback that has no response key at all.
                        jsonObject.putOpt("response", data);
                        String arg = jsonObject.toString();
                        mGameEngine.callGame(arg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return APIConstants.SUCCESS;
    }

    /**
     * When the binder is not alive, the command is cached and the bind result is returned, so
     * SUCCESS then means queued, not delivered. Otherwise the service's own result code is
     * returned, or ERROR_INNER after a RemoteException.
     */
    private int sendSDKProcessCmd(final String event, final String param) {
        if (!TextUtils.isEmpty(param)) {
            if (null != mSDKApiInterface) {
                TMELog.i(TAG, "sendSDKProcessCmd isBinderAlive:" + isBinderAlive() + ",event:" + param);
            } else {
                TMELog.i(TAG, "sendSDKProcessCmd mSDKApiInterface is null ,event:" + param);
            }
        }
        if (!isBinderAlive()) {
            // Cached before connecting so that the connect callback finds it; an init event cached
            // here is sent by sendInitOrUpdateCache, not by sendCache.
            addCache(event, param);
            int result = connectService(new ServiceCallback() {
                @Override
                public void connect() {
                    try {
                        sendInitOrUpdateCache();
                        // The 300 ms delay lets init reach the service before the other cached
                        // commands are flushed.
                        MainTools.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendCache();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            return result;//bind service 进程可能无法连接
        } else {
            try {
                return null != mSDKApiInterface ? mSDKApiInterface.sendCommand(event, param) : APIConstants.ERROR_INNER;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return APIConstants.ERROR_INNER;
    }

    public void setContext(Context context) {
        mGameEngine.setContext(context);
    }

    /**
     * api统一入口
     **/
    public int sendCommand(String event, String arg) {
        // An empty arg becomes an empty object, and text that is not JSON gives ERROR_INNER. Any
        // event already in arg is overwritten by the event parameter.
        if (TextUtils.isEmpty(event)) {
            return APIConstants.ERROR_EVENT_NULL;
        }
        try {
            JSONObject jsonObject = null;
            if (TextUtils.isEmpty(arg)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(arg);
            }
            jsonObject.put(APIConstants.EVENT, event);
            String sendArg = jsonObject.toString();
            return sendCommand(sendArg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return APIConstants.ERROR_INNER;
    }

    /**
     * Init continues to the service process only after its preparation passes; request never
     * reaches the binder; every other event goes straight to sendSDKProcessCmd.
     */
    private int sendCommand(String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            String event = jsonObject.optString(APIConstants.EVENT);
            if (APIConstants.INIT.equals(event)) {
                boolean mainProcess = prepareInt(arg);
                if (!mainProcess) {
                    return APIConstants.ERROR_NOT_GAME_PROCESS;
                }
            } else if (APIConstants.REQUEST.equals(event)) {
                return sendRequest(arg);
            }
            return sendSDKProcessCmd(event, arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return APIConstants.ERROR_INNER;
    }

    /**
     * Invoked from onServiceConnected once the listener is registered; connectService passes it
     * through untouched.
     */
    interface ServiceCallback {
        void connect();
    }

}
