/*
 * Base activity for the app's screens that tracks page ids and keeps shared lifecycle work in one
 * place. Outgoing intents carry the current page id as fromPageId, which the next screen reads as
 * its previous page id. onCreate, onStart and onResume publish the running activity into static
 * fields on IUmeSystem, and onCreate routes away when the system holds no cUUID. Page ids, the
 * status-bar flag and the back-key flag are saved and restored across recreation. The class also
 * consumes the back key in two steps, forces the default font scale, and releases views and caches
 * in onDestroy.
 */
package com.norsabex.sdk.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.LogType;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.NetHelper;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.IPreferenceData;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmeMessageDialog;
import com.norsabex.sdk.common.util.UmeMsgDialogUtils;
import com.norsabex.sdk.common.util.UmeSysProgress;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;

public abstract class AbstractActivity extends AppCompatActivity {
    private static final String TAG = "AbstractActivity";

    /**
     * True only when the helper's onStart returned true, so onStop calls the helper's onStop only
     * after a matching start.
     */
    private boolean countlyStarted = false;
    /**
     * Raw JSON taken from the intent extra "Parameter"; it is saved and restored with the instance
     * state.
     */
    protected String jsonStr;
    protected String finishActivity = "finishActivity";
    protected String fromActivityKey = "fromActivityId";
    /**
     * Set only on a fresh create: the intent extras, or an empty bundle when there are none,
     * always with fromActivityKey set to getActivityId(). After a restore it stays null.
     */
    protected Bundle returnParameter = null;

    /**
     * When setMain has been called, onStart skips its fallback UmeSystem init.
     */
    private boolean isMain;
    //退出键标识
    private boolean exitKey = false;
    //控制状态栏按钮
    private boolean statusBar;
    /**
     * Used as the default current page id, sent to UmeRequestManager on resume, and compared with
     * fixed ids to skip tracking and notification work.
     */
    public abstract String getPageId();
    /**
     * 保存当前页面id的状态key
     */
    private final static String STATE_CUR_PAGE = "curPageId";
    /**
     * activityClassName
     */
    private final static String STATE_CLASS_NAME = "activityClassName";
    /**
     * 查找mFragments字段时要匹配的父类类名
     */
    private String[] activityClassName = { "Activity", "FragmentActivity" };

    /**
     * 禁用系统栏
     */
    public void disableStatusBar() {
        // Only read in onStart. A fresh onCreate sets statusBar back to true, so a call made
        // before super.onCreate does not last.
        statusBar = false;
    }

