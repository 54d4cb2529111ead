/*
 * Defines an immutable protobuf message for a room chat broadcast, with twelve optional fields on
 * tags 1 to 12, a mutable Builder, the MsgType enum and a private adapter that reads and writes
 * the wire format. Messages are made by filling a Builder and calling build(), or by
 * ADAPTER.decode, which feeds each tag it reads into a Builder. newBuilder() copies a message back
 * into a Builder for edits. Tags this class does not know are kept as unknown-field bytes and
 * written out again after the known fields, so decoding and re-encoding keeps them. hashCode is
 * cached on the instance after its first call.
 */
package com.tencent.protocol.tmes.broadcast.RoomchatMsg;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireEnum;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;

import java.io.IOException;

import okio_tmes.ByteString;

//房间消息广播

public final class RoomchatMsg extends Message<RoomchatMsg, RoomchatMsg.Builder> {
    /**
     * Every instance passes this adapter to the Message superclass, and MsgType's own adapter
     * handles tag 8 within it.
     */
    public static final ProtoAdapter<RoomchatMsg> ADAPTER = new ProtoAdapter_RoomchatMsg();

    /**
     * Fixed at 0 so the serialized Java form of the class keeps one version number.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Nothing in this class applies these DEFAULT_ constants: a field absent from the input stays
     * null after decode, so a reader that wants the protobuf default has to substitute it for
     * null.
     */
    public static final String DEFAULT_ROOMID = "";

    public static final String DEFAULT_OPENID = "";

    public static final String DEFAULT_USER_NICK = "";

    public static final String DEFAULT_USER_FACEURL = "";

    /**
     * Kept as a boxed Integer to match the nullable msg_seq field, where null means the tag was
     * not sent.
     */
    public static final Integer DEFAULT_MSG_SEQ = 0;

    public static final String DEFAULT_MSG_CONTENT = "";

    public static final String DEFAULT_MSG_COLOR = "";

    /**
     * kMsgTypeBase carries the number 0, the usual protobuf default for an enum.
     */
    public static final MsgType DEFAULT_MSG_TYPE = MsgType.kMsgTypeBase;

    public static final Integer DEFAULT_MSG_TIMESTAMP = 0;

    public static final String DEFAULT_BASEPLATE_START = "";

    public static final String DEFAULT_BASEPLATE_END = "";

    public static final String DEFAULT_HOTWORD_ID = "";

    //房间id
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String roomid;

    //用户openid
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String openid;

    //用户昵称
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String user_nick;

    //用户头像
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String user_faceurl;

