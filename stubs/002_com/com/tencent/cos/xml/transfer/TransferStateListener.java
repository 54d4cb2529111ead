package com.tencent.cos.xml.transfer;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
