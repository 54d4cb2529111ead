/*
 * Builds two lookup tables once, when the class is initialized: a list of plugin classes and a map
 * from API name strings to the class that receives each name. Both are filled in one static block,
 * so any code that reads them after the class loads sees every entry added here. Callers look a
 * name up in EVENT_HANDLERS by its exact, case-sensitive string and get back a Class object, or
 * null for a name not listed. One class usually serves many names, and PRELOAD_PLUGINS lists two
 * classes that also appear as map values.
 */
package com.tencent.qqmini.sdk.core.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qm_m.qm_a.qm_b.qm_c.qm_q.a0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.b0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.b1;
import qm_m.qm_a.qm_b.qm_c.qm_q.c0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.d;
import qm_m.qm_a.qm_b.qm_c.qm_q.d0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.d1;
import qm_m.qm_a.qm_b.qm_c.qm_q.e0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.e2;
import qm_m.qm_a.qm_b.qm_c.qm_q.e_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.f0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.f_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.h0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.h2;
import qm_m.qm_a.qm_b.qm_c.qm_q.i0;
import qm_m.qm_a.qm_b.qm_c.qm_q.i1;
import qm_m.qm_a.qm_b.qm_c.qm_q.k0;
import qm_m.qm_a.qm_b.qm_c.qm_q.l0;
import qm_m.qm_a.qm_b.qm_c.qm_q.l1;
import qm_m.qm_a.qm_b.qm_c.qm_q.l2;
import qm_m.qm_a.qm_b.qm_c.qm_q.m0;
import qm_m.qm_a.qm_b.qm_c.qm_q.m1;
import qm_m.qm_a.qm_b.qm_c.qm_q.n0;
import qm_m.qm_a.qm_b.qm_c.qm_q.n1;
import qm_m.qm_a.qm_b.qm_c.qm_q.n2;
import qm_m.qm_a.qm_b.qm_c.qm_q.o0;
import qm_m.qm_a.qm_b.qm_c.qm_q.q1;
import qm_m.qm_a.qm_b.qm_c.qm_q.q2;
import qm_m.qm_a.qm_b.qm_c.qm_q.q_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.qm_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.qm_4;
import qm_m.qm_a.qm_b.qm_c.qm_q.qm_m_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.r0;
import qm_m.qm_a.qm_b.qm_c.qm_q.s2;
import qm_m.qm_a.qm_b.qm_c.qm_q.t0;
import qm_m.qm_a.qm_b.qm_c.qm_q.u0;
import qm_m.qm_a.qm_b.qm_c.qm_q.u1;
import qm_m.qm_a.qm_b.qm_c.qm_q.u2;
import qm_m.qm_a.qm_b.qm_c.qm_q.v0;
import qm_m.qm_a.qm_b.qm_c.qm_q.w_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.x0;
import qm_m.qm_a.qm_b.qm_c.qm_q.x1;
import qm_m.qm_a.qm_b.qm_c.qm_q.y1;
import qm_m.qm_a.qm_b.qm_c.qm_q.y_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.z0_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.z1;
import qm_m.qm_a.qm_b.qm_c.qm_q.z_2;

/**
 * The class is final and has only static members, so it is never subclassed and has no instance
 * state; everything lives in the two fields below.
 */
public final class SdkJsPluginScope {
    /**
     * Raw map from an API name String to a Class object. A lookup needs the exact key:
     * get("readFile") gives qm_2.class, while get("copyFile") gives null because only
     * "fs_copyFile" is present. No entry is removed anywhere in this class.
     */
    public static final Map EVENT_HANDLERS;
    /**
     * Raw list of Class objects kept in insertion order, q_2 first and q2 second. Both also appear
     * as values in EVENT_HANDLERS, so each of these classes can be reached through this list and
     * through a name lookup.
     */
    public static final List PRELOAD_PLUGINS;

