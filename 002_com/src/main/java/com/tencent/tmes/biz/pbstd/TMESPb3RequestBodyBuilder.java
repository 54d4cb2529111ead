/*
 * Encodes the long connection's request body as protobuf fields in tag order (room id, subcommand,
 * openid) into an in-memory buffer and returns its bytes. It also encodes a standalone CSHead from
 * a command, subcommand, sequence, client version and client type.
 */
package com.tencent.tmes.biz.pbstd;

import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoWriter;
import com.tencent.protocol.tmes.cs_head.CSHead;
import com.tencent.tme.biz.network.Configs;
import com.tencent.tmes.net.util.AbsRequestBodyBuilder;

import java.io.IOException;

import okio_tmes.Buffer;

/**
 * Builds the protobuf bodies of the long connection's requests. A long-connection request: 1 roomid,
 * 2 subcmd, 3 openid (the player, from Configs).
 */
public class TMESPb3RequestBodyBuilder extends AbsRequestBodyBuilder {
    public static final int TAG_ROOMID = 1;
    public static final int TAG_SUBCMD = 2;
    public static final int TAG_OPENID = 3;

    @Override
    public byte[] getLongConnectReqBody(String roomId, int sCmd) {
        Buffer buffer = new Buffer();
        ProtoWriter writer = new ProtoWriter(buffer);
        try {
            // A null room id or Configs.openid becomes an empty string, so the string adapter is
            // never handed null.
            ProtoAdapter.STRING.encodeWithTag(writer, TAG_ROOMID, roomId == null ? "" : roomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, TAG_SUBCMD, sCmd);
            ProtoAdapter.STRING.encodeWithTag(writer, TAG_OPENID, Configs.openid == null ? "" : Configs.openid);
        } catch (IOException e) {
            // The writer targets an in-memory Buffer, so an IOException is not expected here; if
            // one occurs it surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        return buffer.readByteArray();
    }

    /** The head alone (command, subcommand, seq, version, client type); no request of this SDK sends one. */
    @Override
    public byte[] getCSHead(int Cmd_Int, int subCmd, int appid, String appname, String req_seq, int app_ver,
                            int receive_uin, int qua, String yyb_imei, String device_id, String machine_id,
                            byte[] head_package, byte[] body_package) {
        // req_seq is parsed with Integer.valueOf, so a null or non-numeric sequence throws
        // NumberFormatException before anything is encoded.
        CSHead head = new CSHead.Builder().command(Cmd_Int).subcmd(subCmd).seq(Integer.valueOf(req_seq))
                .client_ver(app_ver).client_type(Configs.clientType).build();
        return CSHead.ADAPTER.encode(head);
    }
}
