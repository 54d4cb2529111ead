package com.tencent.zplan.qqmusic.data

/** The music web page's answer to a sign-in, still encrypted for the game's server. */
data class QQMusicH5AuthInfo(val encryptString: String)
