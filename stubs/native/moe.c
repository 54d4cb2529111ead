/*
 * Stand-in for the native callbacks that the game engine's library holds for the app's device tools
 * (the engine is not rebuilt): the QR-code results and the record-task calls. Each call is handed to
 * the engine's Java stand-in (UE4.record), which prints it as "engine: ...".
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *call) {
    jclass ue4 = (*env)->FindClass(env, "com/evrivel/ue4/UE4");
    jmethodID m = (*env)->GetStaticMethodID(env, ue4, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, ue4, m, (*env)->NewStringUTF(env, call));
}

static const char *chars(JNIEnv *env, jstring s) {
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

JNIEXPORT jint JNICALL Java_com_tencent_moe_qrcode_jni_MoeQRCodeNativeCalls_notifyQREncodeInfo(
        JNIEnv *env, jclass cls, jstring url, jint code, jbyteArray bytes) {
    char call[2048];
    snprintf(call, sizeof call, "notifyQREncodeInfo(%s, %d, %d bytes)", chars(env, url), code,
             bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes));
    record(env, call);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_moe_qrcode_jni_MoeQRCodeNativeCalls_notifyQRScanResult(
        JNIEnv *env, jclass cls, jstring scene, jstring json) {
    char call[4096];
    snprintf(call, sizeof call, "notifyQRScanResult(%s, %s)", chars(env, scene), chars(env, json));
    record(env, call);
    return 0;
}

/* the engine takes the task: UE4.beginRecordTask starts it and returns its id */
JNIEXPORT jint JNICALL Java_com_tencent_moe_record_jni_MoeRecordNativeCalls_nativeBeginRecordTask(
        JNIEnv *env, jclass cls, jstring json) {
    jclass ue4 = (*env)->FindClass(env, "com/evrivel/ue4/UE4");
    jmethodID m = (*env)->GetStaticMethodID(env, ue4, "beginRecordTask", "(Ljava/lang/String;)I");
    return (*env)->CallStaticIntMethod(env, ue4, m, json);
}

/* the engine reads the texture back (a 4x4 RGBA picture here) and hands its bytes to the app */
JNIEXPORT jint JNICALL Java_com_tencent_moe_record_jni_MoeRecordNativeCalls_nativeGetUETextureBytes(
        JNIEnv *env, jclass cls, jstring textureId) {
    char call[2048];
    snprintf(call, sizeof call, "getUETextureBytes(%s)", chars(env, textureId));
    record(env, call);
    jbyte pixels[4 * 4 * 4];
    for (int i = 0; i < 16; i++) {
        pixels[4 * i] = (jbyte) (i * 16);
        pixels[4 * i + 1] = (jbyte) 128;
        pixels[4 * i + 2] = (jbyte) (255 - i * 16);
        pixels[4 * i + 3] = (jbyte) 255;
    }
    jbyteArray array = (*env)->NewByteArray(env, sizeof pixels);
    (*env)->SetByteArrayRegion(env, array, 0, sizeof pixels, pixels);
    jclass bufferClass = (*env)->FindClass(env, "com/evrivel/ue4/RecordFrameBuffer");
    jobject buffer = (*env)->NewObject(env, bufferClass,
            (*env)->GetMethodID(env, bufferClass, "<init>", "(II[B)V"), 4, 4, array);
    jmethodID notify = (*env)->GetStaticMethodID(env, cls, "notifyUETextureBytesResult",
            "(Ljava/lang/String;Lcom/evrivel/ue4/RecordFrameBuffer;)V");
    record(env, "callback: MoeRecordNativeCalls.notifyUETextureBytesResult(4x4)");
    (*env)->CallStaticVoidMethod(env, cls, notify, textureId, buffer);
    return 0;
}
