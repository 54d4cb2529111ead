/*
 * Stand-in for the screen-recording SDK's codec library libMMCodecSdk (the codecs are not rebuilt): the
 * calls the app makes are printed with their arguments.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_rallaria_pandora_srp_sdk_MMCodecSdk_SetWwiseListenerStatus(JNIEnv *env, jobject self, jboolean on) {
    printf("codec: SetWwiseListenerStatus(%s)\n", on ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_rallaria_pandora_srp_sdk_MMCodecSdk_EnableVariableIsRecording(JNIEnv *env, jobject self, jboolean on) {
    printf("codec: EnableVariableIsRecording(%s)\n", on ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_rallaria_pandora_srp_sdk_MMCodecSdk_SetLogLevel(JNIEnv *env, jobject self, jint level) {
    printf("codec: SetLogLevel(%d)\n", level);
    fflush(stdout);
}
