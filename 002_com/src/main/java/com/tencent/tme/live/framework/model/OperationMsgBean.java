/*
 * Copies one OperationMsg protobuf message into plain fields; parse does the whole job through
 * PBUtils helpers and needs a non-null message.
 */
package com.tencent.tme.live.framework.model;

import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.tme.live.framework.tools.PBUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationMsgBean {
    public String msgId;

    public String roomId;

    public int msgType;

    public String nickName;

    public String msgContent;

    public String logo;

    public List<String> bgColors;

    public String chatMsgColor;

    public String danmuMsgColor;

    public long msgTimestamp;

    public static OperationMsgBean parse(OperationMsg operationMsg) {
        OperationMsgBean bean = new OperationMsgBean();
        // stringSafe wraps every string field here except nickName, which keeps whatever
        // langToString returns.
        bean.msgId = PBUtils.stringSafe(operationMsg.msgid);
        bean.roomId = PBUtils.stringSafe(operationMsg.roomid);
        bean.msgType = PBUtils.integer2int(operationMsg.msg_type.getValue());
        bean.msgContent = PBUtils.stringSafe(PBUtils.langToString(operationMsg.msg_content));
        bean.nickName = PBUtils.langToString(operationMsg.nickname);
        // The proto's msg_color becomes danmuMsgColor, while chat_msg_color becomes chatMsgColor
        // below.
        bean.danmuMsgColor = PBUtils.stringSafe(operationMsg.msg_color);
        bean.logo = PBUtils.stringSafe(operationMsg.logo);
        // A null list becomes a new empty list; otherwise the message's own list object is stored,
        // not a copy.
        bean.bgColors = operationMsg.baseplate_colors == null ? new ArrayList<>() : operationMsg.baseplate_colors;
        bean.chatMsgColor = PBUtils.stringSafe(operationMsg.chat_msg_color);
        bean.msgTimestamp = PBUtils.integer2int(operationMsg.msg_timestamp);
        return bean;
    }
}
