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
 * Weex bridge for the RTM SDK. Every reply is a JSON object with "code": 0 on success, the
 * ErrorInfo code when the SDK reports failure, and -1 when the channelId has no channel in
 * mRtmChannelMap. Events are pushed separately through the callback given to setCallBack, each
 * tagged by its "rtmEvent" name.
 */
public class ARtmModule extends WXModule {

    /**
     * 下面是Rtm中需要用到的对象
     * */
    private RtmClient mRtmClient;
    /**
     * Keyed by channelId. It is filled only by createChannel and emptied only by release. A value
     * can be null when channel creation returned null.
     */
    private Map<String, RtmChannel> mRtmChannelMap = new HashMap<>();

    /**
     * JS回调，用于推送RTM事件
     * */
    private JSCallback mStateCallback;

    @JSMethod
    public void setCallBack(JSCallback stateCallback) {
        // A later call replaces the previous callback, and only the last one receives events.
        mStateCallback = stateCallback;
    }

    @JSMethod
    public void createInstance(JSONObject jsonObject, final JSCallback jsCallback) {
        String appId = jsonObject.m("appId");

        try {
            // Any exception from creation is rethrown unchecked with its stack trace. In that case
            // jsCallback is never invoked, so JS gets no reply.
            mRtmClient = RtmClient.a(mWXSDKInstance.getContext(), appId, mClientListener);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        if (jsCallback != null) {
            JSONObject returnObj = new JSONObject();
            returnObj.a("code", 0);
            jsCallback.invoke(returnObj);
        }
    }

    @JSMethod
    public void login(JSONObject jsonObject, final JSCallback jsCallback) {
        String token = jsonObject.m("token");
        String userID = jsonObject.m("userId");

        // This requires createInstance to have run first, because mRtmClient is null until then.
        // The same precondition holds for every method below that uses mRtmClient.
        mRtmClient.a(token, userID, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.a("code", 0);
                    jsCallback.invoke(returnObj);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.a("code", errorInfo.a());
                    jsCallback.invoke(returnObj);
                }
            }
        });
    }

    @JSMethod
    public void logout(final JSCallback jsCallback) {
        mRtmClient.a(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.a("code", 0);
                    jsCallback.invoke(returnObj);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.a("code", errorInfo.a());
                    jsCallback.invoke(returnObj);
                }
            }
        });
    }

    @JSMethod
    public void release(JSCallback jsCallback) {
        // Every channel is handled before the map is cleared and before the client call below.
        // After release, join, leave, getMembers and sendChannelMessage all answer -1 until
        // createChannel runs again. mRtmClient itself is not reset here.
        for (Map.Entry<String, RtmChannel> entry : mRtmChannelMap.entrySet()) {
            entry.getValue().b(null);
            entry.getValue().a();
        }

        mRtmChannelMap.clear();
        mRtmClient.a();

        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("code", 0);
            jsCallback.invoke(jsonObject);
        }
    }

    @JSMethod
    public void queryPeersOnlineStatus(JSONObject jsonObject, final JSCallback jsCallback) {
        JSONArray peerList = jsonObject.e("peerIds");
        // The HashSet drops duplicate ids. For example, ["u1","u1","u2"] becomes two ids, so the
        // reply lists two peers, in map order rather than input order.
        Set<String> peerIds = new HashSet<>(Arrays.asList(peerList.toArray(new String[]{})));

        mRtmClient.a(peerIds, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> map) {
                JSONArray jsonArray = new JSONArray();
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.a("peerId", entry.getKey());
                    // The Boolean becomes a number: true gives 0 and false gives 2.
                    // onPeersOnlineStatusChanged below passes the SDK's Integer map through
                    // unmapped instead.
                    jsonObject.a("state", entry.getValue() ? 0 : 2);

                    jsonArray.add(jsonObject);
                }

                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.a("peerOnlineStatus", jsonArray);
                    jsonObject.a("code", 0);
                    jsCallback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.a("code", errorInfo.a());
                    jsCallback.invoke(jsonObject);
                }
            }
        });
    }

    @JSMethod
    public void sendMessageToPeer(JSONObject jsonObject, final JSCallback jsCallback) {
        String peerId = jsonObject.m("peerId");
        String text = jsonObject.m("text");
        Boolean enableHistoricalMessaging = jsonObject.f("enableHistoricalMessaging");
        Boolean enableOfflineMessaging = jsonObject.f("enableOfflineMessaging");

        RtmMessage message = mRtmClient.a(text);
        SendMessageOptions sendMessageOptions = new SendMessageOptions();
        sendMessageOptions.b = enableHistoricalMessaging;
        sendMessageOptions.a = enableOfflineMessaging;

        mRtmClient.a(peerId, message, sendMessageOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.a("code", 0);
                    jsCallback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (jsCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.a("code", errorInfo.a());
                    jsCallback.invoke(jsonObject);
                }
            }
        });
    }

    @JSMethod
    public void createChannel(JSONObject jsonObject, JSCallback jsCallback) {
        String channelId = jsonObject.m("channelId");

        int code = 0;
        // An existing entry is reused, so calling createChannel twice with the same id creates one
        // channel. Because a null result is stored too, get returns null again next time, and a
        // later call retries the creation.
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel == null) {
            channel = mRtmClient.a(channelId, mChannelListener);
            mRtmChannelMap.put(channelId, channel);
        }

        // This reports the result of this attempt. A null channel gives -1, while a reused or
        // newly created channel gives 0.
        if (channel == null) {
            code = -1;
        }

        if (jsCallback != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.a("code", code);
            jsCallback.invoke(jsonObject1);
        }
    }

    @JSMethod
    public void join(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.m("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        // An unknown channelId answers -1 at once, with no SDK call.
        if (channel != null) {
            channel.a(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", errorInfo.a());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.a("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    @JSMethod
    public void leave(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.m("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.b(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", errorInfo.a());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.a("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    @JSMethod
    public void getMembers(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.m("channelId");
        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.c(new ResultCallback<List<RtmChannelMember>>() {
                @Override
                public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                    // An empty member list still succeeds, giving "members": [] and code 0.
                    JSONArray jsonArray = new JSONArray();
                    for (RtmChannelMember member : rtmChannelMembers) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("userId", member.a());
                        jsonObject.a("channelId", member.b());

                        jsonArray.add(jsonObject);
                    }

                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("members", jsonArray);
                        jsonObject.a("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", errorInfo.a());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.a("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**
     * This is the only method with uiThread = false, so Weex runs it on its JS thread instead of
     * the main thread that the other methods use.
     */
    @JSMethod(uiThread = false)
    public void sendChannelMessage(JSONObject jsonObject, final JSCallback jsCallback) {
        String channelId = jsonObject.m("channelId");
        String text = jsonObject.m("text");
        Boolean enableHistoricalMessaging = jsonObject.f("enableHistoricalMessaging");
        Boolean enableOfflineMessaging = jsonObject.f("enableOfflineMessaging");

        RtmMessage message = mRtmClient.a(text);
        SendMessageOptions sendMessageOptions = new SendMessageOptions();
        sendMessageOptions.b = enableHistoricalMessaging;
        sendMessageOptions.a = enableOfflineMessaging;

        RtmChannel channel = mRtmChannelMap.get(channelId);
        if (channel != null) {
            channel.a(message, sendMessageOptions, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", 0);
                        jsCallback.invoke(jsonObject);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (jsCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.a("code", errorInfo.a());
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        } else {
            if (jsCallback != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.a("code", -1);
                jsCallback.invoke(jsonObject1);
            }
        }
    }

    /**以下是Channel属性操作部分*/

    @JSMethod
    public void setChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        boolean enableNotificationToChannelMembers = jsobj.g("enableNoticeMembers");
        // The "attributes" value must be a JSON object. Any other type throws ClassCastException,
        // and a missing key fails at keySet. An empty object still sends an empty attribute list.
        JSONObject options = (JSONObject) jsobj.get("attributes");
        List<RtmChannelAttribute> attributes = new ArrayList<>();
        Set<String> attributeKeys = options.keySet();
        if (attributeKeys.size() != 0) {
            for (String attributeKey : attributeKeys) {
                String key = attributeKey;
                String value = options.m(key);
                attributes.add(new RtmChannelAttribute(key, value));
            }
        }
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        // Only one of onSuccess and onFailure writes to data and invokes it. These attribute
        // methods invoke callback without a null check, so JS must pass one.
        mRtmClient.a(channelID, attributes, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.a("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void addOrUpdateChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        boolean enableNotificationToChannelMembers = jsobj.g("enableNoticeMembers");
        JSONObject options = (JSONObject) jsobj.get("attributes");
        List<RtmChannelAttribute> attributes = new ArrayList<>();
        Set<String> attributeKeys = options.keySet();
        if (attributeKeys.size() != 0) {
            for (String attributeKey : attributeKeys) {
                String key = attributeKey;
                String value = options.m(key);
                attributes.add(new RtmChannelAttribute(key, value));
            }
        }
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        mRtmClient.b(channelID, attributes, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.a("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void deleteChannelAttributesByKeys(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        // The "attributeKeys" value must be a JSON array. It is passed on as a raw List without
        // converting its elements.
        List attributeKeys = (List) jsobj.get("attributeKeys");
        boolean enableNotificationToChannelMembers = jsobj.g("enableNoticeMembers");
        
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        mRtmClient.c(channelID, attributeKeys, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.a("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void clearChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        jsobj.get("option");
        boolean enableNotificationToChannelMembers = jsobj.g("enableNoticeMembers");
        
        ChannelAttributeOptions channelAttributeOptions = new ChannelAttributeOptions(enableNotificationToChannelMembers);
        mRtmClient.a(channelID, channelAttributeOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                    data.a("code", 0);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void getChannelAttributes(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        mRtmClient.a(channelID, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> attributeList) {
                    data.a("code", 0);
                    // The attribute list is put into the reply as is, so its JSON form depends on
                    // how fastjson serializes RtmChannelAttribute.
                    data.a("rtmChannelAttributes",attributeList);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    @JSMethod
    public void getChannelAttributesByKeys(JSONObject jsobj, final JSCallback callback) {
        final JSONObject data = new JSONObject();
        String channelID = jsobj.m("channelId");
        List attributeKeys = (List) jsobj.get("attributeKeys");
        mRtmClient.a(channelID, attributeKeys, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> attributeList) {
                    data.a("code", 0);
                    data.a("rtmChannelAttributes",attributeList);
                    callback.invoke(data);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                    data.a("code", errorInfo.a());
                    callback.invoke(data);
            }
        });
    }

    /**
     * Weex's invokeAndKeepAlive leaves the callback usable for later calls, whereas invoke
     * releases it after one reply. That is needed because this callback receives every event.
     * Events that arrive before setCallBack is called are dropped.
     */
    private void doCallback(JSONObject object) {
        if (mStateCallback != null) {
            mStateCallback.invokeAndKeepAlive(object);
        }
    }

    private final RtmClientListener mClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onConnectionStateChanged");
            jsonObject.a("state", state);
            jsonObject.a("reason", reason);

            doCallback(jsonObject);
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            JSONObject jsonObject = new JSONObject();
            // Peer and channel messages both arrive through listener methods named
            // onMessageReceived. JS tells them apart only by this event name versus
            // "onChannelMessageReceived".
            jsonObject.a("rtmEvent", "onPeerMessageReceived");
            jsonObject.a("text", message.a());
            jsonObject.a("peerId", peerId);
            jsonObject.a("serverReceivedTs", message.c());
            jsonObject.a("isOfflineMessage", message.d());

            doCallback(jsonObject);
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onPeersOnlineStatusChanged");
            jsonObject.a("peersStatus", status);

            doCallback(jsonObject);
        }

        // Nothing is forwarded to JS for this event.
        @Override
        public void onTokenExpired() {
        }
    };

    /**
     * One listener object is handed to every channel created in createChannel, so events from all
     * channels arrive through the same JS callback. Only the member-based events carry a
     * "channelId" key; onMemberCountUpdated and onAttributesUpdated carry none.
     */
    private final RtmChannelListener mChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int count) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onMemberCountUpdated");
            jsonObject.a("memberCount", count);

            doCallback(jsonObject);
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onAttributesUpdated");
            // The list is forwarded as is, as in getChannelAttributes.
            jsonObject.a("attributes", list);

            doCallback(jsonObject);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onChannelMessageReceived");
            jsonObject.a("userId", rtmChannelMember.a());
            jsonObject.a("channelId", rtmChannelMember.b());
            jsonObject.a("text", rtmMessage.a());
            jsonObject.a("serverReceivedTs", rtmMessage.c());
            jsonObject.a("isOfflineMessage", rtmMessage.d());

            doCallback(jsonObject);
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onMemberJoined");
            jsonObject.a("userId", rtmChannelMember.a());
            jsonObject.a("channelId", rtmChannelMember.b());

            doCallback(jsonObject);
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.a("rtmEvent", "onMemberLeft");
            jsonObject.a("userId", rtmChannelMember.a());
            jsonObject.a("channelId", rtmChannelMember.b());

            doCallback(jsonObject);
        }
    };
}
