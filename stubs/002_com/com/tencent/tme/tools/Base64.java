package com.tencent.tme.tools;

/** Stand-in for the maker's Base64 (not served): the contract of android.util.Base64, to which it hands on. */
public class Base64 {
    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    // the long connection decodes the auth key from its text form.
    public static byte[] decode(String input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    // the page bridge's sha265 answers in Base64.
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
