/*
 * Protobuf message describing a room: its id, type, stream info, multilingual title and cover,
 * last update time and live member count. It comes with a nested room-type enum, a builder and a
 * wire adapter. Instances come from the Builder or the constructors, and newBuilder copies every
 * field plus the unknown fields back out so a changed copy can be built. The private adapter
 * sizes, writes and reads the seven tagged fields in tag order. It keeps tags it does not
 * recognise as unknown fields, so they survive a decode and re-encode. VidInfo and MultiLang
 * values are handed to their own adapters.
 */
package com.tencent.protocol.tmes.broadcast.RoomInfoMsg;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireEnum;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;
import com.tencent.protocol.tmes.CommonSchema.MultiLang;

import java.io.IOException;

import okio_tmes.ByteString;

/**
 * 拉流实体信息，含多语言标题，封面替换等
 */
public final class RoomInfoMsg extends Message<RoomInfoMsg, RoomInfoMsg.Builder> {
  /**
   * Single adapter passed to the Message superclass by the full constructor; encoding, decoding
   * and redaction of this type all go through it.
   */
  public static final ProtoAdapter<RoomInfoMsg> ADAPTER = new ProtoAdapter_RoomInfoMsg();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values; nothing in this class applies them, so a field that was never set stays
   * null rather than taking these values.
   */
  public static final String DEFAULT_ROOMID = "";

  public static final RoomTypes DEFAULT_ROOM_TYPE = RoomTypes.kRoomTypeBase;

  public static final Integer DEFAULT_UPDATE_TIMESTAMP = 0;

  public static final Integer DEFAULT_MEMBER_CNT = 0;

  /**
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String roomid;

  /**
   * 房间类型，区分直播？重播？
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg$RoomTypes#ADAPTER"
  )
  public final RoomTypes room_type;

  /**
   * 拉流信息
   */
  @WireField(
      tag = 3,
      adapter = "com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VidInfo#ADAPTER"
  )
  public final VidInfo vid_info;

  /**
   * 房间名称
   */
  @WireField(
      tag = 4,
      adapter = "com.tencent.protocol.tmes.CommonSchema.MultiLang#ADAPTER"
  )
  public final MultiLang room_title;

  /**
   * 房间封面图片
   */
  @WireField(
      tag = 5,
      adapter = "com.tencent.protocol.tmes.CommonSchema.MultiLang#ADAPTER"
  )
  public final MultiLang image_url;

  /**
   * 房间最后更新的时间戳
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#INT32"
  )
  public final Integer update_timestamp;

  /**
   * 实时在线人数
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#INT32"
  )
  public final Integer member_cnt;

  /**
   * Shortcut for messages with no unknown fields; it delegates with ByteString.EMPTY.
   */
  public RoomInfoMsg(String roomid, RoomTypes room_type, VidInfo vid_info, MultiLang room_title,
      MultiLang image_url, Integer update_timestamp, Integer member_cnt) {
    this(roomid, room_type, vid_info, room_title, image_url, update_timestamp, member_cnt, ByteString.EMPTY);
  }

  /**
   * Any field may be null, meaning absent on the wire: the encoder skips null fields, and equals
   * and hashCode treat null as a value of its own.
   */
  public RoomInfoMsg(String roomid, RoomTypes room_type, VidInfo vid_info, MultiLang room_title,
      MultiLang image_url, Integer update_timestamp, Integer member_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomid = roomid;
    this.room_type = room_type;
    this.vid_info = vid_info;
    this.room_title = room_title;
    this.image_url = image_url;
    this.update_timestamp = update_timestamp;
    this.member_cnt = member_cnt;
  }

