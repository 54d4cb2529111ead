/*
 * Stand-in for libxps_ws, the native side of the device stats (the library is not served): it
 * prints each call with its arguments, opens the named file or property as a handle and reads its
 * bytes back, so the callers get real answers.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_HANDLES 16
static FILE *handles[MAX_HANDLES];

JNIEXPORT jint JNICALL Java_com_tencent_mobileqq_xps_DevStatCore_00024NativeLib_ba(JNIEnv *env, jclass c, jstring name) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    int h = -1;
    FILE *f = fopen(path, "rb");
    if (f) {
        for (int i = 1; i < MAX_HANDLES; i++) if (!handles[i]) { handles[i] = f; h = i; break; }
        if (h < 0) fclose(f);
    }
    printf("xps_ws: openFile(\"%s\") = %d\n", path, h);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return h;
}

/* A property of this process: its environment variable, as its length (-1 when unset). */
JNIEXPORT jint JNICALL Java_com_tencent_mobileqq_xps_DevStatCore_00024NativeLib_bb(JNIEnv *env, jclass c, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = getenv(k);
    int r = v ? (int) strlen(v) : -1;
    printf("xps_ws: queryString(\"%s\") = %d\n", k, r);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

JNIEXPORT void JNICALL Java_com_tencent_mobileqq_xps_DevStatCore_00024NativeLib_bc(JNIEnv *env, jclass c, jint h) {
    printf("xps_ws: releaseHandle(%d)\n", h);
    fflush(stdout);
    if (h > 0 && h < MAX_HANDLES && handles[h]) { fclose(handles[h]); handles[h] = NULL; }
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_mobileqq_xps_DevStatCore_00024NativeLib_aa(JNIEnv *env, jclass c, jint h, jint length) {
    printf("xps_ws: readBytes(%d, %d)\n", h, length);
    fflush(stdout);
    if (h <= 0 || h >= MAX_HANDLES || !handles[h] || length < 0) return NULL;
    char *buf = malloc(length > 0 ? length : 1);
    size_t n = fread(buf, 1, length, handles[h]);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (jbyte *) buf);
    free(buf);
    return out;
}
