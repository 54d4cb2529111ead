package com.tencent.tme.biz.network.handler;

import com.tencent.tme.net.encrypt.MinaMessageHandler;

/** The answer handler of a sent request, with its time of sending and its command, subcommand and seq. */
public class MinaWrapHandler {
    private final MinaMessageHandler handler;
    private final long timestamp;
    public int command;
    public int subcmd;
    public int seq;

    public MinaWrapHandler(MinaMessageHandler handler, long timestamp, int command, int subCmd, int seq) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.command = command;
        this.subcmd = subCmd;
        this.seq = seq;
    }

    public MinaMessageHandler getHandler() {
        return handler;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSubcmd() {
        return subcmd;
    }
}
