/*
 * Drives the log-upload task from end to end against the test server. The test writes three files
 * into the plugin log folder and feeds a TV config that switches the task on for today's date. It
 * then reads the server's lines in order: the ticket request, the stored zip, and the callback
 * that lists the zip's entries. The entries list shows which files were packed: tmesLive and
 * today's player log, but not the older player log. Calling LiveSession.awaitUploadWindow before
 * the config and uploadSeen after the store line keeps the uploader's one-per-10-s limit from
 * affecting other tests.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertTrue;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.tools.StorageUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's log-upload task (in the TV config) gets a storage ticket, zips the log folder, uploads
 * the zip to the storage stand-in and reports it back; the server finds the stored zip holding the logs.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLogUploadTest {
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();

    @Test
    public void logTaskUploadsTheZippedLogFolder() throws Exception {
        LiveSession.start();
        File logs = new File(StorageUtil.getPluginLogPath(Globals.getContext()));
        logs.mkdirs();
        // Today's date in the player log's file-name format, so this file falls inside the task's
        // day range.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Files.writeString(new File(logs, "tmesLive").toPath(), "live log\n");
        Files.writeString(new File(logs, "player_" + today + ".log").toPath(), "player log\n");
        // This file's date lies outside the log_start_time..log_end_time range, so the callback's
        // entries list must not contain it.
        Files.writeString(new File(logs, "player_2000-01-01.log").toPath(), "old log\n");
        // The same day in compact form, used both for the task's time range and in the storage
        // path the server reports.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The uploader takes at most one upload per 10 s, so an upload from an earlier test could
        // otherwise block this one.
        LiveSession.awaitUploadWindow();
        JSONObject config = new JSONObject().put("result", 0).put("data", new JSONObject()
                .put("config_key", new JSONObject()
                        .put("log_report_task_switch", "1")
                        .put("log_report_task_info", new JSONObject().put("report_log_id", "r-4")
                                .put("log_start_time", day).put("log_end_time", day).toString())));
        // the server's TV config, read as the live page reads it
        GlobalConfig.parse(config).getTVConfigs().parse(config);

        // The ticket request carries the report_log_id from the task info and is expected before
        // the store and callback lines.
        LiveSession.line(LiveSession.server, "live-server ticket report_log_id=r-4");
        String stored = LiveSession.line(LiveSession.server, "live-server stored tmes-log/user_log/ymzx/" + day + "/o1_");
        assertTrue(stored, stored.contains("_android.zip "));
        // Records when the upload reached the server, so that a later awaitUploadWindow waits a
        // full window from this point.
        LiveSession.uploadSeen();
        String callback = LiveSession.line(LiveSession.server, "live-server log callback report_log_id=r-4 msg= location=tmes-log/user_log/ymzx/");
        assertTrue(callback, callback.endsWith(" etag matches entries=[tmesLive, player_" + today + ".log]"));
    }
}
