/*
 * Exposes a real-time messaging client to Weex JavaScript, turning each JS call into an SDK call
 * and each SDK result into a JSON object with a "code" field: 0 on success, the SDK error code on
 * failure, and -1 when a cached channel is missing or could not be created. JS must call
 * createInstance before any other method that touches mRtmClient, and login before most network
 * work. createChannel stores channels in mRtmChannelMap by id, and join, leave, getMembers and
 * sendChannelMessage look them up there. The channel attribute methods skip the map and pass the
 * channel id straight to the client. Asynchronous SDK events from both listeners go through
 * doCallback to the long-lived callback registered with setCallBack, while each request answers on
 * its own one-shot JSCallback.
 */
package com.tallevia.ias.app.module.anyrtm.module;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.ar.rtm.ChannelAttributeOptions;
import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.RtmClient;
import org.ar.rtm.RtmClientListener;
import org.ar.rtm.RtmMessage;
import org.ar.rtm.SendMessageOptions;

/**
 * One module instance holds at most one client reference at a time, together with the channels
 * created through it. Its methods are called from JS in any order, so each method relies on the
 * earlier setup calls having been made.
 */
public class ARtmModule extends WXModule {

    /**
     * 下面是Rtm中需要用到的对象
     * */
    private RtmClient mRtmClient;
    /**
     * Channel cache keyed by the "channelId" string. Only createChannel adds entries and only
     * release clears them. A null returned by the SDK is still stored under its key, so a later
     * createChannel with the same id looks it up as missing and tries to create it again.
     */
    private Map<String, RtmChannel> mRtmChannelMap = new HashMap<>();

    /**
     * JS回调，用于推送RTM事件
     * */
    private JSCallback mStateCallback;

    /**
     * Registers the callback that receives every listener event. It can be called at any time, and
     * a later call replaces the earlier target. Events that arrive before any callback is set are
     * dropped by doCallback.
     */
    @JSMethod
    public void setCallBack(JSCallback stateCallback) {
        mStateCallback = stateCallback;
    }

