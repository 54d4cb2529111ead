/*
 * Holds an immutable message of two nullable strings, event and data, and serialises them as
 * protocol-buffer tags 1 and 2 through its static ADAPTER. The Builder gathers values, either
 * during decode or when set by hand. build wraps those values together with any unknown fields the
 * decoder kept. The adapter is declared length-delimited, so a parent such as KuiklyBroadcastReq
 * embeds it behind a length prefix.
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

public final class KuiklyBroadcastStruct extends Message<KuiklyBroadcastStruct, KuiklyBroadcastStruct.Builder> {
  public static final ProtoAdapter<KuiklyBroadcastStruct> ADAPTER = new ProtoAdapter_KuiklyBroadcastStruct();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_EVENT = "";

  public static final String DEFAULT_DATA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String event;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
  )
  public final String data;

  public KuiklyBroadcastStruct(String event, String data) {
    // Empty unknown fields mean only event and data are written.
    this(event, data, ByteString.EMPTY);
  }

  public KuiklyBroadcastStruct(String event, String data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.event = event;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    // Copies both strings and the unknown fields; strings are immutable, so the builder cannot
    // change this instance.
    Builder builder = new Builder();
    builder.event = event;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KuiklyBroadcastStruct)) return false;
    KuiklyBroadcastStruct o = (KuiklyBroadcastStruct) other;
    // Equal only when the unknown fields, event and data all match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(event, o.event)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field after the first call, with 0 meaning
    // not yet computed; a null string contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (event != null ? event.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // With event "x" and data null the buffer is ", event=x", and the replace turns it into
    // "KuiklyBroadcastStruct{event=x}".
    StringBuilder builder = new StringBuilder();
    if (event != null) builder.append(", event=").append(event);
    if (data != null) builder.append(", data=").append(data);
    return builder.replace(0, 2, "KuiklyBroadcastStruct{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KuiklyBroadcastStruct, Builder> {
    public String event;

    public String data;

    public Builder event(String event) {
      this.event = event;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    @Override
    public KuiklyBroadcastStruct build() {
      return new KuiklyBroadcastStruct(event, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_KuiklyBroadcastStruct extends ProtoAdapter<KuiklyBroadcastStruct> {
    ProtoAdapter_KuiklyBroadcastStruct() {
      super(FieldEncoding.LENGTH_DELIMITED, KuiklyBroadcastStruct.class);
    }

    @Override
    public int encodedSize(KuiklyBroadcastStruct value) {
      // Each present string costs a key byte, a varint length and its UTF-8 bytes. Event "x" and
      // data "ab" give 3 + 4 = 7 bytes, plus any unknown fields.
      return (value.event != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.event) : 0)
          + (value.data != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KuiklyBroadcastStruct value) throws IOException {
      if (value.event != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.event);
      if (value.data != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.data);
      // Unknown fields follow the known ones as raw bytes, keeping them across a decode-encode
      // round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KuiklyBroadcastStruct decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message's span; repeated tags overwrite,
      // so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.event(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.data(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is decoded raw by its wire type and attached to the builder.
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
    public KuiklyBroadcastStruct redact(KuiklyBroadcastStruct value) {
      // Known strings pass through unchanged; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
