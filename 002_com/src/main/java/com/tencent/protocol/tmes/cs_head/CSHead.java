/*
 * Defines an immutable protobuf message with fourteen optional header fields, a mutable Builder
 * that assembles it, and a private adapter that converts it to and from the protobuf wire format.
 * Decoding fills a Builder tag by tag and then calls build(). Encoding writes each non-null field
 * with its tag, followed by any unknown fields kept from an earlier decode. A field that is null
 * is treated as absent: it is not written, not printed, and hashes as 0. Unknown fields are
 * carried through newBuilder(), equals() and hashCode(), so a decode and re-encode round trip does
 * not drop data this class does not model.
 */
package com.tencent.protocol.tmes.cs_head;

import com.squareup.wire_tmes.FieldEncoding;
import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.squareup.wire_tmes.WireField;
import com.squareup.wire_tmes.internal.Internal;

import java.io.IOException;

import okio_tmes.ByteString;

public final class CSHead extends Message<CSHead, CSHead.Builder> {
    public static final String DEFAULT_ACCOUNT_TYPE = "";
    /**
     * Shared singleton adapter that every instance passes to its superclass constructor;
     * serialization and the inherited encoding helpers go through it.
     */
    public static final ProtoAdapter<CSHead> ADAPTER = new ProtoAdapter_CSHead();
    public static final String DEFAULT_AREA = "";
    public static final String DEFAULT_GAME_UID = "";
    public static final String DEFAULT_PARTITION = "";
    public static final String DEFAULT_USERID = "";
    public static final Integer DEFAULT_RESULT = 0;
    public static final Integer DEFAULT_CLIENT_TYPE = 0;
    public static final Integer DEFAULT_CLIENT_VER = 0;
    public static final Integer DEFAULT_COMMAND = 0;
    public static final Integer DEFAULT_SUBCMD = 0;
    public static final Integer DEFAULT_SEQ = 0;
    public static final Integer DEFAULT_HEAD_FLAG = 0;
    public static final ByteString DEFAULT_TMES_LTOKEN = ByteString.EMPTY;
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but their wire order follows these tag numbers (result=1
     * through game_uid=14). A tag number is repeated in encodedSize, encode and the decode switch,
     * so changing one here means changing all four places together.
     */
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING", tag = 2)
    public final String account_type;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING", tag = 11)
    public final String area;
    /**
     * UINT32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE decodes
     * as a negative number; for example, 4294967295 comes back as -1.
     */
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 4)
    public final Integer client_type;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 5)
    public final Integer client_ver;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 6)
    public final Integer command;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#BYTES", tag = 13)
    public final ByteString ext;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING", tag = 14)
    public final String game_uid;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 9)
    public final Integer head_flag;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING", tag = 12)
    public final String partition;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 1)
    public final Integer result;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 8)
    public final Integer seq;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#UINT32", tag = 7)
    public final Integer subcmd;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#BYTES", tag = 10)
    public final ByteString tmes_ltoken;
    @WireField(adapter = "com.squareup.wire_tmes.ProtoAdapter#STRING", tag = 3)
    public final String userid;

    /**
     * Mutable and not thread-safe; the public fields may be set directly or through the chaining
     * setters, and none of them is validated. Passing null to a setter makes that field absent
     * again.
     */
    public static final class Builder extends Message.Builder<CSHead, Builder> {
        public String account_type;
        public String area;
        public Integer client_type;
        public Integer client_ver;
        public Integer command;
        public ByteString ext;
        public String game_uid;
        public Integer head_flag;
        public String partition;
        public Integer result;
        public Integer seq;
        public Integer subcmd;
        public ByteString tmes_ltoken;
        public String userid;

        public Builder account_type(String account_type) {
            this.account_type = account_type;
            return this;
        }

        public Builder area(String area) {
            this.area = area;
            return this;
        }

        public Builder client_type(Integer client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder client_ver(Integer client_ver) {
            this.client_ver = client_ver;
            return this;
        }

        public Builder command(Integer command) {
            this.command = command;
            return this;
        }

        public Builder ext(ByteString ext) {
            this.ext = ext;
            return this;
        }

        public Builder game_uid(String game_uid) {
            this.game_uid = game_uid;
            return this;
        }

        public Builder head_flag(Integer head_flag) {
            this.head_flag = head_flag;
            return this;
        }

        public Builder partition(String partition) {
            this.partition = partition;
            return this;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder seq(Integer seq) {
            this.seq = seq;
            return this;
        }

        public Builder subcmd(Integer subcmd) {
            this.subcmd = subcmd;
            return this;
        }

        public Builder tmes_ltoken(ByteString tmes_ltoken) {
            this.tmes_ltoken = tmes_ltoken;
            return this;
        }

        public Builder userid(String userid) {
            this.userid = userid;
            return this;
        }

        /**
         * Fields left unset stay null in the message; the DEFAULT_ constants are not substituted
         * here. Arguments are passed in tag order to match the constructor's parameter list, and
         * any unknown fields collected by decode or newBuilder() are attached.
         */
        public CSHead build() {
            return new CSHead(this.result, this.account_type, this.userid, this.client_type, this.client_ver, this.command, this.subcmd, this.seq, this.head_flag, this.tmes_ltoken, this.area, this.partition, this.ext, this.game_uid, super.buildUnknownFields());
        }
    }

    /**
     * Convenience form for messages built in code, with no unknown fields (an empty ByteString).
     */
    public CSHead(Integer result, String account_type, String userid, Integer client_type, Integer client_ver, Integer command, Integer subcmd, Integer seq, Integer head_flag, ByteString tmes_ltoken, String area, String partition, ByteString ext, String game_uid) {
        this(result, account_type, userid, client_type, client_ver, command, subcmd, seq, head_flag, tmes_ltoken, area, partition, ext, game_uid, ByteString.EMPTY);
    }

    /**
     * Parameters are positional and ordered by tag, not by field declaration. Several are Integers
     * or Strings next to each other, so swapping two arguments still compiles and silently stores
     * values in the wrong fields.
     */
    public CSHead(Integer result, String account_type, String userid, Integer client_type, Integer client_ver, Integer command, Integer subcmd, Integer seq, Integer head_flag, ByteString tmes_ltoken, String area, String partition, ByteString ext, String game_uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.account_type = account_type;
        this.userid = userid;
        this.client_type = client_type;
        this.client_ver = client_ver;
        this.command = command;
        this.subcmd = subcmd;
        this.seq = seq;
        this.head_flag = head_flag;
        this.tmes_ltoken = tmes_ltoken;
        this.area = area;
        this.partition = partition;
        this.ext = ext;
        this.game_uid = game_uid;
    }

    /**
     * Returns a Builder preloaded with this message's values so a copy can be changed and rebuilt;
     * the message itself stays unchanged. Field values are shared, not copied, which works because
     * String, Integer and ByteString are immutable.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = this.result;
        builder.account_type = this.account_type;
        builder.userid = this.userid;
        builder.client_type = this.client_type;
        builder.client_ver = this.client_ver;
        builder.command = this.command;
        builder.subcmd = this.subcmd;
        builder.seq = this.seq;
        builder.head_flag = this.head_flag;
        builder.tmes_ltoken = this.tmes_ltoken;
        builder.area = this.area;
        builder.partition = this.partition;
        builder.ext = this.ext;
        builder.game_uid = this.game_uid;
        // Without this step, rebuilding from the copy would lose tags this class does not know
        // about.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when every field and the raw unknown-field bytes match. Null and
     * a default value are different here, so a header with result null is not equal to one with
     * result 0.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CSHead)) {
            return false;
        }
        CSHead head = (CSHead) obj;
        // Internal.equals compares the pair null-safely. The unknown-field bytes are compared
        // first, so a mismatch there ends the check early.
        if (unknownFields().equals(head.unknownFields()) && Internal.equals(this.result, head.result) && Internal.equals(this.account_type, head.account_type) && Internal.equals(this.userid, head.userid) && Internal.equals(this.client_type, head.client_type) && Internal.equals(this.client_ver, head.client_ver) && Internal.equals(this.command, head.command) && Internal.equals(this.subcmd, head.subcmd) && Internal.equals(this.seq, head.seq) && Internal.equals(this.head_flag, head.head_flag) && Internal.equals(this.tmes_ltoken, head.tmes_ltoken) && Internal.equals(this.area, head.area) && Internal.equals(this.partition, head.partition) && Internal.equals(this.ext, head.ext) && Internal.equals(this.game_uid, head.game_uid)) {
            return true;
        }
        return false;
    }

    /**
     * Combines the fields in the same order as equals() using the multiplier 37, and caches the
     * result in the hashCode field inherited from the superclass.
     */
    public int hashCode() {
        int cached = this.hashCode;
        // 0 means the hash has not been computed yet. A message whose real hash is 0 is therefore
        // recomputed on every call, which gives the same answer, only without the caching.
        if (cached != 0) {
            return cached;
        }
        // A null field adds 0, but the running total is still multiplied by 37 at that position.
        // Moving a value to a different field therefore changes the hash, even if the set of
        // values is the same.
        int hashCode = (((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0)) * 37) + (this.account_type != null ? this.account_type.hashCode() : 0)) * 37) + (this.userid != null ? this.userid.hashCode() : 0)) * 37) + (this.client_type != null ? this.client_type.hashCode() : 0)) * 37) + (this.client_ver != null ? this.client_ver.hashCode() : 0)) * 37) + (this.command != null ? this.command.hashCode() : 0)) * 37) + (this.subcmd != null ? this.subcmd.hashCode() : 0)) * 37) + (this.seq != null ? this.seq.hashCode() : 0)) * 37) + (this.head_flag != null ? this.head_flag.hashCode() : 0)) * 37) + (this.tmes_ltoken != null ? this.tmes_ltoken.hashCode() : 0)) * 37) + (this.area != null ? this.area.hashCode() : 0)) * 37) + (this.partition != null ? this.partition.hashCode() : 0)) * 37) + (this.ext != null ? this.ext.hashCode() : 0)) * 37) + (this.game_uid != null ? this.game_uid.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Lists only the non-null fields, each prefixed with ", ". The ByteString fields tmes_ltoken
     * and ext are printed through ByteString.toString like any other field, and unknown fields are
     * left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.result != null) {
            sb.append(", result=");
            sb.append(this.result);
        }
        if (this.account_type != null) {
            sb.append(", account_type=");
            sb.append(this.account_type);
        }
        if (this.userid != null) {
            sb.append(", userid=");
            sb.append(this.userid);
        }
        if (this.client_type != null) {
            sb.append(", client_type=");
            sb.append(this.client_type);
        }
        if (this.client_ver != null) {
            sb.append(", client_ver=");
            sb.append(this.client_ver);
        }
        if (this.command != null) {
            sb.append(", command=");
            sb.append(this.command);
        }
        if (this.subcmd != null) {
            sb.append(", subcmd=");
            sb.append(this.subcmd);
        }
        if (this.seq != null) {
            sb.append(", seq=");
            sb.append(this.seq);
        }
        if (this.head_flag != null) {
            sb.append(", head_flag=");
            sb.append(this.head_flag);
        }
        if (this.tmes_ltoken != null) {
            sb.append(", tmes_ltoken=");
            sb.append(this.tmes_ltoken);
        }
        if (this.area != null) {
            sb.append(", area=");
            sb.append(this.area);
        }
        if (this.partition != null) {
            sb.append(", partition=");
            sb.append(this.partition);
        }
        if (this.ext != null) {
            sb.append(", ext=");
            sb.append(this.ext);
        }
        if (this.game_uid != null) {
            sb.append(", game_uid=");
            sb.append(this.game_uid);
        }
        // Replaces the leading ", " of the first entry with the class name, so result=3 alone
        // prints as CSHead{result=3}. When every field is null the builder is empty, replace
        // clamps the end index to length 0, and the output is CSHead{}.
        StringBuilder replace = sb.replace(0, 2, "CSHead{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Handles the byte-level format. Encoding relies on encodedSize and encode agreeing exactly,
     * and decoding relies on the switch cases matching the tags declared on the fields.
     */
    private static final class ProtoAdapter_CSHead extends ProtoAdapter<CSHead> {
        ProtoAdapter_CSHead() {
            // LENGTH_DELIMITED is the encoding a message has when it is embedded in another
            // message, where it is written with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, CSHead.class);
        }

        /**
         * Must return exactly the number of bytes encode() writes, because the writer can use it
         * to emit length prefixes ahead of the body. Each non-null field adds its tag, length and
         * value size. game_uid is counted in a separate variable, which gives the same total as
         * adding it directly.
         */
        public int encodedSize(CSHead head) {
            int size;
            int gameUidSize = 0;
            if (head.result != null) {
                size = ProtoAdapter.UINT32.encodedSizeWithTag(1, head.result);
            } else {
                size = 0;
            }
            if (head.account_type != null) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, head.account_type);
            }
            if (head.userid != null) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, head.userid);
            }
            if (head.client_type != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(4, head.client_type);
            }
            if (head.client_ver != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(5, head.client_ver);
            }
            if (head.command != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(6, head.command);
            }
            if (head.subcmd != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(7, head.subcmd);
            }
            if (head.seq != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(8, head.seq);
            }
            if (head.head_flag != null) {
                size += ProtoAdapter.UINT32.encodedSizeWithTag(9, head.head_flag);
            }
            if (head.tmes_ltoken != null) {
                size += ProtoAdapter.BYTES.encodedSizeWithTag(10, head.tmes_ltoken);
            }
            if (head.area != null) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(11, head.area);
            }
            if (head.partition != null) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(12, head.partition);
            }
            if (head.ext != null) {
                size += ProtoAdapter.BYTES.encodedSizeWithTag(13, head.ext);
            }
            if (head.game_uid != null) {
                gameUidSize = ProtoAdapter.STRING.encodedSizeWithTag(14, head.game_uid);
            }
            // The unknown-field bytes are counted at their raw size because encode() copies them
            // out verbatim.
            return size + gameUidSize + head.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and skips only null ones. A non-null 0 or empty
         * string is still written, so setting a field to its DEFAULT_ value is not the same as
         * leaving it null.
         */
        public void encode(ProtoWriter protoWriter, CSHead head) throws IOException {
            if (head.result != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, head.result);
            }
            if (head.account_type != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, head.account_type);
            }
            if (head.userid != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, head.userid);
            }
            if (head.client_type != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, head.client_type);
            }
            if (head.client_ver != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, head.client_ver);
            }
            if (head.command != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, head.command);
            }
            if (head.subcmd != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 7, head.subcmd);
            }
            if (head.seq != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 8, head.seq);
            }
            if (head.head_flag != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 9, head.head_flag);
            }
            if (head.tmes_ltoken != null) {
                ProtoAdapter.BYTES.encodeWithTag(protoWriter, 10, head.tmes_ltoken);
            }
            if (head.area != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 11, head.area);
            }
            if (head.partition != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 12, head.partition);
            }
            if (head.ext != null) {
                ProtoAdapter.BYTES.encodeWithTag(protoWriter, 13, head.ext);
            }
            if (head.game_uid != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 14, head.game_uid);
            }
            // Preserved unknown fields are appended after tag 14, so a message decoded with, say,
            // tag 15 re-emits that field at the end.
            protoWriter.writeBytes(head.unknownFields());
        }

        /**
         * Reads the fields of one message into a fresh Builder. Fields may arrive in any order,
         * and if a tag repeats, its last value wins because each setter overwrites the earlier
         * one.
         */
        public CSHead decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be passed back to endMessage once the fields are read,
            // so the reader can close this message's bounds before the next read.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 when this message's bytes are used up, which is the only way
                // out of the loop.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.result(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 2:
                            builder.account_type(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.userid(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 4:
                            builder.client_type(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 5:
                            builder.client_ver(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 6:
                            builder.command(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 7:
                            builder.subcmd(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 8:
                            builder.seq(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 9:
                            builder.head_flag(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 10:
                            builder.tmes_ltoken(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        case 11:
                            builder.area(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 12:
                            builder.partition(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 13:
                            builder.ext(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        case 14:
                            builder.game_uid(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            // An unrecognized tag is read with the raw adapter for its wire
                            // encoding and stored together with that encoding. This keeps the
                            // bytes intact, so encode() can write them back and equals() still
                            // sees them.
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        /**
         * Produces a copy with the unknown fields removed and every known field kept as it is,
         * including tmes_ltoken and ext.
         */
        public CSHead redact(CSHead head) {
            Builder newBuilder = head.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
