/*
 * Stand-in for the maker's background pre-download library libbgdownloadlib (not served, and its
 * download server is not rebuilt). The config file that the run gives lists one source file per
 * line; each tick copies the next 64 KiB of the current file into the app's external files folder,
 * and the library calls the Java side's download callbacks as the real one does: init with the
 * files and sizes, progress, a return per file, then success, or an error.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <errno.h>
#include <sys/stat.h>

#define MAX_FILES 64
#define CHUNK 65536

static jclass manager;
static char sources[MAX_FILES][1024], targets[MAX_FILES][1024];
static long long sizes[MAX_FILES], copied;
static int count, current, running;
static FILE *in, *out;

static void call(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, manager, (*env)->GetStaticMethodID(env, manager, name, sig), args);
    va_end(args);
}

JNIEXPORT void JNICALL Java_com_belmeno_mgpa_bgdownloadlib_NativeBgDownloadManager_nOnJNICreate(
        JNIEnv *env, jobject thiz, jstring externalPath, jstring configFile) {
    // a load left unfinished holds its files open: the next load starts from its own first file
    if (in != NULL) {
        fclose(in);
        fclose(out);
    }
    in = out = NULL;
    manager = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    const char *dir = (*env)->GetStringUTFChars(env, externalPath, NULL);
    const char *config = (*env)->GetStringUTFChars(env, configFile, NULL);
    FILE *list = fopen(config, "r");
    count = current = running = 0;
    copied = 0;
    if (list == NULL) {
        call(env, "onDownloadError", "(I)V", (jint) errno);
        return;
    }
    char line[1024];
    while (count < MAX_FILES && fgets(line, sizeof line, list) != NULL) {
        line[strcspn(line, "\r\n")] = 0;
        struct stat st;
        if (line[0] == 0) {
            continue;
        }
        strcpy(sources[count], line);
        const char *base = strrchr(line, '/');
        snprintf(targets[count], sizeof targets[count], "%s/%s", dir, base == NULL ? line : base + 1);
        sizes[count] = stat(line, &st) == 0 ? st.st_size : 0;
        count++;
    }
    fclose(list);
    jobjectArray names = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    jlongArray lengths = (*env)->NewLongArray(env, count);
    for (int i = 0; i < count; i++) {
        jlong size = sizes[i];
        (*env)->SetObjectArrayElement(env, names, i, (*env)->NewStringUTF(env, targets[i]));
        (*env)->SetLongArrayRegion(env, lengths, i, 1, &size);
    }
    call(env, "onDownloadInit", "([Ljava/lang/String;[JI)V", names, lengths, (jint) count);
}

JNIEXPORT jboolean JNICALL Java_com_belmeno_mgpa_bgdownloadlib_NativeBgDownloadManager_nStartLoad(JNIEnv *env, jobject thiz) {
    running = current < count;
    return running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_belmeno_mgpa_bgdownloadlib_NativeBgDownloadManager_nStopLoad(JNIEnv *env, jobject thiz) {
    running = 0;
}

JNIEXPORT void JNICALL Java_com_belmeno_mgpa_bgdownloadlib_NativeBgDownloadManager_nTick(JNIEnv *env, jobject thiz) {
    if (!running || current >= count) {
        return;
    }
    if (in == NULL) {
        in = fopen(sources[current], "rb");
        out = in == NULL ? NULL : fopen(targets[current], "wb");
        if (in == NULL || out == NULL) {
            int error = errno;
            if (in != NULL) {
                fclose(in);
                in = NULL;
            }
            call(env, "onDownloadReturn", "(Ljava/lang/String;I)V", (*env)->NewStringUTF(env, targets[current]), (jint) error);
            call(env, "onDownloadError", "(I)V", (jint) error);
            return;
        }
    }
    char buffer[CHUNK];
    size_t n = fread(buffer, 1, sizeof buffer, in);
    fwrite(buffer, 1, n, out);
    copied += n;
    jstring target = (*env)->NewStringUTF(env, targets[current]);
    call(env, "onDownloadProgress", "(Ljava/lang/String;JJ)V", target, (jlong) copied, (jlong) sizes[current]);
    if (n < sizeof buffer || copied >= sizes[current]) {
        fclose(in);
        fclose(out);
        in = out = NULL;
        copied = 0;
        current++;
        call(env, "onDownloadReturn", "(Ljava/lang/String;I)V", target, (jint) 0);
        if (current == count) {
            call(env, "onDownloadSuccess", "()V");
        }
    }
}
