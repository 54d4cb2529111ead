/*
 * Declares a content provider that inherits FileProvider's file-sharing behaviour unchanged.
 */
package com.tencent.letsgo.thirdparty.share;

import android.support.v4.content.FileProvider;

public class ShareProvider extends FileProvider
    {

    }
