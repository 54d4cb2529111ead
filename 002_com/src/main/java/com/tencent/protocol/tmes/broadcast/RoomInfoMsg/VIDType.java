/*
 * Wire enum for the kind of video id a stream uses, mapping each constant to its fixed protobuf
 * number.
 */
package com.tencent.protocol.tmes.broadcast.RoomInfoMsg;

import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.WireEnum;

/**
 * vid/房间类型定义（区分云stream或者直播）
 */
public enum VIDType implements WireEnum {
  kVIDTypeBase(0),

  /**
   * 腾讯直播的vid，vid代表直播间的vid
   */
  kVIDTypeTXLive(1),

  /**
   * 腾讯云点播的vid，vid代表点播视频的id
   */
  kVIDTypeTXCloud(2);

  /**
   * Encodes constants as varints of their value and decodes numbers through fromValue; a number
   * without a constant, such as 3, raises an exception.
   */
  public static final ProtoAdapter<VIDType> ADAPTER = ProtoAdapter.newEnumAdapter(VIDType.class);

  private final int value;

  VIDType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VIDType fromValue(int value) {
    switch (value) {
      case 0: return kVIDTypeBase;
      case 1: return kVIDTypeTXLive;
      case 2: return kVIDTypeTXCloud;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
