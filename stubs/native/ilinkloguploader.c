/*
 * Stand-in for the ilink log uploader's native library (not served, and no log server here): it
 * prints each call, keeps one log file per handle (in $TMPDIR, else /tmp) as the upload's target, and
 * reports each upload's end through IlinkLogUploaderInsJniCallback.onUploadLogCompleteEvent(handle,
 * errcode): 0 once the bytes are written, -1 when they could not be.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jlong nextHandle = 1;

static void complete(JNIEnv *env, jlong handle, jint errcode) {
    jclass cb = (*env)->FindClass(env, "com/tencent/ilink/loguploaderins/IlinkLogUploaderInsJniCallback");
    jmethodID m = (*env)->GetStaticMethodID(env, cb, "onUploadLogCompleteEvent", "(JI)V");
    printf("ilink: onUploadLogCompleteEvent(%lld, %d)\n", (long long) handle, errcode);
    fflush(stdout);
    (*env)->CallStaticVoidMethod(env, cb, m, handle, errcode);
}

JNIEXPORT jlong JNICALL Java_com_tencent_ilink_loguploaderins_IlinkLogUploaderInsJniInterface_aa(JNIEnv *env, jobject self) {
    jlong h = nextHandle++;
    printf("ilink: createHandle() = %lld\n", (long long) h);
    fflush(stdout);
    return h;
}

JNIEXPORT void JNICALL Java_com_tencent_ilink_loguploaderins_IlinkLogUploaderInsJniInterface_ab(JNIEnv *env, jobject self, jlong h) {
    printf("ilink: destroyHandle(%lld)\n", (long long) h);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_tencent_ilink_loguploaderins_IlinkLogUploaderInsJniInterface_ac(JNIEnv *env, jobject self, jlong h, jbyteArray info) {
    jsize n = (*env)->GetArrayLength(env, info);
    jbyte *bytes = (*env)->GetByteArrayElements(env, info, NULL);
    const char *dir = getenv("TMPDIR");
    char path[512];
    snprintf(path, sizeof path, "%s/ilink-log-upload-%lld.log", dir ? dir : "/tmp", (long long) h);
    printf("ilink: startUpload(%lld, %d bytes) to %s\n", (long long) h, (int) n, path);
    fflush(stdout);
    FILE *f = fopen(path, "ab");
    int ok = f && fwrite(bytes, 1, n, f) == (size_t) n;
    if (f) fclose(f);
    (*env)->ReleaseByteArrayElements(env, info, bytes, JNI_ABORT);
    complete(env, h, ok ? 0 : -1);
}

JNIEXPORT void JNICALL Java_com_tencent_ilink_loguploaderins_IlinkLogUploaderInsJniInterface_ad(JNIEnv *env, jobject self, jlong h) {
    printf("ilink: stopUpload(%lld)\n", (long long) h);
    fflush(stdout);
}
