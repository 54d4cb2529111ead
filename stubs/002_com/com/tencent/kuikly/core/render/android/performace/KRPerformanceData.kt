/* Stand-in for the page render SDK's performance data of a page (the stand-in measures none). */
package com.tencent.kuikly.core.render.android.performace

class KRPerformanceData(val pageName: String)
