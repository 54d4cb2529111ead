/*
 * Holds the temporary secret id, secret key, session token and validity times that the server
 * issues for one COS upload, and checks that each is present.
 */
package com.tencent.tme.live.framework.log;

import android.text.TextUtils;

public class SessionCredentialBean {
    /**
     * 临时密钥 SecretId
     *
     * 临时密钥 SecretKey
     *
     * 接口调用凭证
     */
    private String tmpSecretId, tmpSecretKey, sessionToken;

    /**
     * 接口调用凭证超时时间
     *
     * 临时证书开始时间
     */
    private long expiredTime, startTime;

    /**
     * Expiry comes before start here; SessionCredentialProvider passes them to the SDK with start
     * first.
     */
    public SessionCredentialBean(String tmpSecretId,String tmpSecretKey,String sessionToken,long expiredTime,long startTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
        this.startTime = startTime;
    }

    /**
     * Leaves every field null or zero, so isValid returns false for such an instance.
     */
    public SessionCredentialBean() {
    }


    public long getExpiredTime() {
        return expiredTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    /**
     * Only presence is checked: any positive times pass, including an expiry already in the past,
     * and the strings must be non-empty.
     */
    public boolean isValid(){
        if(!TextUtils.isEmpty(tmpSecretId) && !TextUtils.isEmpty(tmpSecretKey)
                && !TextUtils.isEmpty(sessionToken) && expiredTime > 0 && startTime > 0){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "SessionCredentialBean{" +
                "tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", expiredTime=" + expiredTime +
                ", startTime=" + startTime +
                '}';
    }
}
