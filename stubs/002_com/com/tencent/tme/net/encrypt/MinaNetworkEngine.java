package com.tencent.tme.net.encrypt;

/**
 * Stand-in for the maker's encryption engine (not served): a plain stand-in whose decrypt passes the data
 * through unchanged (a copy), so the user key is the auth key.
 */
public class MinaNetworkEngine {
    private static MinaNetworkEngine engine;

    public static synchronized void init() {
        if (engine == null) {
            engine = new MinaNetworkEngine();
        }
    }

    public static synchronized MinaNetworkEngine shareEngine() {
        init();
        return engine;
    }

    public void release() {
        synchronized (MinaNetworkEngine.class) {
            if (engine == this) {
                engine = null;
            }
        }
    }

    public byte[] decrypt(byte[] key, byte[] data) {
        return data == null ? null : data.clone();
    }
}
