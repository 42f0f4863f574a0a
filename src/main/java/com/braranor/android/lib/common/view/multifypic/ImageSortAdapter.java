/*
 * Binds ImageFolder items to item_picture_sort rows. Each row loads the cover through
 * UmeImageLoader, shows the folder name with its picture count, and shows the check mark only for
 * a selected folder.
 */
package com.braranor.android.lib.common.view.multifypic;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;

import java.util.List;

public class ImageSortAdapter extends BaseQuickAdapter {

    @SuppressLint("SetTextI18n")
    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object o) {
        // The raw adapter passes Object, so every item in the data list must be an ImageFolder or
        // this cast throws.
        ImageFolder item = (ImageFolder) o;
        ImageView ivPic = (ImageView) baseViewHolder.getView(R.id.iv_pic_head);
        TextView tvDesc = (TextView) baseViewHolder.getView(R.id.tv_desc);
        View ivCheck = baseViewHolder.getView(R.id.iv_checked);

        // An empty cover path clears the image, so a recycled row does not keep the previous
        // folder's cover.
        if (!StringUtil.isEmpty(item.coverPath)) {
            UmeImageLoader.getInstance().with(mContext).load(item.coverPath)
                    .placeholder(-1).error(-1).into(ivPic);
        } else {
            ivPic.setImageDrawable(null);
        }

        String name = item.name;
        if (name == null) {
            name = "";
        }
        // Gives, for example, "Camera(12)", and "(12)" when the name is null; the count leaves out
        // a leading camera entry.
        tvDesc.setText(name + "(" + item.getPictureCount() + ")");
        if (item.selected) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * The given list is the data that convert receives item by item.
     */
    public ImageSortAdapter(List<ImageFolder> data) {
        super(R.layout.item_picture_sort, data);
    }
}
