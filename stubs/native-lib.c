/*
 * Stand-in for the game's native library native-lib (the pachislot simulator and its OpenGL
 * renderer, not in this repository and not rebuilt). Every call logs one line through
 * android.util.Log.d (tag native-lib). The data loaded by callGameArray is kept as the game data:
 * callGameInt answers with its byte at index type, and saves it first on SUSPEND.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define CALLGAME_SYS_SUSPEND 0
#define CALLAPP_ONSIMULATORREADIED 0
#define CALLAPP_GP_SAVEDATA 7
#define FRAME_PERIOD_MS 16

static jbyte *game_data = NULL;
static jsize game_size = 0;

static void log_d(JNIEnv *env, const char *format, ...) {
    char message[256];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "native-lib"),
                                (*env)->NewStringUTF(env, message));
}

JNIEXPORT jint JNICALL
Java_net_galrinia_gp_boz_AppActivity_callGameInt(JNIEnv *env, jclass cls, jint type, jint val) {
    log_d(env, "callGameInt %d %d", type, val);
    if (type == CALLGAME_SYS_SUSPEND) {
        jbyteArray data = (*env)->NewByteArray(env, game_size);
        (*env)->SetByteArrayRegion(env, data, 0, game_size, game_data);
        jmethodID save = (*env)->GetStaticMethodID(env, cls, "callAppString", "(I[BI)Ljava/lang/String;");
        (*env)->CallStaticObjectMethod(env, cls, save, CALLAPP_GP_SAVEDATA, data, 0);
    }
    return (type >= 0 && type < game_size) ? (unsigned char) game_data[type] : 0;
}

JNIEXPORT jint JNICALL
Java_net_galrinia_gp_boz_AppActivity_callGameArray(JNIEnv *env, jclass cls, jint type, jbyteArray data) {
    game_size = (*env)->GetArrayLength(env, data);
    log_d(env, "callGameArray %d %d", type, game_size);
    game_data = realloc(game_data, game_size > 0 ? game_size : 1);
    (*env)->GetByteArrayRegion(env, data, 0, game_size, game_data);
    return game_size;
}

JNIEXPORT jint JNICALL
Java_net_galrinia_gp_boz_AppActivity_initNative(JNIEnv *env, jobject thiz, jint width, jint height,
                                                jobject context, jobject assets) {
    log_d(env, "initNative %d %d", width, height);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID ready = (*env)->GetStaticMethodID(env, cls, "callAppInt", "(II)I");
    (*env)->CallStaticIntMethod(env, cls, ready, CALLAPP_ONSIMULATORREADIED, 0);
    return FRAME_PERIOD_MS;
}

JNIEXPORT jboolean JNICALL
Java_net_galrinia_gp_boz_AppActivity_updateNative(JNIEnv *env, jobject thiz) {
    log_d(env, "updateNative");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_net_galrinia_gp_boz_AppActivity_touchNative(JNIEnv *env, jobject thiz, jint action, jfloat x, jfloat y) {
    log_d(env, "touchNative %d %.1f %.1f", action, x, y);
}
