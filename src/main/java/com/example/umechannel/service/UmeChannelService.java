/*
 * Bound service that lets client apps configure and start the shared NettyClient connection and
 * register IMsgInterface callbacks for incoming messages. setChannelProperty stores the property
 * in NettyConstants, connects, and hands the newest registered callback to the protocol handler. A
 * connectivity broadcast receiver is registered for the service's whole lifetime, and START_STICKY
 * asks the system to recreate the service after it is killed.
 */
package com.example.umechannel.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.example.umechannel.IDispatchMsgInterface;
import com.example.umechannel.netty.NetBroadcastReceiver;
import com.example.umechannel.netty.NettyConstants;
import com.example.umechannel.outer.NettyClient;
import com.example.umechannel.outer.UmeChannelProperty;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public class UmeChannelService extends Service {

    IBinder binder = new IDispatchMsgInterface.Stub() {

        @Override
        public void registerCallback(IMsgInterface msgInterface) {
            // The protocol handler holds one bussCallback, so each registration replaces the
            // previous one. Registrations made before the first connect() creates
            // channelInitializer are handed to it by setChannelProperty.
            callbacks.register(msgInterface);
            NettyClient client = NettyClient.getInstance();
            if (client.channelInitializer != null) {
                client.channelInitializer.protocHandler.bussCallback = msgInterface;
                XlogUtil.info("ClientProtocHandler", "register success", new Object[0]);
            }
            XlogUtil.info("NettyLog_self_build__","register call back success");
        }

        @Override
        public void unregisterCallback(IMsgInterface msgInterface) {
            // Removes the callback only from callbacks; the handler's bussCallback stays as it was
            // set.
            callbacks.unregister(msgInterface);
            XlogUtil.info("NettyLog_self_build__","unregister call back success");
        }

        @Override
        public synchronized void setChannelProperty(UmeChannelProperty channelProperty) {
            if(!NettyClient.getInstance().isConnected()) {
                XlogUtil.info("NettyLog_self_build__","connect netty start");
                property = channelProperty;
                // The context does not survive parceling, and connect() needs it to open the
                // keystore asset.
                property.context = getApplicationContext();
                XlogUtil.info("NettyLog_self_build__","context is " + getApplicationContext());
                // Must be set before connect(), which reads deviceToken and context from
                // NettyConstants.channelProperty.
                NettyConstants.channelProperty = property;

                XlogUtil.info("NettyLog_self_build__","UmeChannelProperty is " + property.toString());
                // Creates the singleton first, because init returns the existing instance without
                // creating one.
                NettyClient.getInstance();
                NettyClient.init(property).connect();
                int count = callbacks.beginBroadcast();
                // channelInitializer exists only if this or an earlier connect reached configure;
                // the item at index count-1 becomes the handler's single callback.
                if (count > 0 && NettyClient.getInstance().channelInitializer != null) {
                    NettyClient.getInstance().channelInitializer.protocHandler.bussCallback = callbacks.getBroadcastItem(count - 1);
                }
                // Every beginBroadcast must be paired with finishBroadcast, or the next
                // beginBroadcast fails.
                callbacks.finishBroadcast();
                XlogUtil.info("NettyLog_self_build__","connect netty end");
            }
        }
    };

    UmeChannelProperty property;
    NetBroadcastReceiver netBroadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, before onBind can hand out the binder, so binder calls always find it set.
        callbacks = new RemoteCallbackList<>();
        netBroadcastReceiver = new NetBroadcastReceiver();
        registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        XlogUtil.info("NettyLog_self_build__","on create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        XlogUtil.info("NettyLog_self_build__","on bind");
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; leaving it registered would leak the
        // receiver.
        unregisterReceiver(netBroadcastReceiver);
        XlogUtil.info("NettyLog_self_build__","on destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system recreates the service and calls this again with a
        // null intent.
        return START_STICKY;
    }

    /**
     * Holds callbacks from other processes and drops each one automatically when its process dies.
     */
    private RemoteCallbackList<IMsgInterface> callbacks;

}
