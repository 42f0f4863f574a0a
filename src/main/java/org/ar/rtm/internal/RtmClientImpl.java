/*
 * Wraps a native real-time messaging service behind the RtmClient API. Each asynchronous operation
 * calls the native layer under stateLock and then serviceLock. Only when the synchronous return
 * code is OK does it store its callback in an LruCache keyed by message or request id. Any other
 * code, or a released service, fails the callback at once on the calling thread. Native events are
 * turned into Java values and posted to the main looper, where the matching callback is removed
 * from its cache and completed by finish. release tears down the call manager, channels and the
 * native service once, after which service operations fail.
 */
package org.ar.rtm.internal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.ar.rtm.ChannelAttributeOptions;
import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmClient;
import org.ar.rtm.RtmClientListener;
import org.ar.rtm.RtmMessage;
import org.ar.rtm.RtmSdkContext;
import org.ar.rtm.SendMessageOptions;
import org.ar.rtm.jni.ARRtmServiceJNI;
import org.ar.rtm.jni.ATTRIBUTE_OPERATION_ERR;
import org.ar.rtm.jni.IChannelAttributeOptions;
import org.ar.rtm.jni.IMessage;
import org.ar.rtm.jni.IRtmChannelAttribute;
import org.ar.rtm.jni.IRtmService;
import org.ar.rtm.jni.IRtmServiceEventHandler;
import org.ar.rtm.jni.ISendMessageOptions;
import org.ar.rtm.jni.LOGIN_ERR_CODE;
import org.ar.rtm.jni.LOGOUT_ERR_CODE;
import org.ar.rtm.jni.PEER_MESSAGE_ERR_CODE;
import org.ar.rtm.jni.QUERY_PEERS_ONLINE_STATUS_ERR;

public class RtmClientImpl extends RtmClient {
    private static boolean libLoaded = false;

    static {
        // Runs once when the class is first loaded, so the native methods declared here are bound
        // before any constructor calls nativeInitialize. If the library is missing, class loading
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("ar-rtm-sdk-jni-lib");
    }

    /**
     * Empty arrays used only as monitors. stateLock guards client state such as rtmService and
     * channels. serviceLock is taken inside it around each native service call, always in that
     * order.
     */
    private final byte[] stateLock = new byte[0];
    private final byte[] serviceLock = new byte[0];
    IRtmService rtmService;
    private boolean active = false;
    private RtmClientListener listener;
    private Context context;
    private ResultCallback<Void> loginCallback;
    /**
     * Channels made by createChannel, held weakly so a channel the app no longer references can be
     * collected and drop out of the set. release and logout walk it, and logout then empties it.
     */
    private Set<RtmChannelImpl> channels = Collections.newSetFromMap(new WeakHashMap<RtmChannelImpl, Boolean>());
    private RtmCallManagerImpl callManager;
    /**
     * Pending peer-message callbacks keyed by native message id, up to 500. Beyond that, the least
     * recently used entry is evicted, and its later result finds no callback, so finish drops it
     * silently.
     */
    private final LruCache<Long, ResultCallback<Void>> sendMessageCallbacks = new LruCache<Long, ResultCallback<Void>>(500);
    /**
     * Handle returned by nativeInitialize; rtmService is built over it, and release frees the
     * service through rtmService.nativeHandle.
     */
    private long nativeHandle;
    /**
     * Native results arrive inside the native call; they are handed on from the main looper, after
     * the call has stored the callback that waits for them.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());

    public RtmClientImpl(Context context, String appId, RtmClientListener listener) {
        this.listener = listener;
        this.context = context;
        String storage;
        // getExternalFilesDir can return null even when storage is mounted, so both branches can
        // end in the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File es = context.getExternalFilesDir(null);
            storage = es != null ? es.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        } else {
            storage = context.getFilesDir().getAbsolutePath();
        }
        // The ServiceEventHandler is what the native layer calls for events. active must be true
        // for release to do any teardown.
        nativeHandle = nativeInitialize(context, appId, storage, new ServiceEventHandler());
        active = true;
        rtmService = new IRtmService(nativeHandle);
    }

    /**
     * Receives native events on the thread that delivers them, converts arrays to Java collections
     * there, and posts the rest to the main looper, so listeners and callbacks run on the main
     * thread. Each result method removes its callback by id, so a repeated reply for the same id
     * finds nothing.
     */
    final class ServiceEventHandler extends IRtmServiceEventHandler {
        public ServiceEventHandler() {
        }

