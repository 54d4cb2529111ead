package com.tencent.cos.xml.transfer;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
