package com.tencent.cos.xml.exception;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
