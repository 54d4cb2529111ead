/*
 * Result codes for colourful QR code generation: zero means success, negative values name errors,
 * and -12 is only a warning about repeated content.
 */
package com.tencent.moe.qrcode.color

object ColorfulQRCodeConstants {

        //操作成功
        const val SUCCESS = 0
        //二维码内容非法
        const val GENERATE_QRCODE_INVALID_CONTENT_ERR = -11
        //二维码图像生产失败
        const val GENERATE_QRCODE_MATRIX_ERR = -10

        //警告,二维码内容重复
        const val GENERATE_QRCODE_REPEAT_CONTENT_WARN = -12

        //未给装饰性图片资源
        const val GENERATE_QRCODE_NO_TARGET_DRAWING_PARAM = -13

}
