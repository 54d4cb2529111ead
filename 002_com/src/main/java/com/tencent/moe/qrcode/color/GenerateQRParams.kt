package com.tencent.moe.qrcode.color

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 生成二维码的相关参数配置
 */
data class GenerateQRParams(
    val minVersion: Int = 3,    // 最小版本为3
    val maxVersion: Int = 4,    // 最大版本为4
    val logoSizeMap: Map<Int, DrawQRCodeParams> = DrawQRCodeParams.defaultVersionLogoMap,
    val errorCorrectionLevel: ErrorCorrectionLevel = ErrorCorrectionLevel.Q,
)
