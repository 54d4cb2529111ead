package com.tencent.tmes.tkuikly.common;

import org.json.JSONObject;

/** A page's notice to the host program: pageData holds "event" and "data". */
public class TMESNotifyToNativeEvent {
    public String eventID;
    public JSONObject pageData;
}
