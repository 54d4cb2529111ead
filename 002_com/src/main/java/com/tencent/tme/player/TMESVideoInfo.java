package com.tencent.tme.player;

/** One playable definition of a video: its stream address or vid, format and display name. */
public class TMESVideoInfo {
    public String vid;
    public int vidType;
    public String format;
    public String definition;
    public String addr;
    /** The name shown for the definition. */
    public String desc;
    public TMESSourceType sourceType;
    /** The definition's index in the list it came from. */
    public int videoQualityLevel;
}
