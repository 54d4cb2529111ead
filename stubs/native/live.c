/*
 * Stand-in for the live SDK's native callback into the game engine, which the engine's native library holds
 * (the engine is not rebuilt; the engine's Java stand-in UE4 loads this library): GameEngine.callHost hands
 * the SDK's callback JSON (initCallBack, startCallBack, updateCallBack, quitCallBack, ...) to UE4.record, which
 * prints it as "engine: native GameEngine.callHost(...)" and keeps it in UE4.calls.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_tencent_tme_live_std_api_GameEngine_callHost(JNIEnv *env, jobject self, jstring arg) {
    const char *chars = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
    size_t size = strlen(chars) + 64;
    char *text = malloc(size);
    snprintf(text, size, "native GameEngine.callHost(%s)", chars);
    if (arg) {
        (*env)->ReleaseStringUTFChars(env, arg, chars);
    }
    jclass ue4 = (*env)->FindClass(env, "com/evrivel/ue4/UE4");
    jmethodID record = (*env)->GetStaticMethodID(env, ue4, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, ue4, record, (*env)->NewStringUTF(env, text));
    free(text);
}
