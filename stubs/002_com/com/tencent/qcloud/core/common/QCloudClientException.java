package com.tencent.qcloud.core.common;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
