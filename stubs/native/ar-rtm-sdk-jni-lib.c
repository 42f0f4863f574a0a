/*
 * Stand-in for the anyRTC RTM service (libar-rtm-sdk-jni-lib, not served): the natives of
 * org.ar.rtm.internal.RtmClientImpl and org.ar.rtm.jni.ARRtmServiceJNI, as an in-process messaging
 * server. It keeps the clients of this process (logged-in user ids), their channels (joined
 * members) and the attributes of each channel, answers each call with its SWIG result code, and
 * reports results and events by calling the client's IRtmServiceEventHandler and the channel's
 * IChannelEventHandler by name, inside the call.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* result codes, as in the org.ar.rtm.jni *_ERR classes */
#define OK 0
#define LOGIN_ERR_INVALID_ARGUMENT 3
#define LOGIN_ERR_ALREADY_LOGGED_IN 8
#define PEER_MESSAGE_ERR_PEER_UNREACHABLE 3
#define PEER_MESSAGE_ERR_INVALID_USERID 6
#define PEER_MESSAGE_ERR_INVALID_MESSAGE 7
#define CHANNEL_MESSAGE_ERR_FAILURE 1
#define CHANNEL_MESSAGE_ERR_INVALID_MESSAGE 4
#define JOIN_CHANNEL_ERR_ALREADY_JOINED 6
#define LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL 3
#define GET_MEMBERS_ERR_NOT_IN_CHANNEL 5
#define ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT 3
#define USER_NOT_LOGGED_IN 102

/* connection states and reasons reported to the client */
#define CONNECTION_STATE_DISCONNECTED 1
#define CONNECTION_STATE_CONNECTING 2
#define CONNECTION_STATE_CONNECTED 3
#define CONNECTION_CHANGE_REASON_LOGIN 1
#define CONNECTION_CHANGE_REASON_LOGIN_SUCCESS 2
#define CONNECTION_CHANGE_REASON_LOGOUT 8

typedef struct Service {
    jobject handler;
    char *userId;
    int loggedIn;
    struct Service *next;
} Service;

typedef struct Channel {
    Service *service;
    jobject handler;
    char *id;
    int joined;
    struct Channel *next;
} Channel;

typedef struct Attribute {
    char *key;
    char *value;
    struct Attribute *next;
} Attribute;

typedef struct AttributeSet {
    char *channelId;
    Attribute *attributes;
    struct AttributeSet *next;
} AttributeSet;

typedef struct {
    jlong id;
    char *text;
} Message;

static Service *services;
static Channel *channels;
static AttributeSet *attributeSets;
static jlong lastMessageId;
static pthread_mutex_t serverLock;
static pthread_once_t serverLockOnce = PTHREAD_ONCE_INIT;

static void initServerLock(void) {
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&serverLock, &attr);
    pthread_mutexattr_destroy(&attr);
}

static void lockServer(void) {
    pthread_once(&serverLockOnce, initServerLock);
    pthread_mutex_lock(&serverLock);
}

static void unlockServer(void) {
    pthread_mutex_unlock(&serverLock);
}

#define SERVICE(handle) ((Service *) (intptr_t) (handle))
#define CHANNEL(handle) ((Channel *) (intptr_t) (handle))
#define MESSAGE(handle) ((Message *) (intptr_t) (handle))

static char *copyString(JNIEnv *env, jstring value) {
    if (value == NULL) {
        return strdup("");
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

/* calls a void method of a handler object by name; nothing is called while an exception is pending */
static void callHandler(JNIEnv *env, jobject handler, const char *name, const char *signature, ...) {
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, handler), name, signature);
    if (method == NULL) {
        return;
    }
    va_list args;
    va_start(args, signature);
    (*env)->CallVoidMethodV(env, handler, method, args);
    va_end(args);
}

static jstring newString(JNIEnv *env, const char *value) {
    return (*env)->NewStringUTF(env, value);
}

