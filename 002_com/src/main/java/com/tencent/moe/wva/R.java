package com.tencent.moe.wva;

public final class R {
    private R() {}
}