    /**
     * Builds the SDK client from "appId" and keeps it in mRtmClient for every later call. The JS
     * callback gets code 0 only if construction did not throw.
     */
    @JSMethod
    public void createInstance(JSONObject jsonObject, final JSCallback jsCallback) {
        String appId = jsonObject.getString("appId");

        try {
            // mClientListener is a field initializer, so it already exists when any JS method
            // runs. Passing it here routes all connection and peer events for this client into
            // doCallback.
            mRtmClient = RtmClient.createInstance(mWXSDKInstance.getContext(), appId, mClientListener);
        } catch (Exception e) {
            // An SDK failure is rethrown as an unchecked exception carrying the full stack trace,
            // so jsCallback is never invoked on this path.
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        if (jsCallback != null) {
            JSONObject returnObj = new JSONObject();
            returnObj.put("code", 0);
            jsCallback.invoke(returnObj);
        }
    }

    /**
     * Requires createInstance to have run, or mRtmClient is null. The result arrives later through
     * the SDK's ResultCallback, not before this method returns.
     */
    @JSMethod
    public void login(JSONObject jsonObject, final JSCallback jsCallback) {
        String token = jsonObject.getString("token");
        String userID = jsonObject.getString("userId");

        mRtmClient.login(token, userID, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.put("code", 0);
                    jsCallback.invoke(returnObj);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    // The SDK's numeric error code is forwarded unchanged, so JS tells failures
                    // apart only by a nonzero code.
                    returnObj.put("code", errorInfo.getErrorCode());
                    jsCallback.invoke(returnObj);
                }
            }
        });
    }

    /**
     * Logs the client out asynchronously and reports the outcome in the same code-only format as
     * login.
     */
    @JSMethod
    public void logout(final JSCallback jsCallback) {
        mRtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.put("code", 0);
                    jsCallback.invoke(returnObj);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.put("code", errorInfo.getErrorCode());
                    jsCallback.invoke(returnObj);
                }
            }
        });
    }

    /**
     * Synchronized together with createChannel and sendChannelMessage, so those two cannot change
     * the map while it is being iterated. Leaves and releases each cached channel first, then
     * releases the client, and reports code 0 without waiting for any leave result.
     */
    @JSMethod
    public synchronized void release(JSCallback jsCallback) {
        for (Map.Entry<String, RtmChannel> entry : mRtmChannelMap.entrySet()) {
            if (entry.getValue() != null) {
                // Passing null asks for no result callback, so leave failures during release are
                // not reported.
                entry.getValue().leave(null);
                entry.getValue().release();
            }
        }

        // Emptying the cache makes later join, leave, getMembers and sendChannelMessage calls
        // report -1 instead of reaching a released channel.
        mRtmChannelMap.clear();
        mRtmClient.release();

        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            jsCallback.invoke(jsonObject);
        }
    }

    /**
     * Reads "peerIds" as a JSON array and reports one entry per peer that the SDK returns, with a
     * numeric state instead of the SDK's boolean.
     */
    @JSMethod
    public void queryPeersOnlineStatus(JSONObject jsonObject, final JSCallback jsCallback) {
        JSONArray peerList = jsonObject.getJSONArray("peerIds");
        // Converting to a set collapses duplicate ids, so ["a","a","b"] becomes a query for two
        // peers. toArray into a String[] needs every element to be a String, or it throws
        // ArrayStoreException.
        Set<String> peerIds = new HashSet<>(Arrays.asList(peerList.toArray(new String[]{})));

        mRtmClient.queryPeersOnlineStatus(peerIds, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> map) {
                // The output list is built in the SDK map's iteration order, even when no
                // jsCallback was given.
                JSONArray jsonArray = new JSONArray();
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("peerId", entry.getKey());
                    // true becomes 0 and false becomes 2. For example, {u1=true, u2=false} yields
                    // [{peerId:u1,state:0},{peerId:u2,state:2}].
                    jsonObject.put("state", entry.getValue() ? 0 : 2);

                    jsonArray.add(jsonObject);
                }

                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("peerOnlineStatus", jsonArray);
                    jsonObject.put("code", 0);
                    jsCallback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", errorInfo.getErrorCode());
                    jsCallback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * Sends "text" to one peer with the two delivery flags read from the request. The result comes
     * back asynchronously with the usual code.
     */
    @JSMethod
    public void sendMessageToPeer(JSONObject jsonObject, final JSCallback jsCallback) {
        String peerId = jsonObject.getString("peerId");
        String text = jsonObject.getString("text");
        // fastjson's getBoolean returns a Boolean object that is null when the key is absent. The
        // attribute methods below use getBooleanValue, which returns false instead.
        Boolean enableHistoricalMessaging = jsonObject.getBoolean("enableHistoricalMessaging");
        Boolean enableOfflineMessaging = jsonObject.getBoolean("enableOfflineMessaging");

        RtmMessage message = mRtmClient.createMessage(text);
        SendMessageOptions sendMessageOptions = new SendMessageOptions();
        sendMessageOptions.enableHistoricalMessaging = enableHistoricalMessaging;
        sendMessageOptions.enableOfflineMessaging = enableOfflineMessaging;

        mRtmClient.sendMessageToPeer(peerId, message, sendMessageOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsCallback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", errorInfo.getErrorCode());
                    jsCallback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * Idempotent per id: a second call with an existing id reuses the cached channel and reports
     * 0. Being synchronized means two concurrent calls for the same id cannot both create a
     * channel.
     */
    @JSMethod
    public synchronized void createChannel(JSONObject jsonObject, JSCallback jsCallback) {
        String channelId = jsonObject.getString("channelId");

        int code = 0;
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel == null) {
            // Every channel gets the same mChannelListener, so channel events reach JS on the one
            // shared state callback.
            channel = mRtmClient.createChannel(channelId, mChannelListener);
            mRtmChannelMap.put(channelId, channel);
        }

        // This checks the value after any creation attempt, so -1 means the SDK returned null for
        // a new id, or the cached value was null and the retry returned null again.
        if (channel == null) {
            code = -1;
        }

        if (jsCallback != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("code", code);
            jsCallback.invoke(jsonObject1);
        }
    }

    /**
     * Needs a prior createChannel for this id. Otherwise it answers -1 right away without calling
     * the SDK.
     */
    @JSMethod
    public void join(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.getString("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorInfo.getErrorCode());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**
     * Leaving does not remove the channel from mRtmChannelMap, so the same channel can be joined
     * again without calling createChannel.
     */
    @JSMethod
    public void leave(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.getString("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.leave(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorInfo.getErrorCode());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**
     * Needs a prior createChannel for this id. On success each member becomes a {userId,
     * channelId} object in "members".
     */
    @JSMethod
    public void getMembers(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.getString("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                @Override
                public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                    JSONArray jsonArray = new JSONArray();
                    for (RtmChannelMember member : rtmChannelMembers) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", member.getUserId());
                        jsonObject.put("channelId", member.getChannelId());

                        jsonArray.add(jsonObject);
                    }

                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("members", jsonArray);
                        jsonObject.put("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorInfo.getErrorCode());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**
     * uiThread = false lets Weex run this off the UI thread, and synchronized keeps it from
     * overlapping release or createChannel on the shared map.
     */
    @JSMethod(uiThread = false)
    public synchronized void sendChannelMessage(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.getString("channelId");
        String text = jsonObject.getString("text");
        Boolean enableHistoricalMessaging = jsonObject.getBoolean("enableHistoricalMessaging");
        Boolean enableOfflineMessaging = jsonObject.getBoolean("enableOfflineMessaging");

        // The message is created before the channel lookup, so mRtmClient must exist even when the
        // channel is missing and the reply is -1.
        RtmMessage message = mRtmClient.createMessage(text);
        SendMessageOptions sendMessageOptions = new SendMessageOptions();
        sendMessageOptions.enableHistoricalMessaging = enableHistoricalMessaging;
        sendMessageOptions.enableOfflineMessaging = enableOfflineMessaging;

        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.sendMessage(message, sendMessageOptions, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorInfo.getErrorCode());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**以下是Channel属性操作部分*/

    @JSMethod
    public void setChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        // One result object is created up front and filled by whichever SDK callback fires. Unlike
        // the methods above, these attribute methods call callback directly, so JS must pass one.
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        // getBooleanValue gives false when "enableNoticeMembers" is absent.
        boolean enableNotificationToChannelMembers = jsobj.getBooleanValue("enableNoticeMembers");
        // "attributes" must be a JSON object. Each key becomes an attribute, with its value read
        // as a string, so {"topic":"a","n":3} becomes ("topic","a") and ("n","3"). An empty object
        // sends an empty list.
        JSONObject options = (JSONObject) jsobj.get("attributes");
        List<RtmChannelAttribute> attributes = new ArrayList<>();
        Set<String> attributeKeys = options.keySet();
        if (attributeKeys.size() != 0) {
            for (String attributeKey : attributeKeys) {
                String key = attributeKey;
                String value = options.getString(key);
                attributes.add(new RtmChannelAttribute(key, value));
            }
        }
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        // Goes straight to the client by channel id, so no createChannel or join in this module is
        // needed first.
        mRtmClient.setChannelAttributes(channelID, attributes, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.put("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    /**
     * Builds the attribute list exactly as setChannelAttributes does. Only the client method
     * called differs.
     */
    @JSMethod
    public void addOrUpdateChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        boolean enableNotificationToChannelMembers = jsobj.getBooleanValue("enableNoticeMembers");
        JSONObject options = (JSONObject) jsobj.get("attributes");
        List<RtmChannelAttribute> attributes = new ArrayList<>();
        Set<String> attributeKeys = options.keySet();
        if (attributeKeys.size() != 0) {
            for (String attributeKey : attributeKeys) {
                String key = attributeKey;
                String value = options.getString(key);
                attributes.add(new RtmChannelAttribute(key, value));
            }
        }
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        mRtmClient.addOrUpdateChannelAttributes(channelID, attributes, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.put("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void deleteChannelAttributesByKeys(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        // "attributeKeys" is cast to a raw List and handed to the SDK unchanged, with no
        // per-element conversion.
        List attributeKeys = (List) jsobj.get("attributeKeys");
        boolean enableNotificationToChannelMembers = jsobj.getBooleanValue("enableNoticeMembers");
        
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        mRtmClient.deleteChannelAttributesByKeys(channelID, attributeKeys, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.put("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void clearChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        jsobj.get("option");
        boolean enableNotificationToChannelMembers = jsobj.getBooleanValue("enableNoticeMembers");
        
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        // Only the notification flag comes from the request. The channel id and options are all
        // this call sends.
        mRtmClient.clearChannelAttributes(channelID, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.put("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    /**
     * The SDK's attribute objects are put into the result as they are, not mapped to plain
     * key/value JSON the way getMembers maps members.
     */
    @JSMethod
    public void getChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        mRtmClient.getChannelAttributes(channelID, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> attributeList) {
                    data.put("code", 0);
                    data.put("rtmChannelAttributes",attributeList);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void getChannelAttributesByKeys(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.getString("channelId");
        // The keys list is passed through unchanged, as in deleteChannelAttributesByKeys, and the
        // matching attributes come back as SDK objects.
        List attributeKeys = (List) jsobj.get("attributeKeys");
        mRtmClient.getChannelAttributesByKeys(channelID, attributeKeys, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> attributeList) {
                    data.put("code", 0);
                    data.put("rtmChannelAttributes",attributeList);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.put("code", errorInfo.getErrorCode());
                    callback.invoke(data);
            }
        });
    }

    /**
     * invokeAndKeepAlive keeps the Weex callback usable after it fires, so one registered callback
     * can receive every event. A plain invoke would let it fire only once.
     */
    private void doCallback(JSONObject object) {
        if (mStateCallback != null) {
            mStateCallback.invokeAndKeepAlive(object);
        }
    }

    /**
     * Tags each client-level event with an "rtmEvent" name for JS to switch on. Peer messages use
     * "onPeerMessageReceived" so JS can tell them apart from "onChannelMessageReceived".
     */
    private final RtmClientListener mClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onConnectionStateChanged");
            jsonObject.put("state", state);
            jsonObject.put("reason", reason);

            doCallback(jsonObject);
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onPeerMessageReceived");
            jsonObject.put("text", message.getText());
            jsonObject.put("peerId", peerId);
            // The SDK message timestamp is forwarded as "serverReceivedTs", together with the
            // offline flag.
            jsonObject.put("serverReceivedTs", message.getTimestamp());
            jsonObject.put("isOfflineMessage", message.isOffline());

            doCallback(jsonObject);
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onPeersOnlineStatusChanged");
            // The status map is forwarded with the SDK's integer values as they are, not remapped
            // the way queryPeersOnlineStatus maps booleans to 0 and 2.
            jsonObject.put("peersStatus", status);

            doCallback(jsonObject);
        }

        // Token expiry produces no event, so JS is not told about it.
        @Override
        public void onTokenExpired() {
        }
    };

    /**
     * Shared by every channel from createChannel. Events that carry a member include its
     * channelId, so JS can tell which channel they came from.
     */
    private final RtmChannelListener mChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int count) {
            // This event carries only the count and no channel id, so with several channels JS
            // cannot tell which one changed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onMemberCountUpdated");
            jsonObject.put("memberCount", count);

            doCallback(jsonObject);
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onAttributesUpdated");
            // The attribute list is forwarded as SDK objects, the same form getChannelAttributes
            // returns.
            jsonObject.put("attributes", list);

            doCallback(jsonObject);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            // Combines the sender's ids with the message text, timestamp and offline flag in the
            // same field names as peer messages, plus "userId" and "channelId".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onChannelMessageReceived");
            jsonObject.put("userId", rtmChannelMember.getUserId());
            jsonObject.put("channelId", rtmChannelMember.getChannelId());
            jsonObject.put("text", rtmMessage.getText());
            jsonObject.put("serverReceivedTs", rtmMessage.getTimestamp());
            jsonObject.put("isOfflineMessage", rtmMessage.isOffline());

            doCallback(jsonObject);
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onMemberJoined");
            jsonObject.put("userId", rtmChannelMember.getUserId());
            jsonObject.put("channelId", rtmChannelMember.getChannelId());

            doCallback(jsonObject);
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rtmEvent", "onMemberLeft");
            jsonObject.put("userId", rtmChannelMember.getUserId());
            jsonObject.put("channelId", rtmChannelMember.getChannelId());

            doCallback(jsonObject);
        }
    };
}
