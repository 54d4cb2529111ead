/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): its entry points that the host calls.
 * It keeps the signed-in account (no sign-in service checks it) and prints the extended actions that
 * the capsule asks for. In place of the SDK's server it holds each game's user agreement that the run
 * or test gives it (putUserAgreement): a query answers that agreement, isSigned for the signed-in
 * account, or fails for a game without one; a sign succeeds for a game that has one while someone is
 * signed in, and fails otherwise.
 */
package com.tencent.qqmini.sdk;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniSDK {
    private static AccountInfo accountInfo;
    private static final Map<String, JSONObject> agreements = new HashMap<>();
    private static final Set<String> signers = new HashSet<>();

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

    public static synchronized void putUserAgreement(String appId, JSONObject agreement) {
        agreements.put(appId, agreement);
    }

    public static synchronized void queryUserAgreement(String appId, AsyncResult result) {
        JSONObject agreement = agreements.get(appId);
        System.out.println("mini-sdk: queryUserAgreement(" + appId + ") " + (agreement == null ? "none" : "found"));
        try {
            result.onReceiveResult(agreement != null, agreement == null ? null
                    : new JSONObject(agreement.toString()).put("isSigned", signers.contains(appId + "/" + account())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void signUserAgreement(String appId, AsyncResult result) {
        boolean signed = agreements.containsKey(appId) && account() != null;
        if (signed) {
            signers.add(appId + "/" + account());
        }
        System.out.println("mini-sdk: signUserAgreement(" + appId + ", account=" + account() + ") " + signed);
        result.onReceiveResult(signed, null);
    }

    private static String account() {
        return accountInfo == null ? null : accountInfo.account;
    }
}
