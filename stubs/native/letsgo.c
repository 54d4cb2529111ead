/*
 * Stand-in for the letsgo bridges' native callbacks, which the game engine's native library holds
 * (the engine is not rebuilt; the engine's Java stand-in UE4 loads this library). Each callback is
 * handed to UE4.record, which prints it as "engine: native ..." and keeps it in UE4.calls.
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *text) {
    jclass ue4 = (*env)->FindClass(env, "com/evrivel/ue4/UE4");
    jmethodID method = (*env)->GetStaticMethodID(env, ue4, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, ue4, method, (*env)->NewStringUTF(env, text));
}

/* the string's characters, or "null" */
static const char *chars(JNIEnv *env, jstring s) {
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c) {
    if (s != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_ShareNative_onShareCallback(
        JNIEnv *env, jclass cls, jstring action, jboolean chunked, jstring message, jint code, jstring targetUrl) {
    const char *a = chars(env, action), *m = chars(env, message), *t = chars(env, targetUrl);
    char text[1024];
    snprintf(text, sizeof text, "native ShareNative.onShareCallback(%s, %s, %s, %d, %s)", a, chunked ? "true" : "false", m, code, t);
    release(env, action, a);
    release(env, message, m);
    release(env, targetUrl, t);
    record(env, text);
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_minibox_MiniBoxInteractor_nativeNotifyEventToGame(
        JNIEnv *env, jclass cls, jstring event) {
    const char *e = chars(env, event);
    char text[1024];
    snprintf(text, sizeof text, "native MiniBoxInteractor.nativeNotifyEventToGame(%s)", e);
    release(env, event, e);
    record(env, text);
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_minibox_MiniBoxInteractor_notifyMiniBoxResult(
        JNIEnv *env, jclass cls, jint event, jint msgId) {
    char text[96];
    snprintf(text, sizeof text, "native MiniBoxInteractor.notifyMiniBoxResult(%d, %d)", event, msgId);
    record(env, text);
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_deeplink_MoeDeeplinkMgr_nativeProcessDeeplink(
        JNIEnv *env, jclass cls, jstring uri) {
    const char *u = chars(env, uri);
    char text[1024];
    snprintf(text, sizeof text, "native MoeDeeplinkMgr.nativeProcessDeeplink(%s)", u);
    release(env, uri, u);
    record(env, text);
}

JNIEXPORT void JNICALL Java_com_tencent_letsgo_calendar_CalendarManager_notifyCalendarResult(
        JNIEnv *env, jclass cls, jint resultCode) {
    char text[96];
    snprintf(text, sizeof text, "native CalendarManager.notifyCalendarResult(%d)", resultCode);
    record(env, text);
}

/* the engine answers 0 (handled) */
JNIEXPORT jint JNICALL Java_com_tencent_letsgo_webview_api_LetsGoWebViewJni_nativeNotifyWebViewClosed(
        JNIEnv *env, jclass cls, jstring url, jstring eventName) {
    const char *u = chars(env, url), *e = chars(env, eventName);
    char text[1024];
    snprintf(text, sizeof text, "native LetsGoWebViewJni.nativeNotifyWebViewClosed(%s, %s)", u, e);
    release(env, url, u);
    release(env, eventName, e);
    record(env, text);
    return 0;
}
