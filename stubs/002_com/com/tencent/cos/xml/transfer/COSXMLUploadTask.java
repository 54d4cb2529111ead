package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the cloud object-storage SDK (not served): copies the file into the storage folder of
 * {@link CosXmlSimpleService} and answers with the MD5 of its bytes as the eTag and the stored file's URI.
 */
public class COSXMLUploadTask extends COSXMLTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-upload").start());
    }

    private void run() {
        state(TransferState.IN_PROGRESS);
        try {
            QCloudLifecycleCredentials credentials = service.credentials();
            if (credentials == null || !credentials.isValid()) {
                fail(new CosXmlClientException(10001, "invalid or expired session credentials"), null);
                return;
            }
            File src = new File(srcPath);
            if (!src.isFile()) {
                fail(new CosXmlClientException(10002, "no such file: " + srcPath), null);
                return;
            }
            File dest = new File(new File(service.storageRoot(), request.bucket), request.cosPath);
            dest.getParentFile().mkdirs();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new DigestInputStream(Files.newInputStream(src.toPath()), md5)) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.eTag = "\"" + hex + "\"";
            result.accessUrl = dest.toURI().toString();
            state(TransferState.COMPLETED);
            if (resultListener != null) {
                resultListener.onSuccess(request, result);
            }
        } catch (IOException e) {
            fail(null, new CosXmlServiceException(e.toString()));
        } catch (Exception e) {
            fail(new CosXmlClientException(10000, e.toString()), null);
        }
    }

    private void fail(CosXmlClientException client, CosXmlServiceException service) {
        state(TransferState.FAILED);
        if (resultListener != null) {
            resultListener.onFail(request, client, service);
        }
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
