/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): its entry points that the host calls.
 * It keeps the signed-in account (no sign-in service checks it) and prints the extended actions that
 * the capsule asks for.
 */
package com.tencent.qqmini.sdk;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;

public class MiniSDK {
    private static AccountInfo accountInfo;

    public static void setLoginInfo(Context context, AccountInfo info, AsyncResult result) {
        accountInfo = info;
        System.out.println("mini-sdk: setLoginInfo(account=" + info.account + ", nick=" + info.nickName
                + ", sig " + info.loginSig.length + " bytes)");
        if (result != null) {
            result.onReceiveResult(true, null);
        }
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public static void handleExtendAction(IMiniAppContext miniAppContext, int action) {
        System.out.println("mini-sdk: handleExtendAction(" + (miniAppContext == null ? null : miniAppContext.getAppId())
                + ", " + action + ")");
    }
}
