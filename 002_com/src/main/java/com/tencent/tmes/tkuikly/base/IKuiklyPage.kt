package com.tencent.tmes.tkuikly.base

import android.app.Fragment
import android.view.KeyEvent
import com.tencent.tmes.tkuikly.adapter.PageLoadStateCallback
import org.json.JSONObject

/** A page the router shows: a full-screen fragment (type 2) or a dialog fragment (type 1). */
interface IKuiklyPage {
    var pageType: Int
    val pageName: String

    fun getCastFragment(): Fragment?

    fun handleKeyCodeEvent(event: KeyEvent?): Boolean

    fun notifyToPage(pageData: JSONObject?)

    fun notifyToGlobalPage(pageData: JSONObject?)

    fun setLoadCallback(callback: PageLoadStateCallback?)
}
