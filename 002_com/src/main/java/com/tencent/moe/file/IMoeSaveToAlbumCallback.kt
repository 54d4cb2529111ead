/*
 * Receives the outcome of a save-to-album request from MoeAlbumHelper.
 */
package com.tencent.moe.file

interface IMoeSaveToAlbumCallback {
    /**
     * 保存到相册成功的回调，开发者在这里可以提示用户保存成功；
     */
    fun saveToAlbumSucceed()

    /**
     * 保存到相册失败的回调，开发者在这里可以提示用户保存失败;
     */
    fun saveToAlbumFailed()
}