    static {
        // Built in a local first; the field takes the same reference on the next line, so each
        // later add goes straight into the published list.
        ArrayList arrayList = new ArrayList();
        PRELOAD_PLUGINS = arrayList;
        // HashMap keeps no insertion order, so iterating EVENT_HANDLERS will not follow the order
        // of the puts below; only keyed lookups follow this table as written.
        HashMap hashMap = new HashMap();
        // The field is assigned before it is filled, but the JVM finishes this whole static block
        // before other code can use the class, so readers never see a half-filled map.
        EVENT_HANDLERS = hashMap;
        // Order matters to any code that walks the list by index: index 0 is q_2 and index 1 is
        // q2.
        arrayList.add(q_2.class);
        arrayList.add(q2.class);
        // Each put pairs one API name with a receiving class. If the same name were put twice, the
        // later put would replace the earlier value and the first mapping would be lost.
        hashMap.put("setEnableDebug", z_2.class);
        // The ten names from here through applyAddToMyApps all map to m1, so that one class gets
        // every one of these names.
        hashMap.put("startDownloadAppTask", m1.class);
        hashMap.put("cancelDownloadAppTask", m1.class);
        hashMap.put("queryDownloadAppTask", m1.class);
        hashMap.put("queryAppInfo", m1.class);
        hashMap.put("installApp", m1.class);
        hashMap.put("startApp", m1.class);
        hashMap.put("isMicroAppInstalled", m1.class);
        hashMap.put("isAddedToMyApps", m1.class);
        hashMap.put("applyAddToMyApps", m1.class);
        // The thirteen names from here through modifyFriendInteractiveStorage all map to l2,
        // including the event-style name onMessage.
        hashMap.put("getUserCloudStorage", l2.class);
        hashMap.put("getFriendCloudStorage", l2.class);
        hashMap.put("getGroupCloudStorage", l2.class);
        hashMap.put("setUserCloudStorage", l2.class);
        hashMap.put("removeUserCloudStorage", l2.class);
        hashMap.put("setMessageToFriendQuery", l2.class);
        hashMap.put("shareMessageToFriend", l2.class);
        hashMap.put("canUseComponent", l2.class);
        hashMap.put("onMessage", l2.class);
        hashMap.put("getPotentialFriendList", l2.class);
        hashMap.put("getReactiveFriendList", l2.class);
        hashMap.put("getUserInteractiveStorage", l2.class);
        hashMap.put("modifyFriendInteractiveStorage", l2.class);
        // Keys are case-sensitive and this one starts with a capital letter, so get("personalize")
        // returns null.
        hashMap.put("Personalize", a0_2.class);
        hashMap.put("chooseMedia", f0_2.class);
        hashMap.put("operateAppBox", l1.class);
        // The five keyboard and input names through setKeyboardValue share d1 as their value.
        hashMap.put("showKeyboard", d1.class);
        hashMap.put("updateKeyboard", d1.class);
        hashMap.put("hideKeyboard", d1.class);
        hashMap.put("updateInput", d1.class);
        hashMap.put("setKeyboardValue", d1.class);
        hashMap.put("operateInterstitialAd", w_2.class);
        // The three banner names share q1, while the interstitial name just above maps to a
        // different class, w_2.
        hashMap.put("createBannerAd", q1.class);
        hashMap.put("operateBannerAd", q1.class);
        hashMap.put("updateBannerAdSize", q1.class);
        hashMap.put("getLocation", c0_2.class);
        hashMap.put("openLocation", c0_2.class);
        hashMap.put("chooseLocation", c0_2.class);
        // getNetworkType maps to q_2, the first class in PRELOAD_PLUGINS, so that class is both
        // preloaded and reachable by name.
        hashMap.put("getNetworkType", q_2.class);
        hashMap.put("setBackgroundFetchToken", d0_2.class);
        hashMap.put("getBackgroundFetchToken", d0_2.class);
        hashMap.put("getBackgroundFetchData", d0_2.class);
        hashMap.put("getBackgroundFetchDataForContainer", d0_2.class);
        // From here through getSavedFileInfo every name maps to qm_2. The plain and "Sync" forms
        // of a name share that class, and several keys carry an "fs_" prefix that callers must
        // include, as in "fs_rename".
        hashMap.put("createFileSystemInstance", qm_2.class);
        hashMap.put("createDownloadTask", qm_2.class);
        hashMap.put("operateDownloadTask", qm_2.class);
        hashMap.put("createUploadTask", qm_2.class);
        hashMap.put("operateUploadTask", qm_2.class);
        hashMap.put("access", qm_2.class);
        hashMap.put("accessSync", qm_2.class);
        hashMap.put("fs_appendFile", qm_2.class);
        hashMap.put("fs_appendFileSync", qm_2.class);
        hashMap.put("saveFile", qm_2.class);
        hashMap.put("saveFileSync", qm_2.class);
        hashMap.put("getSavedFileList", qm_2.class);
        hashMap.put("removeSavedFile", qm_2.class);
        hashMap.put("fs_copyFile", qm_2.class);
        hashMap.put("fs_copyFileSync", qm_2.class);
        hashMap.put("getFileInfo", qm_2.class);
        hashMap.put("mkdir", qm_2.class);
        hashMap.put("mkdirSync", qm_2.class);
        hashMap.put("readFile", qm_2.class);
        hashMap.put("readFileSync", qm_2.class);
        hashMap.put("readCompressedFile", qm_2.class);
        hashMap.put("readCompressedFileSync", qm_2.class);
        hashMap.put("readdir", qm_2.class);
        hashMap.put("readdirSync", qm_2.class);
        hashMap.put("fs_rename", qm_2.class);
        hashMap.put("fs_renameSync", qm_2.class);
        hashMap.put("rmdir", qm_2.class);
        hashMap.put("rmdirSync", qm_2.class);
        hashMap.put("stat", qm_2.class);
        hashMap.put("statSync", qm_2.class);
        hashMap.put("unlink", qm_2.class);
        hashMap.put("unlinkSync", qm_2.class);
        hashMap.put("unzip", qm_2.class);
        hashMap.put("writeFile", qm_2.class);
        hashMap.put("writeFileSync", qm_2.class);
        hashMap.put("getSavedFileInfo", qm_2.class);
        // Storage names also come in plain and Sync pairs, all mapping to y_2; getGlobalStorage
        // and setGlobalStorage have no Sync form here, so get("getGlobalStorageSync") returns
        // null.
        hashMap.put("setStorage", y_2.class);
        hashMap.put("setStorageSync", y_2.class);
        hashMap.put("getStorage", y_2.class);
        hashMap.put("getStorageSync", y_2.class);
        hashMap.put("clearStorageForContainer", y_2.class);
        hashMap.put("clearStorageForContainerSync", y_2.class);
        hashMap.put("getStorageInfo", y_2.class);
        hashMap.put("getStorageInfoSync", y_2.class);
        hashMap.put("removeStorage", y_2.class);
        hashMap.put("removeStorageSync", y_2.class);
        hashMap.put("clearStorage", y_2.class);
        hashMap.put("clearStorageSync", y_2.class);
        hashMap.put("getGlobalStorage", y_2.class);
        hashMap.put("setGlobalStorage", y_2.class);
        // The seven reporting and logging names through reportProfileEvent share t0.
        hashMap.put("reportDC", t0.class);
        hashMap.put("api_report", t0.class);
        hashMap.put("reportKeyValue", t0.class);
        hashMap.put("reportDataToDC", t0.class);
        hashMap.put("reportRealtimeAction", t0.class);
        hashMap.put("realtimeLog", t0.class);
        hashMap.put("reportProfileEvent", t0.class);
        // Four names map to s2, and the name on the line after them maps to a separate class, i1.
        hashMap.put("getUin", s2.class);
        hashMap.put("getA2", s2.class);
        hashMap.put("getSkey", s2.class);
        hashMap.put("getPskey", s2.class);
        hashMap.put("getOAID", i1.class);
        hashMap.put("openSetting", z0_2.class);
        hashMap.put("getSetting", z0_2.class);
        hashMap.put("openAddress", z0_2.class);
        // The ten names from here through hideHomeButton map to h0_2, including the text-area and
        // menu-button names.
        hashMap.put("showToast", h0_2.class);
        hashMap.put("hideToast", h0_2.class);
        hashMap.put("hideLoading", h0_2.class);
        hashMap.put("showLoading", h0_2.class);
        hashMap.put("showModal", h0_2.class);
        hashMap.put("insertTextArea", h0_2.class);
        hashMap.put("updateTextArea", h0_2.class);
        hashMap.put("removeTextArea", h0_2.class);
        hashMap.put("getMenuButtonBoundingClientRect", h0_2.class);
        hashMap.put("hideHomeButton", h0_2.class);
        // login and refreshSession share n1; the fastLogin name further down maps to a different
        // class, e2.
        hashMap.put("login", n1.class);
        hashMap.put("refreshSession", n1.class);
        // The five image names share qm_4, while chooseMedia above maps to f0_2.
        hashMap.put("chooseImage", qm_4.class);
        hashMap.put("previewImage", qm_4.class);
        hashMap.put("saveImageToPhotosAlbum", qm_4.class);
        hashMap.put("getImageInfo", qm_4.class);
        hashMap.put("compressImage", qm_4.class);
        hashMap.put("updateVoIPChatMuteConfig", u0.class);
        hashMap.put("joinVoIPChat", u0.class);
        hashMap.put("exitVoIPChat", u0.class);
        hashMap.put("preloadPackage", l0.class);
        // The twelve names from here through shareInvite all map to f_2, including
        // showActionSheet.
        hashMap.put("openQzonePublish", f_2.class);
        hashMap.put("shareAppMessageDirectly", f_2.class);
        hashMap.put("shareAppPictureMessageDirectly", f_2.class);
        hashMap.put("shareAppMessage", f_2.class);
        hashMap.put("shareAppMessageDirectlyToFriendList", f_2.class);
        hashMap.put("shareAppPictureMessage", f_2.class);
        hashMap.put("hideShareMenu", f_2.class);
        hashMap.put("showShareMenu", f_2.class);
        hashMap.put("showShareMenuWithShareTicket", f_2.class);
        hashMap.put("updateShareMenuShareTicket", f_2.class);
        hashMap.put("showActionSheet", f_2.class);
        hashMap.put("shareInvite", f_2.class);
        hashMap.put("notifyNative", d.class);
        hashMap.put("getStoreAppList", d.class);
        hashMap.put("getQua", d.class);
        hashMap.put("openUrl", d.class);
        // "openUrl" and "private_openUrl" are separate keys with the same value d, so either
        // spelling resolves to the same class.
        hashMap.put("private_openUrl", d.class);
        hashMap.put("launchApplication", d.class);
        hashMap.put("downloadTbsX5", x0.class);
        hashMap.put("openScheme", v0.class);
        hashMap.put("saveAppToDesktop", i0.class);
        // The plain and Sync battery names both map to qm_m_2, following the same pairing as the
        // file and storage names.
        hashMap.put("getBatteryInfo", qm_m_2.class);
        hashMap.put("getBatteryInfoSync", qm_m_2.class);
        // The three phone names share b0_2.
        hashMap.put("getPhoneNumber", b0_2.class);
        hashMap.put("makePhoneCall", b0_2.class);
        hashMap.put("addPhoneContact", b0_2.class);
        hashMap.put("addFriend", r0.class);
        hashMap.put("getLatestUserKey", m0.class);
        // Reading and writing the clipboard share x1.
        hashMap.put("getClipboardData", x1.class);
        hashMap.put("setClipboardData", x1.class);
        hashMap.put("insertBookshelf", u1.class);
        hashMap.put("queryBookshelf", u1.class);
        hashMap.put("updateBookshelfReadTime", u1.class);
        hashMap.put("navigateToBookshelf", u1.class);
        // invokeNativePlugin and canIUseApi share n0 as their value.
        hashMap.put("invokeNativePlugin", n0.class);
        hashMap.put("canIUseApi", n0.class);
        // These three names map to q2, the second class in PRELOAD_PLUGINS.
        hashMap.put("setScreenBrightness", q2.class);
        hashMap.put("getScreenBrightness", q2.class);
        hashMap.put("setKeepScreenOn", q2.class);
        hashMap.put("enterContact", y1.class);
        hashMap.put("openCustomerServiceConversation", y1.class);
        hashMap.put("updateQQApp", k0.class);
        // The nineteen names from here through getPerformance all map to z1, the largest group
        // after the qm_2 file names.
        hashMap.put("scanCode", z1.class);
        hashMap.put("invokeGroupJSApi", z1.class);
        hashMap.put("getNativeWeRunData", z1.class);
        hashMap.put("openWeRunSetting", z1.class);
        hashMap.put("getGroupInfo", z1.class);
        hashMap.put("getGroupInfoExtra", z1.class);
        hashMap.put("getNativeUserInfo", z1.class);
        hashMap.put("profile", z1.class);
        hashMap.put("private_addContact", z1.class);
        hashMap.put("getTextLineHeight", z1.class);
        hashMap.put("reportSubmitForm", z1.class);
        hashMap.put("getCloudTicket", z1.class);
        hashMap.put("batchGetContact", z1.class);
        hashMap.put("verifyPlugin", z1.class);
        hashMap.put("operateWXData", z1.class);
        hashMap.put("operateAppAdData", z1.class);
        hashMap.put("getShareInfo", z1.class);
        hashMap.put("getUserInfoExtra", z1.class);
        hashMap.put("getPerformance", z1.class);
        // Both rewarded-ad names share n2.
        hashMap.put("createRewardedVideoAd", n2.class);
        hashMap.put("operateRewardedAd", n2.class);
        // The six names through vibrateLong share u2.
        hashMap.put("enableAccelerometer", u2.class);
        hashMap.put("enableCompass", u2.class);
        hashMap.put("enableGyroscope", u2.class);
        hashMap.put("enableDeviceMotionChangeListening", u2.class);
        hashMap.put("vibrateShort", u2.class);
        hashMap.put("vibrateLong", u2.class);
        hashMap.put("fastLogin", e2.class);
        // The create and operate names for the UDP task share e0_2, the same create/operate
        // pairing used for the download, upload, request and socket task names.
        hashMap.put("createUDPTask", e0_2.class);
        hashMap.put("operateUDPTask", e0_2.class);
        hashMap.put("addToFavorites", b1.class);
        hashMap.put("addFavorites", b1.class);
        // The fourteen names from here through requestFriendPayment all map to e_2.
        hashMap.put("requestPayment", e_2.class);
        hashMap.put("requestQQPayment", e_2.class);
        hashMap.put("requestMidasPayment", e_2.class);
        hashMap.put("requestWxPayment", e_2.class);
        hashMap.put("requestMidasCoinPaymentByH5", e_2.class);
        hashMap.put("requestMidasGoodsPay", e_2.class);
        hashMap.put("requestMidasMonthCardPay", e_2.class);
        hashMap.put("queryStarCurrency", e_2.class);
        hashMap.put("consumeStarCurrency", e_2.class);
        hashMap.put("rechargeStarCurrency", e_2.class);
        hashMap.put("rechargeAndConsumeStarCurrency", e_2.class);
        hashMap.put("requestMidasPaymentByH5", e_2.class);
        hashMap.put("checkH5PayStatus", e_2.class);
        hashMap.put("requestFriendPayment", e_2.class);
        hashMap.put("openNativePage", o0.class);
        // The ten names from here to the end of the block map to h2.
        hashMap.put("createRequestTask", h2.class);
        hashMap.put("operateRequestTask", h2.class);
        hashMap.put("createSocketTask", h2.class);
        hashMap.put("operateSocketTask", h2.class);
        hashMap.put("wnsRequest", h2.class);
        hashMap.put("wnsCgiRequest", h2.class);
        hashMap.put("wnsGuildRequest", h2.class);
        hashMap.put("wnsGroupRequest", h2.class);
        hashMap.put("getGroupAppStatus", h2.class);
        // Last entry; nothing after it in this class adds to or removes from either collection.
        hashMap.put("addGroupApp", h2.class);
    }
}
