/* Stand-in for the page render SDK's launch timings of a page. */
package com.tencent.kuikly.core.render.android.performace.launch

class KRLaunchData(val pageName: String, val loadCostMs: Long)
