package com.tencent.qcloud.core.auth;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public interface QCloudLifecycleCredentials {
    String getSecretId();

    boolean isValid();
}
