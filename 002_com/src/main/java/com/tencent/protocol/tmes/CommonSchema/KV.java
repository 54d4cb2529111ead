/*
 * Holds one protobuf message with two optional strings, key at field 1 and value at field 2.
 * Fields this schema does not know are kept as raw bytes, so they survive a decode followed by a
 * re-encode. Messages come from Builder, either new or from newBuilder on an existing message.
 * ADAPTER handles the wire form, and its decode fills a Builder and then calls build.
 */
package com.tencent.protocol.tmes.CommonSchema;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;

import java.io.IOException;

import okio_tmes.ByteString;

public final class KV extends Message<KV, KV.Builder> {
   public static final ProtoAdapter<KV> ADAPTER = new KV.ProtoAdapter_KV();
   private static final long serialVersionUID = 0L;
   /**
    * An unset field stays null rather than taking this default, and encode then leaves it out
    * entirely.
    */
   public static final String DEFAULT_KEY = "";
   public static final String DEFAULT_VALUE = "";
   @WireField(
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING",
      tag = 1
   )
   public final String key;
   @WireField(
      adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING",
      tag = 2
   )
   public final String value;

   public KV(String key, String value) {
      this(key, value, ByteString.EMPTY);
   }

   /**
    * build and decode use this constructor to pass captured unknown fields; the two-argument form
    * passes ByteString.EMPTY for none.
    */
   public KV(String key, String value, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.key = key;
      this.value = value;
   }

   public KV.Builder newBuilder() {
      KV.Builder builder = new KV.Builder();
      builder.key = this.key;
      builder.value = this.value;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof KV)) {
         return false;
      } else {
         KV o = (KV)other;
         return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.key, o.key) || !Internal.equals(this.value, o.value) ? false : true;
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
      // message whose real hash is 0 is recomputed on every call.
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.key != null ? this.key.hashCode() : 0);
         result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.key != null) {
         builder.append(", key=").append(this.key);
      }

      if (this.value != null) {
         builder.append(", value=").append(this.value);
      }

      // Each present field adds a leading comma and space, and replacing the first two characters
      // turns that into the prefix. Key "a" with a null value gives "KV{key=a}", and with both
      // null the empty builder yields "KV{}".
      return builder.replace(0, 2, "KV{").append('}').toString();
   }

   private static final class ProtoAdapter_KV extends ProtoAdapter<KV> {
      ProtoAdapter_KV() {
         super(FieldEncoding.LENGTH_DELIMITED, KV.class);
      }

      /**
       * Must match encode byte for byte. Each non-null string costs a tag, a length varint and its
       * UTF-8 bytes, so key "ab" alone adds 1 + 1 + 2 = 4, plus the unknown bytes.
       */
      public int encodedSize(KV value) {
         return (value.key != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.key) : 0) + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, KV value) throws IOException {
         if (value.key != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
         }

         if (value.value != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
         }

         writer.writeBytes(value.unknownFields());
      }

      public KV decode(ProtoReader reader) throws IOException {
         KV.Builder builder = new KV.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag;
            // nextTag returns -1 at the end of this message. A repeated tag 1 or 2 overwrites the
            // earlier value, so the last one wins.
            while((tag = reader.nextTag()) != -1) {
               switch(tag) {
               case 1:
                  builder.key((String)ProtoAdapter.STRING.decode(reader));
                  break;
               case 2:
                  builder.value((String)ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // Any other tag is read with the raw adapter for its wire encoding and kept, so
                  // encode can write it back after the known fields.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
               }
            }

            reader.endMessage(token);
            return builder.build();
         }
      }

      /**
       * Neither string is marked as redacted, so redaction only strips the unknown fields and
       * keeps key and value.
       */
      public KV redact(KV value) {
         KV.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire_tmes.Message.Builder<KV, KV.Builder> {
      public String key;
      public String value;

      public KV.Builder key(String key) {
         this.key = key;
         return this;
      }

      public KV.Builder value(String value) {
         this.value = value;
         return this;
      }

      public KV build() {
         return new KV(this.key, this.value, super.buildUnknownFields());
      }
   }
}
