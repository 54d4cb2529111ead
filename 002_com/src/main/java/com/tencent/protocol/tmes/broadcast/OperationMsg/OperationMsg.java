/*
 * Holds one immutable protocol-buffer message of ten tagged fields and converts it to and from the
 * wire format through the Wire runtime. Values are gathered in the mutable Builder, either by a
 * caller or by the adapter's decode loop, and build() passes them to the full constructor. That
 * constructor copies the repeated colour list. The private adapter reads tags into a Builder,
 * writes each non-null field in tag order and then the kept unknown bytes, and reports a size that
 * must match what it writes. newBuilder() and the adapter's redact() round-trip a message back
 * through a Builder.
 */
package com.tencent.protocol.tmes.broadcast.OperationMsg;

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
import java.util.List;

import okio_tmes.ByteString;

public final class OperationMsg extends Message<OperationMsg, OperationMsg.Builder> {

    /**
     * Singleton adapter handed to the superclass by every constructor, so the message's own
     * encoding and equality helpers all go through the private adapter class below.
     */
    public static final ProtoAdapter<OperationMsg> ADAPTER = new ProtoAdapter_OperationMsg();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MSGID = "";

    public static final String DEFAULT_ROOMID = "";

    /**
     * These defaults are not applied by the constructor or build(); a field never set stays null,
     * and the constants are only there for callers to fall back on.
     */
    public static final MsgType DEFAULT_MSG_TYPE = MsgType.kMsgTypeBase;

    public static final String DEFAULT_MSG_COLOR = "";

    public static final String DEFAULT_LOGO = "";

    public static final String DEFAULT_CHAT_MSG_COLOR = "";

    /**
     * The field is sent as UINT32 but held in a signed Integer, so a wire value of 4294967295
     * reads back as -1.
     */
    public static final Integer DEFAULT_MSG_TIMESTAMP = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String msgid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String roomid;

    /**
     * The adapter is found by this string at runtime, so renaming the nested enum or moving the
     * package without updating it breaks field lookup.
     */
    @WireField(
            tag = 3,
            adapter = "com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg$MsgType#ADAPTER"
    )
    public final MsgType msg_type;

    @WireField(
            tag = 4,
            adapter = "com.tencent.protocol.tmes.CommonSchema.MultiLang#ADAPTER"
    )
    public final MultiLang msg_content;

    @WireField(
            tag = 5,
            adapter = "com.tencent.protocol.tmes.CommonSchema.MultiLang#ADAPTER"
    )
    public final MultiLang nickname;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String msg_color;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String logo;

