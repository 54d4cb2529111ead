/*
 * Declares the playback authorization task a host drives. A single startPlay call starts the flow,
 * and getAuthResult reads its Int outcome. The try-play calls enter and leave preview mode. Video
 * and definition checks report through the nested IVideoAuth and IDefinitionSwitch callbacks, each
 * split into success, pay-required and failure outcomes. Setters choose the auth type, source
 * parameters, toast display and audio tip cache path, and clear ends the task.
 */
package com.tencent.paysdk.api

import com.tencent.paysdk.vipauth.ResultInfo
import com.tencent.paysdk.vipauth.requestdata.BaseRequestData
import com.tencent.paysdk.vipauth.responsedata.VideoPreAuthResponse

interface IAuthTask {

    //获取鉴权结果
    fun getAuthResult(): Int

    //只需调用一次startPlay()即可触发播放鉴权流程

    /**
     * 开始鉴权
     */
    fun startPlay()

    //仅提供给试看页面调用: 1.预览期进入试看模式 2.试看结束全屏

    /**
     * 开始试看
     */
    fun startTryPlay()

    /**
     * 结束试看
     */
    fun finishTryPlay()

    fun hidePayPanel()

    fun onPanelwebBack()

    fun setSourceParams(map: MutableMap<String, String>)

    fun setAudioTipsCachePath(path: String)
    fun stopAudioTips()

    /**
     * 获取试看播放器/鉴权播放器/生命周期状态监听
     */
    fun getTvkLifecycleObserver(): ITVKLifecycleObserver

    /**
     * Chosen through setAuthType to pick video or audio authorization.
     */
    enum class AuthType {
        TYPE_VOD, //视频鉴权
        TYPE_AUDIO, //音频鉴权
    }

    fun setAuthType(authType: AuthType)

    /**
     * 设置是否在鉴权开始和鉴权结果后显示Toast
     */
    fun setToastVisibility(visibility: Boolean)

    fun clear()

    /**
     * 开始视频鉴权
     */
    fun startVideoAuth(iVideoAuth: IVideoAuth)

    /**
     * 视频鉴权结果回调
     */
    interface IVideoAuth {
        // All three outcomes receive the same ResultInfo, which pairs the request data with the
        // pre-auth response.
        fun onShouldPay(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>)
        fun onSuccess(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>)
        fun onFailed(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>)
    }

    /**
     * 开始清晰度鉴权
     */
    fun startDefinitionAuth(
        wantDefinitionKey: String,
        iDefinitionSwitch: IDefinitionSwitch
    )

    /**
     * 切换清晰度鉴权结果回调
     */
    interface IDefinitionSwitch {
        fun onSuccess(definitionKey: String)
        // Unlike the other two outcomes, the pay case also carries a url.
        fun shouldPay(definitionKey: String, url: String)
        fun onFailed(definitionKey: String)
    }
}
