package com.tallevia.ias.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braranor.android.lib.common.event.PointRestartEvent;
import com.braranor.android.lib.common.event.StartMessageServiceEvent;
import com.braranor.android.lib.common.hotfix.TinkerApi;
import com.braranor.android.lib.common.hotfix.TinkerManager;
import com.braranor.android.lib.common.network.listener.ErrorHandlerImpl;
import com.braranor.android.lib.common.network.listener.LoadingProcessImpl;
import com.braranor.android.lib.common.service.PointService;
import com.norsabex.android.msky.lib_im.service.MessageService;
import com.norsabex.sdk.common.UmeSDK;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.weex.UmeWeex;
import com.norsabex.android.umeutils.UmeUtils;
import com.tallevia.ias.app.module.MWeexModule;
import com.tallevia.ias.app.module.WXEventModule;
import com.tallevia.ias.app.module.WXExtModule;
import com.tallevia.ias.app.module.anyrtc.component.ARCanvasView;
import com.tallevia.ias.app.module.anyrtc.module.ARtcModule;
import com.tallevia.ias.app.module.anyrtm.module.ARtmModule;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;

/**
 * Starts the SDK: session state, log, image loader, request layer and the Weex engine, and keeps
 * the stack of live activities. Installs Tinker and asks the gateway for a patch, and starts the
 * points upload.
 */
public class IasApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        UmeUtils.init(this);
        UmeSDK.initUmeSystem(this, "com.braranor.android.lib.common.config.UmeSystem");
        UmeSDK.initUmeLog(this, "com.braranor.android.lib.common.log.SystemLog");
        UmeSDK.initUmeImageLoader(this, "com.braranor.android.lib.common.util.imageloader.UmeImageLoader");
        UmeSDK.initNetWork(this, "com.norsabex.android.umehttp.UmeRequest");
        UmeRequestManager.getInstance().init(this, BuildConfig.VERSION_NAME, new LoadingProcessImpl(), new ErrorHandlerImpl());
        UmeSystem.getInstance().init(this, false);
        UmeSDK.initUmeWeex(this, "com.norsabex.sdk.weex.UmeWeex", true, true);
        registerWeexModules();
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        EventBusUtils.register(this);
        TinkerManager.install(this);
        // DefaultPatchRequestCallback: a patch the gateway names is downloaded and handed to Tinker
        TinkerApi.checkPatch(this, TinkerManager.getInstance().patchCallback);
        startService(new Intent(this, PointService.class));
    }

    /**
     * After a login (LoginUtil.onSuccess) the IM message service starts.
     */
    @Subscribe
    public void onStartMessageService(StartMessageServiceEvent event) {
        startService(new Intent(this, MessageService.class));
    }

    /**
     * PointService posts this when it is destroyed: it starts again.
     */
    @Subscribe
    public void onPointRestart(PointRestartEvent event) {
        startService(new Intent(this, PointService.class));
    }

    /**
     * The app's own modules and component, under their class names (README lists them).
     */
    private void registerWeexModules() {
        UmeWeex.getInstance()
                .registerModule("MWeexModule", MWeexModule.class)
                .registerModule("WXEventModule", WXEventModule.class)
                .registerModule("WXExtModule", WXExtModule.class)
                .registerModule("ARtcModule", ARtcModule.class)
                .registerModule("ARtmModule", ARtmModule.class)
                .registerComponent("ARCanvasView", ARCanvasView.class);
    }

    /**
     * Feeds the activity stack that the error handler and the storage cleanup read.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStackManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