  /**
   * Copies the fields and unknown fields into a fresh Builder, so edits to the builder leave this
   * instance's final fields untouched; redact starts from this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomid = roomid;
    builder.room_type = room_type;
    builder.vid_info = vid_info;
    builder.room_title = room_title;
    builder.image_url = image_url;
    builder.update_timestamp = update_timestamp;
    builder.member_cnt = member_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfoMsg)) return false;
    RoomInfoMsg o = (RoomInfoMsg) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomid, o.roomid)
        && Internal.equals(room_type, o.room_type)
        && Internal.equals(vid_info, o.vid_info)
        && Internal.equals(room_title, o.room_title)
        && Internal.equals(image_url, o.image_url)
        && Internal.equals(update_timestamp, o.update_timestamp)
        && Internal.equals(member_cnt, o.member_cnt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result*37 + field hash, with null counting as 0; for example, a
      // running value of 2 and a roomid hash of 5 give 2*37+5 = 79.
      result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
      result = result * 37 + (room_type != null ? room_type.hashCode() : 0);
      result = result * 37 + (vid_info != null ? vid_info.hashCode() : 0);
      result = result * 37 + (room_title != null ? room_title.hashCode() : 0);
      result = result * 37 + (image_url != null ? image_url.hashCode() : 0);
      result = result * 37 + (update_timestamp != null ? update_timestamp.hashCode() : 0);
      result = result * 37 + (member_cnt != null ? member_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", " and null fields are left out entirely.
    if (roomid != null) builder.append(", roomid=").append(roomid);
    if (room_type != null) builder.append(", room_type=").append(room_type);
    if (vid_info != null) builder.append(", vid_info=").append(vid_info);
    if (room_title != null) builder.append(", room_title=").append(room_title);
    if (image_url != null) builder.append(", image_url=").append(image_url);
    if (update_timestamp != null) builder.append(", update_timestamp=").append(update_timestamp);
    if (member_cnt != null) builder.append(", member_cnt=").append(member_cnt);
    // The first two characters, the leading ", ", are replaced by the class name; with every field
    // null the builder is empty, replace clamps its end to length 0, and the result is
    // "RoomInfoMsg{}".
    return builder.replace(0, 2, "RoomInfoMsg{").append('}').toString();
  }

  /**
   * 房间类型定义
   */
  public enum RoomTypes implements WireEnum {
    /**
     * Wire value 0, the constant that DEFAULT_ROOM_TYPE names.
     */
    kRoomTypeBase(0),

    /**
     * 直播房间
     */
    kRoomTypeLive(1),

    /**
     * 重播房间
     */
    kRoomTypeReplay(2),

    /**
     * 图片
     */
    kRoomTypeImage(3),

    /**
     * 点播视频
     */
    kRoomTypeVod(4);

    /**
     * Reads and writes constants as varints of their value; a number with no constant raises
     * EnumConstantNotFoundException, which the message decoder catches.
     */
    public static final ProtoAdapter<RoomTypes> ADAPTER = ProtoAdapter.newEnumAdapter(RoomTypes.class);

    private final int value;

