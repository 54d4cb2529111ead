/*
 * Holds a room's video id and id type as a protocol-buffer message for the Wire runtime, and turns
 * it into bytes and back. Builder collects the fields and build() makes the immutable message. The
 * nested adapter writes vid as field 1 and vid_type as field 2, and reads them back in whatever
 * order they arrive. Tags it has no member for, and enum numbers VIDType cannot map, are kept as
 * unknown fields, so they are written out again on the next encode.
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
 * 房间的视频id及其类型
 */
public final class VidInfo extends Message<VidInfo, VidInfo.Builder> {
  /**
   * The codec handed to the Message base class by the constructor.
   */
  public static final ProtoAdapter<VidInfo> ADAPTER = new ProtoAdapter_VidInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VID = "";

  public static final VIDType DEFAULT_VID_TYPE = VIDType.kVIDTypeBase;

  /**
   * 视频id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String vid;

  /**
   * 视频id的类型
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VIDType#ADAPTER"
  )
  public final VIDType vid_type;

  public VidInfo(String vid, VIDType vid_type) {
    this(vid, vid_type, ByteString.EMPTY);
  }

  /**
   * Either field may be null, meaning not present. The values are stored as given, and encode,
   * encodedSize and toString skip a null field.
   */
  public VidInfo(String vid, VIDType vid_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vid = vid;
    this.vid_type = vid_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown fields, so build() on an unchanged builder gives an equal
    // message.
    Builder builder = new Builder();
    builder.vid = vid;
    builder.vid_type = vid_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VidInfo)) return false;
    VidInfo o = (VidInfo) other;
    // Unknown fields take part. Two messages with the same vid and type but different unknown
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vid, o.vid)
        && Internal.equals(vid_type, o.vid_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field, where 0 means not yet computed. A
    // hash that really is 0 is therefore computed again on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (vid_type != null ? vid_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vid != null) builder.append(", vid=").append(vid);
    if (vid_type != null) builder.append(", vid_type=").append(vid_type);
    // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first prefix for
    // the class name. For example, vid "a1" with no type gives VidInfo{vid=a1}, and with both
    // fields null the empty builder becomes VidInfo{}.
    return builder.replace(0, 2, "VidInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VidInfo, Builder> {
    public String vid;

    public VIDType vid_type;

    public Builder() {
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder vid_type(VIDType vid_type) {
      this.vid_type = vid_type;
      return this;
    }

    @Override
    public VidInfo build() {
      return new VidInfo(vid, vid_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VidInfo extends ProtoAdapter<VidInfo> {
    ProtoAdapter_VidInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VidInfo.class);
    }

    @Override
    public int encodedSize(VidInfo value) {
      // Must agree with encode byte for byte: the tagged size of each present field plus the raw
      // unknown bytes.
      return (value.vid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.vid) : 0)
          + (value.vid_type != null ? VIDType.ADAPTER.encodedSizeWithTag(2, value.vid_type) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VidInfo value) throws IOException {
      if (value.vid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vid);
      if (value.vid_type != null) VIDType.ADAPTER.encodeWithTag(writer, 2, value.vid_type);
      // Unknown fields go out after the known ones, exactly as they were stored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VidInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. The beginMessage/endMessage token
      // bounds the read, so a nested VidInfo stops at its own length.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.vid_type(VIDType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read raw with its own wire encoding and kept, so fields this class
            // has no member for pass through.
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
    public VidInfo redact(VidInfo value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; vid and vid_type stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