static Service *onlineUser(const char *userId) {
    for (Service *service = services; service != NULL; service = service->next) {
        if (service->loggedIn && strcmp(service->userId, userId) == 0) {
            return service;
        }
    }
    return NULL;
}

static int memberCount(const char *channelId) {
    int count = 0;
    for (Channel *channel = channels; channel != NULL; channel = channel->next) {
        if (channel->joined && strcmp(channel->id, channelId) == 0) {
            count++;
        }
    }
    return count;
}

/* tells the other members of a channel that one joined or left, and everyone the new count */
static void announceMember(JNIEnv *env, Channel *member, const char *event) {
    jstring userId = newString(env, member->service->userId);
    int count = memberCount(member->id);
    for (Channel *other = channels; other != NULL; other = other->next) {
        if (!other->joined || strcmp(other->id, member->id) != 0) {
            continue;
        }
        if (other != member) {
            callHandler(env, other->handler, event, "(Ljava/lang/String;)V", userId);
        }
        callHandler(env, other->handler, "onMemberCountUpdated", "(I)V", (jint) count);
    }
}

static void leaveChannel(JNIEnv *env, Channel *channel) {
    channel->joined = 0;
    announceMember(env, channel, "onMemberLeft");
}

static AttributeSet *attributesOf(const char *channelId) {
    for (AttributeSet *set = attributeSets; set != NULL; set = set->next) {
        if (strcmp(set->channelId, channelId) == 0) {
            return set;
        }
    }
    AttributeSet *set = calloc(1, sizeof(AttributeSet));
    set->channelId = strdup(channelId);
    set->next = attributeSets;
    attributeSets = set;
    return set;
}

static void removeAttribute(AttributeSet *set, const char *key) {
    for (Attribute **link = &set->attributes; *link != NULL; link = &(*link)->next) {
        if (strcmp((*link)->key, key) == 0) {
            Attribute *gone = *link;
            *link = gone->next;
            free(gone->key);
            free(gone->value);
            free(gone);
            return;
        }
    }
}

static void putAttribute(AttributeSet *set, const char *key, const char *value) {
    for (Attribute *attribute = set->attributes; attribute != NULL; attribute = attribute->next) {
        if (strcmp(attribute->key, key) == 0) {
            free(attribute->value);
            attribute->value = strdup(value);
            return;
        }
    }
    Attribute *attribute = calloc(1, sizeof(Attribute));
    attribute->key = strdup(key);
    attribute->value = strdup(value);
    Attribute **tail = &set->attributes;
    while (*tail != NULL) {
        tail = &(*tail)->next;
    }
    *tail = attribute;
}

static void clearAttributes(AttributeSet *set) {
    while (set->attributes != NULL) {
        removeAttribute(set, set->attributes->key);
    }
}

static int keyListed(JNIEnv *env, jobjectArray keys, const char *key) {
    if (keys == NULL) {
        return 1;
    }
    jsize count = (*env)->GetArrayLength(env, keys);
    for (jsize i = 0; i < count; i++) {
        jstring element = (jstring) (*env)->GetObjectArrayElement(env, keys, i);
        char *listed = copyString(env, element);
        int same = strcmp(listed, key) == 0;
        free(listed);
        (*env)->DeleteLocalRef(env, element);
        if (same) {
            return 1;
        }
    }
    return 0;
}

