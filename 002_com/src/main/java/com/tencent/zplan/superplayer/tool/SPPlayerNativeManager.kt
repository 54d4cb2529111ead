/*
 * Performs one-time setup of the SuperPlayer SDK. It installs the log listener, starts Beacon
 * reporting and reads device details from MSDK by reflection, then fills the SDK option. It then
 * initialises the SDK with a cache directory, caps proxy memory and registers platform
 * information. initTPPlayerSdk must run before playback; hasInited skips repeat setup after a
 * complete run, while the log listener is reinstalled on every call. Each reflection block is
 * wrapped in try/catch, so a missing class only logs an error and setup continues.
 */
package com.tencent.zplan.superplayer.tool

import android.content.Context

import com.tencent.superplayer.api.SuperPlayerSDKMgr
import com.tencent.superplayer.api.SuperPlayerSdkOption
import com.tencent.superplayer.api.TVideoPlatformInfo
import com.tencent.thumbplayer.core.codec.tmediacodec.util.ReflectUtils

import org.json.JSONObject

object SPPlayerNativeManager {

    /**
     * Used both for initSDK and for the registered platform info.
     */
    const val PLATFORM_ID = 6480303
    private const val TAG = "SPPlayerNativeInstance_Manager"
    private const val SDT_FROM = "v5318"
    private const val VS_APPKEY =
        "Fs/iv6dng3A/Nke0kV2Y8SPtLBpo5HP808gGu5f/u0unRMksLElTCnZpAfCZtrqIT70fNiaqX4Czdhr7C/nfTFnpHnodKPGaAQIAj7tv7C46ZtZneS5addCvQAZ2lIN+UUJcBA5jsQ79BMnF0rrDMN4h0eRVzVQwAv/2yzvuQ1sk8/+RUfpcujTaMAtQDNZK56XJLXr0GVebu9RlYzVHOGZUjtNKvE+57p/3wJ+obai86wgcbmE+bg84bzkwmEWjH3YhmYI6taian8gxLGD8n5kdalueTruwNrsCVQCAM/607+a2MgHgr2f9WHe1NXVVavdbTS3qxAQH+si8ngIFB/L2bg8vrz8oUOoTA2U+GGa0vU4AKFSCcOUvVAc2snUvUAk4xgfXoW8GTmqoVdNQ5AEShE3blVSkbAilzUGXzJgiJNWvHaqTgydOIjSzonx4JMvp0Sd0w7MqWVjWJYEEzpxjf2oBDLbYo++mvyGUMF5emuxm8PHfypkHvWP/oMEo"
    /**
     * 512 * 1024 = 524288, sent to the SDK as CodeRateDefault in the user config JSON.
     */
    private const val CONFIG_VALUE_CODE_RATE_DEFAULT = 512 * 1024
    /**
     * Megabytes passed to setMaxUseMemoryMB after initSDK.
     */
    private const val MEMORY_CACHE_LIMIT = 50
    /**
     * Sent as VodCacheSizeMBMax in the user config.
     */
    private const val STORAGE_CACHE_LIMIT = 200
    private const val TP_PLAYER_BEACON_APP_KEY = "YOUR_BEACON_APP_KEY"

    @Volatile
    private var hasInited = false

    private val logImpl = SPPlayerNativeLogImpl()