    RoomTypes(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static RoomTypes fromValue(int value) {
      // Must stay in step with the constants' values, because the enum adapter resolves decoded
      // numbers through this lookup; a constant left out here would decode as unknown.
      switch (value) {
        case 0: return kRoomTypeBase;
        case 1: return kRoomTypeLive;
        case 2: return kRoomTypeReplay;
        case 3: return kRoomTypeImage;
        case 4: return kRoomTypeVod;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Mutable counterpart whose public fields can be set directly, as redact does, or through the
   * chained setters, none of which check or reject null.
   */
  public static final class Builder extends Message.Builder<RoomInfoMsg, Builder> {
    public String roomid;

    public RoomTypes room_type;

    public VidInfo vid_info;

    public MultiLang room_title;

    public MultiLang image_url;

    public Integer update_timestamp;

    public Integer member_cnt;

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
     * 房间类型，区分直播？重播？
     */
    public Builder room_type(RoomTypes room_type) {
      this.room_type = room_type;
      return this;
    }

    /**
     * 拉流信息
     */
    public Builder vid_info(VidInfo vid_info) {
      this.vid_info = vid_info;
      return this;
    }

    /**
     * 房间名称
     */
    public Builder room_title(MultiLang room_title) {
      this.room_title = room_title;
      return this;
    }

    /**
     * 房间封面图片
     */
    public Builder image_url(MultiLang image_url) {
      this.image_url = image_url;
      return this;
    }

    /**
     * 房间最后更新的时间戳
     */
    public Builder update_timestamp(Integer update_timestamp) {
      this.update_timestamp = update_timestamp;
      return this;
    }

    /**
     * 实时在线人数
     */
    public Builder member_cnt(Integer member_cnt) {
      this.member_cnt = member_cnt;
      return this;
    }

    @Override
    public RoomInfoMsg build() {
      // Snapshots the current values and accumulated unknown fields into a new message; the
      // builder stays usable afterwards.
      return new RoomInfoMsg(roomid, room_type, vid_info, room_title, image_url, update_timestamp, member_cnt, buildUnknownFields());
    }
  }

  /**
   * Codec for the message body as a length-delimited field; encodedSize, encode and decode must
   * agree on the fields, so a new field means updating all three together.
   */
  private static final class ProtoAdapter_RoomInfoMsg extends ProtoAdapter<RoomInfoMsg> {
    ProtoAdapter_RoomInfoMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfoMsg.class);
    }

    @Override
    public int encodedSize(RoomInfoMsg value) {
      // Must equal exactly the bytes encode writes, since an enclosing writer uses it as the
      // length prefix; absent fields add nothing and unknown fields add their raw byte count.
      int result = 0;
      if (value.roomid != null) result += ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomid);
      if (value.room_type != null) result += RoomTypes.ADAPTER.encodedSizeWithTag(2, value.room_type);
      if (value.vid_info != null) result += VidInfo.ADAPTER.encodedSizeWithTag(3, value.vid_info);
      if (value.room_title != null) result += MultiLang.ADAPTER.encodedSizeWithTag(4, value.room_title);
      if (value.image_url != null) result += MultiLang.ADAPTER.encodedSizeWithTag(5, value.image_url);
      if (value.update_timestamp != null) result += ProtoAdapter.INT32.encodedSizeWithTag(6, value.update_timestamp);
      if (value.member_cnt != null) result += ProtoAdapter.INT32.encodedSizeWithTag(7, value.member_cnt);
      result += value.unknownFields().size();
      return result;
    }

    @Override
    public void encode(ProtoWriter writer, RoomInfoMsg value) throws IOException {
      // Fields are written in ascending tag order, with the kept unknown fields appended as raw
      // bytes at the end.
      if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomid);
      if (value.room_type != null) RoomTypes.ADAPTER.encodeWithTag(writer, 2, value.room_type);
      if (value.vid_info != null) VidInfo.ADAPTER.encodeWithTag(writer, 3, value.vid_info);
      if (value.room_title != null) MultiLang.ADAPTER.encodeWithTag(writer, 4, value.room_title);
      if (value.image_url != null) MultiLang.ADAPTER.encodeWithTag(writer, 5, value.image_url);
      if (value.update_timestamp != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.update_timestamp);
      if (value.member_cnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.member_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInfoMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token brackets this message's bytes: nextTag returns -1 once they are used up, and
      // endMessage must then be called with the same token.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The setters only assign, so if a tag appears twice the later value replaces the
          // earlier one.
          case 1: builder.roomid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.room_type(RoomTypes.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A room_type number with no matching constant, for example 9, is kept as an unknown
              // varint under tag 2 instead of failing the decode, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.vid_info(VidInfo.ADAPTER.decode(reader)); break;
          case 4: builder.room_title(MultiLang.ADAPTER.decode(reader)); break;
          case 5: builder.image_url(MultiLang.ADAPTER.decode(reader)); break;
          case 6: builder.update_timestamp(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.member_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags outside this schema are read with the raw adapter for their wire type and kept,
            // so nothing is lost on a round trip.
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
    public RoomInfoMsg redact(RoomInfoMsg value) {
      // Nested messages are redacted by their own adapters; the string, the enum and the integers
      // are kept as they are, and unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.vid_info != null) builder.vid_info = VidInfo.ADAPTER.redact(builder.vid_info);
      if (builder.room_title != null) builder.room_title = MultiLang.ADAPTER.redact(builder.room_title);
      if (builder.image_url != null) builder.image_url = MultiLang.ADAPTER.redact(builder.image_url);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