        @Override
        public void onLoginSuccess() {
            post(() -> {
                // Read and cleared on the main thread, so a second success event finds null and
                // finish returns without calling anything.
                ResultCallback<Void> callback = loginCallback;
                loginCallback = null;
                finish(callback, 0, null, LOGIN_ERR_CODE.class);
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Forwarded unchanged to the listener given to the constructor, which must be
            // non-null.
            post(() -> listener.onConnectionStateChanged(state, reason));
        }

        @Override
        public void onMessageReceivedFromPeer(String peerId, String text) {
            // Wraps the text as a type 1 RtmMessageImpl and hands it on with the sender id.
            post(() -> listener.onMessageReceived(new RtmMessageImpl(text), peerId));
        }

        @Override
        public void onSendMessageResult(long messageId, int errorCode) {
            // An id that was never stored, because the send failed or its entry was evicted,
            // yields null here.
            post(() -> finish(sendMessageCallbacks.remove(messageId), errorCode, null, PEER_MESSAGE_ERR_CODE.class));
        }

        @Override
        public void onQueryPeersOnlineStatusResult(long requestId, String[] peerIds, boolean[] online, int errorCode) {
            // Built before posting. peerIds and online are parallel arrays, and online must be at
            // least as long as peerIds. A repeated peer id keeps the last status, e.g. ids [a, a]
            // with [true, false] give {a=false}.
            Map<String, Boolean> status = new HashMap<String, Boolean>();
            for (int i = 0; i < peerIds.length; i++) {
                status.put(peerIds[i], online[i]);
            }
            post(() -> finish(queryPeersCallbacks.remove(requestId), errorCode, status, QUERY_PEERS_ONLINE_STATUS_ERR.class));
        }

        @Override
        public void onSetChannelAttributesResult(long requestId, int errorCode) {
            post(() -> finish(setAttributesCallbacks.remove(requestId), errorCode, null, ATTRIBUTE_OPERATION_ERR.class));
        }

        @Override
        public void onAddOrUpdateChannelAttributesResult(long requestId, int errorCode) {
            post(() -> finish(addOrUpdateAttributesCallbacks.remove(requestId), errorCode, null, ATTRIBUTE_OPERATION_ERR.class));
        }

        @Override
        public void onDeleteChannelAttributesResult(long requestId, int errorCode) {
            post(() -> finish(deleteAttributesCallbacks.remove(requestId), errorCode, null, ATTRIBUTE_OPERATION_ERR.class));
        }

        @Override
        public void onClearChannelAttributesResult(long requestId, int errorCode) {
            post(() -> finish(clearAttributesCallbacks.remove(requestId), errorCode, null, ATTRIBUTE_OPERATION_ERR.class));
        }

        @Override
        public void onGetChannelAttributesResult(long requestId, IRtmChannelAttribute[] attributes, int errorCode) {
            // Converted before posting. getChannelAttributes and getChannelAttributesByKeys both
            // register in getAttributesCallbacks, which works because request ids never repeat.
            List<RtmChannelAttribute> list = fromJniAttributes(attributes);
            post(() -> finish(getAttributesCallbacks.remove(requestId), errorCode, list, ATTRIBUTE_OPERATION_ERR.class));
        }
    }

    final void post(Runnable event) {
        // Tasks posted to the same main-looper handler run one at a time in the order they were
        // posted.
        callbackHandler.post(event);
    }

    /**
     * Completes a waiting callback: code 0 is success, any other code a failure named after the
     * matching constant of errors.
     */
    static <T> void finish(ResultCallback<T> callback, int errorCode, T result, Class<?> errors) {
        // A null callback is expected: the operation was never registered, was evicted from its
        // cache, or has already completed.
        if (callback == null) {
            return;
        }
        if (errorCode == 0) {
            callback.onSuccess(result);
        } else {
            // String.valueOf means a null from toEnum becomes the text null instead of throwing.
            callback.onFailure(new ErrorInfo(errorCode, String.valueOf(RtmSdkContext.toEnum(errorCode, errors))));
        }
    }

    static List<RtmChannelAttribute> fromJniAttributes(IRtmChannelAttribute[] attributes) {
        List<RtmChannelAttribute> list = new ArrayList<RtmChannelAttribute>();
        // Copies key and value in array order; an empty array gives an empty list.
        for (IRtmChannelAttribute attribute : attributes) {
            list.add(new RtmChannelAttribute(attribute.key, attribute.value));
        }
        return list;
    }

    /**
     * obj is the ServiceEventHandler the native side calls back; the returned handle backs
     * rtmService.
     */
    public native long nativeInitialize(Context context, String appId, String storage, Object obj);

    @Override
    public final void release() {
        synchronized (stateLock) {
            // active is cleared first, so any later release does nothing. The call manager and
            // channels are released before the native service is freed.
            if (active) {
                active = false;
                if (callManager != null) { // release call manager
                    synchronized (callManager.lock) {
                        // Only an initialized manager holds native state. Its native manager is
                        // freed, and its references to that manager, its listener and this client
                        // are cleared.
                        if (callManager.initialized) {
                            RtmCallManagerImpl manager = callManager;
                            synchronized (manager.lock) {
                                if (manager.nativeCallManager != null) {
                                    ARRtmServiceJNI.nativeCallManagerRelease(manager.nativeCallManager.nativeHandle);
                                    manager.nativeCallManager = null;
                                }
                                if (manager.eventListener != null) {
                                    manager.eventListener = null;
                                }
                                manager.rtmClient = null;
                                manager.initialized = false;
                            }
                        }
                    }
                }
                // channels is not cleared here; released channels stay in the weak set until
                // collected.
                for (RtmChannelImpl chan : channels) {
                    if (chan != null) {
                        chan.release();
                    }
                }
                if (rtmService != null) {
                    ARRtmServiceJNI.nativeRelease(rtmService.nativeHandle);
                    // This null is what makes isServiceAvailable false for every later call.
                    rtmService = null;
                }
            }
        }
    }

    @Override
    public final void login(String token, String userId, ResultCallback<Void> callback) {
        // Stays null when the service is released and is reported as UNKNOWN below.
        LOGIN_ERR_CODE error = null;

        synchronized (stateLock) {
            if (isServiceAvailable()) {
                synchronized (serviceLock) {
                    // A null token is sent as an empty string; userId is passed unchanged.
                    error = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeLogin(rtmService.nativeHandle,
                            token == null ? "" : token, userId), LOGIN_ERR_CODE.class);
                    if (error == LOGIN_ERR_CODE.OK) {
                        // Stored only after a synchronous OK; onLoginSuccess completes it later on
                        // the main looper.
                        loginCallback = callback;
                    }
                }
            }
        }

        // Failures are reported outside the locks on the calling thread, while success arrives on
        // the main looper.
        if (error != LOGIN_ERR_CODE.OK) {
            if (error == null) {
                error = LOGIN_ERR_CODE.UNKNOWN;
            }
            callback.onFailure(new ErrorInfo(error.swigValue, error.toString()));
        }
    }

