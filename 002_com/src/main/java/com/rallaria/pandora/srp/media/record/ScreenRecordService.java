/*
 * Records the screen, and audio when a source is available, into a video file through a
 * MediaProjection, configured from extras on the start Intent. startRecording works under the
 * inherited LOCK: it replaces any earlier projection, builds a Recorder, starts a ScreenEncoder
 * fed by the projection, and adds an AudioEncoder when a Wwise or microphone source is ready. It
 * then starts the recorder and a one-second counter timer. pauseRecording and resumeRecording
 * delegate to the recorder, and stopRecording tears down the callback, recorder, projection and
 * timer under the same lock.
 */
package com.rallaria.pandora.srp.media.record;

import recorder.engine.core.service.BaseRecordService;
import recorder.engine.core.service.BaseRecordService.Finisher;
import recorder.engine.core.media.codec.pipeline.AudioEncoder;
import recorder.engine.core.media.codec.pipeline.AudioSource;
import recorder.engine.core.media.codec.pipeline.MicAudioSource;
import recorder.engine.core.media.codec.pipeline.Recorder;
import recorder.engine.core.media.codec.pipeline.ScreenEncoder;
import recorder.engine.core.media.codec.pipeline.WwiseAudioSource;
import app.util.MainThread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.rallaria.pandora.srp.OnRecordListener;
import com.rallaria.pandora.srp.util.log.LogUtil;

