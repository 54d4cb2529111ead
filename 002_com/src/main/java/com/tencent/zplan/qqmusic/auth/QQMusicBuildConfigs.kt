package com.tencent.zplan.qqmusic.auth

/**
 * QQMusicConstant re-exports these values and builds the callback URLs from
 * HOST_APP_SCHEME_PREFIX.
 */
object QQMusicBuildConfigs {

    // 微信登录 AppId
    const val APP_ID_WECHAT = "YOUR_WECHAT_APP_ID"

    // QQ 登录 AppId
    const val APP_ID_QQ = "YOUR_QQ_APP_ID"

    // 宿主包名协议
    const val HOST_APP_SCHEME_PREFIX = "tencentymzxcommon://"

    // 宿主 APP Id
    const val MUSIC_APP_ID_YMZX = "YOUR_MUSIC_APP_ID"
}
