/*
 * Queues resource downloads by URL, runs a limited number at once through PRDownloader, and
 * reports each result to the callbacks attached to its task. The public load methods move work
 * onto the ThreadPoolManager pool, where addTask does one of three things: it answers from a file
 * that already exists, attaches the callback to a task already downloading, or puts the task in
 * the waiting list and calls scheduleTask. scheduleTask moves the head of the sorted waiting list
 * into the downloading list. The download listeners take finished, failed or canceled tasks out
 * again and call scheduleTask to fill the freed slot. High-priority tasks pause running
 * normal-priority ones, which go back to waiting, and normal tasks start only while no
 * high-priority task is downloading. init must run first, because it sets baseDir, the concurrency
 * limit and the downloader configuration.
 */
package com.tencent.tmes.downloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.ThreadPoolManager;
import com.tencent.tme.tools.FileUtils;
import com.tencent.tme.tools.MD5;
import com.tencent.tmes.downloader.netcore.OnDownloadListener;
import com.tencent.tmes.downloader.netcore.PRDownloader;
import com.tencent.tmes.downloader.netcore.PRDownloaderConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * PRDownloader 实现类
 */
class PRDownloaderImpl implements IResourceLoader {

    private static final String TAG = "PRDownloaderImpl|mira";
    /**
     * Used when init receives zero or a negative limit, and also as the lowest limit a positive
     * value can give.
     */
    private static final int DEFAULT_MAX_CONCURRENCY_TASK = 3;

    /**
     * init sets this to cacheDir plus a v<versionCode> subdirectory, and tasks with no target
     * directory are saved here.
     */
    private String baseDir; //资源下载的根目录
    /**
     * Stays 0 until init runs, so isConcurrencyTask is false and sendTaskToDownload starts nothing
     * before then.
     */
    private int maxConcurrencyTask = 0; //最大并发下载数

    /**
     * Kept sorted by SortedTaskList, and scheduleTask only ever examines its first element.
     */
    private SortedTaskList waitingTaskList; //等待队列
    /**
     * Its size is what the concurrency limit is compared against.
     */
    private SortedTaskList downloadingTaskList; //下载中队列
    private SortedTaskList completedTaskList; //完成的任务列表

    //暂停标记
    private volatile boolean isPaused = false;
    //调度次数
    private int scheduleId = 0;


    /**
     * The three lists start empty, while baseDir and the limit stay unset until init.
     */
    PRDownloaderImpl() {
        waitingTaskList = new SortedTaskList();
        downloadingTaskList = new SortedTaskList();
        completedTaskList = new SortedTaskList();
    }

