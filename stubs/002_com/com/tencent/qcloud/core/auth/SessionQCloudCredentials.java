package com.tencent.qcloud.core.auth;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long beginSec;
    private final long expireSec;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginSec, long expireSec) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.beginSec = beginSec;
        this.expireSec = expireSec;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    /** Keys and token present, and now within [begin, expire]. */
    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return secretId != null && !secretId.isEmpty() && secretKey != null && !secretKey.isEmpty()
                && token != null && !token.isEmpty() && now >= beginSec && now <= expireSec;
    }
}
