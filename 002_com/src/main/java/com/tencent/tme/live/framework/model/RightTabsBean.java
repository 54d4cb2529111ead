/*
 * Wraps the tab list from TVTabInfo.parse together with a hide flag. parse returns null for null
 * input, and the tab bar counts as hidden unless hide_tab_bar is present with a value other than
 * 1.
 */
package com.tencent.tme.live.framework.model;

import java.util.List;

import org.json.JSONObject;

public class RightTabsBean {
    private List<TVTabInfo> tvTabInfos;
    private boolean hideTabBar = true;

    public static RightTabsBean parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        RightTabsBean bean = new RightTabsBean();
        bean.setTvTabInfos(TVTabInfo.parse(json));
        bean.setHideTabBar(json.optInt("hide_tab_bar", 1) == 1);
        return bean;
    }

    public List<TVTabInfo> getTvTabInfos() {
        return tvTabInfos;
    }

    public boolean isHideTabBar() {
        return hideTabBar;
    }

    public void setHideTabBar(boolean hideTabBar) {
        this.hideTabBar = hideTabBar;
    }

    public void setTvTabInfos(List<TVTabInfo> tvTabInfos) {
        this.tvTabInfos = tvTabInfos;
    }

}
