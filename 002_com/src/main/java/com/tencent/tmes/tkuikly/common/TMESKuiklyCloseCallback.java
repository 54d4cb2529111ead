package com.tencent.tmes.tkuikly.common;

/** Published when a page was closed: the caller's callback id and the page's close event. */
public class TMESKuiklyCloseCallback {
    public String callbackId;
    public String pageCloseEvent;

    public TMESKuiklyCloseCallback(String callbackId, String pageCloseEvent) {
        this.callbackId = callbackId;
        this.pageCloseEvent = pageCloseEvent;
    }
}
