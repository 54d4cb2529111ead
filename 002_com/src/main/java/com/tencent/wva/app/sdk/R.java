package com.tencent.wva.app.sdk;

public final class R {
    private R() {}
}
