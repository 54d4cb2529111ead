/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): the super topic ("super group") a share is posted to.
 */
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
    public String sgExtParam;
}
