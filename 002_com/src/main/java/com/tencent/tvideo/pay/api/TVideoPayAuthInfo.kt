package com.tencent.tvideo.pay.api

/**
 * The signed-in user and app ids that the game hands to TVideoPaySdk.initSdk / updateAuthInfo.
 * Every value may be absent; readers fall back to empty strings.
 */
data class TVideoPayAuthInfo(
    var isReleaseVersion: Boolean? = null,
    var videoAppId: String? = null,
    var playerPlatform: String? = null,
    var loginUserType: String? = null,
    var vUserId: String? = null,
    var vUsession: String? = null,
    var nickName: String? = null,
    var headImgUrl: String? = null,
    var guid: String? = null,
    var qIMEI36: String? = null,
    var platformAppId: String? = null,
    var platformOpenId: String? = null,
    var platformAccessToken: String? = null,
    var platformRefreshToken: String? = null,
)
