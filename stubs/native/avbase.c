/*
 * Stand-in for the screen-recording SDK's media base library libavbase (not rebuilt): it only loads;
 * the codec calls are in MMCodecSdk.c.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
