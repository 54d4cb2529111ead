/*
 * Plain holder for one message in two forms, a chat-list text with its colour and a danmu text
 * with its colour, plus bubble paddings and a self flag. It has no logic besides toString, which
 * leaves out the paddings and backgroundType.
 */
package com.tencent.tme.live.framework.model;

import com.tencent.tmes.danmu.AbsMsgBean;

public class ChatMsgBean implements AbsMsgBean {

    /**
     * -1 means the bubble field was empty, and all three paddings share this marker, so a reader
     * must check for -1 before using the value.
     */
    public int danmuLeftPadding = -1; // 如果背景气泡相关字段为空，则默认为-1，可以不用

    public int danmuRightPadding = -1;// 如果背景气泡相关字段为空，则默认为-1，可以不用

    public int danmuTopBottomPadding = -1;// 如果背景气泡相关字段为空，则默认为-1，可以不用

    public int backgroundType;
    public String danmuBgColor; //弹幕背景色
    public int msgColor;//handle message
    public int danmuColor;//danmu message
    public CharSequence msg;//handle message
    public CharSequence danmuContent;//danmu message
    public boolean isSelf = false;

    @Override
    public String toString() {
        return "ChatMsgBean{" +
                "msg=" + msg +
                ", msgColor=" + msgColor +
                ", danmuContent='" + danmuContent + '\'' +
                ", danmuBgColor='" + danmuBgColor + '\'' +
                ", danmuColor=" + danmuColor +
                ", isSelf=" + isSelf +
                '}';
    }
}
