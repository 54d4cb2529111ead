/*
 * Stand-in for the live-capture library libGameLive (capture, encoder, RTMP push and muxer are not
 * rebuilt). Each native of com.tencent.timi.live.jni.GameLiveNative prints its call and arguments and
 * reports it through the Java log callback GLog.onNativeLog, as the library logs; startMixSession hands
 * out a new session id.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static int lastSessionId;

static void report(JNIEnv *env, const char *fmt, ...) {
    char msg[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    printf("GameLive: %s\n", msg);
    fflush(stdout);
    jclass glog = (*env)->FindClass(env, "com/tencent/timi/live/utils/GLog");
    if (glog == NULL) { (*env)->ExceptionClear(env); return; }
    jfieldID inst = (*env)->GetStaticFieldID(env, glog, "INSTANCE", "Lcom/tencent/timi/live/utils/GLog;");
    jmethodID log = (*env)->GetMethodID(env, glog, "onNativeLog", "(ILjava/lang/String;Ljava/lang/String;)V");
    jobject obj = (*env)->GetStaticObjectField(env, glog, inst);
    (*env)->CallVoidMethod(env, obj, log, 4, (*env)->NewStringUTF(env, "GameLive"), (*env)->NewStringUTF(env, msg));
}

static void reportString(JNIEnv *env, const char *name, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    report(env, "%s(%s)", name, c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

#define GL(name) Java_com_tencent_timi_live_jni_GameLiveNative_##name

JNIEXPORT void JNICALL GL(nativeInit)(JNIEnv *env, jclass c) { report(env, "nativeInit()"); }
JNIEXPORT void JNICALL GL(nativeDestroy)(JNIEnv *env, jclass c) { report(env, "nativeDestroy()"); }
JNIEXPORT void JNICALL GL(setSurface)(JNIEnv *env, jclass c, jobject surface) { report(env, "setSurface(%s)", surface ? "surface" : "null"); }
JNIEXPORT void JNICALL GL(enableLocalMuxer)(JNIEnv *env, jclass c, jboolean e) { report(env, "enableLocalMuxer(%s)", e ? "true" : "false"); }
JNIEXPORT void JNICALL GL(setVideoBitrate)(JNIEnv *env, jclass c, jint b) { report(env, "setVideoBitrate(%d)", b); }
JNIEXPORT void JNICALL GL(setVideoFrameDataType)(JNIEnv *env, jclass c, jint t) { report(env, "setVideoFrameDataType(%d)", t); }
JNIEXPORT void JNICALL GL(onNetworkChanged)(JNIEnv *env, jclass c, jboolean on) { report(env, "onNetworkChanged(%s)", on ? "true" : "false"); }
JNIEXPORT void JNICALL GL(onAudioPcmFloat)(JNIEnv *env, jclass c, jint channels, jint rate, jint frames, jbyteArray data, jint type, jint source) {
    report(env, "onAudioPcmFloat(%d, %d, %d, %d bytes, %d, %d)", channels, rate, frames, data ? (*env)->GetArrayLength(env, data) : 0, type, source);
}
JNIEXPORT void JNICALL GL(onAudioFrame)(JNIEnv *env, jclass c, jbyteArray data, jint len, jlong pts, jint flag) {
    report(env, "onAudioFrame(%d, %lld, %d)", len, (long long) pts, flag);
}
JNIEXPORT void JNICALL GL(startRtmpPush)(JNIEnv *env, jclass c, jstring url) { reportString(env, "startRtmpPush", url); }
JNIEXPORT void JNICALL GL(stopRtmpPush)(JNIEnv *env, jclass c) { report(env, "stopRtmpPush()"); }
JNIEXPORT void JNICALL GL(setResolution)(JNIEnv *env, jclass c, jint r) { report(env, "setResolution(%d)", r); }
JNIEXPORT void JNICALL GL(startCapture)(JNIEnv *env, jclass c) { report(env, "startCapture()"); }
JNIEXPORT void JNICALL GL(stopCapture)(JNIEnv *env, jclass c) { report(env, "stopCapture()"); }
JNIEXPORT void JNICALL GL(capturePic)(JNIEnv *env, jclass c) { report(env, "capturePic()"); }
JNIEXPORT void JNICALL GL(nativeTest)(JNIEnv *env, jclass c) { report(env, "nativeTest()"); }
JNIEXPORT jint JNICALL GL(startMixSession)(JNIEnv *env, jclass c, jstring pins) {
    reportString(env, "startMixSession", pins);
    report(env, "startMixSession -> %d", ++lastSessionId);
    return lastSessionId;
}
JNIEXPORT void JNICALL GL(stopMixSession)(JNIEnv *env, jclass c, jint id) { report(env, "stopMixSession(%d)", id); }
