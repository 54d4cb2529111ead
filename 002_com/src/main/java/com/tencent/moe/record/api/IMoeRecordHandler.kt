/*
 * Declares what a recording handler must provide: module setup, starting a record task from a JSON
 * parameter string, and callbacks for frame ticks, record start and end, texture byte results and
 * errors.
 */
package com.tencent.moe.record.api

import com.evrivel.ue4.RecordFrameBuffer

interface IMoeRecordHandler {

    fun initModule()

    fun beginRecordTask(recordParamJson: String): Boolean

    fun nativeOnFrameTick(renderOffscreenHandleLong: Long, taskId: Int)

    fun nativeOnRecordStart(id: Int, errCode: Int, extraData: String)

    fun nativeOnRecordEnd(id: Int, errCode: Int, extraData: String)

    fun notifyUETextureBytesResult(
        texturePath: String,
        recordFrameBuffer: RecordFrameBuffer?
    )

    fun notifyRecordError(traceId: Int, errCode: Int, errMsg: String)

}
