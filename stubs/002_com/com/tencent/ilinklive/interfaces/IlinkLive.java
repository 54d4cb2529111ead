package com.tencent.ilinklive.interfaces;

/**
 * Stand-in for the maker's closed ilink live SDK (its native library is not here): each call prints
 * what it was asked, as "ilinklive: ...".
 */
public class IlinkLive {
    public void jniUninitLive() {
        System.out.println("ilinklive: jniUninitLive");
    }

    public void jniUninitZlog() {
        System.out.println("ilinklive: jniUninitZlog");
    }
}