    /**
     * Never null in a built message: equals, hashCode and toString use it without a null check,
     * relying on the constructor's copy.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> baseplate_colors;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String chat_msg_color;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
    )
    public final Integer msg_timestamp;

    public OperationMsg(String msgid, String roomid, MsgType msg_type, MultiLang msg_content, MultiLang nickname, String msg_color, String logo, List<String> baseplate_colors, String chat_msg_color, Integer msg_timestamp) {
        // Convenience form for callers with no unknown fields; it delegates with an empty
        // ByteString.
        this(msgid, roomid, msg_type, msg_content, nickname, msg_color, logo, baseplate_colors, chat_msg_color, msg_timestamp, ByteString.EMPTY);
    }

    public OperationMsg(String msgid, String roomid, MsgType msg_type, MultiLang msg_content, MultiLang nickname, String msg_color, String logo, List<String> baseplate_colors, String chat_msg_color, Integer msg_timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgid = msgid;
        this.roomid = roomid;
        this.msg_type = msg_type;
        this.msg_content = msg_content;
        this.nickname = nickname;
        this.msg_color = msg_color;
        this.logo = logo;
        // Only the list is copied; the other fields are stored by reference. Without the copy,
        // later edits to a Builder's list would show through this message.
        this.baseplate_colors = Internal.immutableCopyOf("baseplate_colors", baseplate_colors);
        this.chat_msg_color = chat_msg_color;
        this.msg_timestamp = msg_timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgid = msgid;
        builder.roomid = roomid;
        builder.msg_type = msg_type;
        builder.msg_content = msg_content;
        builder.nickname = nickname;
        builder.msg_color = msg_color;
        builder.logo = logo;
        // The builder gets its own mutable copy, so adding colours to it leaves this message
        // unchanged.
        builder.baseplate_colors = Internal.copyOf("baseplate_colors", baseplate_colors);
        builder.chat_msg_color = chat_msg_color;
        builder.msg_timestamp = msg_timestamp;
        // Carries unknown fields over, so a decode, newBuilder and build round trip keeps tags
        // this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OperationMsg)) return false;
        OperationMsg o = (OperationMsg) other;
        // Unknown fields count toward equality: two messages with the same known fields but
        // different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msgid, o.msgid)
                && Internal.equals(roomid, o.roomid)
                && Internal.equals(msg_type, o.msg_type)
                && Internal.equals(msg_content, o.msg_content)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(msg_color, o.msg_color)
                && Internal.equals(logo, o.logo)
                && baseplate_colors.equals(o.baseplate_colors)
                && Internal.equals(chat_msg_color, o.chat_msg_color)
                && Internal.equals(msg_timestamp, o.msg_timestamp);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose hash really is 0 recomputes it on every call. Each step is result * 37
        // plus the field's hash, with 0 for null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msgid != null ? msgid.hashCode() : 0);
            result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (msg_color != null ? msg_color.hashCode() : 0);
            result = result * 37 + (logo != null ? logo.hashCode() : 0);
            result = result * 37 + baseplate_colors.hashCode();
            result = result * 37 + (chat_msg_color != null ? chat_msg_color.hashCode() : 0);
            result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", "; the final replace swaps the first two characters for the
        // class prefix. With only msgid "a", ", msgid=a" becomes "OperationMsg{msgid=a}". With
        // nothing set, replace on an empty builder gives "OperationMsg{}".
        if (msgid != null) builder.append(", msgid=").append(msgid);
        if (roomid != null) builder.append(", roomid=").append(roomid);
        if (msg_type != null) builder.append(", msg_type=").append(msg_type);
        if (msg_content != null) builder.append(", msg_content=").append(msg_content);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (msg_color != null) builder.append(", msg_color=").append(msg_color);
        if (logo != null) builder.append(", logo=").append(logo);
        if (!baseplate_colors.isEmpty()) builder.append(", baseplate_colors=").append(baseplate_colors);
        if (chat_msg_color != null) builder.append(", chat_msg_color=").append(chat_msg_color);
        if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
        return builder.replace(0, 2, "OperationMsg{").append('}').toString();
    }

    /**
     * Each constant carries the integer written on the wire for field 3.
     */
    public enum MsgType implements WireEnum {
        kMsgTypeBase(0),

        kMsgTypeSystem(1),

        kMsgTypeRoomKOL(2);

        public static final ProtoAdapter<MsgType> ADAPTER = ProtoAdapter.newEnumAdapter(MsgType.class);

        private final int value;

