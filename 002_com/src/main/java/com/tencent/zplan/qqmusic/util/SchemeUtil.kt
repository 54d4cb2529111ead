/*
 * Three independent helpers, each needing only a context. Two of them answer whether a package
 * exists or whether some activity handles a URI. The third sends a URL to a browsable activity in
 * a new task and logs failure instead of throwing.
 */
package com.tencent.zplan.qqmusic.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Checks whether another app is there (by package or by the scheme it handles) and opens the system
 * browser.
 */
object SchemeUtil {
    private const val TAG = "QQMusic_SchemeUtil"

    fun isAppIntalled(context: Context, packageName: String): Boolean {
        return try {
            // Flag 0 asks for no extra package data. A missing package throws
            // NameNotFoundException, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isAppInstalledByScheme(context: Context, scheme: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        // A null result means no activity resolves a VIEW intent for this URI.
        return intent.resolveActivity(context.packageManager) != null
    }

    fun gotoSysBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // NEW_TASK allows starting the activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LoggerTool.e(TAG, "gotoSysBrowser failed, $url", e)
        }
    }
}