    @Override
    public final void logout(ResultCallback<Void> callback) {
        LOGOUT_ERR_CODE logout = null;
        synchronized (stateLock) {
            // Every channel is left without a callback, reset, and then removed, before the native
            // logout runs and whether or not it succeeds.
            for (RtmChannelImpl chan : channels) {
                if (chan != null) {
                    chan.leave(null);
                    chan.reset();
                }
            }
            channels.clear();
            if (isServiceAvailable()) {
                synchronized (serviceLock) {
                    logout = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeLogout(rtmService.nativeHandle), LOGOUT_ERR_CODE.class);
                    if (logout == LOGOUT_ERR_CODE.OK) {
                        // Unlike login, success is reported at once on the calling thread, inside
                        // both locks, from the synchronous code alone.
                        callback.onSuccess(null);
                    }
                }
            }
        }
        if (logout != LOGOUT_ERR_CODE.OK) {
            if (logout == null) {
                // A released service is reported as REJECTED.
                logout = LOGOUT_ERR_CODE.REJECTED;
            }
            callback.onFailure(new ErrorInfo(logout.swigValue, logout.toString()));
        }
    }

    @Override
    public final RtmMessage createMessage(String message) {
        // Always a type 1 text message, the only type sendMessageToPeer forwards.
        return new RtmMessageImpl(message);
    }

