package com.tencent.cos.xml.transfer;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
