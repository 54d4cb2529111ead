/*
 * Protobuf broadcast carrying a room id, the total online count and an update time, with a builder
 * and a private wire adapter. The builder or constructors create instances, and newBuilder copies
 * them back out for changes. The adapter encodes the three fields in tag order and decodes them
 * while keeping unrecognised tags as unknown fields. Redaction drops only those unknown fields.
 */
package com.tencent.protocol.tmes.broadcast.RoomInfoMsg;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;

import java.io.IOException;

import okio_tmes.ByteString;

/**
 * 实时用户广播
 */
public final class RoomUserNumMsg extends Message<RoomUserNumMsg, RoomUserNumMsg.Builder> {
  public static final ProtoAdapter<RoomUserNumMsg> ADAPTER = new ProtoAdapter_RoomUserNumMsg();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults; unset fields remain null and are not replaced by these values.
   */
  public static final String DEFAULT_ROOMID = "";

  public static final Integer DEFAULT_ONLINE_NUM = 0;

  public static final Long DEFAULT_UPDATE_TIMESTAMP = 0L;

  /**
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String roomid;

  /**
   * 直播总在线人数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
  )
  public final Integer online_num;

  /**
   * 更新时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT64"
  )
  public final Long update_timestamp;

  public RoomUserNumMsg(String roomid, Integer online_num, Long update_timestamp) {
    // Shortcut for messages with no unknown fields; it passes ByteString.EMPTY.
    this(roomid, online_num, update_timestamp, ByteString.EMPTY);
  }

  /**
   * A null argument means the field is absent; the adapter then writes nothing for it.
   */
  public RoomUserNumMsg(String roomid, Integer online_num, Long update_timestamp,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomid = roomid;
    this.online_num = online_num;
    this.update_timestamp = update_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomid = roomid;
    builder.online_num = online_num;
    builder.update_timestamp = update_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserNumMsg)) return false;
    RoomUserNumMsg o = (RoomUserNumMsg) other;
    // Unknown fields count toward equality as well as the three known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomid, o.roomid)
        && Internal.equals(online_num, o.online_num)
        && Internal.equals(update_timestamp, o.update_timestamp);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed, so a hash that is truly
    // 0 is recomputed on each call; fields fold in as result*37 + hash, with null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
      result = result * 37 + (online_num != null ? online_num.hashCode() : 0);
      result = result * 37 + (update_timestamp != null ? update_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (roomid != null) builder.append(", roomid=").append(roomid);
    if (online_num != null) builder.append(", online_num=").append(online_num);
    if (update_timestamp != null) builder.append(", update_timestamp=").append(update_timestamp);
    // Drops the leading ", " of the first present field; with no field set the output is
    // "RoomUserNumMsg{}".
    return builder.replace(0, 2, "RoomUserNumMsg{").append('}').toString();
  }

  /**
   * The setters only assign, with no checks, so build accepts any mix of null fields.
   */
  public static final class Builder extends Message.Builder<RoomUserNumMsg, Builder> {
    public String roomid;

    public Integer online_num;

    public Long update_timestamp;

    public Builder() {
    }

    /**
     * 房间号
     */
    public Builder roomid(String roomid) {
      this.roomid = roomid;
      return this;
    }

    /**
     * 直播总在线人数
     */
    public Builder online_num(Integer online_num) {
      this.online_num = online_num;
      return this;
    }

    /**
     * 更新时间
     */
    public Builder update_timestamp(Long update_timestamp) {
      this.update_timestamp = update_timestamp;
      return this;
    }

    @Override
    public RoomUserNumMsg build() {
      return new RoomUserNumMsg(roomid, online_num, update_timestamp, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomUserNumMsg extends ProtoAdapter<RoomUserNumMsg> {
    ProtoAdapter_RoomUserNumMsg() {
      // Length-delimited: when this message is nested in another, its body is prefixed by the
      // length that encodedSize reports.
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserNumMsg.class);
    }

    @Override
    public int encodedSize(RoomUserNumMsg value) {
      // Must match encode byte for byte; the UINT32 and UINT64 sizes are the varint lengths of the
      // unsigned value.
      int result = 0;
      if (value.roomid != null) result += ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomid);
      if (value.online_num != null) result += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.online_num);
      if (value.update_timestamp != null) result += ProtoAdapter.UINT64.encodedSizeWithTag(3, value.update_timestamp);
      result += value.unknownFields().size();
      return result;
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserNumMsg value) throws IOException {
      if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomid);
      // online_num goes out as unsigned 32-bit, so a negative Integer is sent as its
      // two's-complement bit pattern, and a count above 2147483647 decodes to a negative Integer;
      // update_timestamp behaves the same way as unsigned 64-bit in a Long.
      if (value.online_num != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.online_num);
      if (value.update_timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.update_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserNumMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end of this message's bytes; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.online_num(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.update_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire type and stored, so re-encoding keeps
            // them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public RoomUserNumMsg redact(RoomUserNumMsg value) {
      // No field here is a nested message, so redaction only removes the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