/* the attributes of a channel as IRtmChannelAttribute[], only the listed keys unless keys is NULL */
static jobjectArray toJavaAttributes(JNIEnv *env, AttributeSet *set, jobjectArray keys) {
    jclass attributeClass = (*env)->FindClass(env, "org/ar/rtm/jni/IRtmChannelAttribute");
    jmethodID constructor = (*env)->GetMethodID(env, attributeClass, "<init>", "()V");
    jfieldID keyField = (*env)->GetFieldID(env, attributeClass, "key", "Ljava/lang/String;");
    jfieldID valueField = (*env)->GetFieldID(env, attributeClass, "value", "Ljava/lang/String;");
    jsize count = 0;
    for (Attribute *attribute = set->attributes; attribute != NULL; attribute = attribute->next) {
        count += keyListed(env, keys, attribute->key);
    }
    jobjectArray array = (*env)->NewObjectArray(env, count, attributeClass, NULL);
    jsize index = 0;
    for (Attribute *attribute = set->attributes; attribute != NULL; attribute = attribute->next) {
        if (!keyListed(env, keys, attribute->key)) {
            continue;
        }
        jobject item = (*env)->NewObject(env, attributeClass, constructor);
        jstring key = newString(env, attribute->key);
        jstring value = newString(env, attribute->value);
        (*env)->SetObjectField(env, item, keyField, key);
        (*env)->SetObjectField(env, item, valueField, value);
        (*env)->SetObjectArrayElement(env, array, index++, item);
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, value);
        (*env)->DeleteLocalRef(env, item);
    }
    return array;
}

static int notifyEnabled(JNIEnv *env, jobject options) {
    jfieldID enabled = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, options), "enabled", "Z");
    return (*env)->GetBooleanField(env, options, enabled);
}

/* after a change: the members of the channel get the new attributes when the options ask for it */
static void attributesChanged(JNIEnv *env, AttributeSet *set, jobject options) {
    if (!notifyEnabled(env, options)) {
        return;
    }
    jobjectArray attributes = toJavaAttributes(env, set, NULL);
    for (Channel *channel = channels; channel != NULL; channel = channel->next) {
        if (channel->joined && strcmp(channel->id, set->channelId) == 0) {
            callHandler(env, channel->handler, "onAttributesUpdated", "([Lorg/ar/rtm/jni/IRtmChannelAttribute;)V", attributes);
        }
    }
}

static void putJavaAttributes(JNIEnv *env, AttributeSet *set, jobjectArray attributes) {
    jsize count = (*env)->GetArrayLength(env, attributes);
    for (jsize i = 0; i < count; i++) {
        jobject item = (*env)->GetObjectArrayElement(env, attributes, i);
        jclass attributeClass = (*env)->GetObjectClass(env, item);
        char *key = copyString(env, (jstring) (*env)->GetObjectField(env, item,
                (*env)->GetFieldID(env, attributeClass, "key", "Ljava/lang/String;")));
        char *value = copyString(env, (jstring) (*env)->GetObjectField(env, item,
                (*env)->GetFieldID(env, attributeClass, "value", "Ljava/lang/String;")));
        putAttribute(set, key, value);
        free(key);
        free(value);
        (*env)->DeleteLocalRef(env, attributeClass);
        (*env)->DeleteLocalRef(env, item);
    }
}

/* ---- client ---- */

JNIEXPORT jlong JNICALL Java_org_ar_rtm_internal_RtmClientImpl_nativeInitialize(JNIEnv *env, jobject thiz,
        jobject context, jstring appId, jstring storage, jobject handler) {
    Service *service = calloc(1, sizeof(Service));
    service->handler = (*env)->NewGlobalRef(env, handler);
    service->userId = strdup("");
    lockServer();
    service->next = services;
    services = service;
    unlockServer();
    return (jlong) (intptr_t) service;
}