import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ScreenRecordService extends BaseRecordService {
	/**
	 * The projection for the current session; it is replaced on each start and stopped and cleared
	 * in stopRecording.
	 */
	public MediaProjection mediaProjection;
	public static final int INITIAL_COUNT = 0;
	/**
	 * Set when the projection is obtained, so onStop can ignore stops that arrive within 500 ms of
	 * starting.
	 */
	public long startTimeMillis = 0L;
	/**
	 * Assigned either by the Context constructor or by onCreate, and must be set before
	 * startRecording calls getMediaProjection.
	 */
	public MediaProjectionManager projectionManager;
	/**
	 * Held as Object and cast to MediaProjection.Callback where it is used; it is non-null only
	 * while a callback is registered.
	 */
	public Object projectionCallback;

	@Override
	public void startRecording(Intent intent) {
		synchronized (LOCK) {
			// Android 14 (SDK 34) requires a foreground service to be running before a projection
			// is obtained, so ensureForeground is called before getMediaProjection when the app
			// targets above 28.
			if (MainThread.getTargetSdkVersion() > 28 && Build.VERSION.SDK_INT >= 34) {
				ensureForeground();
			}
			// If a recorder already exists, a second start request stops the current session (see
			// the else branch) instead of starting another.
			if (recorder == null) {
				// Defaults apply when an extra is missing: result code RESULT_CANCELED, bitrate
				// and size 0, audio source and engine type 1, and video type -1.
				int resultCode = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_RESULT_CODE", Activity.RESULT_CANCELED);
				String videoPath = intent.getStringExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_VIDEO_FILE_PATH");
				int videoBitRate = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_VIDEO_BIT_RATE", 0);
				int Width = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_VIDEO_FORMAT_WIDTH", 0);
				int Height = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_VIDEO_FORMAT_HEIGHT", 0);
				int audioSource = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_AUDIO_SOURCE", 1);
				int mAudioEngineType = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_AUDIO_ENGINE_TYPE", 1);
				videoType = intent.getIntExtra("com.rallaria.pandora.nsr.RecordService.EXTRA_VIDEO_TYPE", -1);
				configureVideo(videoBitRate, Width, Height, videoPath);
				try {
					// The old callback is unregistered before stop() so that stopping the earlier
					// projection cannot report an interruption against the new session.
					if (mediaProjection != null) {
						if (Build.VERSION.SDK_INT >= 21 && projectionCallback != null) {
							mediaProjection.unregisterCallback((MediaProjection.Callback) projectionCallback);
							projectionCallback = null;
						}
						mediaProjection.stop();
						mediaProjection = null;
						LogUtil.i("PSR ScreenRecordService", "mProjection is closed!");
					}
					// A null result, such as from a cancelled permission result, is handled by the
					// error branch below.
					mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
					startTimeMillis = System.currentTimeMillis();
					if (mediaProjection != null) {
						if (Build.VERSION.SDK_INT >= 21 && projectionCallback == null) {
							projectionCallback = new MediaProjection.Callback() {
								@Override
								public void onStop() {
									super.onStop();
									// Elapsed time since start. For example, a stop 300 ms after
									// start is ignored, while a stop at 2000 ms reports error
									// 1006.
									long stopTimeMillis = System.currentTimeMillis() - startTimeMillis;
									OnRecordListener currentListener = listener;
									if (currentListener != null && stopTimeMillis > 500L) {
										currentListener.onError(2, 1006, "interrupted by other recorder");
									}
								}
							};
							mediaProjection.registerCallback((MediaProjection.Callback) projectionCallback, null);
						}
						// Screen density in dpi, passed to ScreenEncoder together with the
						// requested size and bitrate.
						final DisplayMetrics metrics = MainThread.getContext().getResources().getDisplayMetrics();
						final int density = metrics.densityDpi;
						LogUtil.v("PSR ScreenRecordService", "startRecording:");
						recorder = new Recorder(videoPath, recorderConfig);
						screenEncoder = new ScreenEncoder(recorder, writerListener, mediaProjection, Width, Height, density, videoBitRate);
						screenEncoder.start("GR-ScreenEncoder");
						AudioSource audioSrc = null;
						// Wwise SDK
						if (ConfigStore.wwiseSwitch.isOn() && audioSource == 2 && mAudioEngineType == 2) {
							audioSrc = new WwiseAudioSource();
							LogUtil.i("PSR ScreenRecordService", "use wwise audio recorder");
						}
						if (FeatureToggle.isEnabled(100027, true) && audioSrc == null) {
							audioSrc = new MicAudioSource();
						}
						// With no usable source, any half-built source is closed and released, and
						// writerListener is finished in place of an audio encoder; the cast throws
						// ClassCastException, caught below, if it is not a Finisher.
						if (audioSrc == null || !audioSrc.isReady()) {
							if (audioSrc != null) {
								audioSrc.close();
								audioSrc.release();
							}
							((Finisher) writerListener).finish();
						} else {
							new AudioEncoder(recorder, writerListener, audioSrc).start("GR-AudioEncoder");
						}
						// Called only after the encoders are started.
						recorder.prepare();
			            recorder.start();
						// Start Timer
						elapsedSeconds = INITIAL_COUNT;
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								synchronized (LOCK) {
									elapsedSeconds++;
									if (elapsedSeconds >= durationMillis / 1000 && timer != null) {
										timer.cancel();	
										timer = null;
									}
								}
							}
						}, 1000L, 1000L);
						// Set only after every step succeeded; the error paths tear down only
						// while this is false.
						recording = true;
					} else {
						// No projection was obtained, so error 1003 is reported with an empty
						// message and partial state is released.
						if (!recording) {
							if (listener != null) {
								listener.onError(1, 1003, "");
							}
							stopRecording();
						}
					}
				} catch (IOException exception) {
					String message = exception.getMessage();
					LogUtil.e("PSR ScreenRecordService", "startScreenRecord:", exception);
					// Start failures report error 1003 with the exception message and release
					// everything, but only if recording is still false.
					if (!recording) {
						if (listener != null) {
							listener.onError(1, 1003, message);
						}
						stopRecording();
					}
				} catch (Exception e) {
					String message = e.getMessage();
					LogUtil.e("PSR ScreenRecordService", "mMediaProjection stop fail:" + e.getMessage());
					if (!recording) {
						if (listener != null) {
							listener.onError(1, 1003, message);
						}
						stopRecording();
					}
				} catch (Throwable e) {
					final String message = e.getMessage();
					if (!recording) {
						if (listener != null) {
							listener.onError(1, 1003, message);
						}
						stopRecording();
					}
				}
			} else {
				stopRecording();
			}
		}
	}

	@Override
	public void onFrame(long pts, int stride, int height) {
	}

	@Override
	public void clearState() {
	}

	@Override
	public void pauseRecording() {
		synchronized (LOCK) {
			if (recorder != null) {
				recorder.pause();
			}
		}
	}

	@Override
	public void resumeRecording() {
		synchronized (LOCK) {
			if (recorder != null) {
				recorder.resume();
			}
		}
	}

	@Override
	public void stopRecording() {
		synchronized (LOCK) {
			// Unregistering before mediaProjection.stop() keeps the onStop callback from reporting
			// this deliberate stop as an interruption.
			if (mediaProjection != null && Build.VERSION.SDK_INT >= 21 && projectionCallback != null) {
				mediaProjection.unregisterCallback((MediaProjection.Callback) projectionCallback);
				projectionCallback = null;
			}
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (screenEncoder != null) {
				screenEncoder = null;
			}
			if (mediaProjection != null) {
				mediaProjection.stop();
				mediaProjection = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * No-argument form for system instantiation; projectionManager is then set in onCreate.
	 */
	public ScreenRecordService() {}

	public ScreenRecordService(Context context) {
		super(context);
		LogUtil.v("PSR ScreenRecordService", "ScreenRecordService start");
		// "media_projection" is the value of Context.MEDIA_PROJECTION_SERVICE.
		projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
	}


	@Override
	public void onCreate() {
		super.onCreate();
		projectionManager = (MediaProjectionManager) getSystemService("media_projection");
	}


}
