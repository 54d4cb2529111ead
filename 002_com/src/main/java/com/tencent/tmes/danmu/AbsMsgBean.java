package com.tencent.tmes.danmu;

/** A message that a danmaku view can show (the chat messages of the room). */
public interface AbsMsgBean {
}
