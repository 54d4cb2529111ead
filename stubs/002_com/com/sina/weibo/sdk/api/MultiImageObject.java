/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): the images of a share.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;
import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
