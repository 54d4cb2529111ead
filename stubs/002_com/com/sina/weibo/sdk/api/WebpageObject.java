/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): a web page of a share.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
