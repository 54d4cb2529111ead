/*
 * Holds shared string keys for the record scheme, its route and parameters, and logging.
 */
package com.tencent.moe.record.data

object MoeRecordConstant {

    const val HOST_APP_SCHEME_PREFIX = "tencentymzxcommon://"

    /**
     * Evaluates to the host prefix followed by the same text as SCHEME_ROUTE.
     */
    const val RECORD_SCHEME_PREFIX = HOST_APP_SCHEME_PREFIX + "recordtask"

    const val TAG = "MoeRecord_"

    const val SCHEME_ROUTE = "recordtask"

    const val SCHEME_KEY_PARAM = "param"

    const val EXTRA_KEY_FPS = "fps"
    const val EXTRA_KEY_FRAME_COUNT = "frameCount"
}
