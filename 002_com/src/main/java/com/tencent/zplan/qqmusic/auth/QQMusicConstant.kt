/*
 * Collects QQ Music integration constants: login error codes, callback URIs, and the package,
 * service and scheme used to reach the QQ Music app. It also re-exports QQMusicBuildConfigs
 * values, so callers need only this object.
 */
package com.tencent.zplan.qqmusic.auth

object QQMusicConstant {
    const val QQ_MUSIC_VERSION_10_3_0_1 = 10030001
    const val TAG = "QQMusic_"
    const val QQ_MUSIC_APP_SCHEME_PREFIX = "qqmusic://"

    /**
     * The login error codes form one negative block, -99901 to -99904, one code per kind of login
     * failure.
     */
    const val ERR_LOGIN_FAILED_DATA_INVALID = -99901
    const val ERR_LOGIN_FAILED = -99902
    const val ERR_LOGIN_CANCEL = -99903
    const val ERR_LOGIN_SERVICE_DEAD = -99904

    const val LOGIN_CALLBACK_URL_SCHEME_IPC = "${QQMusicBuildConfigs.HOST_APP_SCHEME_PREFIX}qqmusic/applogin"
    const val LOGIN_CALLBACK_URL_SCHEME_IPC_VERIFY = "${QQMusicBuildConfigs.HOST_APP_SCHEME_PREFIX}qqmusic/appverify"
    const val LOGIN_CALLBACK_URL_SCHEME_H5 = "${QQMusicBuildConfigs.HOST_APP_SCHEME_PREFIX}qqmusic/h5login"


    const val MUSIC_AUTH_QQ_MINI_PROGRAM_ID = "YOUR_QQ_MINI_PROGRAM_ID"
    const val MUSIC_AUTH_WECHAT_MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID"

    //  qq音乐协议
    const val QQ_MUSIC_AUTH_SCHEME = "qqmusic://qq.com/other/aidl?p="
    const val QQ_MUSIC_PACKAGE_NAME = "com.tencent.qqmusic"
    const val QQ_MUSIC_API_SERVICE = "com.tencent.qqmusic.third.api.QQMusicApiService"


    // QQ 登录 AppId
    const val APP_ID_QQ = QQMusicBuildConfigs.APP_ID_QQ

    // 微信登录 AppId
    const val APP_ID_WECHAT = QQMusicBuildConfigs.APP_ID_WECHAT

    // 宿主包名协议
    const val HOST_APP_SCHEME_PREFIX = QQMusicBuildConfigs.HOST_APP_SCHEME_PREFIX

    // 宿主 APP Id
    const val MUSIC_APP_ID_YMZX = QQMusicBuildConfigs.MUSIC_APP_ID_YMZX
}
