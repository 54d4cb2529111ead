/*
 * Neither the region nor the HTTPS flag shapes the upload URL here, unlike the SDK.
 */
package com.tencent.cos.xml;

/** Stand-in for the cloud object-storage SDK (not served): see CosXmlSimpleService. */
public class CosXmlServiceConfig {
    final String region;
    final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
