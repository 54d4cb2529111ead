package com.tencent.cos.xml.model;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class CosXmlResult {
    public String accessUrl;
}