    /**
     * 添加下载Task
     *
     * @param originUrl 资源链接
     * @param priority 任务优先级
     * @param desDirPath 目标目录，若为空,下载到baseDir下
     * @param downloadCallback 下载回调
     */
    private synchronized void addTask(String originUrl,
                                      DownloadTask.TGATaskPriority priority,
                                      String desDirPath,
                                      TMESDownloader.TMESDownloadCallback downloadCallback) {
        // A null URL is dropped without any callback being notified.
        if (originUrl == null) {
            return;
        }
        TMELog.d(TAG, "addTask, start." + Thread.currentThread().getName());
        TMELog.d(TAG, "addTask, url=" + originUrl);

        //目标文件已存在时直接回调
        final DownloadTask taskBean = createTaskBean(originUrl, priority, desDirPath, downloadCallback);
        // The path is the MD5 hex of the URL under desDirPath or baseDir, so the same URL and
        // directory always give the same file, and an existing file counts as already downloaded.
        final File file = new File(taskBean.filePath);

        if (file.exists()) {
            TMELog.d(TAG, "addTask，文件已存在，直接回调。");

            //启动线程计算MD5
            ThreadPoolManager.getInstance().executeRunnable(() -> {
                try {
                    // The digest is uppercased hex. It runs on a pool thread after addTask
                    // returns, so hashing a large file does not hold this object's lock.
                    taskBean.md5 = ("" + MD5.bufferToString(MD5.digest(file))).toUpperCase();
                    taskBean.state = DownloadTask.TGATaskState.Completed;
                    taskBean.isHitLocal = true;
                    taskBean.totalBytes = file.length();
                    taskBean.currentBytes = file.length();
                    taskBean.completeTimeMs = System.currentTimeMillis();
                    // Code 0 tells callbacks the resource is ready, the same code
                    // onDownloadComplete sends.
                    taskBean.notifyCallbacks(0, "local hit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return;
        }

        // A running task for the same URL just gains the extra callback, and the new priority and
        // directory are ignored.
        DownloadTask existsTask = downloadingTaskList.getTaskByUrl(originUrl);
        if (existsTask != null) {
            TMELog.d(TAG, "addTask，任务已存在下载中队列，无需重新调度。");
            existsTask.addCallback(downloadCallback);
            return;
        }

        existsTask = waitingTaskList.getTaskByUrl(originUrl);
        DownloadTask task = null;
        if (existsTask != null) {
            // A waiting task takes the latest priority and gains the callback, but it keeps the
            // directory it was created with.
            existsTask.priority = priority;//更新优先级
            existsTask.state = DownloadTask.TGATaskState.Waiting; //重置waiting状态
            existsTask.addCallback(downloadCallback);
            task = existsTask;

            // The task is removed here and re-added below, so the list sorts it again under its
            // new priority and state.
            boolean remove = waitingTaskList.remove(task);
            TMELog.d(TAG, "addTask，任务已存在等待队列，重新加入等待队列 调度。removeWaiting=" + remove);
        } else {
            TMELog.d(TAG, "addTask，任务不存在，创建一个新任务。");
            // This second createTaskBean call builds the task that is actually queued; the one
            // above was only used to compute the file path.
            task = createTaskBean(originUrl, priority, desDirPath, downloadCallback);
        }

        //标识处理方式
        task.isHitLocal = false;

        // Normal downloads are paused before queueing, so their slots are free when scheduleTask
        // considers the high task.
        if (priority == DownloadTask.TGATaskPriority.PRIORITY_HIGH) {
            TMELog.w(TAG, "addTask, 这是一个高优先级任务");
            int lowPriorityTaskCount = downloadingTaskList.getNormalTaskCount();
            if (lowPriorityTaskCount > 0) {
                TMELog.w(TAG, "addTask, 当前下载中低优先级=" + lowPriorityTaskCount + ", pause them first.");
                pauseNormalPriorityTasks();
            }
        }

        TMELog.d(TAG, "addTask, end.");
        // add re-sorts the waiting list, placing the task by priority, then state, then creation
        // time.
        waitingTaskList.add(task);
        printCurrentLists();
        // This runs while the lock is still held; scheduleTask synchronizes on the same object,
        // and Java locks are reentrant.
        scheduleTask();
    }

    /**
     * Queues addTask on a pool thread, so the public load methods return before any list is
     * touched.
     */
    private void addTaskAndSchedule(String originUrl,
                                    DownloadTask.TGATaskPriority priority,
                                    String desDirPath,
                                    TMESDownloader.TMESDownloadCallback downloadCallback) {
        ThreadPoolManager.getInstance().executeRunnable(() -> addTask(originUrl, priority, desDirPath, downloadCallback));
    }

    /**
     * Builds a Waiting task without putting it in any list. For example, desDirPath /data/res
     * gives filePath /data/res/<md5 of url>.
     */
    private DownloadTask createTaskBean(String originUrl,
                                        DownloadTask.TGATaskPriority priority,
                                        String desDirPath,
                                        TMESDownloader.TMESDownloadCallback downloadCallback) {
        DownloadTask task = new DownloadTask();
        task.originUrl = originUrl;
        task.priority = priority;
        task.filename = MD5.getMd5HexStr(originUrl);
        // Both null and an empty desDirPath select baseDir.
        if(TextUtils.isEmpty(desDirPath)){
            task.filePath = baseDir + "/" + task.filename;
        }else{
            task.filePath = desDirPath + "/" + task.filename;
        }
        task.state = DownloadTask.TGATaskState.Waiting;
        task.createTimeMs = System.currentTimeMillis();
        task.addCallback(downloadCallback);
        return task;
    }

    /**
     * 删除旧文件
     */
    private void deleteOldFiles(String desDirPath, String latestDir) {
        ThreadPoolManager.getInstance().executeRunnable(() -> {
            File baseDir = new File(desDirPath);
            File[] files = baseDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        return true;
                    }
                    return false;
                }
            });
            // listFiles returns null when desDirPath is missing or is not a directory, and that
            // case deletes nothing.
            if (files != null) {
                for (File file : files) {
                    if (file.getName().equals(latestDir)) {
                        continue;
                    }
                    TMELog.d(TAG, "删除过期的资源目录：" + file.getAbsolutePath());
                    FileUtils.deleteFile(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * For example, cacheDir /cache with versionCode 42 gives /cache/v42.
     */
    private String getBaseDirByAppVersion(Context context, String cacheDir) {
        String version = getSubDirNameByAppVersion(context);
        File file = new File(cacheDir, version);
        return file.getAbsolutePath();
    }

    /**
     * If the package lookup fails, the name stays "v", and init both uses and keeps that
     * directory.
     */
    private String getSubDirNameByAppVersion(Context context) {
        String version = "v";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version += (packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Runs on a pool thread, so init returns before the downloader is configured.
     */
    private void initPRDownloader(Context context) {
        ThreadPoolManager.getInstance().executeRunnable(() -> {
            try {
                initPRDownloaderInner(true,context);
                TMELog.d(TAG, "[initPRDownloader]init success, database is enabled");
            } catch (SQLiteException e) {
                try {
                    TMELog.d(TAG, "[initPRDownloader]database initialize failed, reinitialize without database");
                    initPRDownloaderInner(false, context);
                    TMELog.d(TAG, "[initPRDownloader]init success,database is disabled");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Both timeouts are 10 * 1000 ms, that is ten seconds, and the downloader receives the
     * application context.
     */
    private static void initPRDownloaderInner(boolean enableDatabase, Context context) {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(enableDatabase)
                .setReadTimeout(10 * 1000)
                .setConnectTimeout(10 * 1000)
                .build();
        PRDownloader.initialize(context.getApplicationContext(), config);
    }

    /**
     * True while fewer tasks are downloading than the limit; for example, a limit of 3 with 2
     * running gives true.
     */
    private synchronized boolean isConcurrencyTask() {
        return downloadingTaskList.size() < maxConcurrencyTask;
    }

    /**
     * Removes the task from whichever list holds it, freeing the slot that the listener's
     * following scheduleTask call fills.
     */
    private synchronized void moveTaskToCompleted(DownloadTask task) {
        boolean remove1 = downloadingTaskList.remove(task);
        boolean remove2 = waitingTaskList.remove(task);

        TMELog.d(TAG, "moveTaskToCompleted task=" + task.getSampleStr());
        TMELog.d(TAG, "moveTaskToCompleted removeDownloading=" + remove1 + " removeWaiting=" + remove2);

        printCurrentLists();
    }

    //暂停全部下载任务
    private synchronized void pauseAllDownloadingTasks() {
        // getTasks returns the live synchronized list, so this block locks it while iterating and
        // removing through the iterator.
        List<DownloadTask> tasks = downloadingTaskList.getTasks();
        synchronized (tasks) {
            for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
                DownloadTask next = iterator.next();
                next.state = DownloadTask.TGATaskState.Pausing;

                // Each task goes back to waiting, so resumeAll can start it again through
                // scheduleTask.
                PRDownloader.pause(next.downloadId);
                waitingTaskList.add(next);
                iterator.remove();

                TMELog.d(TAG, "pauseAllDownloadingTasks, task=" + next.getSampleStr() + " removeDownloading");
            }
        }
        printCurrentLists();
    }

    //暂停低优先级下载任务
    private synchronized void pauseNormalPriorityTasks() {
        // Only PRIORITY_NORMAL tasks are paused. They rejoin the waiting list, and its sort places
        // them by priority and state.
        List<DownloadTask> tasks = downloadingTaskList.getTasks();
        synchronized (tasks) {
            for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
                DownloadTask next = iterator.next();
                if (next.priority == DownloadTask.TGATaskPriority.PRIORITY_NORMAL) {
                    TMELog.w(TAG, "pauseNormalPriorityTasks, taskId=" + next);
                    next.state = DownloadTask.TGATaskState.Pausing;

                    PRDownloader.pause(next.downloadId);
                    waitingTaskList.add(next);
                    iterator.remove();
                }
            }
        }
        printCurrentLists();
    }

    private synchronized void printCurrentLists() {
        TMELog.d(TAG, "printCurrentLists" +
                ", downloadingTaskList:" + downloadingTaskList.size() +
                ", waitingTaskList:" + waitingTaskList.size() +
                ", completedTaskList:" + completedTaskList.size());
    }

    /**
     * 调度任务
     */
    private synchronized void scheduleTask() {
        // The local copy keeps this round's number in the log lines, even after recursive calls
        // increment the field.
        int scheduleId;
        // While paused nothing starts; resumeAll clears the flag and calls this method again.
        if (isPaused) {
            TMELog.d(TAG, "scheduleTask, Paused");
            return;
        }

        scheduleId = ++this.scheduleId;
        TMELog.d(TAG, "scheduleTask#" + scheduleId + " 任务调度开始, thread=" + Thread.currentThread().getName());
        if (waitingTaskList.isEmpty()) {
            TMELog.d(TAG, "scheduleTask#" + scheduleId + " 等待队列为空,该轮调度结束");
            TMELog.d(TAG, "scheduleTask#" + scheduleId + " ");
            return;
        }

        // Only the head of the sorted waiting list is considered in each round.
        DownloadTask task = waitingTaskList.first();
        TMELog.d(TAG, "scheduleTask#" + scheduleId + " 等待队列对头任务:" + (task != null ? task.getSampleStr() : "null"));
        // The list can be emptied by another thread after the check above.
        if (task == null) {
            return;
        }

        if (task.priority == DownloadTask.TGATaskPriority.PRIORITY_HIGH) {
            TMELog.w(TAG, "scheduleTask#" + scheduleId + " 开始调度高优先级任务");
            int normalPriorityTaskCount = downloadingTaskList.getNormalTaskCount();
            if (normalPriorityTaskCount > 0) {
                TMELog.w(TAG, "scheduleTask#" + scheduleId + " 下载中低优先级任务数=" + normalPriorityTaskCount + ", 暂停他们.");
                pauseNormalPriorityTasks();
                TMELog.w(TAG, "scheduleTask#" + scheduleId + " 递归调用scheduleTask，直至最大并发.");
                // The recursive call finds no normal task downloading, so if the head is still
                // high priority and a slot is free, it starts that task.
                scheduleTask();            //递归：低优先级暂停后，处理高优先
            } else if (isConcurrencyTask()) { //低优先暂停后才处理高优先
                TMELog.w(TAG, "scheduleTask#" + scheduleId + " 当前并发=" + downloadingTaskList.size() + ",开始下载新任务");
                sendTaskToDownload(task);
            } else {
                TMELog.w(TAG, "scheduleTask#" + scheduleId + " 达到最大并发, 等下载中任务...");
            }
        } else {//低优先级任务：仅在没有下载中的高优先级任务时调度
            TMELog.d(TAG, "scheduleTask#" + scheduleId + " 开始调度低优先级任务");
            int highPriorityTaskCount = downloadingTaskList.getHighTaskCount();
            TMELog.d(TAG, "scheduleTask#" + scheduleId + " 下载中高优先级任务数=" + highPriorityTaskCount);
            // A normal head waits whenever any high task is downloading.
            if (highPriorityTaskCount <= 0) {
                if (isConcurrencyTask()) {
                    TMELog.d(TAG, "scheduleTask#" + scheduleId + " 当前并发=" + downloadingTaskList.size() + ",开始下载新任务");
                    sendTaskToDownload(task);
                    // The recursion keeps filling free slots with each new head until the limit is
                    // reached or the list empties. For example, with a limit of 3, nothing running
                    // and three normal tasks waiting, one call starts all three.
                    scheduleTask();  //递归
                } else {
                    TMELog.d(TAG, "scheduleTask#" + scheduleId + " 达到最大并发, 等下载中任务...");
                }
            }
        }
        TMELog.d(TAG, "scheduleTask#" + scheduleId + " 该轮调度结束");
    }

    //把等待队列的task移到下载列表
    private synchronized void sendTaskToDownload(DownloadTask task) {
        // With no free slot it does nothing, and the task stays in the waiting list.
        if (downloadingTaskList.size() < maxConcurrencyTask) {
            TMELog.d(TAG, "sendTaskToDownload task=" + task.getSampleStr());
            boolean remove = waitingTaskList.remove(task);
            task.state = DownloadTask.TGATaskState.Downloading;
            boolean add = downloadingTaskList.add(task);
            startDownload(task);
            TMELog.d(TAG, "sendTaskToDownload removeWaiting=" + remove + " addDownloading=" + add);
            printCurrentLists();
        }
    }

    private void setMaxConcurrencyTask(int maxConcurrencyTask) {
        if(maxConcurrencyTask <= 0){
            this.maxConcurrencyTask =  DEFAULT_MAX_CONCURRENCY_TASK;
        } else {
            this.maxConcurrencyTask = Math.max(maxConcurrencyTask, DEFAULT_MAX_CONCURRENCY_TASK);
        }
    }

    /**
     * A task missing its URL, file name or path is skipped, and no callback is notified.
     */
    private synchronized void startDownload(final DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.originUrl) || TextUtils.isEmpty(task.filename) || TextUtils.isEmpty(task.filePath)) {
            return;
        }
        // The downloader takes the directory and the file name separately, both taken from
        // filePath.
        final String dir = new File(task.filePath).getParent();
        // The returned id is what the pause methods later hand to PRDownloader.pause.
        task.downloadId = PRDownloader.download(task.originUrl, dir, task.filename)
                .build()
                .setOnStartOrResumeListener(() -> {
                    TMELog.d(TAG, "onStartOrResume: downloadId:" + task.getSampleStr());
                    task.state = DownloadTask.TGATaskState.Downloading;
                })
                .setOnCancelListener(() -> {
                    TMELog.d(TAG, "onCancel: downloadId:" + task.getSampleStr());
                    task.state = DownloadTask.TGATaskState.Canceled;
                    // The cancel and error listeners free the slot and reschedule at once, on the
                    // listener's own thread.
                    moveTaskToCompleted(task);
                    scheduleTask();
                })
                .setOnPauseListener(() -> {
                    TMELog.d(TAG, "onPause: downloadId:" + task.getSampleStr());
                    // Only the state changes here, because the pause methods have already moved
                    // the task back to waiting.
                    task.state = DownloadTask.TGATaskState.Pausing;
                })
                .setOnProgressListener(progress -> {
                    if (null != progress) {
                        task.currentBytes = progress.currentBytes;
                        task.totalBytes = progress.totalBytes;
                    }

                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        TMELog.d(TAG, "onDownloadComplete: " + task.getSampleStr());
                        //启动线程计算MD5
                        ThreadPoolManager.getInstance().executeRunnable(() -> {
                            task.state = DownloadTask.TGATaskState.Completed;
                            task.completeTimeMs = System.currentTimeMillis();

                            try {
                                task.md5 = ("" + MD5.bufferToString(MD5.digest(new File(task.filePath)))).toUpperCase();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Rescheduling before notifying lets the next download start before
                            // any callback code runs.
                            moveTaskToCompleted(task);
                            scheduleTask();

                            task.notifyCallbacks(0, "success");
                        });
                    }

                    @Override
                    public void onError(com.tencent.tmes.downloader.netcore.Error error) {
                        TMELog.d(TAG, "onError: " + task.getSampleStr() + " ResponseCode: " + error.getResponseCode() + " ErrorMessage: " + error.getServerErrorMessage());
                        task.state = DownloadTask.TGATaskState.Error;
                        moveTaskToCompleted(task);
                        scheduleTask();

                        int responseCode = error.getResponseCode();
                        String stateMsg = "未知错误";
                        // Example: 404 gives "资源不存在(404)", 503 gives "服务器异常(503)", and any other
                        // code such as 0 gives "未知错误(0)". A failure without a response (a timeout, a
                        // lost connection) has code 0, the success code, so its callbacks get -1.
                        if (responseCode >= 400 && responseCode < 500) {
                            stateMsg = "资源不存在";
                        } else if (responseCode >= 500 && responseCode < 600) {
                            stateMsg = "服务器异常";
                        }

                        task.notifyCallbacks(responseCode != 0 ? responseCode : -1, stateMsg + "(" + responseCode + ")");
                    }
                });
        task.state = DownloadTask.TGATaskState.Downloading;
    }


    //取消所有任务
    @Override
    public void cancelAll() {
        // Only the waiting list is cleared here; running tasks leave the downloading list through
        // onCancel when the downloader reports the cancel.
        TMELog.d(TAG, "cancelAll");
        waitingTaskList.clear();
        PRDownloader.cancelAll();
    }

    @Override
    public void init(Context context, String cacheDir, int maxConcurrencyTask) {
        TMELog.d(TAG, "init, maxConcurrencyTask=" + maxConcurrencyTask);
        // baseDir must be set before any task is added, because createTaskBean builds paths from
        // it.
        this.baseDir = getBaseDirByAppVersion(context, cacheDir);

        setMaxConcurrencyTask(maxConcurrencyTask);
        initPRDownloader(context);
        //删除其他版本的目录
        deleteOldFiles(cacheDir, getSubDirNameByAppVersion(context));
    }

    @Override
    public void loadResourceWithUrl(String url, String desDirPath, TMESDownloader.TMESDownloadCallback downloadCallback) {
        // Null or empty URLs are dropped, and direct loads are queued as high priority.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addTaskAndSchedule(url, DownloadTask.TGATaskPriority.PRIORITY_HIGH, desDirPath, downloadCallback);
    }

    @Override
    public void pauseAll() {
        // The flag is set first, so scheduleTask calls made by listeners during the pause start
        // nothing.
        this.isPaused = true;
        pauseAllDownloadingTasks();
    }

    @Override
    public void preloadResourceWithUrls(List<String> urls, String desDirPath, TMESDownloader.TMESDownloadCallback downloadCallback) {
        // Each URL becomes its own normal-priority task sharing one callback, and null entries are
        // dropped later in addTask.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            addTaskAndSchedule(url, DownloadTask.TGATaskPriority.PRIORITY_NORMAL, desDirPath, downloadCallback);
        }
    }

    @Override
    public void release() {
        // Cancels first, then shuts the downloader down and empties all three lists.
        cancelAll();
        PRDownloader.shutDown();

        waitingTaskList.clear();
        downloadingTaskList.clear();
        completedTaskList.clear();
        TMELog.d(TAG, "released");
    }

    @Override
    public void resumeAll() {
        // Clearing the flag and scheduling restarts, from the waiting list, the tasks that
        // pauseAll moved there.
        this.isPaused = false;
        scheduleTask();
    }

}
