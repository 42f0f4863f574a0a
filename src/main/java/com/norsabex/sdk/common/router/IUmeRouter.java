/*
 * Declares the router contract. It loads page mappings from Item lists or an assets string, maps
 * between page ids and class names, and sets an Intent's target class. It also opens a navigation
 * IBuilder from a Context, Fragment or AbstractActivity.
 */
package com.norsabex.sdk.common.router;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.router.entity.Item;

import java.util.List;

public abstract class IUmeRouter {

    public static final String INDEX_FRAGMENT = "umeFragmentIndex";

    public abstract void init(List<Item> items);

    public abstract void getFromAssets(String strOfMap);

    public abstract String getPageId(String className);

    public abstract String getClassName(String pageid);

    public abstract boolean isEmpty();

    public abstract boolean setClassName(Context context, Intent intent, String className);

    public abstract IBuilder from(Context context);

    public abstract IBuilder from(Fragment fragment);

    public abstract IBuilder from(AbstractActivity activity);

}