JNIEXPORT void JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeRelease(JNIEnv *env, jclass clazz, jlong handle) {
    Service *service = SERVICE(handle);
    lockServer();
    for (Channel *channel = channels; channel != NULL; channel = channel->next) {
        if (channel->service == service && channel->joined) {
            leaveChannel(env, channel);
        }
    }
    for (Service **link = &services; *link != NULL; link = &(*link)->next) {
        if (*link == service) {
            *link = service->next;
            break;
        }
    }
    unlockServer();
    (*env)->DeleteGlobalRef(env, service->handler);
    free(service->userId);
    free(service);
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeLogin(JNIEnv *env, jclass clazz, jlong handle,
        jstring token, jstring userId) {
    Service *service = SERVICE(handle);
    char *user = copyString(env, userId);
    if (user[0] == '\0') {
        free(user);
        return LOGIN_ERR_INVALID_ARGUMENT;
    }
    lockServer();
    if (service->loggedIn) {
        unlockServer();
        free(user);
        return LOGIN_ERR_ALREADY_LOGGED_IN;
    }
    free(service->userId);
    service->userId = user;
    callHandler(env, service->handler, "onConnectionStateChanged", "(II)V",
            (jint) CONNECTION_STATE_CONNECTING, (jint) CONNECTION_CHANGE_REASON_LOGIN);
    service->loggedIn = 1;
    callHandler(env, service->handler, "onLoginSuccess", "()V");
    callHandler(env, service->handler, "onConnectionStateChanged", "(II)V",
            (jint) CONNECTION_STATE_CONNECTED, (jint) CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
    unlockServer();
    return OK;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeLogout(JNIEnv *env, jclass clazz, jlong handle) {
    Service *service = SERVICE(handle);
    lockServer();
    if (!service->loggedIn) {
        unlockServer();
        return USER_NOT_LOGGED_IN;
    }
    for (Channel *channel = channels; channel != NULL; channel = channel->next) {
        if (channel->service == service && channel->joined) {
            leaveChannel(env, channel);
        }
    }
    service->loggedIn = 0;
    callHandler(env, service->handler, "onConnectionStateChanged", "(II)V",
            (jint) CONNECTION_STATE_DISCONNECTED, (jint) CONNECTION_CHANGE_REASON_LOGOUT);
    unlockServer();
    return OK;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeQueryPeersOnlineStatus(JNIEnv *env, jclass clazz,
        jlong handle, jobjectArray peerIds, jint peerCount, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    if (!service->loggedIn) {
        unlockServer();
        return USER_NOT_LOGGED_IN;
    }
    jbooleanArray online = (*env)->NewBooleanArray(env, peerCount);
    for (jint i = 0; i < peerCount; i++) {
        char *peer = copyString(env, (jstring) (*env)->GetObjectArrayElement(env, peerIds, i));
        jboolean isOnline = onlineUser(peer) != NULL;
        (*env)->SetBooleanArrayRegion(env, online, i, 1, &isOnline);
        free(peer);
    }
    callHandler(env, service->handler, "onQueryPeersOnlineStatusResult", "(J[Ljava/lang/String;[ZI)V",
            requestId, peerIds, online, (jint) OK);
    unlockServer();
    return OK;
}

/* ---- messages ---- */

JNIEXPORT jlong JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeCreateMessageSWIG1(JNIEnv *env, jclass clazz,
        jlong serviceHandle, jstring text) {
    Message *message = calloc(1, sizeof(Message));
    message->text = copyString(env, text);
    lockServer();
    message->id = ++lastMessageId;
    unlockServer();
    return (jlong) (intptr_t) message;
}

JNIEXPORT void JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeSetText(JNIEnv *env, jclass clazz, jlong handle,
        jstring text) {
    Message *message = MESSAGE(handle);
    free(message->text);
    message->text = copyString(env, text);
}

JNIEXPORT jlong JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeMessageGetId(JNIEnv *env, jclass clazz, jlong handle) {
    return MESSAGE(handle)->id;
}

JNIEXPORT void JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeMessageRelease(JNIEnv *env, jclass clazz, jlong handle) {
    Message *message = MESSAGE(handle);
    free(message->text);
    free(message);
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeSendMessageToPeerSWIG1(JNIEnv *env, jclass clazz,
        jlong serviceHandle, jstring peerId, jlong messageHandle, jboolean offlineEnabled, jboolean historyEnabled) {
    Service *service = SERVICE(serviceHandle);
    if (messageHandle == 0) {
        return PEER_MESSAGE_ERR_INVALID_MESSAGE;
    }
    char *peer = copyString(env, peerId);
    if (peer[0] == '\0') {
        free(peer);
        return PEER_MESSAGE_ERR_INVALID_USERID;
    }
    lockServer();
    if (!service->loggedIn) {
        unlockServer();
        free(peer);
        return USER_NOT_LOGGED_IN;
    }
    Message *message = MESSAGE(messageHandle);
    Service *receiver = onlineUser(peer);
    if (receiver != NULL) {
        callHandler(env, receiver->handler, "onMessageReceivedFromPeer", "(Ljava/lang/String;Ljava/lang/String;)V",
                newString(env, service->userId), newString(env, message->text));
    }
    callHandler(env, service->handler, "onSendMessageResult", "(JI)V", message->id,
            (jint) (receiver != NULL ? OK : PEER_MESSAGE_ERR_PEER_UNREACHABLE));
    unlockServer();
    free(peer);
    return OK;
}

/* ---- channels ---- */

JNIEXPORT jlong JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeCreateChannel(JNIEnv *env, jclass clazz,
        jlong serviceHandle, jstring channelId, jobject handler) {
    Channel *channel = calloc(1, sizeof(Channel));
    channel->service = SERVICE(serviceHandle);
    channel->handler = (*env)->NewGlobalRef(env, handler);
    channel->id = copyString(env, channelId);
    lockServer();
    channel->next = channels;
    channels = channel;
    unlockServer();
    return (jlong) (intptr_t) channel;
}

JNIEXPORT void JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeChannelRelease(JNIEnv *env, jclass clazz, jlong handle) {
    Channel *channel = CHANNEL(handle);
    lockServer();
    if (channel->joined) {
        leaveChannel(env, channel);
    }
    for (Channel **link = &channels; *link != NULL; link = &(*link)->next) {
        if (*link == channel) {
            *link = channel->next;
            break;
        }
    }
    unlockServer();
    (*env)->DeleteGlobalRef(env, channel->handler);
    free(channel->id);
    free(channel);
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeChannelJoin(JNIEnv *env, jclass clazz, jlong handle) {
    Channel *channel = CHANNEL(handle);
    lockServer();
    int result = OK;
    if (!channel->service->loggedIn) {
        result = USER_NOT_LOGGED_IN;
    } else if (channel->joined) {
        result = JOIN_CHANNEL_ERR_ALREADY_JOINED;
    } else {
        channel->joined = 1;
        callHandler(env, channel->handler, "onJoinSuccess", "()V");
        announceMember(env, channel, "onMemberJoined");
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeChannelLeave(JNIEnv *env, jclass clazz, jlong handle) {
    Channel *channel = CHANNEL(handle);
    lockServer();
    int result = OK;
    if (!channel->service->loggedIn) {
        result = USER_NOT_LOGGED_IN;
    } else if (!channel->joined) {
        result = LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL;
    } else {
        channel->joined = 0;
        callHandler(env, channel->handler, "onLeave", "(I)V", (jint) OK);
        announceMember(env, channel, "onMemberLeft");
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeGetChannelMembers(JNIEnv *env, jclass clazz, jlong handle) {
    Channel *channel = CHANNEL(handle);
    lockServer();
    if (!channel->service->loggedIn) {
        unlockServer();
        return USER_NOT_LOGGED_IN;
    }
    if (!channel->joined) {
        unlockServer();
        return GET_MEMBERS_ERR_NOT_IN_CHANNEL;
    }
    jobjectArray userIds = (*env)->NewObjectArray(env, memberCount(channel->id), (*env)->FindClass(env, "java/lang/String"), NULL);
    jsize index = 0;
    for (Channel *member = channels; member != NULL; member = member->next) {
        if (member->joined && strcmp(member->id, channel->id) == 0) {
            (*env)->SetObjectArrayElement(env, userIds, index++, newString(env, member->service->userId));
        }
    }
    callHandler(env, channel->handler, "onGetMembers", "([Ljava/lang/String;I)V", userIds, (jint) OK);
    unlockServer();
    return OK;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeChannelSendMessageSWIG1(JNIEnv *env, jclass clazz,
        jlong channelHandle, jlong messageHandle, jboolean offlineEnabled, jboolean historyEnabled) {
    Channel *channel = CHANNEL(channelHandle);
    if (messageHandle == 0) {
        return CHANNEL_MESSAGE_ERR_INVALID_MESSAGE;
    }
    lockServer();
    if (!channel->service->loggedIn) {
        unlockServer();
        return USER_NOT_LOGGED_IN;
    }
    if (!channel->joined) {
        unlockServer();
        return CHANNEL_MESSAGE_ERR_FAILURE;
    }
    Message *message = MESSAGE(messageHandle);
    for (Channel *member = channels; member != NULL; member = member->next) {
        if (member != channel && member->joined && strcmp(member->id, channel->id) == 0) {
            callHandler(env, member->handler, "onMessageReceived", "(Ljava/lang/String;Ljava/lang/String;)V",
                    newString(env, channel->service->userId), newString(env, message->text));
        }
    }
    callHandler(env, channel->handler, "onSendMessageResult", "(JI)V", message->id, (jint) OK);
    unlockServer();
    return OK;
}

JNIEXPORT void JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeCallManagerRelease(JNIEnv *env, jclass clazz, jlong handle) {
}

/* ---- channel attributes ---- */

static int attributeCallAllowed(Service *service, jstring channelId) {
    if (!service->loggedIn) {
        return USER_NOT_LOGGED_IN;
    }
    return channelId == NULL ? ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT : OK;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeSetChannelAttributes(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jobjectArray attributes, jobject options, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        clearAttributes(set);
        putJavaAttributes(env, set, attributes);
        callHandler(env, service->handler, "onSetChannelAttributesResult", "(JI)V", requestId, (jint) OK);
        attributesChanged(env, set, options);
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeAddOrUpdateChannelAttributes(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jobjectArray attributes, jobject options, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        putJavaAttributes(env, set, attributes);
        callHandler(env, service->handler, "onAddOrUpdateChannelAttributesResult", "(JI)V", requestId, (jint) OK);
        attributesChanged(env, set, options);
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeDeleteChannelAttributesByKeys(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jobjectArray keys, jobject options, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        jsize count = (*env)->GetArrayLength(env, keys);
        for (jsize i = 0; i < count; i++) {
            char *key = copyString(env, (jstring) (*env)->GetObjectArrayElement(env, keys, i));
            removeAttribute(set, key);
            free(key);
        }
        callHandler(env, service->handler, "onDeleteChannelAttributesResult", "(JI)V", requestId, (jint) OK);
        attributesChanged(env, set, options);
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeClearChannelAttributes(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jobject options, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        clearAttributes(set);
        callHandler(env, service->handler, "onClearChannelAttributesResult", "(JI)V", requestId, (jint) OK);
        attributesChanged(env, set, options);
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeGetChannelAttributes(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        callHandler(env, service->handler, "onGetChannelAttributesResult", "(J[Lorg/ar/rtm/jni/IRtmChannelAttribute;I)V",
                requestId, toJavaAttributes(env, set, NULL), (jint) OK);
    }
    unlockServer();
    return result;
}

JNIEXPORT jint JNICALL Java_org_ar_rtm_jni_ARRtmServiceJNI_nativeGetChannelAttributesByKeys(JNIEnv *env, jclass clazz,
        jlong handle, jstring channelId, jobjectArray keys, jlong requestId) {
    Service *service = SERVICE(handle);
    lockServer();
    int result = attributeCallAllowed(service, channelId);
    if (result == OK) {
        char *id = copyString(env, channelId);
        AttributeSet *set = attributesOf(id);
        free(id);
        callHandler(env, service->handler, "onGetChannelAttributesResult", "(J[Lorg/ar/rtm/jni/IRtmChannelAttribute;I)V",
                requestId, toJavaAttributes(env, set, keys), (jint) OK);
    }
    unlockServer();
    return result;
}
