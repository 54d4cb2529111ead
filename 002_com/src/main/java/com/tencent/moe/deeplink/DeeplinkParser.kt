/*
 * Turns a launch Intent into a JumpScene. parserScene tries the query string of the Intent's data
 * URI first, then a URL-encoded JSON string in the gamedata extra, and falls back to
 * JumpScene.DEFAULT. Both private parsers return null instead of a scene when jumpType or jumpId
 * is 0, and both read keyId from a nested jumpParams JSON object.
 */
package com.tencent.moe.deeplink

import android.content.Intent
import com.tencent.moe.common.utils.NativeLog
import java.net.URLDecoder
import org.json.JSONObject

object DeeplinkParser {
    private const val TAG = "DeeplinkParser_"

    private fun parseFromGameData(intent: Intent?): JumpScene? {
        val gameData = intent?.extras?.getString("gamedata") ?: run {
            NativeLog.w(TAG, "parseFromGameData gameData is null")
            return null
        }
        NativeLog.i(TAG, "parseFromGameData gameData:$gameData")
        // A decoding failure becomes an empty string, which the next check turns into a null
        // result.
        val jsonStr = runCatching {
            URLDecoder.decode(gameData, "utf-8")
        }.getOrElse {
            NativeLog.w(TAG, "parseFromGameData gameData decode failed")
            ""
        }
        if (jsonStr.isNullOrEmpty()) return null
        val gameDataJson = runCatching {
            JSONObject(jsonStr)
        }.getOrElse {
            NativeLog.w(TAG, "parseFromGameData gameDataJson  failed")
            null
        } ?: return null
        // optInt gives 0 for a missing key. For example,
        // {"jumpType":3,"jumpId":1,"jumpParams":{"keyId":105}} yields JumpScene(3, 1, 105), while
        // JSON without jumpId is rejected.
        val jumpType = gameDataJson.optInt("jumpType")
        val jumpId = gameDataJson.optInt("jumpId")
        if (jumpType == 0 || jumpId == 0) {
            NativeLog.w(TAG, "parseFromGameData jumpType is 0")
            return null
        }
        val jumpParams = gameDataJson.optJSONObject("jumpParams")
        val scene = JumpScene(jumpType, jumpId, jumpParams?.optInt("keyId") ?: 0)
        NativeLog.i(TAG, "parseFromGameData scene:$scene.")
        return scene
    }

    private fun parseFromLink(intent: Intent?): JumpScene? {
        if (intent == null) {
            NativeLog.w(TAG, "parseFromLink intent is null.")
            return null
        }
        val link = intent.data ?: run {
            NativeLog.w(TAG, "parseFromLink intent.data is null.")
            return null
        }
        NativeLog.i(TAG, "parseFromLink link:$link")
        // A missing or non-numeric value, such as jumpId=abc, becomes 0 and is rejected below.
        val jumpType = link.getQueryParameter("jumpType")?.toIntOrNull() ?: 0
        val jumpId = link.getQueryParameter("jumpId")?.toIntOrNull() ?: 0
        if (jumpType == 0 || jumpId == 0) {
            NativeLog.w(TAG, "parseFromLink jumpType is 0")
            return null
        }
        // keyId is 0 when jumpParams is absent or fails to decode or parse as JSON, and the scene
        // is still returned.
        val keyId = link.getQueryParameter("jumpParams").orEmpty().let { params ->
            if (params.isEmpty()) {
                0
            } else {
                runCatching {
                    JSONObject(URLDecoder.decode(params, "utf-8"))
                }.getOrNull()?.optInt("keyId") ?: 0
            }
        }
        val scene = JumpScene(jumpType, jumpId, keyId)
        NativeLog.i(TAG, "parseFromLink scene:$scene.")
        return scene
    }

    fun parserScene(intent: Intent?): JumpScene {
        // The link wins when both sources hold a valid scene.
        return parseFromLink(intent) ?: parseFromGameData(intent) ?: JumpScene.DEFAULT
    }
}
