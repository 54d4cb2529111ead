/*
 * Holds the network session state in one lazily created shared instance: the long-connection
 * token, the decrypt and auth keys, the token expiry, and the connection, authorization and
 * compression flags. Its getters fall back to fixed values when the stored bytes are null or
 * empty, so in the normal case a caller gets a non-null array. release drops the shared instance,
 * and the next getInstance then starts again from the field defaults.
 */
package com.tencent.tme.biz.network.model;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.log.TMELog;

import java.io.UnsupportedEncodingException;

public class Sessions{
    private static String TAG = "Session";
    private static Sessions _instance = null;

    public byte[] tmeLToken;
    public byte[] decryptKey;
    public byte[] authKey;

    public int tokenExpires;
    public boolean connected;
    public boolean authorized;
    public boolean isZipCompress = false;
    private Sessions (){
        authorized = false;
    }
    /**
     * Both arguments are ignored; this always returns the current instance's key, and logs its
     * length.
     */
    public static byte[] getDecryptKey(int cmd, int subcmd){
        byte[] key =Sessions.getInstance().getDecryptKey();
        // 打印
        TMELog.d(TAG, "2 getDecryptKey length : " + key.length);
        return key;
    }



    /**
     * Creates the instance on the first call. After release, the next call builds a new one, with
     * authorized false and all keys null.
     */
    public static Sessions getInstance(){
        if( _instance==null){
            _instance = new Sessions();
        }
        return _instance;
    }

    /**
     * Returns the UTF-8 bytes of Configs.defaultDecryptKey. It returns a new empty array when that
     * key is null or when encoding throws.
     */
    public byte[] getDefaultDecryptKey(){
        String defaultKey = Configs.defaultDecryptKey;
        if(defaultKey != null){
            try {
                return defaultKey.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = new byte[0];
        return bytes;
    }

    /**
     * When no token is set or it is empty, this returns the UTF-8 bytes of the literal
     * "access_token" in its place.
     */
    public byte[] getTmeLToken() {
        if (tmeLToken == null || tmeLToken.length == 0){
            try {
                return "access_token".getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return tmeLToken;
    }

    /**
     * Clears only the static reference. Code that still holds the old object keeps seeing its
     * fields.
     */
    public void release(){
        _instance = null;
    }

    /**
     * A null or empty key gives a new empty array, so the static getDecryptKey can read its length
     * without a null check.
     */
    public byte[] getDecryptKey() {
        if(decryptKey == null || decryptKey.length == 0){
            try {
                return "".getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return decryptKey;
    }
}
