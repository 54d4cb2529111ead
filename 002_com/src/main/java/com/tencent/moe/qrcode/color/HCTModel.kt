package com.tencent.moe.qrcode.color

/**
 * HCT 颜色模型
 * @param hue 色相
 * @param chroma 色度
 * @param tone 色调
 */
data class HCTModel(
    val hue: Double,
    val chroma: Double,
    val tone: Double
)
