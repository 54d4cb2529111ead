// Stand-in for the live service's long-connection server (not in the repository): a plain TCP server on
// loopback that speaks the frame of the client's RequestUtil/MinaCodecFactory/MessageHandleUtil (it uses
// RequestUtil itself, so both sides share one format) and the protobuf bodies of the pbstd builders.
//
//   java -cp CLASSES:RELOCATED_JAR stubs/server/ConnServer.java [--ports 8000,8080,80] [--ltoken T]
//        [--hello-ms N] [--max-seconds S]
//
// CLASSES is 002_com/target/classes (the frame, the command words and the com.tencent.protocol codecs),
// RELOCATED_JAR the relocated module's jar (Wire). It listens on every port given (the client picks one of
// 8000/8080/80 at random), prints "conn-server ready PORTS", and answers from its state per connection:
// login (result 0 if the request carries the ticket --ltoken, else 1 "ticket expired"), hello (carrying the
// room id: entering, staying in or, with an empty id, leaving the room; result 1 before login), logout.
// Each answer carries --hello-ms as the hello interval. It prints one "conn-server ..." line per event.
// Commands on standard input, one a line, send pushes (to the clients in the room) or act on the sockets:
//   chat ROOM OPENID NICK TEXT      a room chat message (RoomchatMsg)
//   roominfo ROOM MEMBERS TITLE     a room-info change (RoomInfoMsg, title for every language, "ALL"); MEMBERS may be
//                                   MEMBERS,TYPE,VID,VIDTYPE to carry the room's type and video as well
//   online ROOM N                   the room's online count (RoomUserNumMsg)
//   operation ROOM TYPE TEXT        an operation message (OperationMsg, TYPE 1 system, 2 KOL; text for every language, "ALL")
//   relogin                         asks every logged-in client to log in again
//   close                           closes every client socket
// It stops when standard input closes or after --max-seconds (default 300).

import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.squareup.wire_tmes.ProtoWriter;
import com.tencent.protocol.tmes.CommonSchema.KV;
import com.tencent.protocol.tmes.CommonSchema.MultiLang;
import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomUserNumMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VIDType;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VidInfo;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.protocol.tmes.expressmsg.ExpressMsg;
import com.tencent.protocol.tmes.std.broadcast.BroadcastMsgType;
import com.tencent.tme.biz.network.handler.RequestUtil;
import com.tencent.tmes.biz.pbstd.TMESCommandDef;
import com.tencent.tmes.biz.pbstd.TMESPb3RequestBodyBuilder;
import com.tencent.tmes.biz.pbstd.TMESPb3ResponseBeanBuilder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okio_tmes.Buffer;
import okio_tmes.ByteString;

