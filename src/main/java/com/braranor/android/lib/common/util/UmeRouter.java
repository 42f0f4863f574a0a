/*
 * Routes navigation requests from an activity or fragment to a target activity chosen by page id.
 * Building a router fills a static page-to-class map from PageUtils, getFromAssets adds to it by
 * shifting each asset line with UmeConvert and splitting it into a class name and page ids, and
 * init supplies redirect items. A Builder collects options, and open or openFromClassName pass
 * them to navigateFromActivity or navigateFromFragment. Those resolve any redirect, look up the
 * class and apply the login, identity and personal-page gates. They then assemble the intent
 * extras in a fixed order and start the activity, logging failures rather than throwing them.
 */
package com.braranor.android.lib.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.braranor.android.lib.common.config.UserVirtualIdentity;
import com.norsabex.android.umeutils.PageUtils;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.router.IBuilder;
import com.norsabex.sdk.common.router.IUmeRouter;
import com.norsabex.sdk.common.router.entity.Item;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UmeRouter extends IUmeRouter {
    @SuppressWarnings("rawtypes")
    public class Builder extends IBuilder {
        private AbstractActivity activity;
        /**
         * Raw map of extras: keys must be Strings, and only the value types handled in the
         * navigate methods are copied.
         */
        private Map intentValues;
        private Bundle bundle;
        private Fragment fragment;
        /**
         * Gate flags read by the navigate methods; when a gate's condition holds, another screen
         * opens instead of the target.
         */
        private boolean needIdentify;
        private boolean needLogin;
        private boolean needPersonalPage;
        /**
         * When set, its JSON text replaces parameter as the Parameter extra.
         */
        private JsonObject pmJson;
        private int requestCode = -1;
        private String parameter;
        private int intentFlag;


        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder(AbstractActivity activity) {
            this.activity = activity;
        }


        @Override
        public void open(String pageId) {
            if (pmJson != null) {
                if (activity != null) {
                    navigateFromActivity(activity, pageId, String.valueOf(pmJson), intentValues, bundle, requestCode,
                            needLogin, needIdentify, needPersonalPage, intentFlag);
                } else if (fragment != null) {
                    navigateFromFragment(fragment, pageId, String.valueOf(pmJson), intentValues, bundle, requestCode,
                            needLogin, needIdentify, needPersonalPage, intentFlag);
                } else {
                    UmeLog.getInstance().e(new Exception("Activity or Fragment is required"));
                }
                return;
            }
            if (activity != null) {
                navigateFromActivity(activity, pageId, parameter, intentValues, bundle, requestCode, needLogin,
                        needIdentify, needPersonalPage, intentFlag);
            } else if (fragment != null) {
                navigateFromFragment(fragment, pageId, parameter, intentValues, bundle, requestCode, needLogin,
                        needIdentify, needPersonalPage, intentFlag);
            } else {
                UmeLog.getInstance().e(new Exception("Activity or Fragment is required"));
            }
        }

        @Override
        public void openFromClassName(String clazz) {
            if (pmJson != null) {
                if (activity != null) {
                    navigateFromActivity(activity, UmeRouter.this.getPageId(clazz), String.valueOf(pmJson), intentValues, bundle,
                            requestCode, needLogin, needIdentify, needPersonalPage, intentFlag);
                } else if (fragment != null) {
                    navigateFromFragment(fragment, UmeRouter.this.getPageId(clazz), String.valueOf(pmJson), intentValues, bundle,
                            requestCode, needLogin, needIdentify, needPersonalPage, intentFlag);
                } else {
                    UmeLog.getInstance().e(new Exception("Activity or Fragment is required"));
                }
                return;
            }
            if (activity != null) {
                navigateFromActivity(activity, UmeRouter.this.getPageId(clazz), parameter, intentValues, bundle, requestCode,
                        needLogin, needIdentify, needPersonalPage, intentFlag);
            } else if (fragment != null) {
                navigateFromFragment(fragment, UmeRouter.this.getPageId(clazz), parameter, intentValues, bundle, requestCode, needLogin,
                        needIdentify, needPersonalPage, intentFlag);
            } else {
                UmeLog.getInstance().e(new Exception("Activity or Fragment is required"));
            }
        }

        @Override
        public IBuilder setNeedPersonalPage(boolean b) {
            this.needPersonalPage = b;
            return this;
        }

        @Override
        public IBuilder setIntentFlag(int flag) {
            this.intentFlag = flag;
            return this;
        }

        @Override
        public IBuilder setNeedIdentify(boolean b) {
            this.needIdentify = b;
            return this;
        }

        @Override
        public IBuilder setNeedLogin(boolean b) {
            this.needLogin = b;
            return this;
        }

        @Override
        public IBuilder setPmJson(JsonObject pmJson) {
            this.pmJson = pmJson;
            return this;
        }

        @Override
        public IBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public IBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        @Override
        public IBuilder setIntentValueMap(Map map) {
            this.intentValues = map;
            return this;
        }

        @Override
        public IBuilder setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

    }
    /**
     * Redirect table set by init; while it is null, findItem never redirects.
     */
    private List<Item> items;

    /**
     * Static and reassigned by every constructor, so all routers share the map built most
     * recently.
     */
    private static HashMap<String, String> pageClassMap;

    public UmeRouter() {
        pageClassMap = PageUtils.getInstance().getPageMap(UmeSystem.getInstance().getApp());
    }

    @Override
    public void init(List<Item> items) {
        this.items = items;
    }

    /**
     * Loads extra page mappings from an asset file into the shared map, one mapping line at a
     * time.
     */
    @Override
    @SuppressWarnings("resource")
    public void getFromAssets(String fileName) {
        Context ctx = UmeSystem.getInstance().getApp();
        try (InputStreamReader inputStreamReader = new InputStreamReader(ctx.getResources().getAssets().open(fileName));
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The shift leaves spaces and '_' unchanged, so the separators can still be found
                // after it. Lines with fewer than two fields or an empty second field are skipped.
                line = UmeConvert.fibonacciShift(line);
                String[] classNameAndPage = line.split(" ");
                // [0]ClassName
                // [1]PageId
                if (classNameAndPage != null) {
                    if (classNameAndPage.length > 1) {
                        if (!TextUtils.isEmpty(classNameAndPage[1])) {
                            String className = classNameAndPage[0];
                            String pageIds = classNameAndPage[1];
                            // Several page ids for one class are joined with '_'; e.g. a shifted
                            // line "A 12_34" maps both 12 and 34 to A. A later line overwrites an
                            // earlier one for the same id.
                            if (pageIds.contains("_")) {
                                String[] pageIdArr = pageIds.split("_");
                                for (String pageId : pageIdArr) {
                                    pageClassMap.put(pageId, className);
                                }
                            } else {
                                pageClassMap.put(pageIds, className);
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            // A read error is logged, and entries added before it stay in the map.
            UmeLog.getInstance().e(e);
        }
    }

    @Override
    public boolean isEmpty() {
        return pageClassMap.isEmpty();
    }

    /**
     * 解析ClassName为intent设置ClassName<br>
     * 格式 ： ClassName 或 ClassName:fragmentIndex
     *
     * @param context
     * @param intent
     * @param className
     * @return true 包含":" false 不包含
     */
    @Override
    public boolean setClassName(Context context, Intent intent, String className) {
        if (context != null && intent != null && !TextUtils.isEmpty(className)) {
            boolean isMultiWebView;
            // For "Cls:2" the class becomes Cls, umeFragmentIndex is 2 and true is returned, which
            // makes the callers reset requestCode to -1. An unparsable index falls back to 0. For
            // "Cls:" split drops the trailing empty part, so the name stays "Cls:" and no index is
            // put, yet true is still returned.
            if (className.contains(":")) {
                isMultiWebView = true;
                String[] programs = className.split(":");
                if (programs != null && programs.length > 1) {
                    className = programs[0];
                    int fragmentId = 0;
                    try {
                        fragmentId = ParseUtils.parseInt(programs[1], 0);
                    } catch (Exception e) {
                        UmeLog.getInstance().e(e);
                    }
                    intent.putExtra("umeFragmentIndex", fragmentId);
                }
            } else {
                isMultiWebView = false;
            }
            intent.setClassName(context, className);
            return isMultiWebView;
        } else {
            // A null context or intent, or an empty class name, leaves the intent untouched.
            return false;
        }
    }

    /**
     * Reverse lookup by a linear scan of the map, returning null when no entry matches. When
     * several page ids map to the same class, as with '_'-joined ids, HashMap iteration order
     * decides which one is returned.
     */
    @Override
    public String getPageId(String className) {
        if (className == null) {
            throw new NullPointerException("className 不能为空！！！！！！");
        }
        for (Map.Entry<String, String> entry : pageClassMap.entrySet()) {
            if (entry.getValue().equals(className)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Scans the entries for an equal key, which gives the same result as pageClassMap.get for a
     * non-null id, or null when the id is absent.
     */
    @Override
    public String getClassName(String pageId) {
        if (pageId == null) {
            throw new NullPointerException("pageId 不能为空！！！！！！");
        }
        for (Map.Entry<String, String> entry : pageClassMap.entrySet()) {
            if (entry.getKey().equals(pageId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Redirects a page id: the first item whose bugPageId equals it and whose pageId is non-null.
     * Before init, or for a null pageId, there is no redirect.
     */
    private Item findItem(String pageId) {
        if (items == null || pageId == null) {
            return null;
        }
        for (Item pageItem : items) {
            if (pageId.equals(pageItem.bugPageId)) {
                if (pageItem.pageId != null) {
                    return pageItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns false for an empty pageId without logging. For a non-empty id with no class, it
     * records an error event with the id and the parameter. The id checked is the one requested,
     * while className comes from any redirect target.
     */
    private static boolean checkClassName(String pageId, String className, String param) {
        boolean isClassNameCorrect = !TextUtils.isEmpty(pageId);
        if (isClassNameCorrect) {
            if (TextUtils.isEmpty(className)) {
                isClassNameCorrect = false;
                UmeLog.getInstance().recordErrorEvent("Class name is null: " + pageId + ":" + param);
            }
        }
        return isClassNameCorrect;
    }

    @Override
    public IBuilder from(Context context) {
        // A Context that is not an AbstractActivity, or null, reaches the else branch.
        AbstractActivity page=context instanceof AbstractActivity ? (AbstractActivity)context : null;
        if(page!=null){
            return new Builder(page);
        }else{
            UmeLog.getInstance().e(new Exception("Activity should inherit from AbstractActivity."));
            // Callers get null here and must check for it before chaining builder calls.
            return null;
        }
    }

    /**
     * No type check is needed here; a null activity makes open log its "required" error.
     */
    @Override
    public IBuilder from(AbstractActivity activity) {
        return new Builder(activity);
    }

    @Override
    public IBuilder from(Fragment fragment) {
        return new Builder(fragment);
    }

    /**
     * Steps run in a fixed order: redirect lookup, class check, login gate, identity gate,
     * personal-page gate, then building the intent. Each gate starts its own screen or request and
     * returns, so the target is not opened in that call.
     */
    private void navigateFromActivity(AbstractActivity activity, String pageId, String parameter, Map intentValues,
                                      Bundle bundle, int requestCode, boolean needLogin, boolean needIdentify, boolean needPersonalPage, int intentFlag) {
        UmeLog.getInstance().i("UmeRouter", "act:" + activity.getLocalClassName() + " pageid:" + pageId + " parameter:" + parameter);
        Item item = findItem(pageId);
        // A redirect item swaps in its own pageId; e.g. with an item whose bugPageId is 7 and
        // pageId is 9, a request for 7 resolves the class of 9 and later gets the item's param
        // extras.
        String targetPageId = item == null ? pageId : item.pageId;
        String className = pageClassMap.get(targetPageId);
        if (!checkClassName(pageId, className, parameter)) {
            return;
        }
        try {
            Intent intent = new Intent();
            // When the user is not logged in, the login screen is started with the caller's
            // requestCode; with the default -1, Android returns no result for it.
            if (needLogin && UmeSystem.getInstance().isNotLogin()) {
                intent.setClassName(activity, "com.norsabex.android.msky.user.login.LoginActivity");
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            // Identity gate for activities: a logged-in user whose authStatus is anything other
            // than 1 is sent to the account list.
            if (needIdentify && !UmeSystem.getInstance().isNotLogin() && UmeSystem.getInstance().getAuthStatus() != 1) {
                intent.setClassName(activity, "com.norsabex.android.msky.user.account.AccountListActivity");
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            // Personal-page gate: for a logged-in user, a virtualIdentitySwitch preference other
            // than "true" leads to a switch request instead of navigation; a missing preference
            // reads as "false".
            if (needPersonalPage && !UmeSystem.getInstance().isNotLogin() && !UmePreferenceData.getInstance().getMQCString("virtualIdentitySwitch", "false").equals("true")) {
                UserVirtualIdentity.requestVirtualIdentitySwitch(activity);
                return;
            }
            if (intentFlag != 0) {
                intent.setFlags(intentFlag);
            }
            // A class name with a fragment index forces startActivity, so no result comes back
            // even when a requestCode was set.
            if (setClassName(activity, intent, className)) {
                requestCode = -1;
            }
            // Extras are written in the order Parameter, bundle, intentValues, item.param; a later
            // put with the same key overwrites an earlier one, so redirect params win.
            intent.putExtra("Parameter", parameter);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Only Boolean, String, Integer, Float, Double, Parcelable and Serializable values are
            // copied; values of other types are skipped. Parcelable is tested before Serializable,
            // so a value that is both goes in as Parcelable. A non-String key fails its cast, and
            // the catch below ends the navigation.
            if (intentValues != null) {
                Iterator it = intentValues.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() instanceof Boolean) {
                        intent.putExtra((String) entry.getKey(), (Boolean) entry.getValue());
                    } else if (entry.getValue() instanceof String) {
                        intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        intent.putExtra((String) entry.getKey(), (Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Float) {
                        intent.putExtra((String) entry.getKey(), (Float) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        intent.putExtra((String) entry.getKey(), (Double) entry.getValue());
                    } else if (entry.getValue() instanceof Parcelable) {
                        intent.putExtra((String) entry.getKey(), (Parcelable) entry.getValue());
                    } else if (entry.getValue() instanceof Serializable) {
                        intent.putExtra((String) entry.getKey(), (Serializable) entry.getValue());
                    }
                }
            }
            // The item's param JSON is read into a map, and each entry is put as a String extra.
            if (item != null && item.param != null) {
                HashMap<String, String> paramMap = new HashMap();
                paramMap = Convert.fromJson(item.param, paramMap.getClass());
                for (Map.Entry<String, String> stringEntry : paramMap.entrySet()) {
                    intent.putExtra(stringEntry.getKey(), stringEntry.getValue());
                }
            }
            // requestCode -1, from the default or forced by a fragment index, means startActivity;
            // any other value expects a result in the calling activity.
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ex) {
            // Any failure while building or starting the intent is uploaded with the source
            // component, target class and parameter, and nothing is rethrown.
            String error = "Failed to jump from " + activity.getComponentName() + " to " + className + ":" + parameter;
            UmeLog.getInstance().upload(error, ex);
        }
    }


    /**
     * Mirrors navigateFromActivity but starts activities through the fragment, so results return
     * to the fragment, and takes its context from getContext and getActivity.
     */
    private void navigateFromFragment(Fragment fragment, String pageId, String parameter, Map intentValues,
                                      Bundle bundle, int requestCode, boolean needLogin, boolean needIdentify, boolean needPersonalPage, int intentFlag) {
        UmeLog.getInstance().i("UmeRouter", "act:" + fragment.getClass().getSimpleName() + " pageid:" + pageId + " parameter:" + parameter);
        Item item = findItem(pageId);
        String targetPageId = item == null ? pageId : item.pageId;
        String className = pageClassMap.get(targetPageId);
        if (!checkClassName(pageId, className, parameter)) {
            return;
        }
        try {
            Intent intent = new Intent();
            if (needLogin && UmeSystem.getInstance().isNotLogin()) {
                intent.setClassName(fragment.getContext(), "com.norsabex.android.msky.user.login.LoginActivity");
                fragment.startActivityForResult(intent, requestCode);
                return;
            }
            // For fragments, the identity gate fires only when authStatus is exactly 0.
            if (needIdentify && !UmeSystem.getInstance().isNotLogin() && UmeSystem.getInstance().getAuthStatus() == 0) {
                intent.setClassName(fragment.getContext(), "com.norsabex.android.msky.user.account.AccountListActivity");
                fragment.startActivityForResult(intent, requestCode);
                return;
            }
            if (needPersonalPage && !UmeSystem.getInstance().isNotLogin() && !UmePreferenceData.getInstance().getMQCString("virtualIdentitySwitch", "false").equals("true")) {
                UserVirtualIdentity.requestVirtualIdentitySwitch(fragment.getActivity());
                return;
            }
            if (intentFlag != 0) {
                intent.setFlags(intentFlag);
            }
            if (setClassName(fragment.getContext(), intent, className)) {
                requestCode = -1;
            }
            intent.putExtra("Parameter", parameter);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (intentValues != null) {
                Iterator it = intentValues.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() instanceof Boolean) {
                        intent.putExtra((String) entry.getKey(), (Boolean) entry.getValue());
                    } else if (entry.getValue() instanceof String) {
                        intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        intent.putExtra((String) entry.getKey(), (Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Float) {
                        intent.putExtra((String) entry.getKey(), (Float) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        intent.putExtra((String) entry.getKey(), (Double) entry.getValue());
                    } else if (entry.getValue() instanceof Parcelable) {
                        intent.putExtra((String) entry.getKey(), (Parcelable) entry.getValue());
                    } else if (entry.getValue() instanceof Serializable) {
                        intent.putExtra((String) entry.getKey(), (Serializable) entry.getValue());
                    }
                }
            }
            // Same overwrite order as for activities; each value is cast to String, so a
            // non-string value fails and is caught below.
            if (item != null && item.param != null) {
                HashMap paramMap = new HashMap();
                paramMap = Convert.fromJson(item.param, paramMap.getClass());
                for (Map.Entry stringEntry : (Set<Map.Entry>) paramMap.entrySet()) {
                    intent.putExtra((String) stringEntry.getKey(), (String) stringEntry.getValue());
                }
            }
            if (requestCode == -1) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ex) {
            // The source activity is added to the message only when getActivity returns one.
            String error = "Failed to jump from ";
            if (fragment != null) {
                if (fragment.getActivity() != null) {
                    error = error + fragment.getActivity().getComponentName();
                }
            }
            error = error + " to " + className + ":" + parameter;
            UmeLog.getInstance().upload(error, ex);
        }
    }
}
