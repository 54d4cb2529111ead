/*
 * Zips local log files from a requested day range and uploads the zip to COS using temporary
 * session credentials issued by the server. uploadLog, or uploadLogByFeedBack (which picks
 * yesterday through today), unpacks the credentials and turns yyyyMMdd dates into epoch seconds.
 * uploadToCos then applies a ten-second throttle and runs the rest on a new thread. That thread
 * checks its inputs, builds a CosXmlSimpleService, and zips the current tmesLive file plus dated
 * log files, up to twenty files in total. It then uploads the zip, and each outcome after the
 * report id check goes back through HttpLogBiz.postLogCallback.
 */
package com.tencent.tme.live.framework.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.StorageUtil;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * 日志上传管理类
 */
public class LogUploadManager {

    static String TAG = "LogUploadManager";
    /**
     * Epoch milliseconds of the last upload that allowUpload let through; the initial zero lets
     * the first call pass.
     */
    private volatile long currentUploadTime = 0;
    /**
     * The cap counts the current tmesLive file too, so when that file is included only 19 dated
     * files are added.
     */
    private static final int MAX_UPLOAD_FILE_NUM = 20;//日志文件最多上报个数

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LogUploadManager sInstance;

    public static LogUploadManager getInstance() {
        // The unlocked check avoids taking the lock after the first call; the second check under
        // the lock stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (LogUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new LogUploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 上传日志
     *
     * @param jsonObject 包含上传所需要的SessionCredentialBean信息以及bucket等信息
     */
    public void uploadLog(JSONObject jsonObject, String startDate, String endDate) {
        // A null object is ignored with no server report, since no report id can be read from it.
        if (jsonObject != null) {
            String reportLogId = jsonObject.optString("report_log_id");
            String region = jsonObject.optString("region");
            String pluginBucket = jsonObject.optString("bucket");
            String sessionToken = jsonObject.optString("token");
            // optLong yields 0 for a missing key, which later makes SessionCredentialBean.isValid
            // reject the credentials.
            long startTime = jsonObject.optLong("current_time");
            long expiredTime = jsonObject.optLong("expired_time");
            String tmpSecretKey = jsonObject.optString("secret_key");
            String tmpSecretId = jsonObject.optString("secret_id");

            // Each date becomes epoch seconds of local midnight, so a start and end one day apart
            // differ by 86400; an empty or unparsable date becomes -1, which uploadToCos rejects
            // with an error report.
            long start = convertToUnixTimestamp(startDate);
            long end = convertToUnixTimestamp(endDate);

            // The constructor takes id, key, token, expiry, then start, and the start comes from
            // the server's current_time field.
            SessionCredentialBean sessionCredentialBean = new SessionCredentialBean(tmpSecretId, tmpSecretKey, sessionToken, expiredTime, startTime);
            uploadToCos(region, pluginBucket, reportLogId, start, end, sessionCredentialBean);
        }
    }

    /**
     * 根据反馈上传日志
     *
     * @param jsonObject 包含上传所需要的SessionCredentialBean信息以及bucket等信息
     */
    public void uploadLogByFeedBack(JSONObject jsonObject) {
        if(!Globals.getGlobalConfigSafe().getTVConfigs().feedbackReportLogSwitch){
            TMELog.d(TAG, "feedbackReportLogSwitch is off");
            return;
        }
        if (jsonObject != null) {
            // Covers yesterday and today in local time: end is today's date and start is one day
            // earlier, both in the yyyyMMdd form uploadLog parses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            String end = sdf.format(calendar.getTime());
            calendar.add(Calendar.DATE, -1);
            String start = sdf.format(calendar.getTime());
            uploadLog(jsonObject, start, end);
        }
    }

    /**
     * 日志上传
     *
     * @param region 存储区域
     * @param bucket bucket
     */
    private void uploadToCos(final String region, final String bucket, final String reportLogId,
                             final long startTime, final long endTime,
                             final SessionCredentialBean sessionCredentialBean) {
        // The throttle runs on the caller's thread before any other check, so even a call that
        // later fails blocks new uploads for ten seconds.
        if (!allowUpload()) {
            TMELog.e(TAG, "uploadToCos failed because allowUpload is false");
            return;
        }
        // Zipping and starting the upload happen on a new thread, so the caller returns at once
        // and problems show only in logs and server callbacks.
        Thread thread = new Thread(() -> {
            Context context = Globals.getContext();
            String openId = Globals.getGameBeanSafe().openid;

            if (context == null || TextUtils.isEmpty(openId) || TextUtils.isEmpty("ymzx")) {
                TMELog.e(TAG, "context or openid or gameId is null");
                return;
            }
            // Failures up to and including the report id check are only logged; every later
            // failure is also reported to the server under that id.
            if (sessionCredentialBean == null || !sessionCredentialBean.isValid()) {
                TMELog.e(TAG, "sessionCredentialBean is null or unValid");
                return;
            }
            if (TextUtils.isEmpty(reportLogId)) {
                TMELog.e(TAG, "reportLogId is empty");
                return;
            }

            final String caveatReportId = TextUtil.safeStr(reportLogId);
            if (TextUtils.isEmpty(region)) {
                TMELog.e(TAG, "region is empty");
                callbackErrorToServer(caveatReportId, "region is empty");
                return;
            }
            if (TextUtils.isEmpty(bucket)) {
                TMELog.e(TAG, "bucket is empty");
                callbackErrorToServer(caveatReportId, "bucket is empty");
                return;
            }
            // Rejects the -1 from failed date parsing, zero, and ranges whose start is after their
            // end; an equal start and end is a valid one-day range.
            if (startTime <= 0 || endTime <= 0 || startTime > endTime) {
                TMELog.e(TAG, "startTime or endTime is unValid");
                callbackErrorToServer(caveatReportId, "startTime or endTime is unValid");
                return;
            }
            CosXmlSimpleService cosXmlSimpleService = getCosXmlService(context, region,
                    sessionCredentialBean);
            if (cosXmlSimpleService == null) {
                TMELog.e(TAG, "cosXmlSimpleService is null");
                callbackErrorToServer(caveatReportId, "cosXmlSimpleService is null");
                return;
            }
            TransferConfig transferConfig = new TransferConfig.Builder()
                    .build();
            TransferManager transferManager = new TransferManager(cosXmlSimpleService,
                    transferConfig);
            // The name is openId, then epoch seconds, then _android.zip, and the same name is used
            // for the local zip and the COS object.
            String fileName = getFileZipName(openId);
            String cosPath = getCosPath("ymzx", fileName);
            // Builds the zip on this thread before uploading; a null result means no zip file
            // exists after compression, which is reported as an empty zip.
            String srcPath = getSrcPath(context, fileName, startTime, endTime);
            if (TextUtils.isEmpty(srcPath)) {
                TMELog.e(TAG, "log srcPath is null");
                callbackErrorToServer(caveatReportId, "log zip is empty");
                return;
            }
            COSXMLTask uploadTask = transferManager.upload(bucket, cosPath, srcPath,
                    null);
            //设置上传监听
            uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The eTag is read only from an upload-task result; any other or null result
                    // is reported to the server as an error.
                    if (result != null && result instanceof COSXMLUploadTask.COSXMLUploadTaskResult) {
                        String eTag = ((COSXMLUploadTask.COSXMLUploadTaskResult) result).eTag;
                        String location = result.accessUrl;
                        HttpLogBiz.postLogCallback(caveatReportId, eTag, "", location);
                        TMELog.d(TAG, "log uploadSuccess eTag:" + eTag + ",url:" + location);
                    } else {
                        callbackErrorToServer(caveatReportId, "uploadSuccess but result is unValid");
                        TMELog.d(TAG, "log uploadSuccess but result is unValid");
                    }
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                    CosXmlServiceException serviceException) {
                    TMELog.d(TAG, "log uploadFailed ======");

                    String errorMsg = "";
                    // A client exception reports its code and message, a service exception only
                    // its message; if both are null the server receives an empty message.
                    if (clientException != null) {
                        errorMsg = String.format("[code]%s,[msg]%s", clientException.errorCode
                                , clientException.getMessage());
                        clientException.printStackTrace();
                    } else if (serviceException != null) {
                        errorMsg = String.format("[msg]%s", serviceException.getMessage());
                        serviceException.printStackTrace();
                    }
                    callbackErrorToServer(caveatReportId, errorMsg);
                }
            });
            //设置传送状态监听
            uploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                }
            });
        });
        thread.start();
    }

    /**
     * 上传日志上传失败错误信息通知服务器
     *
     * @param reportId 上报id
     * @param errorMsg 上传失败具体描述
     */
    final void callbackErrorToServer(String reportId, String errorMsg) {
        HttpLogBiz.postLogCallback(reportId, "", errorMsg, "");
    }

    /**
     * 返回日志压缩包名称
     *
     * @param openId ID
     * @return 名称
     */
    private String getFileZipName(String openId) {
        // Uses seconds, so names made in the same second would match; allowUpload's ten-second gap
        // keeps uploads further apart than that.
        return String.format("%s_%s_android.zip", openId, System.currentTimeMillis() / 1000);
    }

    /**
     * 返回日志压缩包路径
     *
     * @param fileName   包名称
     * @param startTime  开始时间（时间戳）
     * @param endDateTime 结束日期
     * @return 上传包路径
     */
    private String getSrcPath(Context context, String fileName, long startTime, long endDateTime) {
        String logLivePath = StorageUtil.getPluginLogPath(context);
        String logZipPath = StorageUtil.getLogZipPath(context);

        // The zip is written into the log zip directory, which is created here if missing before
        // compressLogs writes to it.
        String srcPath = String.format("%s/%s", logZipPath, fileName);


        File file = new File(logZipPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Without a live log path nothing is compressed, so the existence check below returns
        // null.
        if (logLivePath != null) {
            compressLogs(startTime, endDateTime, logLivePath, srcPath);
        }

        // The file's existence decides the result because compressLogs deletes the zip when it
        // added no files.
        if (FileUtils.isFileExist(srcPath)) {
            return srcPath;
        }
        return null;
    }

    /**
     * 获取 Cos平台对应功能路径
     *
     * @param filename 文件路径
     * @return 路径
     */
    private String getCosPath(String module, String filename) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(new Date());
        String cosPath;
        // For example, a file zipped today lands at user_log/<module>/<today as
        // yyyyMMdd>/<fileName>; the folder date is the upload day, not the log range.
        cosPath = String.format("user_log/%s/%s/%s", module, dateStr, filename);
        return cosPath;
    }

    /**
     * 获取 Cos平台对应功能XmlSimpleService
     *
     * @param region 存储区域
     * @return CosXmlSimpleService
     */
    private CosXmlSimpleService getCosXmlService(Context context, String region,
                                                 SessionCredentialBean sessionCredentialBean) {
        if (context == null || sessionCredentialBean == null) {
            TMELog.e(TAG, "sessionCredentialBean is null");
            return null;
        }
        SessionCredentialProvider credentialProvider = new SessionCredentialProvider(sessionCredentialBean);
        // Only the region and HTTPS are configured; the bucket is given later to each upload call.
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder().setRegion
                (region).isHttps(true).builder();
        return new CosXmlSimpleService(context, cosXmlServiceConfig, credentialProvider);
    }

    /**
     * 是否允许上传
     * 避免短时间内重复发起上传
     *
     * @return true:允许上传（即10秒内没有执行过上传任务）
     */
    private synchronized boolean allowUpload() {
        long now = System.currentTimeMillis();
        // Strictly more than 10000 ms must have passed; because the method is synchronized, two
        // concurrent calls cannot both pass and both update the time.
        boolean allow = now - currentUploadTime > 10000;
        if (allow) {
            currentUploadTime = now;
        }
        return allow;
    }

    /**
     * 将字符串类型的日期转换为时间戳
     *
     * @param dateString 日期
     * @return 时间戳
     */
    private long convertToUnixTimestamp(String dateString) {
        // Returns -1 for empty or unparsable input so that uploadToCos's startTime <= 0 check
        // rejects it.
        if (TextUtils.isEmpty(dateString)) {
            return -1;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = dateFormat.parse(dateString);

            // 毫秒数转换为秒数
            return date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void compressLogs(long startTime, long endTime, String logFilePath, String zipFilePath) {
        // Log file names carry days as yyyy-MM-dd, unlike the yyyyMMdd used in requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 日期格式

        try {
            // 打开日志文件夹
            File logDir = new File(logFilePath);
            // A missing log directory only prints to stderr and creates no zip, so getSrcPath
            // returns null.
            if (!logDir.exists() || !logDir.isDirectory()) {
                System.err.println("The specified log directory does not exist or is not a directory: " + logFilePath);
                return;
            }

            // 清除旧的zip文件
            File zipFile = new File(zipFilePath);
            File parentDir = zipFile.getParentFile();
            if (parentDir.exists() && parentDir.isDirectory()) {
                // Every .zip in the zip directory is removed before writing, so zips from earlier
                // uploads do not pile up.
                File[] zipFiles = parentDir.listFiles((dir, name) -> name.endsWith(".zip"));
                if (zipFiles != null) {
                    for (File file : zipFiles) {
                        file.delete(); // 删除文件
                    }
                }
            }

            try (FileOutputStream fos = new FileOutputStream(zipFilePath);
                 ZipOutputStream zos = new ZipOutputStream(fos)) {

            // 压缩当前编辑的 tmesLive 文件
            boolean addEdit = zipCurrentEditLogFile(logDir, zos, sdf, startTime, endTime);

            // With the tmesLive file included, at most 19 dated files follow, keeping the total at
            // 20.
            int maxNumber = addEdit ? MAX_UPLOAD_FILE_NUM - 1 : MAX_UPLOAD_FILE_NUM;
            // 压缩最近的日志文件，总数不超过上限
            boolean add = zipDateLogFile(logDir, zos, sdf, startTime, endTime, maxNumber);
            //如果没有日志文件删除zip文件
            if (!addEdit && !add) {
                zipFile.delete();
            }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 压缩当前编辑的日志文件
    private boolean zipCurrentEditLogFile(File logDir, ZipOutputStream zos, SimpleDateFormat sdf, long startTime, long endTime) {
        // The active log file has no date in its name, so its last-modified day decides whether it
        // falls in the range.
        File currentLogFile = new File(logDir, "tmesLive");
        long lastModifiedTime = currentLogFile.lastModified();
        // For a missing file lastModified is 0, but the exists check below still excludes it.
        String lastModifiedDate = sdf.format(new Date(lastModifiedTime)); // 获取最后修改日期并格式化
        Date start = new Date(startTime * 1000L);
        Date end = new Date(endTime * 1000L);

        String startDateStr = sdf.format(start);
        String endDateStr = sdf.format(end);

        // 检查最后修改日期是否在开始日期和结束日期之间
        if (currentLogFile.exists() && lastModifiedDate.compareTo(startDateStr) >= 0 && lastModifiedDate.compareTo(endDateStr) <= 0) {
            addToZipFile(currentLogFile, zos);
            return true;
        }

        return false;
    }

    // 压缩最近的几个日志文件
    private boolean zipDateLogFile(File logDir, ZipOutputStream zos, SimpleDateFormat sdf, long startTime, long endTime, int maxNumber) {
        List<Date> listDate = new ArrayList<>();
        Calendar cal = Calendar.getInstance();

        // 设置结束日期
        cal.setTimeInMillis(endTime * 1000);
        Date endDateTime = cal.getTime();

        // 从开始日期开始生成连续的日期范围
        cal.setTimeInMillis(startTime * 1000);
        while (!cal.getTime().after(endDateTime)) {
            listDate.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }

        // 按日期降序排序
        Collections.sort(listDate, (d1, d2) -> d2.compareTo(d1));

        int count = 0;

        // 遍历日期列表，查找并压缩相应日期的日志文件
        for (Date date : listDate) {
            if (count >= maxNumber) {
                break; // 退出循环
            }
            // Matches names ending in an underscore, the day, and .log, optionally followed by a
            // numeric suffix such as .log.3.
            String datePattern = ".*_" + sdf.format(date) + "\\.log(\\.[0-9]+)?$";
            File[] logFiles = logDir.listFiles((dir, name) -> name.matches(datePattern));

            if (logFiles != null) {
                for (File logFile : logFiles) {
                    // The cap is also checked for each file, so a day with many numbered files
                    // cannot push the total past maxNumber.
                    if (count >= maxNumber) {
                        break; // 退出循环
                    }
                    addToZipFile(logFile, zos); // 压缩日志文件
                    count++;
                }
            }
        }

        // True if any dated file was added; compressLogs combines this with the tmesLive result to
        // keep or delete the zip.
        return count > 0;
    }


    private void addToZipFile(File file, ZipOutputStream zos) {
        try (FileInputStream fis = new FileInputStream(file)) {
            // Entries use only the file name, so the archive is flat.
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zos.putNextEntry(zipEntry);

            byte[] bytes = new byte[1024];
            int length;
            // read returns -1 at end of stream; a return of 0 writes nothing and the loop
            // continues.
            while ((length = fis.read(bytes)) >= 0) {
                zos.write(bytes, 0, length);
            }

            zos.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
