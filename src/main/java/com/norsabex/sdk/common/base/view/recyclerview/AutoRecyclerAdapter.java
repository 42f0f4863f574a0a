/*
 * Adapter for a banner RecyclerView that cycles through a list of image URLs. Option picks the
 * item layout in onCreateViewHolder, and NormalHolder expects each layout to contain an ImageView
 * with id iv_card_banner. With two or more URLs, getItemCount reports a near-endless count.
 * onBindViewHolder maps each adapter position back onto the list with position modulo size, loads
 * that image, and reports the same wrapped index to the click listener.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.util.UmeImageUtil;

import java.util.List;

public class AutoRecyclerAdapter extends RecyclerView.Adapter<AutoRecyclerAdapter.NormalHolder> {
    private Context context;
    private List<String> urlList;
    private AutoRecyclerViewBanner.OnBannerItemClickListener onBannerItemClickListener;
    /**
     * Layout key compared with fixed strings; null or an unknown value falls back to the card_3
     * item layout.
     */
    private String Option;

    public AutoRecyclerAdapter(Context context, List<String> urlList,
                               AutoRecyclerViewBanner.OnBannerItemClickListener onBannerItemClickListener, String Option) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
        this.Option = Option;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The chain is checked top to bottom. card_1009_style2 maps to the airline layout and
        // card_1009_style8 to the travel layout, and isCardThree shares its layout with the final
        // fallback.
        if ("card_1009_style0".equals(Option)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style0, parent, false);
        } else if ("card_1009_style1".equals(Option)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style1, parent, false);
        } else {
            if ("isCardThree".equals(Option)) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_3_item, parent, false);
            } else {
                if ("isAdv".equals(Option)) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_common_car_adv_item, parent, false);
                } else {
                    if ("card_1009_style2".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_airline, parent, false);
                    } else if ("card_1009_style3".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style3, parent, false);
                    } else if ("card_1009_style4".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style4, parent, false);
                    }
                    else if("card_1009_style8".equals(Option)){
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_travel, parent, false);
                    }
                    else if ("card_1009_style5".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style5, parent, false);
                    }else if ("card_1009_style6".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style6, parent, false);
                    }else if ("card_1009_style7".equals(Option)) {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_9_item_style7, parent, false);
                    }else {
                        view = LayoutInflater.from(context).inflate(R.layout.layout_common_template_card_3_item, parent, false);
                    }
                }
            }
        }
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {
        // Without URLs, nothing is bound and the holder keeps whatever it last showed.
        if (urlList == null || urlList.isEmpty()) return;
        // Wraps the position onto the list; with 3 URLs, position 7 loads index 7 % 3 = 1.
        UmeImageUtil.loadImage(urlList.get(position % urlList.size()), holder.bannerItem);
        // A new listener replaces the old one on every bind, so a recycled holder never reports a
        // stale position.
        holder.bannerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // The listener is checked at click time and receives the wrapped list index,
                    // not the adapter position.
                    onBannerItemClickListener.onItemClick(position % urlList.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items and a single URL gives 1, so neither scrolls. Two or
        // more URLs report Integer.MAX_VALUE items.
        if (urlList == null || urlList.size() <= 1) {
            return urlList == null ? 0 : urlList.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView bannerItem;

        NormalHolder(View itemView) {
            super(itemView);
            // The inflated layout must hold an ImageView with this id. If it is missing,
            // bannerItem is null and onBindViewHolder throws.
            bannerItem = (ImageView) itemView.findViewById(R.id.iv_card_banner);
        }
    }
}
