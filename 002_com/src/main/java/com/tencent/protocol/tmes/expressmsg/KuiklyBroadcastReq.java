/*
 * Holds an immutable request message with a room id string, a nested KuiklyBroadcastStruct and a
 * sequence number, and converts it to and from protocol-buffer bytes through its static ADAPTER.
 * Decoding reads tags into a Builder and delegates tag 2 to KuiklyBroadcastStruct.ADAPTER.
 * Encoding writes the same three fields in tag order, followed by any unknown fields it kept. Null
 * fields are left out of the bytes entirely. Redaction reaches into the nested struct as well as
 * clearing this message's own unknown fields.
 */
package com.tencent.protocol.tmes.expressmsg;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;

import java.io.IOException;

import okio_tmes.ByteString;

public final class KuiklyBroadcastReq extends Message<KuiklyBroadcastReq, KuiklyBroadcastReq.Builder> {
  public static final ProtoAdapter<KuiklyBroadcastReq> ADAPTER = new ProtoAdapter_KuiklyBroadcastReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOMID = "";

  public static final Integer DEFAULT_MSG_SEQ = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String roomid;

  /**
   * The nested message travels as a length-delimited field; its own adapter supplies the inner
   * bytes and size.
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.protocol.tmes.expressmsg.KuiklyBroadcastStruct#ADAPTER"
  )
  public final KuiklyBroadcastStruct input;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
  )
  public final Integer msg_seq;

  public KuiklyBroadcastReq(String roomid, KuiklyBroadcastStruct input, Integer msg_seq) {
    // Passing ByteString.EMPTY records that no unknown fields are carried.
    this(roomid, input, msg_seq, ByteString.EMPTY);
  }

  public KuiklyBroadcastReq(String roomid, KuiklyBroadcastStruct input, Integer msg_seq,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomid = roomid;
    this.input = input;
    this.msg_seq = msg_seq;
  }

  @Override
  public Builder newBuilder() {
    // The nested input is copied by reference; the struct's fields are final, so sharing it does
    // not let the builder alter this message.
    Builder builder = new Builder();
    builder.roomid = roomid;
    builder.input = input;
    builder.msg_seq = msg_seq;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KuiklyBroadcastReq)) return false;
    KuiklyBroadcastReq o = (KuiklyBroadcastReq) other;
    // The nested input is compared through the struct's own equals, which also takes its unknown
    // fields into account.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomid, o.roomid)
        && Internal.equals(input, o.input)
        && Internal.equals(msg_seq, o.msg_seq);
  }

  @Override
  public int hashCode() {
    // Cached as in the other messages, with 0 meaning not yet computed; the nested input's
    // hashCode feeds in as one term.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
      result = result * 37 + (input != null ? input.hashCode() : 0);
      result = result * 37 + (msg_seq != null ? msg_seq.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The leading ", " of the first present field is replaced by the class name, and the nested
    // input prints through its own toString. For example, the output can be
    // "KuiklyBroadcastReq{input=KuiklyBroadcastStruct{event=x}}".
    StringBuilder builder = new StringBuilder();
    if (roomid != null) builder.append(", roomid=").append(roomid);
    if (input != null) builder.append(", input=").append(input);
    if (msg_seq != null) builder.append(", msg_seq=").append(msg_seq);
    return builder.replace(0, 2, "KuiklyBroadcastReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KuiklyBroadcastReq, Builder> {
    public String roomid;

    public KuiklyBroadcastStruct input;

    public Integer msg_seq;

    public Builder roomid(String roomid) {
      this.roomid = roomid;
      return this;
    }

    public Builder input(KuiklyBroadcastStruct input) {
      this.input = input;
      return this;
    }

    public Builder msg_seq(Integer msg_seq) {
      this.msg_seq = msg_seq;
      return this;
    }

    @Override
    public KuiklyBroadcastReq build() {
      return new KuiklyBroadcastReq(roomid, input, msg_seq, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_KuiklyBroadcastReq extends ProtoAdapter<KuiklyBroadcastReq> {
    ProtoAdapter_KuiklyBroadcastReq() {
      super(FieldEncoding.LENGTH_DELIMITED, KuiklyBroadcastReq.class);
    }

    @Override
    public int encodedSize(KuiklyBroadcastReq value) {
      // The size of input includes its own tag and length prefix. A struct holding only event "x"
      // is 3 bytes inside (key, length, one byte), so field 2 adds 5 bytes here.
      return (value.roomid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomid) : 0)
          + (value.input != null ? KuiklyBroadcastStruct.ADAPTER.encodedSizeWithTag(2, value.input) : 0)
          + (value.msg_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_seq) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KuiklyBroadcastReq value) throws IOException {
      if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomid);
      // Written after roomid and before msg_seq, so the write order stays in tag order and matches
      // encodedSize.
      if (value.input != null) KuiklyBroadcastStruct.ADAPTER.encodeWithTag(writer, 2, value.input);
      if (value.msg_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_seq);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KuiklyBroadcastReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomid(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag-2 field replaces the earlier struct rather than merging into it, because
          // the setter overwrites.
          case 2: builder.input(KuiklyBroadcastStruct.ADAPTER.decode(reader)); break;
          case 3: builder.msg_seq(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unknown tags are decoded raw by wire type and stored on the builder so they are
            // written again on encode.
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
    public KuiklyBroadcastReq redact(KuiklyBroadcastReq value) {
      Builder builder = value.newBuilder();
      // Redacts the nested struct before building, so its unknown fields are removed too; without
      // this step they would survive in the copy.
      if (builder.input != null) builder.input = KuiklyBroadcastStruct.ADAPTER.redact(builder.input);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
