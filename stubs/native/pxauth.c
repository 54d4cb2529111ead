/*
 * Stand-in for the screen-recording SDK's licence library libpxauth (not rebuilt): it always refuses.
 * No key is accepted and none is made; each call is printed.
 */
#include <jni.h>
#include <stdio.h>

static void print_key(JNIEnv *env, const char *call, jstring key) {
    const char *text = key == NULL ? NULL : (*env)->GetStringUTFChars(env, key, NULL);
    printf("pxauth: %s(%s) -> refused\n", call, text == NULL ? "null" : text);
    fflush(stdout);
    if (text != NULL) (*env)->ReleaseStringUTFChars(env, key, text);
}

JNIEXPORT jstring JNICALL Java_com_rallaria_pandora_srp_sdk_PXAuthSdk_PxaGetSdkVersion(JNIEnv *env, jobject self) {
    printf("pxauth: PxaGetSdkVersion\n");
    fflush(stdout);
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jint JNICALL Java_com_rallaria_pandora_srp_sdk_PXAuthSdk_PxaVerifyInit(JNIEnv *env, jobject self, jstring key) {
    print_key(env, "PxaVerifyInit", key);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rallaria_pandora_srp_sdk_PXAuthSdk_PxaVerifyAuth(JNIEnv *env, jobject self, jstring key) {
    print_key(env, "PxaVerifyAuth", key);
    return 0;
}

JNIEXPORT void JNICALL Java_com_rallaria_pandora_srp_sdk_PXAuthSdk_PxaVerifyDestroy(JNIEnv *env, jobject self, jstring key) {
    printf("pxauth: PxaVerifyDestroy\n");
    fflush(stdout);
}
