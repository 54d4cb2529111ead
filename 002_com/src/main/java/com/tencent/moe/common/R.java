package com.tencent.moe.common;

public final class R {

    private R() {
    }
}
