package com.tencent.cos.xml.exception;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
