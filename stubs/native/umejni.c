/*
 * Stand-in for the app's native body transform library (libumejni, not in the tree): the request
 * and response bodies pass through unchanged, and the string lookup hands back its argument
 * (nothing is decoded).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_norsabex_android_umehttp_security_UmeJni_sub_10515(JNIEnv *env, jclass clazz, jobject param, jstring content) {
    return content;
}

JNIEXPORT jstring JNICALL Java_com_norsabex_android_umehttp_security_UmeJni_sub_10516(JNIEnv *env, jclass clazz, jobject param, jstring content) {
    return content;
}

JNIEXPORT jstring JNICALL Java_com_norsabex_android_umehttp_security_UmeJni_sub_10517(JNIEnv *env, jclass clazz, jobject param, jstring index) {
    return index;
}
