/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): the video of a share.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
}
