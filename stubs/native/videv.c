/*
 * Stand-in for the anyRTC video device library (libvidev, not served): the native sink
 * org.webrtc.VideoRenderer wraps around a renderer view. No frames are drawn on this host; the sink
 * only keeps a weak reference to the view.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jweak callbacks;
} VideoSink;

JNIEXPORT jlong JNICALL Java_org_webrtc_VideoRenderer_nativeWrapVideoRenderer(JNIEnv *env, jclass clazz, jobject callbacks) {
    VideoSink *sink = malloc(sizeof(VideoSink));
    sink->callbacks = (*env)->NewWeakGlobalRef(env, callbacks);
    return (jlong) (intptr_t) sink;
}
