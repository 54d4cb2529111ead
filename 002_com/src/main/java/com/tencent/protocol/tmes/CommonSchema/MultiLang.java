/*
 * Wraps a repeated list of KV pairs under field 1 as one protobuf message, with unknown fields
 * kept as raw bytes. Builder gathers the list and build passes it to the constructor. ADAPTER
 * writes each element through KV.ADAPTER, and decode appends elements to the builder in wire
 * order. Equality and the cached hash combine the list and the unknown bytes.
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
import java.util.List;

import okio_tmes.ByteString;

public final class MultiLang extends Message<MultiLang, MultiLang.Builder> {
   public static final ProtoAdapter<MultiLang> ADAPTER = new MultiLang.ProtoAdapter_MultiLang();
   private static final long serialVersionUID = 0L;
   @WireField(
      adapter = "com.tencent.protocol.tmes.CommonSchema.KV#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 1
   )
   public final List<KV> Lang;

   public MultiLang(List<KV> Lang) {
      this(Lang, ByteString.EMPTY);
   }

   public MultiLang(List<KV> Lang, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.Lang = Internal.immutableCopyOf("Lang", Lang);
   }

   public MultiLang.Builder newBuilder() {
      MultiLang.Builder builder = new MultiLang.Builder();
      builder.Lang = Internal.copyOf("Lang", this.Lang);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof MultiLang)) {
         return false;
      } else {
         MultiLang o = (MultiLang)other;
         return !this.unknownFields().equals(o.unknownFields()) || !this.Lang.equals(o.Lang) ? false : true;
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         // The cache works as in KV, with 0 meaning not computed. List.hashCode depends on element
         // order, so the same pairs in a different order hash differently.
         result = result * 37 + this.Lang.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // An empty list leaves the builder empty, and replace then yields just "MultiLang{}".
      if (!this.Lang.isEmpty()) {
         builder.append(", Lang=").append(this.Lang);
      }

      return builder.replace(0, 2, "MultiLang{").append('}').toString();
   }

   private static final class ProtoAdapter_MultiLang extends ProtoAdapter<MultiLang> {
      ProtoAdapter_MultiLang() {
         super(FieldEncoding.LENGTH_DELIMITED, MultiLang.class);
      }

      public int encodedSize(MultiLang value) {
         // The repeated adapter sizes each element as its own tag-1 field, so an empty list adds 0
         // bytes and encodes nothing.
         return KV.ADAPTER.asRepeated().encodedSizeWithTag(1, value.Lang) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, MultiLang value) throws IOException {
         KV.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.Lang);
         writer.writeBytes(value.unknownFields());
      }

      public MultiLang decode(ProtoReader reader) throws IOException {
         MultiLang.Builder builder = new MultiLang.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag;
            while((tag = reader.nextTag()) != -1) {
               switch(tag) {
               case 1:
                  // Each tag-1 field becomes one element appended to the builder's list. Two such
                  // fields give a list of two, in the order they arrived.
                  builder.Lang.add((KV)KV.ADAPTER.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
               }
            }

            reader.endMessage(token);
            return builder.build();
         }
      }

      public MultiLang redact(MultiLang value) {
         MultiLang.Builder builder = value.newBuilder();
         // Unlike KV, this also redacts every element through KV.ADAPTER, which strips each pair's
         // own unknown fields before the outer ones are cleared.
         Internal.redactElements(builder.Lang, KV.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire_tmes.Message.Builder<MultiLang, MultiLang.Builder> {
      /**
       * Starts as an empty mutable list so decode can append without setting it first.
       */
      public List<KV> Lang = Internal.newMutableList();

      public MultiLang.Builder Lang(List<KV> Lang) {
         // Rejects a list holding null elements. The caller's list itself becomes the builder's,
         // so the caller's later changes show in it until build.
         Internal.checkElementsNotNull(Lang);
         this.Lang = Lang;
         return this;
      }

      public MultiLang build() {
         return new MultiLang(this.Lang, super.buildUnknownFields());
      }
   }
}
