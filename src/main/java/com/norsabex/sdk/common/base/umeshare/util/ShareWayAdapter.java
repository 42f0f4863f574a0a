/*
 * Binds a list of share channel numbers to a row showing an icon and a label, both taken from
 * ShareWayConfig. The route-map constructor uses a different item layout and gives ShareWayConfig
 * the flag that selects the route-map icons. Tapping a row posts a ShareEvent for that channel on
 * the event bus and then calls the ShareClick callback.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.umeshare.event.ShareEvent;
import com.norsabex.sdk.common.base.util.EventBusUtils;

import java.util.List;

public class ShareWayAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    ShareClick shareClick;
    boolean isRouteMapShow = false;
    ShareWayConfig shareWayConfig;

    public ShareWayAdapter(List<Integer> data, ShareClick shareClick, Activity activity) {
        super(R.layout.share_way_item, data);
        this.shareClick = shareClick;
        shareWayConfig = new ShareWayConfig(activity);
    }

    public ShareWayAdapter(List<Integer> data, ShareClick shareClick, Activity activity, boolean isRouteMapShow) {
        super(R.layout.share_way_item_route_map, data);
        this.shareClick = shareClick;
        shareWayConfig = new ShareWayConfig(activity, isRouteMapShow);
        this.isRouteMapShow = isRouteMapShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView shareIcon = (ImageView) helper.getView(R.id.share_icon);
        TextView shareDesc = (TextView) helper.getView(R.id.share_desc);
        // A channel missing from ShareWayConfig, such as 5, 6 or 0, gets a null icon and null
        // text.
        shareIcon.setImageDrawable(shareWayConfig.getDrawableBy(item));
        shareDesc.setText(shareWayConfig.getDescBy(item));

        helper.getView(R.id.share_root_rl).setOnClickListener(new ShareClickListener(item));
    }

    class ShareClickListener implements View.OnClickListener {
        int channel;

        public ShareClickListener(int channel) {
            this.channel = channel;
        }

        @Override
        public void onClick(View v) {
            // With no ShareClick set, a tap does nothing, and no event is posted either. When it
            // is set, the event goes out before the callback.
            if (shareClick != null) {
                EventBusUtils.post(new ShareEvent(channel));
                shareClick.onWitchClick(channel);
            }
        }
    }

    public interface ShareClick {
        void onWitchClick(int channel);
    }

}
