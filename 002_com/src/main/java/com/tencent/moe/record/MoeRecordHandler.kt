package com.tencent.moe.record

import com.evrivel.ue4.RecordFrameBuffer
import com.tencent.moe.record.api.IMoeRecordHandler
import com.tencent.moe.record.jni.MoeRecordNativeCalls
import com.tencent.zplan.qqmusic.util.LoggerTool

/**
 * The record handler that MoeRecordApi hands its tasks and the engine's callbacks to: a task goes
 * to the engine (it is taken when the engine gives it an id), each frame the engine renders for a
 * task is read back as texture bytes, and those bytes, the record's start and end and its errors
 * are logged.
 */
class MoeRecordHandler : IMoeRecordHandler {

    override fun initModule() {
    }

    override fun beginRecordTask(recordParamJson: String): Boolean {
        val taskId = MoeRecordNativeCalls.realBeginRecordTask(recordParamJson)
        LoggerTool.i(TAG, "beginRecordTask taskId= $taskId")
        return taskId > 0
    }

    override fun nativeOnFrameTick(renderOffscreenHandleLong: Long, taskId: Int) {
        MoeRecordNativeCalls.getUETextureBytes(taskId.toString())
    }

    override fun nativeOnRecordStart(id: Int, errCode: Int, extraData: String) {
        LoggerTool.i(TAG, "record start id= $id, errCode= $errCode")
    }

    override fun nativeOnRecordEnd(id: Int, errCode: Int, extraData: String) {
        LoggerTool.i(TAG, "record end id= $id, errCode= $errCode")
    }

    override fun notifyUETextureBytesResult(texturePath: String, recordFrameBuffer: RecordFrameBuffer?) {
        if (recordFrameBuffer == null) {
            LoggerTool.e(TAG, "texture $texturePath: no bytes")
        } else {
            LoggerTool.i(TAG, "texture $texturePath: ${recordFrameBuffer.width}x${recordFrameBuffer.height}, ${recordFrameBuffer.pixels.size} bytes")
        }
    }

    override fun notifyRecordError(traceId: Int, errCode: Int, errMsg: String) {
        LoggerTool.e(TAG, "record error traceId= $traceId, errCode= $errCode, $errMsg")
    }

    companion object {
        private const val TAG = "MoeRecord_Handler"
    }
}
