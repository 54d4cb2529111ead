package com.tencent.ilink.loguploaderins;

import com.tencent.ilink.loguploaderins.manager.IlinkLogUploaderIns;

import java.nio.charset.StandardCharsets;

/**
 * For the start command (--call): the host's part of the log upload; it loads the uploader's native
 * library (as the host program does), creates a manager with a callback that prints, uploads TEXT,
 * stops and deletes the manager.
 */
public final class IlinkLogUploadPart {
    private IlinkLogUploadPart() {}

    public static void upload(String text) {
        System.loadLibrary("ilinkloguploader");
        IlinkloguploaderInterfaceManager manager = IlinkloguploaderManager.INSTANCE.createIlinkloguploaderInterfaceManager();
        IlinkloguploaderManager.INSTANCE.setIlinkLogUploaderInsCallback(
                errcode -> System.out.println("host: onUploadLogCompleteEvent(" + errcode + ")"));
        manager.getIlinkLogUploaderIns().startUploadLog(text.getBytes(StandardCharsets.UTF_8));
        manager.getIlinkLogUploaderIns().stopUploadLog();
        IlinkloguploaderManager.INSTANCE.deleteIlinkloguploaderInterfaceManager(manager);
    }
}
