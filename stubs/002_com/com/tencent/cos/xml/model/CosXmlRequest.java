package com.tencent.cos.xml.model;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
