/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the signed-in account.
 */
package com.tencent.qqmini.sdk.launcher.model;

public class AccountInfo {
    public final String account;
    public final String nickName;
    public final byte[] loginSig;

    public AccountInfo(String account, String nickName, byte[] loginSig) {
        this.account = account;
        this.nickName = nickName;
        this.loginSig = loginSig;
    }
}
