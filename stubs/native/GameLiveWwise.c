/*
 * Stand-in for the live-capture audio library libGameLiveWwise: GameLiveInstance loads it on first
 * use; it declares no Java natives, so it only says that it is loaded.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    printf("GameLiveWwise: loaded\n");
    fflush(stdout);
    return JNI_VERSION_1_6;
}
