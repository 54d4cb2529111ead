/*
 * Inflates a whole gzip byte array into memory in one call.
 */
package com.tencent.moe.record

import java.util.zip.GZIPInputStream

object GZipUtil {
    fun decompress(data: ByteArray): ByteArray = GZIPInputStream(data.inputStream()).use { it.readBytes() }
}
