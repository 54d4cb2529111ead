package com.tencent.tme.net.base;

/**
 * Stand-in for the maker's network base library (not served): a message of the long connection as the
 * frame codec decoded it (command, subcommand, sequence, the server's result and the payload).
 */
public class Message {
    public int command;
    public int subcmd;
    public int clientType;
    public int sequenceNumber;
    public int result;
    public byte[] payload;
    public byte[] token;
    public byte[] key;

    public static Message createMessage(int command, int subcmd, int clientType, int seq, byte[] payload,
                                        byte[] token, byte[] key, int result) {
        Message msg = new Message();
        msg.command = command;
        msg.subcmd = subcmd;
        msg.clientType = clientType;
        msg.sequenceNumber = seq;
        msg.payload = payload;
        msg.token = token;
        msg.key = key;
        msg.result = result;
        return msg;
    }

    @Override
    public String toString() {
        return "Message{command=" + command + ", subcmd=" + subcmd + ", seq=" + sequenceNumber + ", result=" + result
                + ", payload=" + (payload == null ? 0 : payload.length) + "}";
    }
}