        MsgType(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static MsgType fromValue(int value) {
            // Maps a wire number back to a constant, and any other number gives null. For example,
            // 3 gives null, which decode turns into an unknown field.
            switch (value) {
                case 0:
                    return kMsgTypeBase;
                case 1:
                    return kMsgTypeSystem;
                case 2:
                    return kMsgTypeRoomKOL;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    private static final class ProtoAdapter_OperationMsg extends ProtoAdapter<OperationMsg> {
        ProtoAdapter_OperationMsg() {
            // LENGTH_DELIMITED because an embedded message of this type is written as a
            // length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, OperationMsg.class);
        }

        @Override
        public OperationMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed to endMessage after the loop, and nextTag returns -1 once
            // this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // For singular fields a repeated tag simply overwrites, so the last
                        // occurrence on the wire wins.
                        builder.msgid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.roomid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.msg_type(MsgType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        builder.msg_content(MultiLang.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.nickname(MultiLang.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.msg_color(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.logo(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        // Each tag-8 occurrence appends one element, keeping wire order; this
                        // relies on the Builder constructor having created the list.
                        builder.baseplate_colors.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.chat_msg_color(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.msg_timestamp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and kept, so they survive a decode and encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // A tag absent from the input leaves its builder field null, apart from the list,
            // which stays empty.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, OperationMsg value) throws IOException {
            // Only non-null fields are written, in ascending tag order; the kept unknown bytes
            // come last, so an unknown tag may follow a higher known one.
            if (value.msgid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msgid);
            if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.roomid);
            if (value.msg_type != null) MsgType.ADAPTER.encodeWithTag(writer, 3, value.msg_type);
            if (value.msg_content != null)
                MultiLang.ADAPTER.encodeWithTag(writer, 4, value.msg_content);
            if (value.nickname != null) MultiLang.ADAPTER.encodeWithTag(writer, 5, value.nickname);
            if (value.msg_color != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.msg_color);
            if (value.logo != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.logo);
            // The repeated adapter writes one tag-8 entry per element, and an empty list writes
            // nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.baseplate_colors);
            if (value.chat_msg_color != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.chat_msg_color);
            if (value.msg_timestamp != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.msg_timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(OperationMsg value) {
            // Must add up exactly what encode writes, field for field and with the same null
            // checks; changing one without the other breaks length prefixes.
            return (value.msgid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msgid) : 0)
                    + (value.roomid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.roomid) : 0)
                    + (value.msg_type != null ? MsgType.ADAPTER.encodedSizeWithTag(3, value.msg_type) : 0)
                    + (value.msg_content != null ? MultiLang.ADAPTER.encodedSizeWithTag(4, value.msg_content) : 0)
                    + (value.nickname != null ? MultiLang.ADAPTER.encodedSizeWithTag(5, value.nickname) : 0)
                    + (value.msg_color != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.msg_color) : 0)
                    + (value.logo != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.logo) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.baseplate_colors)
                    + (value.chat_msg_color != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.chat_msg_color) : 0)
                    + (value.msg_timestamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.msg_timestamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public OperationMsg redact(OperationMsg value) {
            // Works on a copy via newBuilder, so the original message is untouched. Only the two
            // nested MultiLang fields are passed to their own redact, the string fields are kept
            // as they are, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.msg_content != null)
                builder.msg_content = MultiLang.ADAPTER.redact(builder.msg_content);
            if (builder.nickname != null)
                builder.nickname = MultiLang.ADAPTER.redact(builder.nickname);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unsynchronised; the decoder fills one directly, and build() may be called more
     * than once.
     */
    public static final class Builder extends Message.Builder<OperationMsg, Builder> {
        public String msgid;

        public String roomid;

        public MsgType msg_type;

        public MultiLang msg_content;

        public MultiLang nickname;

        public String msg_color;

        public String logo;

        public List<String> baseplate_colors;

        public String chat_msg_color;

        public Integer msg_timestamp;

        public Builder() {
            // Starts with an empty mutable list so decode can add to it without a null check.
            baseplate_colors = Internal.newMutableList();
        }

        public Builder msgid(String msgid) {
            this.msgid = msgid;
            return this;
        }

        public Builder roomid(String roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder msg_type(MsgType msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_content(MultiLang msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public Builder nickname(MultiLang nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder msg_color(String msg_color) {
            this.msg_color = msg_color;
            return this;
        }

        public Builder logo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder baseplate_colors(List<String> baseplate_colors) {
            // Rejects null elements, but keeps the caller's list itself. Changes to that list
            // before build() still take effect, because build() is where the copy is made.
            Internal.checkElementsNotNull(baseplate_colors);
            this.baseplate_colors = baseplate_colors;
            return this;
        }

        public Builder chat_msg_color(String chat_msg_color) {
            this.chat_msg_color = chat_msg_color;
            return this;
        }

        public Builder msg_timestamp(Integer msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
            return this;
        }

        @Override
        public OperationMsg build() {
            // Passes the unknown fields gathered by addUnknownField, such as an unmatched enum
            // number from decode, into the new message.
            return new OperationMsg(msgid, roomid, msg_type, msg_content, nickname, msg_color, logo, baseplate_colors, chat_msg_color, msg_timestamp, super.buildUnknownFields());
        }
    }
}
