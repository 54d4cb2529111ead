/*
 * Contract for objects to which YmCommonSchemeActivity passes each incoming scheme intent.
 */
package com.tencent.zplan.qqmusic.common

import android.app.Activity
import android.content.Intent

interface IYmSchemeHandler {
    fun handleSchemeIntent(activity: Activity, intent: Intent, isFromNewIntent: Boolean = false)
}
