/*
 * Shows an upgrade prompt whose message comes from the constructor, and sends the user to an app
 * store or a download link when they tap the upgrade button. onCreate inflates the layout, then
 * initView wires the views, caps the content area height and registers this dialog as click
 * listener for both buttons. On an upgrade click, turnAppStore reads a JSON store list from
 * preferences through getStoreList and picks an installed store package with hasApplication. It
 * then launches a market intent for this app's package, or opens a download URL when no listed
 * store is installed. The cancel icon dismisses the dialog, while the upgrade button leaves it
 * showing.
 */
package com.norsabex.android.msky.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.braranor.android.lib.common.entity.AppstoreBean;
import com.norsabex.android.umeutils.ActivityUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.ChannelTool;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeCountlyHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 升级弹窗
public class UpgradeDialog extends AlertDialog implements View.OnClickListener{

    private ImageView cancelIv;
    private TextView upgradeBtn;
    private TextView msgTv;

    /**
     * Replaced by getStoreList's result on every upgrade click, so it can be null after a failed
     * parse; turnAppStore checks for that before using it.
     */
    private List<AppstoreBean> storeList = new ArrayList<>();
    private String msg;//提示文案
    private Context context;

    public UpgradeDialog(Context context,String msg) {
        super(context);
        this.msg = msg;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        cancelIv=findViewById(R.id.iv_cancel);
        upgradeBtn =findViewById(R.id.btn_upgrade);
        msgTv=findViewById(R.id.tv_msg);
        msgTv.setText(msg);

        final RelativeLayout linearLayout =  findViewById(R.id.rl_content_text);
        // Measures with UNSPECIFIED specs to get an initial natural size before layout; the real
        // size read in the listener below overwrites these values.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // One-element arrays let the anonymous listener below write these values while the
        // variables themselves stay final.
        final int[] hight = {linearLayout.getMeasuredHeight()};
        final ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        final int[] width = {linearLayout.getMeasuredWidth()};
        // 内容区域高度超过300时限制为300
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs once; the setLayoutParams call below
                        // triggers another layout pass that would otherwise call it again.
                        linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        hight[0]=linearLayout.getHeight();
                        width[0] =linearLayout.getWidth();
                        // Height is in raw pixels, not dp: a 450 px content area is set to 300 px,
                        // while a 250 px one keeps its layout params unchanged.
                        if(hight[0] >300){
                            layoutParams.height = 300;
                        }
                        linearLayout.setLayoutParams(layoutParams);
                    }
                });

        cancelIv.setOnClickListener(this);
        upgradeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.btn_upgrade:
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the store or browser.
                turnAppStore(context);
                break;
            default:
                break;
        }
    }

    private void initStoreList(){
    }

    /**
     * Returns null when the stored JSON fails to parse, and the exception is logged; the
     * preference default is used when the key is missing.
     */
    private static List<AppstoreBean> getStoreList(){
        String upgradeStoreList = UmePreferenceData.getInstance().getMQCString("upgradeStoreList","");
        Type listType = new TypeToken<List<AppstoreBean>>(){}.getType();
        UmeLog.getInstance().i("UPGRADE_STORE_LIST",upgradeStoreList);
        List<AppstoreBean> list = null;
        if(upgradeStoreList!=null) {
            try {
                list = Convert.fromJson(upgradeStoreList, listType);
            }  catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
        return list;
    }

    private void turnAppStore(final Context context) {

        storeList = getStoreList();
        // With a null or empty list the click does nothing: no analytics event, no store launch
        // and no fallback download.
        if(storeList == null || storeList.size() == 0 ){//没有应用商店列表时直接返回。
            return;
        }
        UmeCountlyHelper.getInstance().recordEventToCountly("升级弹窗","升级按钮");
        boolean isNextMarket = false;
        String sChannelID = ChannelTool.getChannelId();
        Intent intent = new Intent("android.intent.action.VIEW");
        // market details URI for this app's package; setPackage below pins the intent to one store
        // app when an installed one is found.
        Uri uri = Uri.parse("market://details?id=" + UmeSystem.getInstance().getApp().getPackageName());
        intent.setData(uri);

        // First pass looks for an entry whose name equals the channel id and uses its downloadUrl
        // as the store's package name. A matching but uninstalled entry does not stop the loop, so
        // a later entry with the same name can still win.
        for(int i = 0; i < storeList.size(); ++i){
            if(sChannelID.equals(storeList.get(i).name)){
                boolean isInstalled = hasApplication(context,storeList.get(i).downloadUrl);
                if(isInstalled){
                    intent.setPackage(storeList.get(i).downloadUrl);
                    isNextMarket = true;
                    break;
                }
            }
        }

        //渠道对应的商店未安装时，使用列表中任一已安装的商店
        if (!isNextMarket) {
            // Second pass takes the first installed store in list order. Example: channel "c1"
            // with entries [c1→p1 not installed, c2→p2 installed]; the first pass finds nothing,
            // and this pass picks p2.
            for(int i=0;i < storeList.size();i++){
                if(hasApplication(context, storeList.get(i).downloadUrl)){
                    intent.setPackage(storeList.get(i).downloadUrl);
                    isNextMarket = true;
                    break;
                }
            }
        }

        // No listed store is installed, so the download URL is opened by whatever handles
        // ACTION_VIEW; a non-empty runtime upgradeUrl is preferred over the built-in default.
        if(!isNextMarket){//没有任何市场
            ToastUtils.show("应用下载中...");
            try {
                String downloadUrl = "http://download.example/i/a";
                if(!TextUtils.isEmpty(UmeSystem.getInstance().upgradeUrl)){
                    downloadUrl = UmeSystem.getInstance().upgradeUrl;
                }
                Intent downIntent = new Intent();
                downIntent.setAction(Intent.ACTION_VIEW);
                Uri downloadUri = Uri.parse(downloadUrl);
                downIntent.setData(downloadUri);
                ActivityUtils.startActivity(downIntent);
            }catch (Exception e){
                UmeLog.getInstance().error("Upgrade", e);
            }
        }
        else{//有市场
            try {
                // Any exception while starting the store is logged and swallowed, and the click
                // has no further effect.
                ActivityUtils.startActivity(intent);
            } catch (Exception e) {
                UmeLog.getInstance().e("Upgrade", e);
            }
        }

    }

    /**
     * Linear scan of all installed packages with case-insensitive name comparison; it runs once
     * per candidate entry, so each check fetches the full package list again.
     */
    private boolean hasApplication(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            android.content.pm.PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
}
