/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): the post text of a share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
