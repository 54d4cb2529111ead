package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Stand-in for the cloud object-storage SDK (not served): the storage is the live service's stand-in server
 * (stubs/server/LiveServer.java) at the host:port of the system property {@code tmes.cos.host}, which the run
 * sets. An upload PUTs the file there under its bucket and object path, with the session token, after checking
 * the session credentials.
 */
public class CosXmlSimpleService {
    final Context context;
    final CosXmlServiceConfig config;
    final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
            BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The object's URL on the storage server, or null when no storage host is set. */
    public String objectUrl(String bucket, String cosPath) {
        String host = System.getProperty("tmes.cos.host");
        return host == null ? null : "https://" + host + "/cos/" + bucket + "/" + cosPath;
    }

    public QCloudLifecycleCredentials credentials() throws QCloudClientException {
        return credentialProvider.getCredentials();
    }

    public String region() {
        return config.region;
    }
}
