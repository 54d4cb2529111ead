/*
 * Stand-in for the game engine's native library libUE4 (the engine is not rebuilt): the app loads
 * it at start-up; the engine's Java stand-in (stubs/002_com/com/evrivel/ue4) does the engine's part.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    printf("engine: libUE4 loaded\n");
    fflush(stdout);
    return JNI_VERSION_1_6;
}
