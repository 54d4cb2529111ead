/*
 * Renders a QR code into a bitmap, with square modules painted through a diagonal color gradient,
 * custom finder patterns and a logo in the middle. encodeQRCode drives the process: a new
 * QRCodeMatrixGenerator encodes the content with ZXing at the first version in the configured
 * range that fits. Its callback then builds the gradient shader, installs it on the shared paint
 * and calls drawQRCode. drawQRCode sets the shader rotation, then draws the data modules, the
 * finder patterns and the logo in that order, so the logo covers whatever lies under it. Results
 * arrive through QREncodeCallback, either as 0 with the bitmap or as a negative code with null.
 */
package com.tencent.moe.qrcode.color

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import com.evrivel.ue4.UE4
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.tencent.moe.qrcode.QRCodeLoggerTool
import com.tencent.moe.qrcode.R
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.text.Charsets

object ColorfulQRCodeTool {

    private const val TAG = "MoeQRCodeHelper_Colorful"

    private const val DEFAULT_MAIN_COLOR = "#ff0066CC"

    /**
     * Holds the same shader object as paint.shader once encodeQRCode runs; drawQRCode sets its
     * local matrix, so it must be assigned before drawing.
     */
    private var gradientColorfulBg: LinearGradient? = null
    /**
     * Rotation in degrees applied to the gradient around the canvas center; it stays 0 in the
     * shown code.
     */
    private var totalDegree = 0f

    private const val xGravity = 3.8f
    private const val yGravity = 3.8f

