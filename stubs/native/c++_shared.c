/*
 * Stand-in for the C++ runtime libc++_shared that an engine test activity loads before libUE4
 * (the runtime is not rebuilt): it only loads.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    printf("engine: libc++_shared loaded\n");
    fflush(stdout);
    return JNI_VERSION_1_6;
}