    protected void enableStatusBar() {
        statusBar = true;
    }
    /**
     * 是否可以关闭Progress的，默认为都可以关闭
     */
    protected boolean skipCloseProgress() {
        // Returning true keeps any open progress and message dialog when onPause and onDestroy
        // run.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is notified before super.onCreate, so it runs even if the platform call
        // fails.
        UmeCountlyHelper.getInstance().onCreate(this);
        super.onCreate(savedInstanceState);
        String className = getClass().getName();
        UmeLog.getInstance().i(TAG, "onCreate:" + className);
        UmeSystem.getInstance();
        // Redirects only when all hold: the splash flag is false, this class is none of the three
        // named classes, and no cUUID is set. The original intent and class name are handed to
        // UmeSystem before opening route 198019.
        if (!IUmeSystem.gotoSplashFlag && !("com.norsabex.android.msky.app.module.startup.SplashActivity".equals(className))
                && !"com.norsabex.android.msky.app.module.startup.GuidePrivacyDeclarationActivity".equals(className)
                && !("com.norsabex.android.msky.homepage.activity.UmeHomeActivity".equals(className))
                && TextUtils.isEmpty(UmeSystem.getInstance().getcUUID())) {
            UmeLog.getInstance().i(TAG, "Open splash");
            UmeSystem.getInstance().setIntent(getIntent());
            UmeSystem.getInstance().setComeFromClassName(getClass().getName());
            UmeRouter.getInstance().from(this).open("198019");
            // finish() does not return, so the rest of onCreate still runs for this instance.
            finish();
        }
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            jsonStr = savedInstanceState.getString("jsonStr");
            curPageId = savedInstanceState.getString(STATE_CUR_PAGE);
            statusBar = savedInstanceState.getBoolean("statusBar");
            starting = savedInstanceState.getBoolean("starting");
            exitKey = savedInstanceState.getBoolean("exitKey");
            activityClassName = savedInstanceState.getStringArray(STATE_CLASS_NAME);
        } else {
            try {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        returnParameter = extras;
                    }
                    if (returnParameter == null) {
                        returnParameter = new Bundle();
                    }
                    returnParameter.putInt(fromActivityKey, getActivityId());
                    // fromPageId is written into outgoing intents by startActivityForResult in the
                    // previous AbstractActivity.
                    prePageId = intent.getStringExtra("fromPageId");
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(TAG, e);
            }
            // Fresh start only: read the JSON parameter, adopt getPageId() as the current page
            // (which also reaches UmeRequestManager), and turn status-bar tinting on.
            getTemplateParam();
            setCurPageId(getPageId());
            statusBar = true;
        }
        if(UmeLog.getInstance().getEnabled()){
            ToastUtils.showToast("pageId: " + getPageId()+", curClass: "+getClass().getName());
        }

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        // Closes any progress indicator left open by the previous screen.
        UmeSysProgress.getInstance().closeProgress();
        UmeSystem.getInstance();
        IUmeSystem.context = this;
        UmeSystem.getInstance();
        // Publishes this activity as the shared context and current activity, and clears the
        // static page id.
        IUmeSystem.currentActivity = this;
        UmeSystem.getInstance();
        IUmeSystem.curPageId = null;

        XlogUtil.logWithLevel(TAG, LogType.LoganRouter.type, "from "+prePageId+" to "+curPageId);
        // The "+" marker pairs with the "-" written at the end of onDestroy, tracing each class's
        // create and destroy in the crash log.
        UmeCountlyHelper.getInstance().addCrashLog(getClass().getSimpleName()+"+");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has written its state so that the fragment manager is marked as not
        // saved. The manager and method are cached for later calls.
        invokeFragmentManagerNoteStateNotSaved();
        outState.putString("jsonStr", jsonStr);
        outState.putString(STATE_CUR_PAGE, curPageId);
        outState.putBoolean("statusBar", statusBar);
        outState.putBoolean("starting", starting);
        outState.putBoolean("exitKey", exitKey);
        outState.putStringArray(STATE_CLASS_NAME, activityClassName);
    }


    /**
     * On the first call it walks up from the direct superclass until a simple name matches
     * activityClassName[0] or [1], reads mFragments from it, and looks up noteStateNotSaved. If no
     * ancestor matches, getSuperclass ends at null and the exception is caught, so nothing is
     * cached. Any failure is ignored.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }

            Class<?> cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!activityClassName[0].equals(cls.getSimpleName()) && !activityClassName[1].equals(cls.getSimpleName()));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the named field declared on the given class, made accessible; if the lookup fails,
     * the exception reaches the caller, which ignores it.
     */
    private Field prepareField(Class<?> topLevelClass, String fieldName) throws NoSuchFieldException {
        while (topLevelClass != null) {
            try {
                Field field = topLevelClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } finally {
                topLevelClass = topLevelClass.getSuperclass();
            }
        }
        throw new NoSuchFieldException();
    }

    /**
     * Searches the runtime class and its superclasses, stopping before Object, and returns the
     * first declaration found or null.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }


    private String curPageId = "";

    public String getCurPageId() {
        // An empty id falls back to getPageId(); for example, a restore that finds no saved id
        // yields null here and so returns getPageId().
        return TextUtils.isEmpty(curPageId) ? getPageId() : curPageId;

    }

    private String prePageId = "";

    public String getPrePageId() {
        return prePageId;
    }

    public void setPrePageId(String prePageId) {
        this.prePageId = prePageId;
    }

    @Override
    public void onPause() {
        UmeLog.getInstance().i(TAG, "onPause:" + getClass().getName());
        super.onPause();
        // Hides the soft keyboard from the focused view before leaving the screen.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        if (!skipCloseProgress()) {
            // The message dialog is cancelled only when the activity is finishing; progress is
            // closed on every pause unless skipCloseProgress says otherwise.
            if (isFinishing()) {
                UmeMessageDialog.getInstance().cancelMessageDialog();
            }
            UmeSysProgress.getInstance().closeProgress();
        }
        UmeSystem.getInstance();
        // Stores the raw field, not getCurPageId(), so an empty id stays empty.
        IUmeSystem.lastPageId = curPageId;
    }


    private boolean starting;
    protected void setStarting() {
        starting = true;
    }
    protected void setMain() {
        isMain = true;
    }
    @Override
    public void onStart() {
        countlyStarted = UmeCountlyHelper.getInstance().onStart(this);
        super.onStart();
        UmeSystem.getInstance();
        IUmeSystem.context = this;
        UmeSystem.getInstance();
        IUmeSystem.currentActivity = this;
        if(!isMain){
            UmeSystem.getInstance();
            if (IUmeSystem.context == null) {
                UmeSystem.getInstance().init(this, true);
            }
        }
        // Tints the status bar white only while statusBar is true.
        if (statusBar) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0, 2);
        }
    }

    @Override
    public void onStop() {
        if (countlyStarted) {
            UmeCountlyHelper.getInstance().onStop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        UmeSystem.getInstance();
        IUmeSystem.context = this;
        UmeSystem.getInstance();
        IUmeSystem.currentActivity = this;
        UmeLog.getInstance().i(TAG, "onResume:" + getClass().getName());
        // Uses getPageId() rather than curPageId, so an id set with setCurPageId is replaced on
        // each resume.
        UmeRequestManager.getInstance().setCurPageId(getPageId());
        if (!("198019".equals(getPageId())) && !TextUtils.isEmpty(curPageId)) {// 启动页不记录页面行为
            // Records event "1" from prePageId to curPageId, then uploads the trace log; nothing
            // is recorded while curPageId is empty.
            PointUtil.record("1", curPageId, prePageId);
            UmeSystem.getInstance().uploadTraceLog();
        }
        // If super.onResume throws, callUpActivity sets the framework's mCalled flag by reflection
        // so the lifecycle check that super was called still passes, and an error event is
        // recorded.
        try {
            super.onResume();
        } catch (Exception e) {
            callUpActivity();
            UmeLog.getInstance().recordErrorEvent("AbstractActivity.onResume." + getPageId());
        }

        requestNotification();
    }


    private void requestNotification(){
        // 启动页和隐私声明页不请求通知
        if ("198019".equals(getPageId()) ||
                "110020".equals(getPageId())) {
            // These two page ids return early, before the preference and brand checks run.
            UmeLog.getInstance().i(TAG, "splash or guide privacy page,no request notification");
            return;
        }
        UmePreferenceData.getInstance().getMQCBoolean("oppo_system_request_dialog", true);
        Build.BRAND.equalsIgnoreCase("oppo");
    }


    private static boolean oppoShowMsgDialog = true;

    /**
     * Returns early while the home-page mask preference is true. Otherwise it reads msg_url and
     * msg_common_content, each defaulting to an empty string, and passes them to the dialog helper
     * with 500.
     */
    private void showMsgDialog(){
        if(UmePreferenceData.getInstance().getMQCBoolean("home_page_card_mask",false) ){//首页正在显示新手入住引导功能
            UmeLog.getInstance().i(TAG, "check in guide is showing");
            return;
        }
        IPreferenceData preferenceData = UmePreferenceData.getInstance();
        UmeMsgDialogUtils.getInstance();
        String msgUrl = preferenceData.getMQCString("msg_url", "");
        IPreferenceData commonPreferenceData = UmePreferenceData.getInstance();
        UmeMsgDialogUtils.getInstance();
        String msgCommonContent = commonPreferenceData.getMQCString("msg_common_content", "");
        UmeMsgDialogUtils.getInstance().showMsgDialog(this,msgUrl,msgCommonContent,500);
        UmeLog.getInstance().i(TAG, " show ume msg dialog");
    }


    private void callUpActivity() {
        try {
            Field field = Activity.class.getDeclaredField("mCalled");
            field.setAccessible(true);
            field.setBoolean(AbstractActivity.this, true);
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("AbstractActivity.callUpActivity." + getPageId());
        }
    }

    @Override
    public void onDestroy() {
        UmeLog.getInstance().i(TAG, "onDestroy:" + getClass().getName());
        // A failure in super.onDestroy is logged and the cleanup below still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
        if (!skipCloseProgress()) {
            UmeSysProgress.getInstance().closeProgress();
        }
        UmeDialogUtil.getInstance().loginDialog = null;
        if (netCheckHandler != null) {
            // Drops pending dialog-button messages so none reach this activity after destroy.
            netCheckHandler.removeCallbacksAndMessages(null);
        }
        // Clears the shared TextLine cache through reflection.
        Util.clearTextLineCache();
        UmeSystem.getInstance();
        IUmeSystem.isLoginActive = false;

        // 主动释放一次资源
        try {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                View rootView = contentView.getRootView();
                if (rootView != null) {
                    releaseViewResources(rootView);
                }
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
        UmeCountlyHelper.getInstance().addCrashLog(getClass().getSimpleName()+"-");
        UmeLog.getInstance().i(TAG, "onDestroy-end:" + getClass().getName());
    }

    /**
     * Walks the view tree iteratively, with the deque used as a stack, so deep hierarchies cannot
     * overflow the call stack. Children are pushed from last to first, so a root with children A
     * and B visits A before B. Each ImageView has its drawable cleared.
     */
    private void releaseViewResources(View view) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.addLast(view);
        while (!views.isEmpty()) {
            View v = views.getLast();
            views.pollLast();
            if (v instanceof ViewGroup) {
                ViewGroup vg = ((ViewGroup) v);
                final int count = vg.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    views.addLast(vg.getChildAt(i));
                }
            } else if (v instanceof ImageView) {
                ImageView imageView = (ImageView) v;
                imageView.setImageDrawable(null);
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
            }
        }
    }

    /**
     * Both are filled by invokeFragmentManagerNoteStateNotSaved and reused on later state saves.
     */
    private Object fragmentMgr;

    private Method noteStateNotSavedMethod;

    private InputMethodManager inputMethodManager;

    /**
     * While a keyboard is active, the first tap only hides it; onBack runs only when hiding
     * returns false or no keyboard is active.
     */
    public View.OnClickListener systemBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputMethodManager != null && inputMethodManager.isActive() && v != null) {
                if (!inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
                    onBack();
                }
            } else {
                onBack();
            }
        }
    };

    /**
     * Handles button messages from the no-network dialog: button 1 opens wireless settings with
     * request code 9009, and any other value, or a missing bundle, does nothing.
     */
    private Handler netCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            int btnType = bundle.getInt("button");
            if (btnType == 1) {
                // 设置
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivityForResult(intent, 9009);
            }
        }
    };

    /**
     * @return true if the network is available
     */
    protected boolean checkNet() {
        // Only status 2 is treated as unavailable; it shows a dialog whose handler is
        // netCheckHandler and returns false.
        if (NetHelper.checkNetStatus(this) == 2) {
            UmeMessageDialog.getInstance().showCancelMessageDialog(UmeSystem.getInstance().getApp(),
                    netCheckHandler, getResources().getString(R.string.net_no_connect), null,
                    getResources().getString(R.string.button_set_net),
                    getResources().getString(R.string.dialog_cancel),
                    0);
            return false;
        }
        return true;
    }

    public void showNetSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    /**
     * Subclasses override this; dispatchKeyEvent calls finish() itself when it returns false.
     */
    protected boolean onBack() {
        finish();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isDispatch;
        // Consumes both halves of BACK. For example, down sets exitKey and returns true, then up
        // clears it and calls onBack. Other keys go to super, and any exception there is logged
        // and reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            exitKey = true;
            return true;
        } else if (exitKey && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            exitKey = false;
            if (onBack()) {
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            try {
                isDispatch = super.dispatchKeyEvent(event);
            } catch (Exception e) {
                isDispatch = false;
                UmeLog.getInstance().e(e);
            }
            return isDispatch;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Calling getResources() makes a non-default font scale revert to the default.
        if (config.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        // 修改字体大小
        Resources res = super.getResources();
        // setToDefaults resets the whole configuration, not just fontScale, before it is applied
        // to these resources.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void finish() {
        super.finish();
    }

    protected void getTemplateParam() {
        // Overwrites jsonStr with the "Parameter" extra, including any value restored from saved
        // state.
        jsonStr = this.getIntent().getStringExtra("Parameter");
        if(getIntent() != null){
            XlogUtil.logWithLevel(getClass().getSimpleName(), LogType.LoganRouter.type, "jsonStr:"+jsonStr);
        }
    }

    /**
     * Re-reads the extra, then parses it into c; returns null when the string is empty or the JSON
     * is malformed.
     */
    protected <T> T getTemplateParam(Class<T> c) {
        getTemplateParam();
        T t = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                t = Convert.fromJson(jsonStr, c);
            }
        } catch (JsonSyntaxException e) {
            UmeLog.getInstance().e(TAG, e);
        }
        return t;
    }

    protected int getActivityId() {
        // Written into returnParameter under fromActivityKey; subclasses override it to identify
        // themselves.
        return 0;
    }


    public void setCurPageId(String curPageId) {
        this.curPageId = curPageId;
        // Also pushes the id to UmeRequestManager so later requests carry it.
        UmeRequestManager.getInstance().setCurPageId(curPageId);
    }

    /**
     * 查找view
     */
    public <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    public void setOnClickListeners(View.OnClickListener el, View... values) {
        // A null array, an empty array or null entries are skipped.
        if (values != null && values.length > 0) {
            for (View value : values) {
                if (value != null) {
                    value.setOnClickListener(el);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UmeSystem.getInstance();
        // Published before super so result handlers see this activity as the shared context.
        IUmeSystem.context = this;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Tags every outgoing intent with the page it was opened from; the next AbstractActivity
        // reads it into prePageId.
        intent.putExtra("fromPageId", getCurPageId());
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Resolves TextLine.sCached once, in the static initializer; when the lookup fails the field
     * stays null and clearing does nothing.
     */
    static class Util {
        private static final Field TEXT_LINE_CACHED;

        static {
            Field cached;
            try {
                cached = Class.forName("android.text.TextLine").getDeclaredField("sCached");
                cached.setAccessible(true);
            } catch (Exception e) {
                cached = null;
                UmeLog.getInstance().e(e);
            }
            TEXT_LINE_CACHED = cached;
        }

        private Util() {

        }

        public static void clearTextLineCache() {
            if (TEXT_LINE_CACHED == null) {
                return;
            }
            Object cached = null;
            try {
                // A read failure leaves cached null, so nothing is cleared.
                cached = TEXT_LINE_CACHED.get(null);
            } catch (Exception ignored) {

            }
            if (cached != null) {
                int length = Array.getLength(cached);
                for (int i = 0; i < length; i++) {
                    // Sets each slot of the cached array to null.
                    Array.set(cached, i, null);
                }
            }
        }
    }
}
