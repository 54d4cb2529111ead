/*
 * Holds one icon URL string read from JSON. parse reads "back_icon" with optString, so a missing
 * key gives an empty string, and a null object throws.
 */
package com.tencent.tme.live.framework.model;

import org.json.JSONObject;

public class BackIconBean {
    public String backIcon;

    public static BackIconBean parse(JSONObject data) {
        BackIconBean backIconInfo = new BackIconBean();
        backIconInfo.setBackIcon(data.optString("back_icon"));
        return backIconInfo;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }
}
