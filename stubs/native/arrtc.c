/*
 * Stand-in for the anyRTC media engine (libarrtc, not served): the native methods of
 * org.ar.rtc.RtcEngineImpl. There is no media here: each call is answered plainly, and joining and
 * leaving a channel report back through the engine's event proxy (onJoinChannelSuccess,
 * onLeaveChannel) with the channel and uid of the call.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    jobject eventProxy;
    char *channel;
    char *uid;
    int joined;
    long long joinedAtMs;
} Engine;

static long long nowMs(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static Engine *engineOf(JNIEnv *env, jobject thiz) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "nativeEngine", "J");
    return (Engine *) (intptr_t) (*env)->GetLongField(env, thiz, field);
}

static char *copyString(JNIEnv *env, jstring value) {
    if (value == NULL) {
        return strdup("");
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

JNIEXPORT jlong JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeCreate(JNIEnv *env, jobject thiz, jobject context,
        jobject eglContext, jstring appId, jstring packageName, jobject eventProxy, jobject videoCapturer) {
    Engine *engine = calloc(1, sizeof(Engine));
    engine->eventProxy = (*env)->NewGlobalRef(env, eventProxy);
    return (jlong) (intptr_t) engine;
}

JNIEXPORT void JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeRelease(JNIEnv *env, jobject thiz) {
    Engine *engine = engineOf(env, thiz);
    if (engine == NULL) {
        return;
    }
    (*env)->DeleteGlobalRef(env, engine->eventProxy);
    free(engine->channel);
    free(engine->uid);
    free(engine);
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeJoinChannel(JNIEnv *env, jobject thiz, jstring key,
        jstring channel, jstring info, jstring id) {
    Engine *engine = engineOf(env, thiz);
    free(engine->channel);
    free(engine->uid);
    engine->channel = copyString(env, channel);
    engine->uid = copyString(env, id);
    if (engine->uid[0] == '\0') {
        /* no uid given: the engine assigns one */
        char assigned[24];
        snprintf(assigned, sizeof assigned, "%lld", nowMs() % 1000000000LL);
        free(engine->uid);
        engine->uid = strdup(assigned);
    }
    engine->joined = 1;
    engine->joinedAtMs = nowMs();

    jmethodID onJoin = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, engine->eventProxy),
            "onJoinChannelSuccess", "(Ljava/lang/String;Ljava/lang/String;I)V");
    jstring channelName = (*env)->NewStringUTF(env, engine->channel);
    jstring uid = (*env)->NewStringUTF(env, engine->uid);
    (*env)->CallVoidMethod(env, engine->eventProxy, onJoin, channelName, uid, (jint) 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeLeaveChannle(JNIEnv *env, jobject thiz) {
    Engine *engine = engineOf(env, thiz);
    if (!engine->joined) {
        return 0;
    }
    engine->joined = 0;

    jclass statsClass = (*env)->FindClass(env, "org/ar/rtc/IRtcEngineEventHandler$RtcStats");
    jobject stats = (*env)->NewObject(env, statsClass, (*env)->GetMethodID(env, statsClass, "<init>", "()V"));
    (*env)->SetIntField(env, stats, (*env)->GetFieldID(env, statsClass, "totalDuration", "I"),
            (jint) ((nowMs() - engine->joinedAtMs) / 1000));
    (*env)->SetIntField(env, stats, (*env)->GetFieldID(env, statsClass, "users", "I"), 1);

    jmethodID onLeave = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, engine->eventProxy),
            "onLeaveChannel", "(Lorg/ar/rtc/IRtcEngineEventHandler$RtcStats;)V");
    (*env)->CallVoidMethod(env, engine->eventProxy, onLeave, stats);
    return 0;
}

JNIEXPORT void JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetHead(JNIEnv *env, jobject thiz, jboolean headset) {
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetVideoEncoderConfiguration(JNIEnv *env, jobject thiz,
        jint width, jint height, jint codecType, jint minFrameRate, jint fps, jint bitrate, jint minBitrate,
        jint orientation, jint degradeType) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeStartPreview(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeStopPreview(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeEnableLocalVideo(JNIEnv *env, jobject thiz, jboolean enable) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetupVideoRemote(JNIEnv *env, jobject thiz, jlong renderer,
        jint renderMode, jstring uid) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetupJavaVideoLocal(JNIEnv *env, jobject thiz, jlong renderer,
        jint renderMode, jint mirrorMode, jstring uid) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeEnableAudioVolumeIndication(JNIEnv *env, jobject thiz,
        jint interval, jint smooth, jboolean reportVad) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetParameters(JNIEnv *env, jobject thiz, jstring parameters) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetExternalVideoSource(JNIEnv *env, jobject thiz,
        jboolean enable, jboolean useTexture, jboolean pushMode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativePushExternalVideoFrame(JNIEnv *env, jobject thiz, jobject frame) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetChannelProfile(JNIEnv *env, jobject thiz, jint value) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetClientRole(JNIEnv *env, jobject thiz, jint role) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeMuteRemoteAudioStream(JNIEnv *env, jobject thiz, jstring uid,
        jboolean muted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeMuteAllRemoteAudioStreams(JNIEnv *env, jobject thiz, jboolean muted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeMuteRemoteVideoStream(JNIEnv *env, jobject thiz, jstring uid,
        jboolean muted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeMuteAllRemoteVideoStreams(JNIEnv *env, jobject thiz, jboolean muted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeMuteLocalAudioStream(JNIEnv *env, jobject thiz, jboolean muted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeEnableVideo(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeDisableVideo(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeEnableLocalAudio(JNIEnv *env, jobject thiz, jboolean enabled) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeSetExternalAudioSource(JNIEnv *env, jobject thiz,
        jboolean enabled, jint sampleRate, jint channels) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativePushExternalAudioFrame(JNIEnv *env, jobject thiz,
        jbyteArray data, jlong timestamp, jint sampleRate, jint channels) {
    return 0;
}

JNIEXPORT jint JNICALL Java_org_ar_rtc_RtcEngineImpl_nativeEnableInEarMonitoring(JNIEnv *env, jobject thiz, jboolean enabled) {
    return 0;
}
