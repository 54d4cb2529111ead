/*
 * Loads the native uploader library and creates a manager. It checks that an upload's completion
 * reaches the global callback, that the manager's handle cannot be registered a second time, and
 * that a completion for a deleted manager's handle is dropped.
 */
package com.tencent.ilink.loguploaderins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IlinkLogUploaderTest {
    @Test
    public void anUploadsEndReachesItsManagersCallbackUntilDeleted() {
        System.loadLibrary("ilinkloguploader");
        List<Integer> completed = new ArrayList<>();
        IlinkloguploaderInterfaceManager manager = IlinkloguploaderManager.INSTANCE.createIlinkloguploaderInterfaceManager();
        IlinkloguploaderManager.INSTANCE.setIlinkLogUploaderInsCallback(completed::add);
        manager.getIlinkLogUploaderIns().startUploadLog("log".getBytes());
        assertEquals(List.of(0), completed);
        // The handle is already registered after creation, so registering it again raises an
        // AssertionError.
        assertThrows(AssertionError.class, () -> IlinkLogUploaderInsJniCallback.registerInstance(manager.getHandle(), manager));
        IlinkloguploaderManager.INSTANCE.deleteIlinkloguploaderInterfaceManager(manager);
        // A completion sent for the deleted manager's handle leaves the list holding only the
        // first 0.
        IlinkLogUploaderInsJniCallback.onUploadLogCompleteEvent(manager.getHandle(), 0);
        assertEquals(List.of(0), completed);
    }
}
