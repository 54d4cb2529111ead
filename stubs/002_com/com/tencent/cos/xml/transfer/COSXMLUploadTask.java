/*
 * The upload goes to the tmes.cos.host server, not to the SDK's endpoint built from the bucket and
 * region.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stand-in for the cloud object-storage SDK (not served): PUTs the file to the storage server of
 * {@link CosXmlSimpleService} and answers with the ETag that the server gives and the object's URL.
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
            String url = service.objectUrl(request.bucket, request.cosPath);
            if (url == null) {
                fail(new CosXmlClientException(10003, "no storage host (tmes.cos.host)"), null);
                return;
            }
            // One PUT carries the whole file whatever its size, unlike the SDK, which splits large
            // files into a multipart upload.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Only the secret id is sent, with no signature, unlike the SDK, which signs each
            // request with the secret key.
            conn.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId());
            if (credentials instanceof SessionQCloudCredentials) {
                conn.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            }
            try (OutputStream out = conn.getOutputStream()) {
                Files.copy(src.toPath(), out);
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                fail(null, new CosXmlServiceException("storage answered " + status));
                return;
            }
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.eTag = conn.getHeaderField("ETag");
            result.accessUrl = url;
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
