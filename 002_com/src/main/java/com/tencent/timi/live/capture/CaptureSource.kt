/*
 * Capture holders: LIVE counts at most once, LOCAL_VIDEO once per start.
 */
package com.tencent.timi.live.capture

enum class CaptureSource {
    LIVE,
    LOCAL_VIDEO
}
