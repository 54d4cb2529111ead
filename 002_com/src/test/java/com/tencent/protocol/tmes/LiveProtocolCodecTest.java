/*
 * Builds one instance of each live-room protobuf message and runs it through its own adapter's
 * encode and decode, checking that both equals and toString match the original. A second test puts
 * one encoded message inside the ExpressMsg envelope and reads it back by its business type. A
 * third feeds hand-written bytes with an enum value that VidInfo does not list. Every check goes
 * through the shared roundTrip helper, which also returns the decoded copy so a test can make more
 * assertions on it.
 */
package com.tencent.protocol.tmes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.wire_tmes.Message;
import com.squareup.wire_tmes.ProtoAdapter;
import com.tencent.protocol.tmes.CommonSchema.KV;
import com.tencent.protocol.tmes.CommonSchema.MultiLang;
import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomUserNumMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VIDType;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VidInfo;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.protocol.tmes.cs_head.CSHead;
import com.tencent.protocol.tmes.expressmsg.ExpressMsg;
import com.tencent.protocol.tmes.expressmsg.KuiklyBroadcastReq;
import com.tencent.protocol.tmes.expressmsg.KuiklyBroadcastStruct;
import com.tencent.protocol.tmes.std.broadcast.BroadcastMsgType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import okio_tmes.ByteString;
import org.junit.Test;

/** Each live-room message encodes and decodes back equal through the relocated Wire runtime. */
public class LiveProtocolCodecTest {
    /**
     * Shared title with two language entries. It is reused in the room info and as both the
     * content and the nickname of the operation message, so repeated nested messages are covered
     * several times.
     */
    private static final MultiLang TITLE = new MultiLang.Builder()
            .Lang(Arrays.asList(new KV("en", "Final"), new KV("zh", "决赛"))).build();

    /**
     * The annotation covers the raw ProtoAdapter and the cast below: adapter() is used without a
     * type argument, so the decoded Object is cast back to M unchecked.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <M extends Message> M roundTrip(M message) throws IOException {
        ProtoAdapter adapter = message.adapter();
        // Encode gives a byte array and decode reads it back into a new instance; an IOException
        // from decode fails the test.
        M decoded = (M) adapter.decode(adapter.encode(message));
        assertEquals(message, decoded);
        // Comparing toString as well catches a field that equals ignores, or one that prints
        // differently after decoding.
        assertEquals(message.toString(), decoded.toString());
        return decoded;
    }

    @Test
    public void everyMessageDecodesBackEqual() throws IOException {
        RoomchatMsg chat = new RoomchatMsg.Builder().roomid("r1").openid("o1").user_nick("Ann").msg_seq(9)
                .msg_content("hello").msg_color("FF8800").msg_type(RoomchatMsg.MsgType.kMsgTypeHotWord)
                .msg_timestamp(1700000000).hotword_id("3").build();
        roundTrip(chat);
        RoomInfoMsg info = new RoomInfoMsg.Builder().roomid("r1").room_type(RoomInfoMsg.RoomTypes.kRoomTypeLive)
                .vid_info(new VidInfo("v-42", VIDType.kVIDTypeTXCloud)).room_title(TITLE).member_cnt(12).build();
        // The returned copy is inspected too, so the nested VidInfo must come back as a readable
        // object, not only compare equal.
        assertEquals("v-42", roundTrip(info).vid_info.vid);
        roundTrip(new RoomUserNumMsg("r1", 4321, 1700000000123L));
        roundTrip(new OperationMsg.Builder().msgid("m1").roomid("r1").msg_type(OperationMsg.MsgType.kMsgTypeRoomKOL)
                .msg_content(TITLE).nickname(TITLE).logo("http://127.0.0.1/logo.png")
                .baseplate_colors(Arrays.asList("#80FF0000", "#800000FF")).msg_timestamp(5).build());
        roundTrip(new CSHead.Builder().command(3).subcmd(1).seq(77).client_type(2).userid("o1")
                .tmes_ltoken(ByteString.encodeUtf8("tok")).build());
        roundTrip(new KuiklyBroadcastReq.Builder().roomid("r1").msg_seq(1)
                .input(new KuiklyBroadcastStruct.Builder().event("gift").data("{\"n\":1}").build()).build());
        // An empty repeated field must also survive the trip and compare equal to the empty list
        // it was built with.
        roundTrip(new MultiLang.Builder().Lang(Collections.<KV>emptyList()).build());
    }

    @Test
    public void envelopeCarriesTheMessageOfItsBusinessType() throws IOException {
        RoomUserNumMsg count = new RoomUserNumMsg("r1", 88, 1L);
        ExpressMsg push = new ExpressMsg.Builder()
                .business_type(BroadcastMsgType.BUSINESS_TYPE_ROOM_USERNUM.getValue())
                .content(ByteString.of(RoomUserNumMsg.ADAPTER.encode(count))).msg_seq(5).roomid("r1").build();
        ExpressMsg decoded = roundTrip(push);
        // fromValue turns the stored integer back into the enum constant, which must be the one
        // the envelope was built with.
        assertEquals(BroadcastMsgType.BUSINESS_TYPE_ROOM_USERNUM, BroadcastMsgType.fromValue(decoded.business_type));
        // Decoding the carried bytes with the inner adapter must give back the original count
        // message.
        assertEquals(count, RoomUserNumMsg.ADAPTER.decode(decoded.content.toByteArray()));
    }

    @Test
    public void unknownVidTypeIsKeptAndWrittenBack() throws IOException {
        byte[] wire = {0x0a, 0x01, 'v', 0x10, 0x07};  // vid "v", vid_type 7 (no such constant)
        VidInfo decoded = VidInfo.ADAPTER.decode(wire);
        assertEquals("v", decoded.vid);
        // The unlisted number leaves the typed field null.
        assertNull(decoded.vid_type);
        // Re-encoding must still give back the exact input bytes, so the decoded message has to
        // keep the unlisted value instead of dropping it.
        assertArrayEquals(wire, VidInfo.ADAPTER.encode(decoded));
    }
}
