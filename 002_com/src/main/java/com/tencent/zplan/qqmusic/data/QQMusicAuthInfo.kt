package com.tencent.zplan.qqmusic.data

/** The music app's answer to a sign-in through the app or a mini program. */
data class QQMusicAuthInfo(val openId: String, val openToken: String, val expireTime: Long)
