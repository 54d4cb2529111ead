package com.tencent.moe.qrcode.color

/**
 * How the code of one QR version is drawn: the gap between dots, the dots cut out for the logo,
 * the logo's size in modules and its corner radius.
 */
data class DrawQRCodeParams(
    val dotSpace: Int,
    val logoAreaCutDotSize: Int,
    val logoColorfulBgSize: Float,
    val logoDrawRadius: Float,
) {
    companion object {
        val defaultVersionLogoMap: Map<Int, DrawQRCodeParams> = mapOf(
            3 to DrawQRCodeParams(dotSpace = 9, logoAreaCutDotSize = 7, logoColorfulBgSize = 32f, logoDrawRadius = 0f),
            4 to DrawQRCodeParams(dotSpace = 9, logoAreaCutDotSize = 7, logoColorfulBgSize = 32f, logoDrawRadius = 0f),
        )
    }
}