    @Override
    public final void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions opt, ResultCallback<Void> callback) {
        PEER_MESSAGE_ERR_CODE sendPeerError = null;
        synchronized (stateLock) {
            // A null peer id or message, or a released service, leaves sendPeerError null,
            // reported as FAILURE below.
            if (peerId != null && message != null && isServiceAvailable()) {
                synchronized (serviceLock) {
                    IMessage iMessage = null;
                    // Any type other than 1 leaves iMessage null and ends as FAILURE.
                    if (message.getType() == 1) {
                        iMessage = rtmService.createMessage(message.getText());
                    }
                    if (iMessage != null) {
                        iMessage.setText(message.getText());

                        // opt is read for its two flags, so it must be non-null.
                        ISendMessageOptions options = new ISendMessageOptions(opt.enableOfflineMessaging, opt.enableHistoricalMessaging);
                        sendPeerError = RtmSdkContext.toEnum(rtmService.sendMessageToPeer(peerId, iMessage, options),
                                PEER_MESSAGE_ERR_CODE.class);
                        if (sendPeerError == PEER_MESSAGE_ERR_CODE.OK) {
                            // Read before the native message is freed; this is the messageId that
                            // onSendMessageResult looks up.
                            long sendId = ARRtmServiceJNI.nativeMessageGetId(iMessage.nativeHandle);
                            sendMessageCallbacks.put(sendId, callback);
                        }

                        // Freed whether or not the send was accepted; only its id outlives it.
                        ARRtmServiceJNI.nativeMessageRelease(iMessage.nativeHandle);
                    }
                }
            }
        }

        if (sendPeerError != PEER_MESSAGE_ERR_CODE.OK) {
            if (sendPeerError == null) {
                sendPeerError = PEER_MESSAGE_ERR_CODE.FAILURE;
            }
            callback.onFailure(new ErrorInfo(sendPeerError.swigValue, sendPeerError.toString()));
        }
    }

    @Override
    public final RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        synchronized (stateLock) {
            RtmChannelImpl chan = null;
            // A still-valid channel with the same id is returned as is, so calling
            // createChannel("a") twice gives one object. A channel with that id that is no longer
            // valid is removed and replaced.
            for (RtmChannelImpl it : channels) {
                if (it.channelId.equals(channelId)) {
                    //重复创建，直接返回
                    if (it.isValid()) {
                        return it;
                    } else {
                        chan = it;
                        break;
                    }
                }
            }
            if (chan != null) {
                channels.remove(chan);
            }
            RtmChannelImpl ret = new RtmChannelImpl(channelId, listener);
            // On a released client this throws, and the new object is discarded.
            if (!isServiceAvailable()) {
                throw new RuntimeException("RtmClient instance is released!");
            }
            // attach binds the channel to this client; on false the channel is not added to the
            // set.
            if (!ret.attach(this)) {
                throw new RuntimeException("not allowed to create the channel or size over limit!");
            }
            channels.add(ret);
            return ret;
        }
    }

    @Override
    public final void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        QUERY_PEERS_ONLINE_STATUS_ERR error = null;
        synchronized (stateLock) {
            if (isServiceAvailable()) {
                synchronized (serviceLock) {
                    String[] peerIdArray = new String[0];
                    // An empty set is sent as an empty array of length 0 rather than rejected.
                    if (!peerIds.isEmpty()) {
                        peerIdArray = peerIds.toArray(peerIdArray);
                    }
                    // The request id is derived from the current time in milliseconds, unique per
                    // client, and is the key the asynchronous reply is matched on.
                    long reqId = nextRequestId();
                    error = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeQueryPeersOnlineStatus(rtmService.nativeHandle,
                            peerIdArray, peerIdArray.length, reqId), QUERY_PEERS_ONLINE_STATUS_ERR.class);
                    if (error == QUERY_PEERS_ONLINE_STATUS_ERR.OK) {
                        // Completed by onQueryPeersOnlineStatusResult with the status map built
                        // there.
                        queryPeersCallbacks.put(reqId, callback);
                    }
                }
            }
        }
        if (error != QUERY_PEERS_ONLINE_STATUS_ERR.OK) {
            if (error == null) {
                error = QUERY_PEERS_ONLINE_STATUS_ERR.FAILURE;
            }
            callback.onFailure(new ErrorInfo(error.swigValue, error.toString()));
        }
    }

    @Override
    public final void setChannelAttributes(String channelId, List<RtmChannelAttribute> attributes, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        // An empty list is rejected as INVALID_ARGUMENT without reaching the native layer.
        if (!attributes.isEmpty()) {
            IRtmChannelAttribute[] attributeArray = toJniAttributes(attributes);

            IChannelAttributeOptions opts = toJniOptions(options);
            ATTRIBUTE_OPERATION_ERR ret = null;
            // Taken before locking; nextRequestId synchronizes on this, a monitor separate from
            // stateLock.
            long requestId = nextRequestId();
            synchronized (stateLock) {
                if (isServiceAvailable()) {
                    synchronized (serviceLock) {
                        ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeSetChannelAttributes(rtmService.nativeHandle,
                                channelId, attributeArray, opts, requestId), ATTRIBUTE_OPERATION_ERR.class);
                        if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                            setAttributesCallbacks.put(requestId, callback);
                        }
                    }
                }
            }
            // Reports only a non-OK result; an accepted request is completed later by
            // onSetChannelAttributesResult.
            reportAttributeError(ret, callback);
        } else {
            reportAttributeError(ATTRIBUTE_OPERATION_ERR.INVALID_ARGUMENT, callback);
        }
    }

    private static IRtmChannelAttribute[] toJniAttributes(List<RtmChannelAttribute> attributes) {
        // One native attribute per entry, in list order and of equal size.
        IRtmChannelAttribute[] attributeArray = new IRtmChannelAttribute[attributes.size()];
        for (int i = 0; i < attributes.size(); ++i) {
            RtmChannelAttribute attr = attributes.get(i);
            IRtmChannelAttribute iAttr = new IRtmChannelAttribute();
            iAttr.key = attr.key;
            iAttr.value = attr.value;
            attributeArray[i] = iAttr;
        }
        return attributeArray;
    }

    private static IChannelAttributeOptions toJniOptions(ChannelAttributeOptions options) {
        IChannelAttributeOptions opts = new IChannelAttributeOptions();
        // Only the notify-members flag is copied, into the native enabled field.
        opts.enabled = options.enableNotificationToChannelMembers;
        return opts;
    }

    @Override
    public final void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (!attributes.isEmpty()) {
            IRtmChannelAttribute[] attributeArray = toJniAttributes(attributes);

            IChannelAttributeOptions opts = toJniOptions(options);
            ATTRIBUTE_OPERATION_ERR ret = null;
            long requestId = nextRequestId();
            synchronized (stateLock) {
                if (isServiceAvailable()) {
                    synchronized (serviceLock) {
                        ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeAddOrUpdateChannelAttributes(rtmService.nativeHandle,
                                channelId, attributeArray, opts, requestId), ATTRIBUTE_OPERATION_ERR.class);
                        if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                            addOrUpdateAttributesCallbacks.put(requestId, callback);
                        }
                    }
                }
            }
            reportAttributeError(ret, callback);
        } else {
            reportAttributeError(ATTRIBUTE_OPERATION_ERR.INVALID_ARGUMENT, callback);
        }
    }

    @Override
    public final void deleteChannelAttributesByKeys(String channelId, List<String> attrKeys, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        // Unlike the set and add paths, a null key list is also rejected as INVALID_ARGUMENT.
        if (attrKeys != null && !attrKeys.isEmpty()) {
            IChannelAttributeOptions opts = toJniOptions(options);

            ATTRIBUTE_OPERATION_ERR ret = null;
            long requestId = nextRequestId();
            synchronized (stateLock) {
                if (isServiceAvailable()) {
                    synchronized (serviceLock) {
                        // Built inside the lock, and only when the service is available.
                        String[] attributeKeyArray = attrKeys.toArray(new String[0]);

                        ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeDeleteChannelAttributesByKeys(rtmService.nativeHandle,
                                channelId, attributeKeyArray, opts, requestId), ATTRIBUTE_OPERATION_ERR.class);
                        if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                            deleteAttributesCallbacks.put(requestId, callback);
                        }
                    }
                }
            }
            reportAttributeError(ret, callback);
        } else {
            reportAttributeError(ATTRIBUTE_OPERATION_ERR.INVALID_ARGUMENT, callback);
        }
    }

    @Override
    public final void clearChannelAttributes(String channelId, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        IChannelAttributeOptions opts = toJniOptions(options);
        ATTRIBUTE_OPERATION_ERR ret = null;
        long requestId = nextRequestId();
        synchronized (stateLock) {
            if (isServiceAvailable()) {
                synchronized (serviceLock) {
                    ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeClearChannelAttributes(rtmService.nativeHandle,
                            channelId, opts, requestId), ATTRIBUTE_OPERATION_ERR.class);
                    if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                        clearAttributesCallbacks.put(requestId, callback);
                    }
                }
            }
        }
        reportAttributeError(ret, callback);
    }

    @Override
    public final void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
        ATTRIBUTE_OPERATION_ERR ret = null;
        long requestId = nextRequestId();
        synchronized (stateLock) {
            if (isServiceAvailable()) {
                synchronized (serviceLock) {
                    ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeGetChannelAttributes(rtmService.nativeHandle,
                            channelId, requestId), ATTRIBUTE_OPERATION_ERR.class);
                    if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                        getAttributesCallbacks.put(requestId, callback);
                    }
                }
            }
        }
        reportAttributeError(ret, callback);
    }

    @Override
    public final void getChannelAttributesByKeys(String channelId, List<String> attributeKeys, ResultCallback<List<RtmChannelAttribute>> callback) {
        if (attributeKeys != null && !attributeKeys.isEmpty()) {
            ATTRIBUTE_OPERATION_ERR ret = null;
            long requestId = nextRequestId();
            synchronized (stateLock) {
                if (isServiceAvailable()) {
                    synchronized (serviceLock) {
                        String[] attributeKeyArray = attributeKeys.toArray(new String[0]);

                        ret = RtmSdkContext.toEnum(ARRtmServiceJNI.nativeGetChannelAttributesByKeys(rtmService.nativeHandle,
                                channelId, attributeKeyArray, requestId), ATTRIBUTE_OPERATION_ERR.class);
                        if (ret == ATTRIBUTE_OPERATION_ERR.OK) {
                            // Shares getAttributesCallbacks with getChannelAttributes; distinct
                            // request ids keep the entries apart.
                            getAttributesCallbacks.put(requestId, callback);
                        }
                    }
                }
            }
            reportAttributeError(ret, callback);
        } else {
            reportAttributeError(ATTRIBUTE_OPERATION_ERR.INVALID_ARGUMENT, callback);
        }
    }

    private static void reportAttributeError(ATTRIBUTE_OPERATION_ERR error, ResultCallback<?> callback) {
        // OK or a null callback reports nothing. A null error, which here means the service was
        // released, becomes FAILURE.
        if (error != ATTRIBUTE_OPERATION_ERR.OK && callback != null) {
            if (error == null) {
                error = ATTRIBUTE_OPERATION_ERR.FAILURE;
            }
            callback.onFailure(new ErrorInfo(error.swigValue, error.toString()));
        }
    }

    /**
     * One cache of pending callbacks per operation, keyed by request id and capped at 100 each.
     * Past that cap, the least recently used entry is evicted, and its reply completes nothing.
     */
    private final LruCache<Long, ResultCallback<Map<String, Boolean>>> queryPeersCallbacks = new LruCache<Long, ResultCallback<Map<String, Boolean>>>(100);
    private final LruCache<Long, ResultCallback<Void>> subscribeCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<List<Object>>> membersCallbacks = new LruCache<Long, ResultCallback<List<Object>>>(100);
    private final LruCache<Long, ResultCallback<Void>> unsubscribeCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> leaveCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> joinCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> presenceCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<List<Object>>> memberListCallbacks = new LruCache<Long, ResultCallback<List<Object>>>(100);
    private final LruCache<Long, ResultCallback<Void>> setAttributesCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> addOrUpdateAttributesCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> deleteAttributesCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<Void>> clearAttributesCallbacks = new LruCache<Long, ResultCallback<Void>>(100);
    private final LruCache<Long, ResultCallback<List<RtmChannelAttribute>>> getAttributesCallbacks =
            new LruCache<Long, ResultCallback<List<RtmChannelAttribute>>>(100);
    private final LruCache<Long, ResultCallback<Set<String>>> subscriptionsCallbacks =
            new LruCache<Long, ResultCallback<Set<String>>>(100);

    /**
     * Shared by every request kind, so ids are unique across all caches.
     */
    private long lastRequestId;

    /**
     * Current time in milliseconds, raised past the previous id so ids never repeat.
     */
    private synchronized long nextRequestId() {
        // For example, lastRequestId 1000 with clock 1000 gives 1001, and with clock 5000 it gives
        // 5000. Two calls in one millisecond therefore get consecutive ids.
        lastRequestId = Math.max(lastRequestId + 1, System.currentTimeMillis());
        return lastRequestId;
    }

    private boolean isServiceAvailable() {
        // rtmService is nulled only by release, so false means released. Every caller already
        // holds stateLock when it checks this.
        return rtmService != null;
    }
}
