/*
 * Stand-in for the game's native side of the video pay bridge (com.tencent.tvideo.pay.api.TVideoPayJni),
 * which the real engine library holds: prints each call with its arguments.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_tencent_tvideo_pay_api_TVideoPayJni_doH5Report(JNIEnv *env, jclass cls, jobject params) {
    jclass c = (*env)->GetObjectClass(env, params);
    jmethodID toString = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, params, toString);
    const char *text = (*env)->GetStringUTFChars(env, s, NULL);
    printf("engine: TVideoPayJni.doH5Report(%s)\n", text);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, s, text);
}

JNIEXPORT void JNICALL Java_com_tencent_tvideo_pay_api_TVideoPayJni_notifyPayResult(JNIEnv *env, jclass cls, jint errCode, jstring msg, jstring source) {
    const char *m = (*env)->GetStringUTFChars(env, msg, NULL);
    const char *s = (*env)->GetStringUTFChars(env, source, NULL);
    printf("engine: TVideoPayJni.notifyPayResult(%d, \"%s\", \"%s\")\n", errCode, m, s);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, msg, m);
    (*env)->ReleaseStringUTFChars(env, source, s);
}
