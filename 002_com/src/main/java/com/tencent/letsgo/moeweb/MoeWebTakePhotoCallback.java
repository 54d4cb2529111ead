/*
 * Receives snapshot results: identifier, success flag, and saved path or null.
 */
package com.tencent.letsgo.moeweb;

public interface MoeWebTakePhotoCallback {
    void onTakePhotoCallback(String identifier, boolean result, String filepath);
}
