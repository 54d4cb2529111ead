package com.tencent.tmes.net.bean;

import java.util.List;

/** A broadcast from the long connection: one packed message per entry of {@link #body}. */
public class PushNotifyBean {
    public List<byte[]> body;
}
