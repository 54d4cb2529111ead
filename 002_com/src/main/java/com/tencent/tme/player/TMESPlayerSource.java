package com.tencent.tme.player;

/** What to play: a vid of the given vid type, or a direct address, in an optional definition. */
public class TMESPlayerSource {
    public String vid;
    public int vidType;
    public String addr;
    public String definition;
    public TMESSourceType sourceType;
}
