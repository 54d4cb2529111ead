package com.tencent.tmes.net.bean;

/** The common head of a packet: its command, subcommand, sequence and result. */
public class CSHeadBean {
    public int command;
    public int subcmd;
    public int seq;
    public int result;
}
