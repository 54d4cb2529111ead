/*
 * Static holder for the process's current GameBean, GlobalConfig, MSDKTickets, application
 * Context, current room and a few flags. When nothing is stored, the ...Safe getters and
 * getCurrentRoom return a new default object on each call without keeping it. Writes to such an
 * object are lost unless it is passed to the matching setter, as MSDKTickets.setMsdkUrlParams
 * does.
 */
package com.tencent.tme.live.framework.common;

import android.content.Context;

import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;

public class Globals {
    private static final String TAG = "Globals";
    public static boolean isDebug = false;
    private static volatile GameBean mGameBean;
    public static volatile GlobalConfig mGlobalConfig;
    private static Context mApplicationContext;
    private static TVChannel.Room mCurrentRoom;

    public static PopTVCfgBean mPopLiveInfo;

    private static MSDKTickets mMSDKTickets;

    public static void clearGameBean() {
        mGameBean = null;
    }

    /**
     * Accepts null, which has the same effect as clearGameBean but logs an error; a non-null bean
     * is logged in full through toString.
     */
    public static void setGameBean(GameBean gameBean) {
        mGameBean = gameBean;

        if (gameBean != null) {
            TMELog.i(TAG, "[setGameBean]:" + gameBean.toString());
        } else {
            TMELog.e(TAG, "setGameBean is null!");
        }
    }

    public static boolean isGameBeanValid() {
        return mGameBean != null;
    }

    public static void setGameConfig(GlobalConfig gameConfig) {
        Globals.mGlobalConfig = gameConfig;
    }

    /**
     * context must be non-null; only its application context is kept, so an Activity passed here
     * is not retained.
     */
    public static void setApplicationContext(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null until setApplicationContext has run.
        if (mApplicationContext == null){
            return null;
        }else {
            return mApplicationContext.getApplicationContext();
        }
    }

    public static TVChannel.Room getCurrentRoom() {
        if (mCurrentRoom == null) {
            return new TVChannel.Room();
        }
        return mCurrentRoom;
    }

    public static void setCurrentRoom(TVChannel.Room cr) {
        mCurrentRoom = cr;
    }

    public static boolean isFullScreen = false;
    public static NotchProperty mNotchProperty;

    /**
     * Returns 408 and changes nothing when no GameBean is stored; otherwise writes both values
     * into the stored bean and returns 0.
     */
    public static int updateGameBean(int sourceType, int startModule) {
        if (mGameBean != null) {
            mGameBean.sourceType = sourceType;
            mGameBean.startModule = startModule;
        } else {
            return 408;
        }
        return 0;
    }

    public static GameBean getGameBeanSafe() {
        if (mGameBean == null) {
            return new GameBean();
        }
        return mGameBean;
    }

    public static GlobalConfig getGlobalConfigSafe() {
        if (mGlobalConfig == null) {
            return new GlobalConfig();
        }
        return mGlobalConfig;
    }

    public static MSDKTickets getMsdkTicketsSafe() {
        if (mMSDKTickets == null) {
            return new MSDKTickets();
        }
        return mMSDKTickets;
    }

    public static void setMSDKTickets(MSDKTickets msdkTickets) {
        Globals.mMSDKTickets = msdkTickets;
    }
}
