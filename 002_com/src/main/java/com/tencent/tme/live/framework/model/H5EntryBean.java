/*
 * Holds one web entry (icon, title, target URL); parse reads three keys with optString, so missing
 * keys become "" and a null object throws.
 */
package com.tencent.tme.live.framework.model;

import org.json.JSONObject;

public class H5EntryBean {
    public String iconUrl;
    public String title;
    public String webUrl;

    public static H5EntryBean parse(JSONObject dataObj) {
        H5EntryBean h5EntryBean = new H5EntryBean();
        h5EntryBean.title = dataObj.optString("entry_wording");
        h5EntryBean.iconUrl = dataObj.optString("entry_logo_url");
        h5EntryBean.webUrl = dataObj.optString("jump_url");
        return h5EntryBean;
    }
}
