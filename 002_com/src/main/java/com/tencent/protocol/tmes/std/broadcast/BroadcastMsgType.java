/*
 * Wire enum of the broadcast business types, each pinned to a fixed wire number from 0 to 5.
 * ADAPTER is the codec for fields of this type, fromValue maps a number to its constant, and
 * getValue gives the number back.
 */
package com.tencent.protocol.tmes.std.broadcast;

import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.WireEnum;

/**
 * 广播消息的业务类型（ExpressMsg.business_type），决定 content 的消息类型
 */
public enum BroadcastMsgType implements WireEnum {
  BUSINESS_TYPE_NONE(0),

  /**
   * 房间聊天 RoomchatMsg
   */
  BUSINESS_TYPE_ROOMCHAT(1),

  /**
   * 房间信息 RoomInfoMsg
   */
  BUSINESS_TYPE_ROOMINFO(2),

  /**
   * 房间在线人数 RoomUserNumMsg
   */
  BUSINESS_TYPE_ROOM_USERNUM(3),

  /**
   * 重要的房间消息（运营消息） OperationMsg
   */
  BUSINESS_TYPE_ROOMCHAT_IMPORTANT(4),

  /**
   * Kuikly 广播
   */
  BUSINESS_TYPE_KUIKLY_MSG(5);

  public static final ProtoAdapter<BroadcastMsgType> ADAPTER = ProtoAdapter.newEnumAdapter(BroadcastMsgType.class);

  private final int value;

  BroadcastMsgType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BroadcastMsgType fromValue(int value) {
    // Only 0 to 5 map to a constant. For example, 2 gives BUSINESS_TYPE_ROOMINFO, while 6 or -1
    // fall to default.
    switch (value) {
      case 0: return BUSINESS_TYPE_NONE;
      case 1: return BUSINESS_TYPE_ROOMCHAT;
      case 2: return BUSINESS_TYPE_ROOMINFO;
      case 3: return BUSINESS_TYPE_ROOM_USERNUM;
      case 4: return BUSINESS_TYPE_ROOMCHAT_IMPORTANT;
      case 5: return BUSINESS_TYPE_KUIKLY_MSG;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // This is the wire number, not ordinal(), so reordering the constants does not change what is
    // written.
    return value;
  }
}