    fun initTPPlayerSdk(context: Context) {
        // Runs before the guard, so the listener is re-registered even after setup has completed.
        setPlayerLogImpl()
        if (hasInited) {
            logImpl.i(TAG, "initTPPlayerSdk hasInited")
            return
        }

        // Uses the external cache dir, falling back to the internal one when it is null, with
        // /superplayer appended.
        val playerDir = "${context.externalCacheDir ?: context.cacheDir}/superplayer"

        logImpl.i(TAG, "initTPPlayerSdk BEGIN - ${PLATFORM_ID}, $playerDir")

        // BeaconAdapter is reached through reflection
        try {
            // Looks up the static initUserAction(Context, String, BeaconConfig). Both the receiver
            // and the config are passed as null, so it runs as a static call without a config. A
            // missing class makes Class.forName throw, and only an error is logged.
            val mInitUserAction = ReflectUtils.getMethod(
                Class.forName("com.tencent.thumbplayer.tplayer.plugins.report.BeaconAdapter"),
                "initUserAction", Context::class.java, String::class.java,
                Class.forName("com.tencent.beacon.event.open.BeaconConfig")
            )
            ReflectUtils.invokeMethod(mInitUserAction, null, context, TP_PLAYER_BEACON_APP_KEY, null)
            logImpl.i(TAG, "initTPPlayerSdk BeaconAdapter.initUserAction end")
        } catch (e: Exception) {
            logImpl.e(TAG, "initTPPlayerSdk BeaconAdapter.initUserAction Exception ${e.message}")
        }

        // Created outside the try, so initSDK still gets an option when the MSDK reads fail,
        // keeping any fields set before the failure.
        val sdkOption = SuperPlayerSdkOption.option()

        try {
            // MSDK values are read through reflection
            var msdkEnableSensitive = false
            // Each value keeps its default unless the reflective call returns the expected type;
            // the as? casts turn null or a wrong type into a skipped assignment.
            val mCouldCollectSensitiveInfo = ReflectUtils.getMethod(
                Class.forName("com.tencent.gcloud.msdk.api.sensitive.MSDKSensitive"),
                "getCouldCollectSensitiveInfo"
            )
            (ReflectUtils.invokeMethod(mCouldCollectSensitiveInfo, null) as? Boolean)?.let {
                msdkEnableSensitive = it
            }

            var msdkAndroidId = ""
            var msdkModel = ""

            val mGetAndroidId = ReflectUtils.getMethod(
                Class.forName("com.tencent.gcloud.msdk.tools.MSDKDeviceInfo"),
                "getAndroidId", Context::class.java
            )
            (ReflectUtils.invokeMethod(mGetAndroidId, null, context) as? String)?.let {
                msdkAndroidId = it
            }

            val mGetModel = ReflectUtils.getMethod(
                Class.forName("com.tencent.gcloud.msdk.tools.MSDKDeviceInfo"),
                "getModel"
            )
            (ReflectUtils.invokeMethod(mGetModel, null) as? String)?.let {
                msdkModel = it
            }

            logImpl.i(
                TAG, "initTPPlayerSdk SuperPlayerSdkOption" +
                        "1, msdkEnableSensitive= $msdkEnableSensitive, msdkAndroidId= $msdkAndroidId, msdkModel= $msdkModel"
            )

            sdkOption.beaconQimei36 = msdkAndroidId
            // A model reported as "disable" leaves deviceModel at the option's own value.
            if ("disable" != msdkModel) sdkOption.deviceModel = msdkModel

            val userObject = JSONObject()
            // The JSON is built last in the try, so any earlier reflection failure leaves
            // userConfig unset.
            userObject.putOpt("CodeRateDefault", CONFIG_VALUE_CODE_RATE_DEFAULT)
            userObject.putOpt("VodCacheSizeMBMax", STORAGE_CACHE_LIMIT)
            sdkOption.userConfig = userObject.toString()

        } catch (e: Exception) {
            logImpl.e(TAG, "initTPPlayerSdk SuperPlayerSdkOption Exception ${e.message}")
        }

        // Runs unconditionally after both reflection blocks, with whatever options they managed to
        // fill.
        SuperPlayerSDKMgr.initSDK(context, PLATFORM_ID, playerDir, sdkOption)
        setMaxUseMemoryMB(MEMORY_CACHE_LIMIT)

        // Registers package name, platform id, sdtfrom and app key; the same PLATFORM_ID went to
        // initSDK.
        val info: TVideoPlatformInfo = TVideoPlatformInfo.Builder()
            .pkgName(context.packageName)
            .platform(PLATFORM_ID)
            .sdtfrom(SDT_FROM)
            .appKey(VS_APPKEY)
            .build()
        SuperPlayerSDKMgr.registerTVideoPlatformInfo(info)

        logImpl.i(TAG, "initTPPlayerSdk END")

        // Set last, so an exception from initSDK or registration leaves it false, and the next
        // call repeats the whole setup.
        hasInited = true
    }

    fun setMaxUseMemoryMB(memoryMb: Int) {
        logImpl.i(TAG, "setMaxUseMemoryMB--- $memoryMb")
        SuperPlayerSDKMgr.setProxyMaxUseMemoryMB(memoryMb)
    }

    /**
     * paramString is only logged; the same logImpl instance is registered each time.
     */
    fun setPlayerLogImpl(paramString: String? = null) {
        logImpl.i(TAG, "setSPPlayerLogImpl--- $paramString")
        SuperPlayerSDKMgr.setOnLogListener(logImpl)
    }
}
