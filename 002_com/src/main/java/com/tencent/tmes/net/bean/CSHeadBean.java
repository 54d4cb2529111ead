package com.tencent.tmes.net.bean;

/** The head of a long-connection packet, as a response parser gives it. */
public class CSHeadBean {
}
