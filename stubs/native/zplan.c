/*
 * Stand-in for the engine's side of the avatar/music/player bridges (in the product these natives
 * are in libUE4, which is not rebuilt): each callback prints what it received, as "engine: ...".
 */
#include <jni.h>
#include <stdio.h>

static void printString(JNIEnv *env, const char *prefix, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf("engine: %s%s\n", prefix, c ? c : "null");
    fflush(stdout);
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_tencent_zplan_qqmusic_QQMusicJniUtil_nativeOnQQMusicAuthResult(JNIEnv *env, jclass c, jstring json) {
    printString(env, "QQMusicJniUtil.nativeOnQQMusicAuthResult ", json);
}

static void printState(JNIEnv *env, const char *player, jlong id, jint status, jint what, jint extra, jint code, jstring desc) {
    const char *d = desc ? (*env)->GetStringUTFChars(env, desc, NULL) : NULL;
    printf("engine: %s.nativeOnStateChanged(%lld, %d, %d, %d, %d, \"%s\")\n", player, (long long) id, status, what, extra, code, d ? d : "");
    fflush(stdout);
    if (d) (*env)->ReleaseStringUTFChars(env, desc, d);
}

/* SPPlayerNativeInstance: the player's state, events and audio frames as the engine receives them */
JNIEXPORT void JNICALL Java_com_tencent_zplan_superplayer_api_SPPlayerNativeInstance_nativeOnStateChanged(JNIEnv *env, jobject self,
        jlong id, jint status, jint what, jint extra, jint code, jstring desc) {
    printState(env, "SPPlayerNativeInstance", id, status, what, extra, code, desc);
}

JNIEXPORT void JNICALL Java_com_tencent_zplan_superplayer_api_SPPlayerNativeInstance_nativeOnEventTrigger(JNIEnv *env, jobject self, jlong id, jint event) {
    printf("engine: SPPlayerNativeInstance.nativeOnEventTrigger(%lld, %d)\n", (long long) id, event);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_zplan_superplayer_api_SPPlayerNativeInstance_nativeOnAudioFrameOutput(JNIEnv *env, jobject self, jlong id,
        jobjectArray data, jintArray size, jint format, jint rate, jlong layout, jlong pts, jint samples, jint channels) {
    printf("engine: SPPlayerNativeInstance.nativeOnAudioFrameOutput(%lld, pts %lld, %d samples, %d channels, %d Hz)\n",
           (long long) id, (long long) pts, samples, channels, rate);
    fflush(stdout);
}

/* TPPlayerNativeInstance (the thumb player): its state as the engine receives it */
JNIEXPORT void JNICALL Java_com_tencent_zplan_thumbplayer_core_api_TPPlayerNativeInstance_nativeOnStateChanged(JNIEnv *env, jobject self,
        jlong id, jint status, jint what, jint extra, jint code, jstring desc) {
    printState(env, "TPPlayerNativeInstance", id, status, what, extra, code, desc);
}
