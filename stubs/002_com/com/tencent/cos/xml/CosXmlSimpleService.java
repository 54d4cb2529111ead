package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

/**
 * Stand-in for the cloud object-storage SDK (not served): the storage is a folder on this machine, the system
 * property {@code tmes.cos.dir} (default: {@code cos-storage} in the app's cache folder), with one sub-folder
 * per bucket. An upload copies the file there under its object path, after checking the session credentials.
 */
public class CosXmlSimpleService {
    final Context context;
    final CosXmlServiceConfig config;
    final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
            BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public File storageRoot() {
        String dir = System.getProperty("tmes.cos.dir");
        return dir != null ? new File(dir) : new File(context.getCacheDir(), "cos-storage");
    }

    public QCloudLifecycleCredentials credentials() throws QCloudClientException {
        return credentialProvider.getCredentials();
    }

    public String region() {
        return config.region;
    }
}
