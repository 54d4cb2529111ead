/*
 * Stand-in for the screen-recording SDK's second licence library (not rebuilt): it only loads; the
 * refusing checks are in pxauth.c.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
