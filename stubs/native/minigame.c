/*
 * Stand-in for the mini-game's native callbacks, which the game engine's native library holds (the
 * engine is not rebuilt; the engine's Java stand-in UE4 loads this library). Each callback is handed
 * to UE4.record, which prints it as "engine: native ..." and keeps it in UE4.calls.
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *text) {
    jclass ue4 = (*env)->FindClass(env, "com/evrivel/ue4/UE4");
    jmethodID method = (*env)->GetStaticMethodID(env, ue4, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, ue4, method, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_minigame_manager_MiniGameManager_notifyMiniGameResult(
        JNIEnv *env, jclass cls, jint requestCode, jint resultCode) {
    char text[96];
    snprintf(text, sizeof text, "native MiniGameManager.notifyMiniGameResult(%d, %d)", requestCode, resultCode);
    record(env, text);
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_minigame_config_MiniGameCustomizedProxyImpl_notifyMiniGameMessage(
        JNIEnv *env, jclass cls, jstring msg) {
    const char *chars = (*env)->GetStringUTFChars(env, msg, NULL);
    char text[1024];
    snprintf(text, sizeof text, "native MiniGameCustomizedProxyImpl.notifyMiniGameMessage(%s)", chars);
    (*env)->ReleaseStringUTFChars(env, msg, chars);
    record(env, text);
}