    /**
     * Shared by every drawing method; encodeQRCode gives it the gradient shader, which supplies
     * the module colors.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    interface QREncodeCallback {
        fun encodeResult(errorCode: Int, finalBitmap: Bitmap?)
    }

    /**
     * Draws each set module as a square centered in its cell. For a 580-pixel canvas and a
     * 29-module matrix, perDotSize is 20, the center offset is 10 and dotDrawSize is (20 - 9) / 2
     * + 0.5 = 6, so each module becomes a 12-pixel square inside its 20-pixel cell.
     */
    private fun drawInnerLittleDot(
        canvas: Canvas,
        bitMatrix: BitMatrix,
        size: Int,
        drawQRCodeParams: DrawQRCodeParams
    ) {
        // 绘制圆点
        val matrixDimen = bitMatrix.width
        // bitmap.width必须是matrix.dimen的整数倍，否则可能绘制的位图有拉伸
        val perDotSize = size.toFloat() / matrixDimen
        val perDotEdgeSize = perDotSize / 2f // 半个点的偏移，定位到点的中心
        val dotDrawSize = (perDotSize - drawQRCodeParams.dotSpace) / 2f + 0.5f // 点绘制的半边长，扣除点间距
        if (matrixDimen > 0) {
            for (x in 0 until matrixDimen) {
                for (y in 0 until matrixDimen) {
                    // Modules inside the three 7x7 finder corners (top-left, bottom-left and
                    // top-right, since x is horizontal) are skipped here because
                    // drawOuterDetectPositionBigDot draws those patterns.
                    if (bitMatrix.get(x, y)) {
                        // 三个定位点区域单独绘制，这里跳过
                        if (!(x <= 6 && y <= 6) &&
                            !(x <= 6 && y >= matrixDimen - 7) &&
                            !(x >= matrixDimen - 7 && y <= 6)
                        ) {
                            // 正中心区域偏移，不绘制
                            if (abs(x * 2 - matrixDimen + 1) <= drawQRCodeParams.logoAreaCutDotSize - 1
                                && abs(y * 2 - matrixDimen + 1) <= drawQRCodeParams.logoAreaCutDotSize - 1
                            ) {
                                // abs(2x - dimen + 1) is twice the distance from the matrix
                                // center. With 29 modules and logoAreaCutDotSize 7, abs(2x - 28)
                                // <= 6 keeps x in 11..17, which leaves a 7x7 block of modules
                                // blank for the logo.
                                continue
                            }
                            val x0 = x * perDotSize + perDotEdgeSize
                            val y0 = y * perDotSize + perDotEdgeSize
                            canvas.drawRect(
                                x0 - dotDrawSize,
                                y0 - dotDrawSize,
                                x0 + dotDrawSize,
                                y0 + dotDrawSize,
                                paint
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one finder pattern around the given center. The ring's one-module stroke is centered
     * on a 6-module square, so it spans 2.5 to 3.5 modules from the center and forms the 7-module
     * frame; a solid 3-module square follows. The corner radii 22 and 11 are in pixels and don't
     * scale with module size.
     */
    private fun drawOneDetectPositionDotImpl(
        canvas: Canvas,
        dotCenterX: Float,
        dotCentY: Float,
        perDotSize: Float
    ) {
        val oldStyle = paint.style
        val oldStrokeWidth = paint.strokeWidth
        paint.strokeWidth = perDotSize
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(
            RectF(
                dotCenterX - 6 * perDotSize / 2,
                dotCentY - 6 * perDotSize / 2,
                dotCenterX + 6 * perDotSize / 2,
                dotCentY + 6 * perDotSize / 2
            ),
            22f,
            22f,
            paint
        )

        // The style and width are restored before the second rectangle, so the inner square uses
        // the previous style (fill by default) and the shared paint is left as it was found.
        paint.style = oldStyle
        paint.strokeWidth = oldStrokeWidth
        canvas.drawRoundRect(
            RectF(
                dotCenterX - 3 * perDotSize / 2,
                dotCentY - 3 * perDotSize / 2,
                dotCenterX + 3 * perDotSize / 2,
                dotCentY + 3 * perDotSize / 2
            ),
            11f,
            11f,
            paint
        )
    }

    /**
     * Each center sits 3.5 modules in from the edges, which matches the 7x7 corners that
     * drawInnerLittleDot skips.
     */
    private fun drawOuterDetectPositionBigDot(canvas: Canvas, bitMatrix: BitMatrix, size: Int) {
        val matrixDimen = bitMatrix.width

        // 绘制圆点
        val perDotSize = size.toFloat() / matrixDimen
        drawOneDetectPositionDotImpl(canvas, 7 * perDotSize / 2, 7 * perDotSize / 2, perDotSize)
        drawOneDetectPositionDotImpl(
            canvas,
            7 * perDotSize / 2,
            size - 7 * perDotSize / 2,
            perDotSize
        )
        drawOneDetectPositionDotImpl(
            canvas,
            size - 7 * perDotSize / 2,
            7 * perDotSize / 2,
            perDotSize
        )
    }

    /**
     * The logo half-side is half a module times logoColorfulBgSize, so the logo spans
     * logoColorfulBgSize modules. The rectangle reuses left/right for top/bottom, which gives a
     * square around the center of a square canvas.
     */
    private fun drawCenterTransArea(
        canvas: Canvas,
        bitMatrix: BitMatrix,
        size: Int,
        drawQRCodeParams: DrawQRCodeParams
    ) {
        val matrixDimen = bitMatrix.width
        // 中间logo区域的半边长
        val logoBlankSize =
            size.toFloat() / matrixDimen / 2 * drawQRCodeParams.logoColorfulBgSize

        val center = (size.toFloat()) / 2f
        val left = (center - logoBlankSize).toInt()
        val right = (center + logoBlankSize).toInt()
        // logo图标的绘制
        val eLogo = BitmapFactory.decodeResource(
            UE4.getContext().resources,
            R.drawable.icon_ymzx_qrcode
        )
        canvas.drawBitmap(eLogo, null, Rect(left, left, right, right), paint)

        QRCodeLoggerTool.e(TAG, "refreshLogoSize == ${logoBlankSize * 2}")
    }

    private fun drawQRCode(
        canvas: Canvas,
        bitMatrix: BitMatrix,
        size: Int,
        drawQRCodeParams: DrawQRCodeParams
    ) {
        val matrix = Matrix()
        // The paint holds this same shader, so the rotation must be set before any of the draw
        // calls below.
        matrix.setRotate(totalDegree, (size / 2).toFloat(), (size / 2).toFloat())
        gradientColorfulBg?.setLocalMatrix(matrix)
        drawInnerLittleDot(canvas, bitMatrix, size, drawQRCodeParams)
        drawOuterDetectPositionBigDot(canvas, bitMatrix, size)
        // 在中间绘制logo
        drawCenterTransArea(canvas, bitMatrix, size, drawQRCodeParams)
    }

    /**
     * In the shown code the generator calls back synchronously, so callback runs before this
     * returns. Codes: -11 empty content, -13 missing version parameters, -10 no version fits or a
     * drawing prerequisite is missing.
     */
    fun encodeQRCode(
        content: String,
        width: Int,
        height: Int,
        edgeWidth: Int,
        mainColorString: String,
        callback: QREncodeCallback
    ) {
        val costStartTime = System.currentTimeMillis()
        // The drawing size comes from width only; height sets just the bitmap height, so the code
        // expects a square output.
        val canvasHeight: Int = width
        // A new generator is made on each call, so its unchanged-content check (-12) compares
        // against an empty string.
        val qRCodeMatrixGenerator = QRCodeMatrixGenerator()
        qRCodeMatrixGenerator.refreshContent(content) { errCode: Int, version: Int ->
            QRCodeLoggerTool.i(TAG, "qRCodeMatrixGenerator.refreshContent errCode = $errCode")
            if (errCode != 0) {
                callback.encodeResult(errCode, null)
                return@refreshContent
            }
            val bitMatrix = qRCodeMatrixGenerator.getBitMatrix()
            // RGB_565 has no alpha channel; the white fill becomes the background.
            val finalBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val imageBgCanvas = Canvas(finalBitmap).apply {
                drawColor(Color.WHITE)
            }
            val changeColorParams = ChangeColorParams.ofDefault()
            // Gradient stops are spread evenly: three entries give 0, 0.5 and 1, and one or none
            // gives a single stop of 1.0. LinearGradient pairs stops with colors by index, so both
            // lists must have the same length.
            val chromaniChangePositions = if (changeColorParams.hctChangeList.size > 1) {
                changeColorParams.hctChangeList.mapIndexed { index, _ ->
                    (index.toFloat() / (changeColorParams.hctChangeList.size - 1)).coerceAtLeast(
                        0.0f
                    ).coerceAtMost(1.0f)
                }
            } else {
                listOf(1.0f)
            }
            // 0 marks no usable color: an empty string, or a format that Color.parseColor rejects
            // by throwing. A parsed fully transparent black also equals 0 and falls back to the
            // default.
            val mainColor: Int = if (!TextUtils.isEmpty(mainColorString)) {
                try {
                    Color.parseColor(mainColorString)
                } catch (e: Exception) {
                    QRCodeLoggerTool.e(TAG, "encodeQRCode parseColor exception", e)
                    0
                }
            } else {
                0
            }

            val colors = changeColorParams.getColors(
                if (mainColor == 0) Color.parseColor(
                    DEFAULT_MAIN_COLOR
                ) else mainColor
            )
            // Create a linear gradient with the specified colors
            val gradient = LinearGradient(    // x0,0->width,height的线性梯度
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                colors.toIntArray(),
                chromaniChangePositions.toFloatArray(),
                Shader.TileMode.CLAMP
            )
            gradientColorfulBg = gradient
            paint.shader = gradient
            // While a shader is set it supplies the RGB; the white color only contributes full
            // opacity.
            paint.color = Color.WHITE
            // dotSpace is the pixel gap removed from each module, logoAreaCutDotSize is the width
            // of the blanked center in modules, and logoColorfulBgSize is the logo width in
            // modules.
            val drawQRCodeParams = DrawQRCodeParams(
                dotSpace = 9,
                logoAreaCutDotSize = 7,
                logoColorfulBgSize = 32f,
                logoDrawRadius = 0f
            )
            // gradientColorfulBg was just assigned, so only a null matrix or a zero width reaches
            // this branch; it reports -10, the same code as no fitting version.
            if (bitMatrix == null || canvasHeight == 0 || gradientColorfulBg == null) {
                QRCodeLoggerTool.e(
                    TAG,
                    "onDraw bitMatrixNull:${(bitMatrix == null)} size:${canvasHeight} paint.shader:${paint.shader} drawQRCodeParams:$drawQRCodeParams"
                )
                // 生成失败
                callback.encodeResult(-10, null)
            } else {
                drawQRCode(imageBgCanvas, bitMatrix, canvasHeight, drawQRCodeParams)
                QRCodeLoggerTool.i(
                    TAG,
                    "encodeQRCode finish, costTime = ${System.currentTimeMillis() - costStartTime}"
                )
                callback.encodeResult(0, finalBitmap)
            }
        }
    }

    /**
     * qrcode 生成工具
     */
    class QRCodeMatrixGenerator {

        /**
         * The defaults try versions 3 to 4 at error-correction level Q.
         */
        private var mGenerateQRParams: GenerateQRParams = GenerateQRParams()

        /**
         * -1 whenever no matrix is held.
         */
        private var mVersion = -1

        /**
         * The last content that was encoded; refreshContent rejects an identical string with -12.
         */
        private var mContent: String = ""

        private var mBitMatrix: BitMatrix? = null

        fun setTargetGenerateQRCodeParams(generateQRParams: GenerateQRParams) {
            mGenerateQRParams = generateQRParams
        }

        fun getBitMatrix() = mBitMatrix

        /**
         * Returns null for a version that has no entry in the map.
         */
        fun getTargetVersionDrawingParam(version: Int) = mGenerateQRParams.logoSizeMap[version]

        fun getVersion() = mVersion

        /**
         * The callback receives (error code, version). Only content that passes the checks is
         * stored and encoded; rejected content has already been reported.
         */
        fun refreshContent(content: String, callback: (Int, Int) -> Unit) {
            if (!checkContentInvalid(content, callback)) {
                mContent = content
                generateBitMatrix(callback)
            }
        }

        /**
         * Returns true when content is rejected, after reporting its code; when several checks
         * fail, the order here decides which code is sent.
         */
        private fun checkContentInvalid(content: String, callback: (Int, Int) -> Unit): Boolean {
            // 内容为空
            if (TextUtils.isEmpty(content)) {
                callback(-11, 0)
                return true
            }
            // 内容与上次相同
            if (mContent == content) {
                callback(-12, 0)
                return true
            }
            // 版本范围内缺少绘制参数
            for (version in mGenerateQRParams.minVersion..mGenerateQRParams.maxVersion) {
                // Every version in the range needs drawing parameters, otherwise the call reports
                // -13 before any encoding.
                if (!mGenerateQRParams.logoSizeMap.contains(version)) {
                    callback(-13, 0)
                    return true
                }
            }
            return false
        }

        /**
         * Tries versions in ascending order and keeps the first success, so the smallest fitting
         * version wins. ZXing throws WriterException when the content doesn't fit the fixed
         * version. Width and height 0 return the natural-size matrix, 17 + 4 × version modules
         * with margin 0: 29 for version 3, 33 for version 4.
         */
        fun generateBitMatrix(callback: (Int, Int) -> Unit) {
            for (version in mGenerateQRParams.minVersion..mGenerateQRParams.maxVersion) {
                val writer = QRCodeWriter()

                val hints = HashMap<EncodeHintType, Any>()
                hints[EncodeHintType.MARGIN] = 0
                hints[EncodeHintType.CHARACTER_SET] = Charsets.UTF_8.name()
                hints[EncodeHintType.ERROR_CORRECTION] = mGenerateQRParams.errorCorrectionLevel
                hints[EncodeHintType.QR_VERSION] = version
                try {
                    // Set before encoding so that after a success it holds the version used.
                    mVersion = version
                    mBitMatrix = writer.encode(
                        mContent,
                        BarcodeFormat.QR_CODE,
                        0,
                        0,
                        hints
                    )
                    callback(0, version)
                    return

                } catch (e: WriterException) {
                    e.printStackTrace()
                }
            }
            // Cleared so getBitMatrix and getVersion report nothing after a failed search.
            mVersion = -1
            mBitMatrix = null
            // 没有找到匹配的version
            callback(-10, -1)
        }
    }
}
