/*
 * Parses the tab_list array of a configuration object into TVTabInfo entries, one per JSON object,
 * with parseTVTabInfo reading each entry. isChatTab and isMatchTab test the parsed id against the
 * id constants.
 */
package com.tencent.tme.live.framework.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大图线右侧Tab页
 */
public class TVTabInfo {
    private static final String TAG = "TVTabInfo";
    public static final int CHAT_ID = 1;
    public static final int MATCH_ID = 1;

    public int id;// 标签id
    public String name;// 标签名字
    public String url;// H5链接
    public String back;// tab页背景图
    public String actBack;// 当前选中tab页时背景图
    public boolean isDefault = false;// 是否为默认勾选
    public String icon; //tab 底部图标
    public String actIcon; //tab 底部图标(选中样式)

    public String schema;

    /**
     * Returns an empty list when tab_list is absent and skips elements that are not objects.
     */
    public static List<TVTabInfo> parse(JSONObject json) {
        List<TVTabInfo> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("tab_list");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (null != jsonObject) {
                    list.add(parseTVTabInfo(jsonObject));
                }
            }
        }
        return list;
    }

    /**
     * String fields default to empty strings and id to 0. is_default counts as true only when it
     * equals 1.
     */
    public static TVTabInfo parseTVTabInfo(JSONObject json) {
        TVTabInfo tabInfo = new TVTabInfo();
        tabInfo.id = json.optInt("id");
        tabInfo.name = json.optString("name", "");
        tabInfo.url = json.optString("url", "");
        tabInfo.back = json.optString("back", "");
        tabInfo.actBack = json.optString("act_back", "");
        tabInfo.isDefault = json.optInt("is_default", 0) == 1;
        tabInfo.icon = json.optString("icon", "");
        tabInfo.actIcon = json.optString("act_icon", "");
        tabInfo.schema = json.optString("schema", "");
        return tabInfo;
    }

    public boolean isChatTab() {
        return id == CHAT_ID;
    }

    public boolean isMatchTab() {
        return id == MATCH_ID;
    }

    /**
     * Omits icon, actIcon and schema.
     */
    @Override
    public String toString() {
        return "TVTabInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", back='" + back + '\'' +
                ", actBack='" + actBack + '\'' +
                ", isDefault='" + isDefault + '\'' +
                '}';
    }
}
