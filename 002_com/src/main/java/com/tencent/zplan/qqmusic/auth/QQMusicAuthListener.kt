/*
 * Receives one QQ Music auth outcome: a success flag, whether H5 auth was used, an error code and
 * message, and app or H5 auth info, either of which may be null.
 */
package com.tencent.zplan.qqmusic.auth

import com.tencent.zplan.qqmusic.data.QQMusicAuthInfo
import com.tencent.zplan.qqmusic.data.QQMusicH5AuthInfo

/**
 * @Description: QQ 音乐授权回调
 */
interface QQMusicAuthListener {
    fun qqMusicAuthResult(
        isSuccess: Boolean,
        isH5Auth: Boolean,
        errCode: Int,
        errMsg: String?,
        appAuthInfo: QQMusicAuthInfo?,
        h5AuthInfo: QQMusicH5AuthInfo?
    )
}
