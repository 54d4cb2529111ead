/*
 * Declares only a top-level TAG string constant.
 */
package com.tencent.paysdk.api

const val TAG = "VideoAuthCore"