    //消息序列号
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
    )
    public final Integer msg_seq;

    //消息内容
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String msg_content;

    //消息颜色
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String msg_color;

    //消息类型
    @WireField(
            tag = 8,
            adapter = "com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg$MsgType#ADAPTER"
    )
    public final MsgType msg_type;

    //消息时间戳
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32"
    )
    public final Integer msg_timestamp;

    //底条开始块的渐变色
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String baseplate_start;

    //底条结束块的渐变色
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String baseplate_end;

    //热词ID
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING"
    )
    public final String hotword_id;

    /**
     * Passes ByteString.EMPTY, so a message made this way carries no unknown fields.
     */
    public RoomchatMsg(String roomid, String openid, String user_nick, String user_faceurl, Integer msg_seq, String msg_content, String msg_color, MsgType msg_type, Integer msg_timestamp, String baseplate_start, String baseplate_end, String hotword_id) {
        this(roomid, openid, user_nick, user_faceurl, msg_seq, msg_content, msg_color, msg_type, msg_timestamp, baseplate_start, baseplate_end, hotword_id, ByteString.EMPTY);
    }

    /**
     * Any argument may be null, meaning that field is absent: encode and encodedSize skip nulls.
     * The superclass keeps the adapter and the unknown-field bytes.
     */
    public RoomchatMsg(String roomid, String openid, String user_nick, String user_faceurl, Integer msg_seq, String msg_content, String msg_color, MsgType msg_type, Integer msg_timestamp, String baseplate_start, String baseplate_end, String hotword_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomid = roomid;
        this.openid = openid;
        this.user_nick = user_nick;
        this.user_faceurl = user_faceurl;
        this.msg_seq = msg_seq;
        this.msg_content = msg_content;
        this.msg_color = msg_color;
        this.msg_type = msg_type;
        this.msg_timestamp = msg_timestamp;
        this.baseplate_start = baseplate_start;
        this.baseplate_end = baseplate_end;
        this.hotword_id = hotword_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so calling build() on an unchanged builder
        // gives a message equal to this one.
        Builder builder = new Builder();
        builder.roomid = roomid;
        builder.openid = openid;
        builder.user_nick = user_nick;
        builder.user_faceurl = user_faceurl;
        builder.msg_seq = msg_seq;
        builder.msg_content = msg_content;
        builder.msg_color = msg_color;
        builder.msg_type = msg_type;
        builder.msg_timestamp = msg_timestamp;
        builder.baseplate_start = baseplate_start;
        builder.baseplate_end = baseplate_end;
        builder.hotword_id = hotword_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomchatMsg)) return false;
        RoomchatMsg o = (RoomchatMsg) other;
        // Unknown fields take part in equality, so two messages with the same twelve fields but
        // different unknown bytes are not equal. Each field is compared with Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(roomid, o.roomid)
                && Internal.equals(openid, o.openid)
                && Internal.equals(user_nick, o.user_nick)
                && Internal.equals(user_faceurl, o.user_faceurl)
                && Internal.equals(msg_seq, o.msg_seq)
                && Internal.equals(msg_content, o.msg_content)
                && Internal.equals(msg_color, o.msg_color)
                && Internal.equals(msg_type, o.msg_type)
                && Internal.equals(msg_timestamp, o.msg_timestamp)
                && Internal.equals(baseplate_start, o.baseplate_start)
                && Internal.equals(baseplate_end, o.baseplate_end)
                && Internal.equals(hotword_id, o.hotword_id);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field holds 0 until it is first computed. The cache stays valid
        // because every field is final.
        int result = hashCode;
        // A hash that works out to exactly 0 is recomputed on each call; the result is the same,
        // just not cached.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with 0 for null. With
            // unknown hash u and only roomid set to hash r, the value after this line is u*37 + r,
            // and the later lines keep multiplying by 37 and adding 0.
            result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
            result = result * 37 + (openid != null ? openid.hashCode() : 0);
            result = result * 37 + (user_nick != null ? user_nick.hashCode() : 0);
            result = result * 37 + (user_faceurl != null ? user_faceurl.hashCode() : 0);
            result = result * 37 + (msg_seq != null ? msg_seq.hashCode() : 0);
            result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            result = result * 37 + (msg_color != null ? msg_color.hashCode() : 0);
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
            result = result * 37 + (baseplate_start != null ? baseplate_start.hashCode() : 0);
            result = result * 37 + (baseplate_end != null ? baseplate_end.hashCode() : 0);
            result = result * 37 + (hotword_id != null ? hotword_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each field that is not null is appended with a leading ", ", and the final step swaps
        // the first separator for the class name.
        StringBuilder builder = new StringBuilder();
        if (roomid != null) builder.append(", roomid=").append(roomid);
        if (openid != null) builder.append(", openid=").append(openid);
        if (user_nick != null) builder.append(", user_nick=").append(user_nick);
        if (user_faceurl != null) builder.append(", user_faceurl=").append(user_faceurl);
        if (msg_seq != null) builder.append(", msg_seq=").append(msg_seq);
        if (msg_content != null) builder.append(", msg_content=").append(msg_content);
        if (msg_color != null) builder.append(", msg_color=").append(msg_color);
        if (msg_type != null) builder.append(", msg_type=").append(msg_type);
        if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
        if (baseplate_start != null) builder.append(", baseplate_start=").append(baseplate_start);
        if (baseplate_end != null) builder.append(", baseplate_end=").append(baseplate_end);
        if (hotword_id != null) builder.append(", hotword_id=").append(hotword_id);
        // For example, with only roomid "r1" set, the buffer ", roomid=r1" becomes
        // "RoomchatMsg{roomid=r1}". With every field null the buffer is empty;
        // StringBuilder.replace clamps the end index to the length, so the result is
        // "RoomchatMsg{}".
        return builder.replace(0, 2, "RoomchatMsg{").append('}').toString();
    }

    /**
     * The fields are public and nothing checks them; any of them may be left null. Each setter
     * returns the same builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<RoomchatMsg, Builder> {
        public String roomid;

        public String openid;

        public String user_nick;

        public String user_faceurl;

        public Integer msg_seq;

        public String msg_content;

        public String msg_color;

        public MsgType msg_type;

        public Integer msg_timestamp;

        public String baseplate_start;

        public String baseplate_end;

        public String hotword_id;

        /**
         * A new builder starts with all twelve fields null.
         */
        public Builder() {
        }

        /**
         * Each setter overwrites the earlier value. decode relies on this, so when a tag appears
         * twice in the input the last value read wins.
         */
        public Builder roomid(String roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder openid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder user_nick(String user_nick) {
            this.user_nick = user_nick;
            return this;
        }

        public Builder user_faceurl(String user_faceurl) {
            this.user_faceurl = user_faceurl;
            return this;
        }

        /**
         * UINT32 values are stored in a signed Integer, so a wire value above 2147483647 reads
         * back as a negative number, e.g. 4294967295 becomes -1.
         */
        public Builder msg_seq(Integer msg_seq) {
            this.msg_seq = msg_seq;
            return this;
        }

        public Builder msg_content(String msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public Builder msg_color(String msg_color) {
            this.msg_color = msg_color;
            return this;
        }

        public Builder msg_type(MsgType msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_timestamp(Integer msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
            return this;
        }

        public Builder baseplate_start(String baseplate_start) {
            this.baseplate_start = baseplate_start;
            return this;
        }

        public Builder baseplate_end(String baseplate_end) {
            this.baseplate_end = baseplate_end;
            return this;
        }

        public Builder hotword_id(String hotword_id) {
            this.hotword_id = hotword_id;
            return this;
        }

        @Override
        public RoomchatMsg build() {
            // buildUnknownFields gathers the bytes added with addUnknownField or addUnknownFields;
            // an edit through newBuilder() keeps the original message's unknown fields.
            return new RoomchatMsg(roomid, openid, user_nick, user_faceurl, msg_seq, msg_content, msg_color, msg_type, msg_timestamp, baseplate_start, baseplate_end, hotword_id, buildUnknownFields());
        }
    }

    /**
     * Each constant's number is the integer written on the wire for msg_type, not its ordinal.
     */
    public enum MsgType implements WireEnum {
        kMsgTypeBase(0),

        kMsgTypeNormaL(1),

        kMsgTypeHotWord(2);

        /**
         * When decode meets a number that fromValue maps to null, this adapter raises
         * EnumConstantNotFoundException, which the message adapter catches for tag 8.
         */
        public final static ProtoAdapter<MsgType> ADAPTER = ProtoAdapter.newEnumAdapter(MsgType.class);

        private final int value;

        MsgType(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static MsgType fromValue(int value) {
            // Numbers outside 0 to 2 give null; for example, 3 maps to no constant.
            switch (value) {
                case 0: return kMsgTypeBase;
                case 1: return kMsgTypeNormaL;
                case 2: return kMsgTypeHotWord;
                default: return null;
            }
        }

        /**
         * The value encoded on the wire for this constant, matched by the cases in fromValue.
         */
        @Override
        public int getValue() {
          return value;
        }
    }

    /**
     * LENGTH_DELIMITED is the encoding a whole message uses when it is nested in another message.
     */
    private static final class ProtoAdapter_RoomchatMsg extends ProtoAdapter<RoomchatMsg> {
        ProtoAdapter_RoomchatMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomchatMsg.class);
        }

        @Override
        public int encodedSize(RoomchatMsg value) {
            // The sum has to match the bytes encode writes field by field. A field added to one
            // method but not the other would give a wrong length prefix when this message is
            // nested in another. Null fields add 0, and the unknown bytes add their raw size.
            return (value.roomid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomid) : 0)
                + (value.openid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.openid) : 0)
                + (value.user_nick != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_nick) : 0)
                + (value.user_faceurl != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_faceurl) : 0)
                + (value.msg_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.msg_seq) : 0)
                + (value.msg_content != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.msg_content) : 0)
                + (value.msg_color != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.msg_color) : 0)
                + (value.msg_type != null ? MsgType.ADAPTER.encodedSizeWithTag(8, value.msg_type) : 0)
                + (value.msg_timestamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.msg_timestamp) : 0)
                + (value.baseplate_start != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.baseplate_start) : 0)
                + (value.baseplate_end != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.baseplate_end) : 0)
                + (value.hotword_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.hotword_id) : 0)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomchatMsg value) throws IOException {
            // Known fields are written in tag order from 1 to 12, and only those that are not
            // null.
            if (value.roomid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomid);
            if (value.openid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.openid);
            if (value.user_nick != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_nick);
            if (value.user_faceurl != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_faceurl);
            if (value.msg_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.msg_seq);
            if (value.msg_content != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.msg_content);
            if (value.msg_color != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.msg_color);
            if (value.msg_type != null) MsgType.ADAPTER.encodeWithTag(writer, 8, value.msg_type);
            if (value.msg_timestamp != null) ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.msg_timestamp);
            if (value.baseplate_start != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.baseplate_start);
            if (value.baseplate_end != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.baseplate_end);
            if (value.hotword_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.hotword_id);
            // Unknown fields are written as their raw bytes after the known fields, whatever their
            // position in the original input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomchatMsg decode(ProtoReader reader) throws IOException {
            // Fields start out null, so any tag missing from the input stays null in the result.
            Builder builder = new Builder();
            // The token from beginMessage has to be given back to endMessage once nextTag reports
            // the end of this message with -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.roomid(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.openid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.user_nick(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.user_faceurl(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.msg_seq(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.msg_color(ProtoAdapter.STRING.decode(reader)); break;
                    // msg_type uses a block because an unrecognized enum number must not fail the
                    // whole decode.
                    case 8: {
                      try {
                        builder.msg_type(MsgType.ADAPTER.decode(reader));
                      } catch (EnumConstantNotFoundException e) {
                        // For example, the number 5 on tag 8 leaves msg_type null and keeps 5 as
                        // an unknown varint field, so re-encoding still writes tag 8 with value 5.
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                      }
                      break;
                    }
                    case 9: builder.msg_timestamp(ProtoAdapter.UINT32.decode(reader)); break;
                    case 10: builder.baseplate_start(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.baseplate_end(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.hotword_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unknown tag is read according to its wire encoding and stored with
                        // that encoding, so it is written back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() turns the fields and unknown fields gathered so far into an immutable
            // message.
            return builder.build();
        }

        @Override
        public RoomchatMsg redact(RoomchatMsg value) {
            // No field is treated as sensitive, so every known field is copied as it is; only the
            // unknown-field bytes are dropped from the copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
