/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): its file provider, the support library's under
 * the SDK's name (the manifest registers it for "<package>.fileprovider").
 */
package com.sina.weibo.sdk.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
