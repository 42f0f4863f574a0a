/*
 * Maps share channel numbers to a label and an icon drawable. init builds entries for channels 1
 * to 4 only, using the route-map icons when that flag is set. getDescBy and getDrawableBy scan
 * those entries for a matching channel and return null when none matches. getConfigByChannel also
 * knows channels 5 and 6, but init never adds them, so lookups for them return null.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.norsabex.sdk.common.R;

import java.util.ArrayList;

public class ShareWayConfig {
    Activity activity;
    ArrayList<ShareWayConfigBean> configDataArrayList;
    private boolean isRouteMapShow = false;

    public ShareWayConfig(Activity context) {
        this.activity = context;
        init();
    }

    /**
     * The flag has to be stored before init, because getConfigByChannel reads it while building
     * the list.
     */
    public ShareWayConfig(Activity context, boolean isRouteMapShow) {
        this.activity = context;
        this.isRouteMapShow = isRouteMapShow;
        init();
    }

    /**
     * Linear scan over the four entries; the first bean with a matching channel supplies the
     * label.
     */
    public String getDescBy(int channel) {
        for (ShareWayConfigBean configBean : configDataArrayList) {
            if (configBean.getShareChannel() == channel) {
                return configBean.getShareDesc();
            }
        }
        return null;
    }

    public Drawable getDrawableBy(int channel) {
        for (ShareWayConfigBean configBean : configDataArrayList) {
            if (configBean.getShareChannel() == channel) {
                return configBean.getShareIcon();
            }
        }
        return null;
    }

    private void init() {
        configDataArrayList = new ArrayList<>();
        // Channels are unique in the list, so the insertion order does not change lookup results.
        configDataArrayList.add(getConfigByChannel(1));
        configDataArrayList.add(getConfigByChannel(2));
        configDataArrayList.add(getConfigByChannel(3));
        configDataArrayList.add(getConfigByChannel(4));
    }

    private ShareWayConfigBean getConfigByChannel(int channel) {
        ShareWayConfigBean shareWayConfigBean = new ShareWayConfigBean();
        shareWayConfigBean.setShareChannel(channel);
        switch (channel) {
            case 1:
                if (isRouteMapShow) {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.route_map_share_blog));
                } else {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_blog));
                }
                shareWayConfigBean.setShareDesc("微博");
                break;
            case 2:
                if (isRouteMapShow) {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.route_map_share_wechat));
                } else {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_wechat));
                }
                shareWayConfigBean.setShareDesc("微信");
                break;
            case 3:
                if (isRouteMapShow) {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.route_map_share_monents));
                } else {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_monents));
                }
                shareWayConfigBean.setShareDesc("朋友圈");
                break;
            case 4:
                if (isRouteMapShow) {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.route_map_share_qq));
                } else {
                    shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_qq));
                }
                shareWayConfigBean.setShareDesc("QQ");
                break;
            // Channels 5 and 6 use the same icon whatever the route-map flag says. Any other
            // number falls through the switch and leaves a bean that has a channel but no icon or
            // label.
            case 5:
                shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_sms));
                shareWayConfigBean.setShareDesc("短信");
                break;
            case 6:
                shareWayConfigBean.setShareIcon(getDrawableById(R.drawable.land_icon_mms));
                shareWayConfigBean.setShareDesc("彩信");
                break;
        }

        return shareWayConfigBean;
    }

    /**
     * Without an activity the icon is null, and the lookups return null for it as well.
     */
    private Drawable getDrawableById(int id) {
        if (activity != null) {
            return activity.getResources().getDrawable(id);
        }
        return null;
    }

}