public class ConnServer {
    static String ltoken = "ltoken";
    static int helloMs = 90000;
    static final List<Client> clients = new CopyOnWriteArrayList<>();
    static final AtomicInteger pushSeq = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        String ports = "8000,8080,80";
        long maxSeconds = 300;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--ports": ports = args[++i]; break;
                case "--ltoken": ltoken = args[++i]; break;
                case "--hello-ms": helloMs = Integer.parseInt(args[++i]); break;
                case "--max-seconds": maxSeconds = Long.parseLong(args[++i]); break;
                default: System.err.println("unknown argument " + args[i]); System.exit(2);
            }
        }
        StringBuilder bound = new StringBuilder();
        for (String p : ports.split(",")) {
            int port = Integer.parseInt(p.trim());
            try {
                ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                server.setReuseAddress(true);
                daemon(() -> accept(server));
                bound.append(bound.length() == 0 ? "" : ",").append(port);
            } catch (IOException e) {
                System.out.println("conn-server cannot listen on " + port + ": " + e.getMessage());
            }
        }
        long deadline = maxSeconds;
        daemon(() -> {
            try {
                Thread.sleep(deadline * 1000);
            } catch (InterruptedException ignored) {
            }
            System.out.println("conn-server stops after " + deadline + " s");
            System.exit(0);
        });
        System.out.println("conn-server ready " + bound);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    command(line.trim().split(" +", 5));
                } catch (Exception e) {
                    System.out.println("conn-server bad command '" + line + "': " + e);
                }
            }
        }
        System.out.println("conn-server stops (stdin closed)");
        System.exit(0);
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static void accept(ServerSocket server) {
        while (true) {
            try {
                Client client = new Client(server.accept());
                clients.add(client);
                System.out.println("conn-server connected port=" + server.getLocalPort());
                daemon(client::serve);
            } catch (IOException e) {
                return;
            }
        }
    }

    static void command(String[] a) throws IOException {
        switch (a[0]) {
            case "chat": {
                RoomchatMsg msg = new RoomchatMsg.Builder().roomid(a[1]).openid(a[2]).user_nick(a[3])
                        .msg_content(a[4]).msg_type(RoomchatMsg.MsgType.kMsgTypeNormaL)
                        .msg_seq(pushSeq.incrementAndGet()).msg_timestamp((int) (System.currentTimeMillis() / 1000))
                        .build();
                push(a[1], BroadcastMsgType.BUSINESS_TYPE_ROOMCHAT.getValue(), RoomchatMsg.ADAPTER.encode(msg), "chat");
                break;
            }
            case "roominfo": {
                String title = a.length > 4 ? a[3] + " " + a[4] : a[3];
                String[] room = a[2].split(",");
                RoomInfoMsg.Builder info = new RoomInfoMsg.Builder();
                if (room.length == 4) {
                    info.room_type(RoomInfoMsg.RoomTypes.fromValue(Integer.parseInt(room[1]))).vid_info(new VidInfo.Builder()
                            .vid(room[2]).vid_type(VIDType.fromValue(Integer.parseInt(room[3]))).build());
                }
                RoomInfoMsg msg = info.roomid(a[1]).member_cnt(Integer.valueOf(room[0]))
                        .room_title(new MultiLang.Builder().Lang(Collections.singletonList(new KV("ALL", title))).build())
                        .update_timestamp((int) (System.currentTimeMillis() / 1000)).build();
                push(a[1], BroadcastMsgType.BUSINESS_TYPE_ROOMINFO.getValue(), RoomInfoMsg.ADAPTER.encode(msg), "roominfo");
                break;
            }
            case "online": {
                RoomUserNumMsg msg = new RoomUserNumMsg.Builder().roomid(a[1]).online_num(Integer.valueOf(a[2]))
                        .update_timestamp(System.currentTimeMillis()).build();
                push(a[1], BroadcastMsgType.BUSINESS_TYPE_ROOM_USERNUM.getValue(), RoomUserNumMsg.ADAPTER.encode(msg), "online");
                break;
            }
            case "operation": {
                String text = a.length > 4 ? a[3] + " " + a[4] : a[3];
                OperationMsg msg = new OperationMsg.Builder().roomid(a[1]).msgid("op" + pushSeq.incrementAndGet())
                        .msg_type(OperationMsg.MsgType.fromValue(Integer.parseInt(a[2])))
                        .msg_content(new MultiLang.Builder().Lang(Collections.singletonList(new KV("ALL", text))).build())
                        .msg_timestamp((int) (System.currentTimeMillis() / 1000)).build();
                push(a[1], BroadcastMsgType.BUSINESS_TYPE_ROOMCHAT_IMPORTANT.getValue(), OperationMsg.ADAPTER.encode(msg), "operation");
                break;
            }
            case "relogin":
                push(null, TMESCommandDef.RELOGIN_NOTIFY_TYPE, new byte[0], "relogin");
                break;
            case "close":
                for (Client c : clients) {
                    c.close();
                }
                System.out.println("conn-server closed " + clients.size() + " sockets");
                break;
            default:
                System.out.println("conn-server unknown command " + a[0]);
        }
    }

    /** Sends a push to the logged-in clients in the room (all logged-in clients for a null room). */
    static void push(String room, int businessType, byte[] content, String what) throws IOException {
        ExpressMsg express = new ExpressMsg.Builder().business_type(businessType).content(ByteString.of(content))
                .msg_seq(pushSeq.incrementAndGet()).roomid(room).build();
        Buffer notify = new Buffer();
        ProtoAdapter.BYTES.encodeWithTag(new ProtoWriter(notify), TMESPb3ResponseBeanBuilder.TAG_PUSH_BODY,
                ByteString.of(ExpressMsg.ADAPTER.encode(express)));
        byte[] frame = RequestUtil.frame(RequestUtil.TYPE_PUSH, TMESCommandDef.CMD_LONG_CONN, 0, 0, 0, notify.readByteArray());
        int sent = 0;
        for (Client c : clients) {
            if (c.loggedIn && (room == null || room.equals(c.room)) && c.send(frame)) {
                sent++;
            }
        }
        System.out.println("conn-server push " + what + " room=" + room + " to=" + sent);
    }

    static final class Client {
        final Socket socket;
        volatile boolean loggedIn;
        volatile String room = "";
        String openid = "";

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    byte[] frame = new byte[4 + length];
                    ByteBuffer.wrap(frame).putInt(length);
                    in.readFully(frame, 4, length);
                    answer(frame);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                clients.remove(this);
                System.out.println("conn-server disconnected openid=" + openid);
            }
        }

        void answer(byte[] frame) throws IOException {
            ByteBuffer buf = ByteBuffer.wrap(frame, 5, frame.length - 5);
            int command = buf.getInt();
            int subcmd = buf.getInt();
            int seq = buf.getInt();
            buf.getInt();
            byte[] token = new byte[buf.getShort()];
            buf.get(token);
            byte[] body = new byte[buf.remaining()];
            buf.get(body);
            if (command != TMESCommandDef.CMD_LONG_CONN) {
                System.out.println("conn-server unknown command " + command + "/" + subcmd);
                send(RequestUtil.frame(RequestUtil.TYPE_RESPONSE, command, subcmd, seq, 404, new byte[0]));
                return;
            }
            String[] req = readLongConnReq(body);
            String roomId = req[0];
            int result = 0;
            // printed once the answer is sent, so a run that reads a line finds the answer on its way
            List<String> log = new ArrayList<>();
            switch (subcmd) {
                case TMESCommandDef.SUBCMD_LOGIN:
                    result = ltoken.equals(new String(token, StandardCharsets.UTF_8)) ? 0 : 1;
                    loggedIn = result == 0;
                    openid = req[1];
                    if (loggedIn) {
                        room = roomId;
                    }
                    log.add("conn-server login openid=" + openid + " room=" + roomId + " result=" + result);
                    break;
                case TMESCommandDef.SUBCMD_HELLO:
                    if (!loggedIn) {
                        result = 1;
                    } else if (!roomId.equals(room)) {
                        log.add(roomId.isEmpty() ? "conn-server exit room=" + room
                                : "conn-server enter room=" + roomId + " openid=" + openid);
                        room = roomId;
                    }
                    log.add("conn-server hello room=" + roomId + " result=" + result);
                    break;
                case TMESCommandDef.SUBCMD_LOGOUT:
                    log.add("conn-server logout openid=" + openid);
                    loggedIn = false;
                    room = "";
                    break;
                default:
                    result = 404;
                    log.add("conn-server unknown subcommand " + subcmd);
            }
            Buffer rsp = new Buffer();
            ProtoWriter writer = new ProtoWriter(rsp);
            ProtoAdapter.UINT32.encodeWithTag(writer, TMESPb3ResponseBeanBuilder.TAG_RESULT, result);
            ProtoAdapter.UINT32.encodeWithTag(writer, TMESPb3ResponseBeanBuilder.TAG_HELLO_TIME_SPAN, helloMs);
            send(RequestUtil.frame(RequestUtil.TYPE_RESPONSE, command, subcmd, seq, 0, rsp.readByteArray()));
            log.forEach(System.out::println);
        }

        /** The room id and the openid of a long-connection request body. */
        static String[] readLongConnReq(byte[] body) throws IOException {
            String[] req = {"", ""};
            ProtoReader reader = new ProtoReader(new Buffer().write(body));
            long t = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == TMESPb3RequestBodyBuilder.TAG_ROOMID) {
                    req[0] = ProtoAdapter.STRING.decode(reader);
                } else if (tag == TMESPb3RequestBodyBuilder.TAG_OPENID) {
                    req[1] = ProtoAdapter.STRING.decode(reader);
                } else {
                    reader.skip();
                }
            }
            reader.endMessage(t);
            return req;
        }

        synchronized boolean send(byte[] frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
