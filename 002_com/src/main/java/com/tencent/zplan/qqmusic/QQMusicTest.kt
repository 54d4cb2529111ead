/*
 * Calls the V2 auth entry on QQMusicJniUtil in AUTH_AUTO mode with a fixed string.
 */
package com.tencent.zplan.qqmusic

import com.tencent.zplan.qqmusic.util.LoggerTool

object QQMusicTest {
    private const val TAG = "QQMusic_Test"

    fun testMusicAuth(){
        LoggerTool.e(TAG, "testApi - startQQMusicAuth")
        QQMusicJniUtil.startQQMusicAuthV2(QQMusicJniUtil.AUTH_AUTO, "asjsjxjxnj")
    }
}
