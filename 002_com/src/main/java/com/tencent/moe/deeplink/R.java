package com.tencent.moe.deeplink;

public final class R {

    private R() {
    }
}
