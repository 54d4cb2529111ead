/*
 * Stand-in for libTCUpload (in the product the engine's script layer behind it): it prints each
 * upload event that TCloudUpload posts, as "engine: ...".
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_tencent_pandora_libtcloudupload_TCloudUpload_nativePostUploadEvent(JNIEnv *env, jclass c,
        jint event, jint session, jint param, jstring json) {
    const char *j = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;
    printf("engine: TCloudUpload.nativePostUploadEvent(%d, %d, %d, \"%s\")\n", event, session, param, j ? j : "");
    fflush(stdout);
    if (j) (*env)->ReleaseStringUTFChars(env, json, j);
}
