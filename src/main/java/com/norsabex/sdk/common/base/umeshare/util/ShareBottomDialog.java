/*
 * Shows a bottom sheet of share channels for one ShareData, starts the share for the channel the
 * user taps, and records analytics points for showing and clicking. setShareData must run before
 * show(), because it fills shareChannels and showSaveImage, which initView reads when the view is
 * built. After a tap, shareClick sets shareData.shareChannel, and shareByChannel validates the
 * data and routes it to a per-channel method that switches on shareData.shareWay and calls
 * UmeShareUtil. Results come back through mShareListener, which forwards a status code to
 * shareCompleteListener. An optional long image can also be saved to storage from the sheet.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsabex.android.umelog.UmeLog;
import com.norsabex.android.umeutils.AppUtils;
import com.norsabex.android.umeutils.ObjectUtils;
import com.norsabex.android.umeutils.StringUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.umeshare.builder.ShareTemplateUtil;
import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.base.view.LinearLayoutManagerWrapper;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.util.UmeShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

public class ShareBottomDialog extends BottomDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ShareListener mShareListener;
    private ShareData shareData;
    /**
     * Channel ids for shareData.pageId, looked up in setShareData and filtered in
     * initShareWayAdapter before they reach the adapter; null or empty gives an empty list.
     */
    private int[] shareChannels;
    /**
     * Optional; when null, share results still show toasts on failure or cancel, but nothing is
     * reported.
     */
    private ShareStaticUtil.ShareCompleteListener shareCompleteListener;
    /**
     * Set only from webCommonShare.isDownloadImg(), and read once in initView, so changing it
     * after the view exists has no effect.
     */
    private boolean showSaveImage;
    private RelativeLayout saveImageRl;
    private ImageView saveImageIv;
    /**
     * Switches both the layout (getLayoutRes) and the adapter constructor (initShareWayAdapter);
     * it must be set before the view is built.
     */
    private boolean isRouteMapShow = false;
    /**
     * When set, it supplies the layout and a hook into the built view, taking precedence over
     * isRouteMapShow.
     */
    private ExtraView ex;

    /**
     * Caller-supplied view placed in top_holder_ll by setAddingViews; kept between rebuilds so it
     * can be re-attached.
     */
    private View topView;
    private LinearLayout topViewHolderLl;

    /**
     * Adapter callback for a tapped channel. It reads shareData without a null check, so it relies
     * on setShareData having been called with non-null data.
     */
    private ShareWayAdapter.ShareClick shareClick = new ShareWayAdapter.ShareClick() {
        @Override
        public void onWitchClick(int witch) {
            shareData.shareChannel = witch;
            // Sharing starts before dismiss() while the dialog is still shown, because some
            // branches take getContext() from it. If isShareDataComplete rejects the data, nothing
            // is shared but the click point below is still recorded.
            shareByChannel(shareData);
            Map<String, String> map = new HashMap<>();
            map.put("actType", "ck");
            map.put("sharedChannel", String.valueOf(witch));
            if (shareData.sharedId != null) {
                map.put("sharedId", shareData.sharedId);
            }
            putSharePoint(map);
            // Dismisses whether or not a share was actually started.
            dismiss();
        }
    };

    /**
     * Null clears the data but leaves shareChannels and showSaveImage from any earlier call
     * unchanged.
     */
    public void setShareData(ShareData d) {
        shareData = d;
        if (shareData != null) {
            // Uses d.activity as the context; the result decides which channels the sheet can
            // offer.
            shareChannels = ShareTemplateUtil.getShareChannels(d.activity, shareData.pageId);
            if (d.webCommonShare != null) {
                // With no webCommonShare, showSaveImage keeps its previous value, false by
                // default.
                showSaveImage = d.webCommonShare.isDownloadImg();
            }
        }
    }

    public void setShareCompleteListener(ShareStaticUtil.ShareCompleteListener shareCompleteListener) {
        this.shareCompleteListener = shareCompleteListener;
    }

    /**
     * Shows on the given manager without recording the "up" point that show() records. It skips
     * the show when already added or when a fragment with the same tag exists, and logs any
     * exception instead of throwing.
     */
    @Override
    public void show(FragmentManager manager) {
        try {
            if (!isAdded() && null == manager.findFragmentByTag(getFragmentTag())) {
                super.show(manager);
            }
        } catch (Exception e) {
            UmeLog.logThrowable("ShareBottomDialog", e);
        }
    }

    /**
     * Shows on shareData.activity's support fragment manager and records an "up" point first. It
     * needs shareData and its activity to be set. The activity is cast to AppCompatActivity, and a
     * failed cast lands in the catch below and is only logged.
     */
    @Override
    public BaseBottomDialog show() {
        try {
            if (shareData != null && shareData.activity != null && !isAdded()) {
                // The tag lookup stops a second copy of the sheet being added when show() is
                // called twice before the first one is attached.
                if (null == ((AppCompatActivity) shareData.activity).getSupportFragmentManager().findFragmentByTag(getFragmentTag())) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("actType", "up");
                    if (shareData.sharedId != null) {
                        map.put("sharedId", shareData.sharedId);
                    }
                    putSharePoint(map);
                    super.show(((AppCompatActivity) shareData.activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            UmeLog.logThrowable("ShareBottomDialog", e);
        }
        // Returns this even when nothing was shown, so callers cannot tell from the result whether
        // the sheet appeared.
        return this;
    }

    /**
     * Hook the base dialog uses for its content view. With ex set, ex.onSetLayout() wins;
     * otherwise isRouteMapShow picks the landscape map layout or the default one.
     */
    @Override
    public int getLayoutRes() {
        if (ex == null) {
            if (isRouteMapShow) {
                return R.layout.layout_bottom_share_map_land;
            }
            return R.layout.layout_bottom_share;
        }
        return ex.onSetLayout();
    }

    /**
     * Runs on the built view. initView comes first, so ExtraView.onSetView sees a view whose list
     * and save button are already wired. Any ExtraView layout must still contain
     * R.id.recyclerView, because initView uses it unconditionally.
     */
    @Override
    public void bindView(View v) {
        initView(v);
        if (ex != null) {
            ex.onSetView(v);
        }
        // mShareListener is created here, so it is null until the view exists. shareClick can only
        // fire from the bound list, so the share methods always get a listener. Status codes sent
        // to shareCompleteListener are 0 for success, 2 for failure and 1 for cancel.
        mShareListener = new ShareListener() {

            @Override
            public void shareSuccess() {
                if (shareCompleteListener != null) {
                    shareCompleteListener
                            .notifyServerShareStatus(shareData.activity, shareData.pageId, 0,
                                    shareData.shareWay, shareData.shareChannel);
                }
            }

            @Override
            public void shareFailure(Exception e) {
                // Failure and cancel show a toast even without shareCompleteListener; success is
                // silent unless one is set.
                ToastUtils.showToast("分享失败");
                if (shareCompleteListener != null) {
                    shareCompleteListener
                            .notifyServerShareStatus(shareData.activity, shareData.pageId, 2,
                                    shareData.shareWay, shareData.shareChannel);
                }
            }

            @Override
            public void shareCancel() {
                ToastUtils.showToast("取消分享");
                if (shareCompleteListener != null) {
                    shareCompleteListener
                            .notifyServerShareStatus(shareData.activity, shareData.pageId, 1,
                                    shareData.shareWay, shareData.shareChannel);
                }
            }
        };
    }

    /**
     * Only the save-image button is handled. It is wired only when showSaveImage is true.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveImageIv) {
            // The save runs only after storage permission is granted. The callback shown handles
            // success only, so on denial the sheet stays open.
            UmeRxPermissionUtil.requestStoragePermissions(getActivity(), new UmeRxPermissionUtil.StorageCallback() {
                @Override
                public void onSucceed() {
                    if (shareData != null && shareData.webCommonShare != null) {
                        String imgBase64 = shareData.webCommonShare.getLongImage();
                        if (!TextUtils.isEmpty(imgBase64)) {
                            // getLongImage() is treated as Base64 image bytes. When BitmapFactory
                            // cannot decode them it returns null and no file is written, but the
                            // point below is still recorded and the sheet closes.
                            byte[] imgData = Base64.decode(imgBase64, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                            if (bitmap != null) {
                                long currentTime = System.currentTimeMillis();
                                // The file name is the current time in milliseconds plus ".jpg",
                                // appended to the directory returned for the "NorsaBex/share"
                                // sub-path.
                                String imgPath = UmeShareUtil.getInstance()
                                        .getExternalStorageDir(shareData.activity, "NorsaBex/share") + currentTime + ".jpg";

                                UmeShareUtil.getInstance().saveJPGE_After(shareData.activity, bitmap, imgPath, 100);
                            }
                        }
                        // Recorded whenever shareData and webCommonShare exist, whether or not an
                        // image was saved.
                        PointUtil.record("15", shareData.pageId);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Wires the views and list for bindView. The save row becomes visible only when showSaveImage
     * is set; otherwise its visibility comes from the layout.
     */
    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        saveImageIv = (ImageView) v.findViewById(R.id.saveImageIv);
        saveImageRl = (RelativeLayout) v.findViewById(R.id.saveImageRl);
        if (showSaveImage) {
            saveImageRl.setVisibility(View.VISIBLE);
            saveImageIv.setOnClickListener(this);
        }
        topViewHolderLl = (LinearLayout) v.findViewById(R.id.top_holder_ll);
        // A horizontal layout manager lays the channel icons out in one row.
        LinearLayoutManagerWrapper ms = new LinearLayoutManagerWrapper(getContext());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        ShareWayAdapter adp = initShareWayAdapter();
        recyclerView.setAdapter(adp);
        // Must run after topViewHolderLl is found above; otherwise its null check makes it do
        // nothing.
        setAddingViews();
        // Dims the screen behind the sheet by 0.6.
        setDimAmount(0.6f);

    }

    /**
     * Builds the adapter from shareChannels after filtering. The route-map constructor is used
     * only when isRouteMapShow is set.
     */
    private ShareWayAdapter initShareWayAdapter() {
        ShareWayAdapter ms;
        ArrayList<Integer> list = new ArrayList<>();
        if (shareChannels != null && shareChannels.length > 0) {
            // Filtering example: shareChannels {1, 2, 4, 5, 6} with QQ not installed gives [1, 2],
            // and with QQ installed gives [1, 2, 4]. Channels 5 and 6 never reach the adapter. If
            // getActivity() is null, the install check is skipped and 4 is kept.
            for (int shareChannel : shareChannels) {
                Integer i = shareChannel;
                // 满足条件时不显示QQ渠道
                if (i == 4 && getActivity() != null && AppUtils.isQQUninstalled(getActivity())) {
                    continue;
                }
                // 不显示短信和彩信渠道
                if (i != 5 && i != 6) {
                    list.add(i);
                }
            }
        }
        if (isRouteMapShow) {
            ms = new ShareWayAdapter(list, shareClick, getActivity(), isRouteMapShow);
        } else {
            ms = new ShareWayAdapter(list, shareClick, getActivity());
        }
        return ms;
    }

    //    sharedId	业务标识ID	String
    //    pageId	页面机标
    //    actType	事件类型	String	up上报，ck点击，
    //    sharedChannel	动态分享渠道	String
    //    1微博，2微信好友,3微信朋友圈,4QQ,5新短信,6 彩信
    private void putSharePoint(Map<String, String> map) {
        // Records point "63" under shareData.pageId, so shareData must be non-null when this is
        // called.
        PointUtil.record("63", shareData.pageId, map);
    }

    /**
     * Entry point for a chosen channel. Each channel method then picks its call by
     * shareData.shareWay.
     */
    private void shareByChannel(ShareData shareData) {
        // dataBuilder() runs before validation, so the check below sees the prepared fields.
        shareData.dataBuilder();
        // Rejected data returns without calling mShareListener, so no toast appears and no status
        // is reported.
        if (!isShareDataComplete(shareData)) {
            return;
        }
        // A channel outside 1 to 6 falls to default and does nothing.
        switch (shareData.shareChannel) {
            case 1:
                weiboShare(shareData);
                break;
            //微信
            case 2:
                weChatShare(shareData);
                break;
            //朋友圈
            case 3:
                monentsShare(shareData);
                break;
            //qq
            case 4:
                qqShare(shareData);
                break;
            // Channels 5 and 6 go through permission requests that take mShareListener and
            // shareData; the activity is cast to FragmentActivity.
            case 5:
                // 短信分享
                UmeRxPermissionUtil
                        .requestSendSMSPermission((FragmentActivity) shareData.activity, mShareListener, shareData);
                break;
            case 6:
                UmeRxPermissionUtil
                        .requestSendMMSPermission((FragmentActivity) shareData.activity, mShareListener, shareData);
                break;
            default:
                break;
        }
    }

    /**
     * Channel 1 handler. It always passes platform code 5 to UmeShareUtil, and the other handlers
     * each pass their own fixed code.
     */
    private void weiboShare(ShareData shareData) {
        // A shareWay outside 1 to 7, or way 6, starts nothing and reports nothing to
        // mShareListener.
        switch (shareData.shareWay) {
            case 1:
                UmeShareUtil.getInstance()
                        .shareMedia(shareData.activity, 5, shareData.shareWord, shareData.sharedUrl, "",
                                shareData.shareImage, mShareListener);
                break;
            case 2:
                //文本+链接
                //判断缩略图是否是URL
                if (TextUtils.isEmpty(shareData.shareThumbnailUrl)) {
                    //缩略图使用本地图片
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 5, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnail, mShareListener);
                } else {
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 5, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnailUrl,
                                    mShareListener);
                }
                break;
            case 3:
                //是否要二次处理
                //纯图片
                UmeShareUtil.getInstance().shareImage(shareData.activity, 5, shareData.shareImage,
                        mShareListener);
                break;
            case 4:
                //纯文本
                UmeShareUtil.getInstance()
                        .shareText(shareData.activity, 5, shareData.shareWord, mShareListener);
                break;
            case 5:
                //微博没有标题 title：""
                //图文
                UmeShareUtil.getInstance()
                        .shareMedia(shareData.activity, 5, shareData.shareWord, "", "",
                                shareData.shareThumbnailUrl, mShareListener);
                break;
            // Way 6 is skipped for this channel, unlike weChatShare, which treats way 6 as an
            // applet share.
            case 6:
                //不处理
                break;
            case 7:
                //Base64图片
                UmeShareUtil.getInstance().shareImage(shareData.activity, 5, shareData.shareImage,
                        mShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Channel 2 handler. Ways 1, 3 and 7 make the same shareImage call. Way 5 passes an empty URL
     * and the remote thumbnail.
     */
    private void weChatShare(ShareData shareData) {
        switch (shareData.shareWay) {
            case 1:
                //纯图片,是否需要二次处理
                UmeShareUtil.getInstance().shareImage(shareData.activity, 3, shareData.shareImage,
                        mShareListener);
                break;
            case 2:
                //文本+链接
                //判断缩略图是否是URL
                if (TextUtils.isEmpty(shareData.shareThumbnailUrl)) {
                    //缩略图使用本地图片
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 3, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnail, mShareListener);
                } else {
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 3, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnailUrl,
                                    mShareListener);
                }
                break;
            case 3:
                //是否要二次处理
                //纯图片
                UmeShareUtil.getInstance().shareImage(shareData.activity, 3, shareData.shareImage,
                        mShareListener);
                break;
            case 4:
                //纯文本
                UmeShareUtil.getInstance()
                        .shareText(shareData.activity, 3, shareData.shareWord, mShareListener);
                break;
            case 5:
                //图文
                UmeShareUtil.getInstance()
                        .shareMedia(shareData.activity, 3, shareData.shareTitleStr,
                                shareData.shareWord, "", shareData.shareThumbnailUrl, mShareListener);
                break;
            // The only branch that passes the whole ShareData and a different platform code, 6,
            // rather than this channel's code 3.
            case 6:
                //小程序分享
                UmeShareUtil.getInstance().shareApplet(shareData.activity, 6, shareData,
                        shareData.shareThumbnail, mShareListener);
                break;
            case 7:
                //Base64图片
                UmeShareUtil.getInstance().shareImage(shareData.activity, 3, shareData.shareImage,
                        mShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Channel 3 handler. Ways 3, 4 and 7 pass the dialog's getContext() instead of
     * shareData.activity, so they rely on the dialog still being attached when the share starts.
     */
    private void monentsShare(ShareData shareData) {
        switch (shareData.shareWay) {
            case 1:
                //纯图片,是否需要二次处理
                UmeShareUtil.getInstance().shareImage(shareData.activity, 4,
                        shareData.shareImage, mShareListener);
                break;
            case 2:
                //文本+链接
                //判断缩略图是否是URL
                if (TextUtils.isEmpty(shareData.shareThumbnailUrl)) {
                    //缩略图使用本地图片
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 4, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnail, mShareListener);
                } else {
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 4, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnailUrl,
                                    mShareListener);
                }
                break;
            // Same image path as way 1, but taking its context from the dialog.
            case 3:
                //是否要二次处理
                //纯图片
                UmeShareUtil.getInstance()
                        .shareImage(getContext(), 4, shareData.shareImage, mShareListener);
                break;
            case 4:
                //纯文本
                UmeShareUtil.getInstance()
                        .shareText(getContext(), 4, shareData.shareWord, mShareListener);
                break;
            case 5:
                //图文
                UmeShareUtil.getInstance()
                        .shareMedia(shareData.activity, 4, shareData.shareTitleStr,
                                shareData.shareWord, "", shareData.shareThumbnailUrl, mShareListener);
                break;
            case 6:
                //不处理
                break;
            case 7:
                //Base64图片
                UmeShareUtil.getInstance()
                        .shareImage(getContext(), 4, shareData.shareImage, mShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Channel 4 handler. Ways 1, 3 and 7 use getContext(), while ways 2, 4 and 5 use
     * shareData.activity.
     */
    private void qqShare(ShareData shareData) {
        switch (shareData.shareWay) {
            case 1:
                //纯图片,是否需要二次处理
                UmeShareUtil.getInstance().shareImage(getContext(), 1, shareData.shareImage,
                        mShareListener);
                break;
            case 2:
                //文本+链接
                //判断缩略图是否是URL
                if (TextUtils.isEmpty(shareData.shareThumbnailUrl)) {
                    //缩略图使用本地图片
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 1, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnail, mShareListener);
                } else {
                    UmeShareUtil.getInstance()
                            .shareMedia(shareData.activity, 1, shareData.shareTitleStr,
                                    shareData.shareWord, shareData.sharedUrl, shareData.shareThumbnailUrl,
                                    mShareListener);
                }
                break;
            case 3:
                //是否要二次处理
                //纯图片
                UmeShareUtil.getInstance().shareImage(getContext(), 1, shareData.shareImage,
                        mShareListener);
                break;
            case 4:
                //纯文本
                UmeShareUtil.getInstance().shareText(shareData.activity, 1, shareData.shareWord,
                        mShareListener);
                break;
            case 5:
                //图文,使用网络图片
                UmeShareUtil.getInstance()
                        .shareMedia(shareData.activity, 1, shareData.shareTitleStr, shareData.shareWord,
                                "", shareData.shareThumbnailUrl, mShareListener);
                break;
            case 6:
                //不处理
                break;
            case 7:
                //Base64图片
                UmeShareUtil.getInstance().shareImage(getContext(), 1, shareData.shareImage,
                        mShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Minimal check before any share. Example: shareWay 2 with an empty sharedUrl returns false.
     * Ways other than 2 pass with only a non-empty ShareData and activity.
     */
    private boolean isShareDataComplete(ShareData sd) {
        if (ObjectUtils.isEmpty(sd)) {
            return false;
        }
        if (ObjectUtils.isEmpty(sd.activity)) {
            return false;
        }
        // Only way 2 requires a URL. Way 5 passes an empty URL in the handlers, so it is not
        // checked.
        if (sd.shareWay == 2 && StringUtils.isEmpty(sd.sharedUrl)) {
            return false;
        }
        return true;
    }


    /**
     * Must be called before the view is built, since getLayoutRes and bindView read ex only then.
     */
    public void setExtraView(ExtraView en) {
        this.ex = en;
    }

    /**
     * Lets a caller replace the sheet's layout and adjust the built view.
     */
    public interface ExtraView {
        int onSetLayout();

        void onSetView(View v);
    }


    /**
     * Only stores the view. It is attached in setAddingViews during the next view build.
     */
    public void addViewOnTop(View v) {
        this.topView = v;
    }

    /**
     * A View can have only one parent, so it is detached before being added; otherwise addView
     * throws. Detaching removes only this view from the old parent.
     */
    private void setAddingViews() {
        // If no top view was given, or the layout has no top_holder_ll, nothing is added.
        if (topView == null || topViewHolderLl == null) {
            return;
        }
        ViewGroup vg = ((ViewGroup) topView.getParent());
        if (vg != null) {
            vg.removeView(topView);
        }
        // Clearing the holder first keeps exactly one top view when the sheet's view is built
        // again.
        topViewHolderLl.removeAllViews();
        topViewHolderLl.addView(topView);
    }

    /**
     * Must be set before showing, since it is read when the layout and adapter are chosen.
     */
    public void setRouteMapShow(boolean isRouteMapShow) {
        this.isRouteMapShow = isRouteMapShow;
    }
}
