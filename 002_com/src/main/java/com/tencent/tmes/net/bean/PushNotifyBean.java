package com.tencent.tmes.net.bean;

import java.util.ArrayList;
import java.util.List;

/** A push of the long connection: its bodies, each an encoded express message. */
public class PushNotifyBean {
    public List<byte[]> body = new ArrayList<>();
}
