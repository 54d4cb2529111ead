/*
 * Holds one immutable protocol-buffer message of five nullable fields and converts it to and from
 * wire bytes through the Wire runtime. The static ADAPTER does all encoding and decoding. Decode
 * fills a Builder tag by tag and then calls build. Encode and encodedSize walk the same fields in
 * tag order and skip any that are null. Tags the adapter does not know are kept as raw unknown
 * fields, carried through newBuilder and written back after the known fields. Equality and the
 * cached hash cover the unknown fields and every declared field.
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

public final class ExpressMsg extends Message<ExpressMsg, ExpressMsg.Builder> {
  /**
   * Set during class initialisation, before any constructor runs, because every constructor hands
   * it to the Message superclass.
   */
  public static final ProtoAdapter<ExpressMsg> ADAPTER = new ProtoAdapter_ExpressMsg();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_BUSINESS_TYPE = 0;

  public static final String DEFAULT_TITLE = "";

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  public static final Integer DEFAULT_MSG_SEQ = 0;

  public static final String DEFAULT_ROOMID = "";

  /**
   * Each tag number must match its case label in decode and the tag used by encode and
   * encodedSize; changing one without the others breaks the wire format.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
  )
  public final Integer business_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#BYTES"
  )
  public final ByteString content;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
  )
  public final Integer msg_seq;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String roomid;

  public ExpressMsg(Integer business_type, String title, ByteString content, Integer msg_seq,
      String roomid) {
    // Use when there are no unknown fields; the empty ByteString means nothing extra is written
    // after the declared fields.
    this(business_type, title, content, msg_seq, roomid, ByteString.EMPTY);
  }

  public ExpressMsg(Integer business_type, String title, ByteString content, Integer msg_seq,
      String roomid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.business_type = business_type;
    this.title = title;
    this.content = content;
    this.msg_seq = msg_seq;
    this.roomid = roomid;
  }

  @Override
  public Builder newBuilder() {
    // Copies the field references and the unknown fields into a fresh Builder, so editing the
    // builder leaves this message unchanged.
    Builder builder = new Builder();
    builder.business_type = business_type;
    builder.title = title;
    builder.content = content;
    builder.msg_seq = msg_seq;
    builder.roomid = roomid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExpressMsg)) return false;
    ExpressMsg o = (ExpressMsg) other;
    // Unknown fields are compared first, so two messages with the same declared values but
    // different preserved extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(business_type, o.business_type)
        && Internal.equals(title, o.title)
        && Internal.equals(content, o.content)
        && Internal.equals(msg_seq, o.msg_seq)
        && Internal.equals(roomid, o.roomid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on each call. A null field adds 0 after the
    // multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (business_type != null ? business_type.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (msg_seq != null ? msg_seq.hashCode() : 0);
      result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the replace then swaps those first
    // two characters for the class name. With only title "a" the buffer is ", title=a", which
    // becomes "ExpressMsg{title=a}". With every field null the empty buffer still yields
    // "ExpressMsg{}", because StringBuilder.replace clamps the end index to the length.
    StringBuilder builder = new StringBuilder();
    if (business_type != null) builder.append(", business_type=").append(business_type);
    if (title != null) builder.append(", title=").append(title);
    if (content != null) builder.append(", content=").append(content);
    if (msg_seq != null) builder.append(", msg_seq=").append(msg_seq);
    if (roomid != null) builder.append(", roomid=").append(roomid);
    return builder.replace(0, 2, "ExpressMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExpressMsg, Builder> {
    public Integer business_type;

    public String title;

    public ByteString content;

    public Integer msg_seq;

    public String roomid;

    public Builder business_type(Integer business_type) {
      this.business_type = business_type;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    public Builder msg_seq(Integer msg_seq) {
      this.msg_seq = msg_seq;
      return this;
    }

    public Builder roomid(String roomid) {
      this.roomid = roomid;
      return this;
    }

    @Override
    public ExpressMsg build() {
      // Nothing is checked here; any field left unset stays null in the message and is omitted on
      // encode.
      return new ExpressMsg(business_type, title, content, msg_seq, roomid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExpressMsg extends ProtoAdapter<ExpressMsg> {
    ProtoAdapter_ExpressMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, ExpressMsg.class);
    }

    @Override
    public int encodedSize(ExpressMsg value) {
      // Must count exactly the bytes that encode writes. For example, msg_seq 1 under tag 4 costs
      // 2 bytes (one key byte, one varint byte), and title "ab" under tag 2 costs 4 bytes (key,
      // length 2, two characters).
      return (value.business_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.business_type) : 0)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
          + (value.content != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.content) : 0)
          + (value.msg_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.msg_seq) : 0)
          + (value.roomid != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.roomid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExpressMsg value) throws IOException {
      if (value.business_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.business_type);
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.content != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.content);
      if (value.msg_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.msg_seq);
      if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.roomid);
      // Unknown fields are already encoded bytes, so they are copied verbatim after the declared
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExpressMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, and nextTag returns -1 once that
      // span is used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.business_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.msg_seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.roomid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and kept on the
            // builder, so its bytes are written again on re-encode.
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
    public ExpressMsg redact(ExpressMsg value) {
      // Keeps every declared field as it is and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
