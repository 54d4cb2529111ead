/*
 * Looks up a file's MIME type from the extension after its last dot. The XML table is read on the
 * first call and kept in memory for later calls.
 */
package com.tencent.moe.mime

import android.content.Context
import org.xmlpull.v1.XmlPullParser
import com.tencent.moe.file.R

/**
 * MIME types by file extension, from the table res/xml/mimetypes.xml
 * (`<type extension=".jpg" mimetype="image/jpeg"/>`); an unknown extension is
 * application/octet-stream.
 */
object MimeTypesTools {
    private var types: Map<String, String>? = null

    fun getMimeType(ctx: Context, fileName: String): String {
        val table = types ?: load(ctx).also { types = it }
        val dot = fileName.lastIndexOf('.')
        // The extension keeps its dot and is lowercased to match the table's keys. For example,
        // "Photo.JPG" becomes ".jpg" and "a.b.PNG" becomes ".png".
        val ext = if (dot < 0) "" else fileName.substring(dot).lowercase()
        return table[ext] ?: "application/octet-stream"
    }

    private fun load(ctx: Context): Map<String, String> {
        val table = HashMap<String, String>()
        ctx.resources.getXml(R.xml.mimetypes).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "type") {
                    table[parser.getAttributeValue(null, "extension")] = parser.getAttributeValue(null, "mimetype")
                }
            }
        }
        return table
    }
}
