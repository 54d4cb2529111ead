/*
 * Starts the recording service with an intent carrying the capture result code, output path,
 * bitrate and frame size, plus a binder that answers as a media projection. The test then checks
 * the service's fields and listener events. A cancelled result must leave no recorder and report
 * code 1003 on id 1. An OK result must create the recorder, encoder and timer, and stopRecording
 * must release the recorder and timer without any event.
 */
package com.rallaria.pandora.srp.media.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import com.rallaria.pandora.srp.RecordTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.util.MainThread;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordServiceTest {
    /**
     * Prefix joined to each extra name put into the intent below.
     */
    private static final String EXTRA = "com.rallaria.pandora.nsr.RecordService.";
    private final List<String> events = new ArrayList<>();

    /** The system's side of a granted capture: calls answer their defaults. */
    private static final class ConsentToken extends Binder {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Builds a dynamic IMediaProjection proxy. asBinder returns this binder, boolean
            // methods answer true, int methods answer 0 and every other method answers null.
            return (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) ->
                            method.getName().equals("asBinder") ? this
                                    : method.getReturnType() == boolean.class ? (Object) Boolean.TRUE
                                    : method.getReturnType() == int.class ? (Object) 0 : null);
        }
    }

    private ScreenRecordService start(int resultCode) throws Exception {
        // Each test calls start exactly once and the class has no @Before, so shared state is
        // cleared here.
        RecordTestState.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainThread.activity = activity;
        Intent intent = new Intent(activity, ScreenRecordService.class)
                .putExtra(EXTRA + "EXTRA_RESULT_CODE", resultCode)
                .putExtra(EXTRA + "EXTRA_VIDEO_FILE_PATH", "/sdcard/rec.mp4")
                .putExtra(EXTRA + "EXTRA_VIDEO_BIT_RATE", 2500000)
                .putExtra(EXTRA + "EXTRA_VIDEO_FORMAT_WIDTH", 720)
                .putExtra(EXTRA + "EXTRA_VIDEO_FORMAT_HEIGHT", 1280);
        Bundle token = new Bundle();
        // The projection binder travels in the intent's extras under the platform's
        // EXTRA_MEDIA_PROJECTION key.
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ConsentToken());
        intent.putExtras(token);
        ServiceController<ScreenRecordService> controller = Robolectric.buildService(ScreenRecordService.class, intent).create();
        // The listener is attached after create but before startCommand, so any event raised while
        // starting is captured.
        controller.get().listener = (id, code, extra) -> events.add(id + "/" + code + " " + extra);
        // Delivers the intent with flags 0 and start ID 1.
        controller.startCommand(0, 1);
        return controller.get();
    }

    @Test
    public void refusedCaptureReportsTheStartFailure() throws Exception {
        ScreenRecordService service = start(Activity.RESULT_CANCELED);
        assertFalse(service.recording);
        assertNull(service.recorder);
        // The only event is id 1 with code 1003 and an empty extra.
        assertEquals(List.of("1/1003 "), events);
    }

    @Test
    public void grantedCaptureRecordsUntilStopped() throws Exception {
        ScreenRecordService service = start(Activity.RESULT_OK);
        assertTrue(service.recording);
        assertTrue(service.recorder != null && service.screenEncoder != null && service.timer != null);
        service.stopRecording();
        assertNull(service.recorder);
        assertNull(service.timer);
        // A normal stop releases the recorder and timer and emits no event.
        assertEquals(List.of(), events);
    }
}
