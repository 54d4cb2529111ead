/*
 * Stand-in for the screen-recording SDK's record service base (the encoder engine is not rebuilt): a
 * Service that hands each start command to startRecording and holds the recording's parts; it prints
 * what it is asked as "recorder: ...".
 */
package recorder.engine.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.rallaria.pandora.srp.OnRecordListener;

import java.util.Timer;

import recorder.engine.core.media.codec.pipeline.Recorder;
import recorder.engine.core.media.codec.pipeline.ScreenEncoder;

/**
 * Subclasses supply the recording steps through the abstract methods, and each start command
 * reaches startRecording; because onStartCommand returns START_NOT_STICKY, Android does not
 * recreate the service after killing it, and because onBind returns null, clients can only start
 * it, not bind to it.
 */
public abstract class BaseRecordService extends Service {
    public interface Finisher {
        void finish();
    }

    protected final Object LOCK = new Object();
    public Recorder recorder;
    public OnRecordListener listener;
    public boolean recording;
    public Timer timer;
    public int elapsedSeconds;
    public long durationMillis = 10 * 60 * 1000L;
    public ScreenEncoder screenEncoder;
    public final Object writerListener = (Finisher) () -> System.out.println("recorder: writer finished without audio");
    public Object recorderConfig;
    public int videoType;

    public BaseRecordService() {
    }

    public BaseRecordService(Context context) {
        attachBaseContext(context);
    }

    public void ensureForeground() {
        System.out.println("recorder: ensureForeground");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("psr_record", "Screen recording", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, "psr_record")
                .setSmallIcon(android.R.drawable.presence_video_online).setContentTitle("Screen recording").build();
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    public void configureVideo(int bitrate, int width, int height, String path) {
        System.out.println("recorder: configureVideo " + width + "x" + height + " " + bitrate + " bps -> " + path);
        recorderConfig = new int[]{bitrate, width, height};
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRecording(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void startRecording(Intent intent);

    public abstract void onFrame(long pts, int stride, int height);

    public abstract void clearState();

    public abstract void pauseRecording();

    public abstract void resumeRecording();

    public abstract void stopRecording();
}
