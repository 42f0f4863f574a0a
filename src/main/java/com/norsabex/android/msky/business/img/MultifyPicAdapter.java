/*
 * Binds one folder's pictures to grid cells: a camera tile, thumbnails, and numbered selection
 * badges. The selection list is owned by the activity and passed in, so every adapter adds to and
 * removes from the same list. Each picture's selected flag and selectIndex stay consistent with
 * its position in that list. Taps open a preview activity, toggle selection up to selectMax, or,
 * on the camera tile, request permissions and start a capture with request code 101 that the
 * hosting activity handles.
 */
package com.norsabex.android.msky.business.img;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.braranor.android.lib.common.view.multifypic.ImageFolder;
import com.norsabex.android.msky.business.R;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.util.UmePhotoUtil;

import java.util.List;

public class MultifyPicAdapter extends DirAdapter<ImageFolder.InnerPicInfo> {

    private List<ImageFolder.InnerPicInfo> mSelectedPicPath;
    private int selectMax;
    private Context context;
    private String toastText;

    /**
     * An empty toastText becomes a default message built from the limit; for example, selectMax 9
     * gives "仅可发表9张照片".
     */
    MultifyPicAdapter(Context context, List<ImageFolder.InnerPicInfo> mDatas, List<ImageFolder.InnerPicInfo> selectedDir, int selectMax, String toastText) {
        super(context, mDatas, R.layout.grid_item);
        mSelectedPicPath = selectedDir;
        this.selectMax = selectMax;
        this.context = context;
        this.toastText = StringUtil.isEmpty(toastText) ? "仅可发表" + selectMax + "张照片" : toastText;
    }

    //处理图片的选中与取消，并维护选中序号
    void handleImageSelect(ImageFolder.InnerPicInfo innerPicInfo, boolean selected) {
        //选中
        if (selected) {
            // Selecting a picture that is already selected, or deselecting one that is not, does
            // nothing, so repeated calls never duplicate list entries.
            if (!innerPicInfo.selected) {
                //未满时才可选中
                if (mSelectedPicPath.size() < selectMax) {
                    innerPicInfo.selected = true;
                    // Indexes are 1-based and equal to list position plus one: with two pictures
                    // picked, the next one gets 3.
                    innerPicInfo.selectIndex = mSelectedPicPath.size() + 1;
                    mSelectedPicPath.add(innerPicInfo);
                } else {
                    ToastUtils.showToast(toastText);
                }
            }
        } else {
            //取消
            if (innerPicInfo.selected) {
                innerPicInfo.selected = false;
                mSelectedPicPath.remove(innerPicInfo);
                //更新选择状态,序号再展示
                for (ImageFolder.InnerPicInfo pic : mSelectedPicPath) {
                    // Later picks shift down to close the gap: with A=1, B=2, C=3, removing B
                    // leaves A=1 and C=2.
                    if (pic.selectIndex > innerPicInfo.selectIndex) {
                        --pic.selectIndex;
                    }
                }
                // 0 marks a picture as unnumbered.
                innerPicInfo.selectIndex = 0;
            }
        }
    }


    @Override
    public void convert(DirViewHolder holder, ImageFolder.InnerPicInfo innerPicInfo) {
        final ImageView mImageView = holder
                .getView(R.id.id_item_image);
        final TextView mSelect = holder.getView(R.id.id_item_select);
        final View fl_img_select = holder.getView(R.id.fl_img_select);
        //点拍照
        if (innerPicInfo.isCamera) {
            mImageView.setImageResource(R.drawable.ic_camera);
            mSelect.setVisibility(View.GONE);
            mImageView.setColorFilter(null);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snap();
                }
            });

        } else {
            mSelect.setVisibility(View.VISIBLE);
            UmeImageLoader.getInstance().with(context)
                    .load(innerPicInfo.path)
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(mImageView);

            // A picked picture shows its number on a filled badge and gets a translucent dark
            // overlay; an unpicked one shows an empty ring and no overlay.
            if (innerPicInfo.selected) {
                mSelect.setBackgroundResource(R.drawable.shape_circle_41b24e);
                mSelect.setText(String.valueOf(innerPicInfo.selectIndex));
                mImageView.setColorFilter(ColorUtil.parseColor("#77000000"));
            } else {
                mSelect.setBackgroundResource(R.drawable.shape_ring_unchecked);
                mSelect.setText("");
                mImageView.setColorFilter(null);
            }
            //点大图
            mImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("urlPath", innerPicInfo.path);
                    intent.setClass(context, ViewPictureActivity.class);
                    // The preview is started through the adapter's context, so the intent carries
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            //点选择状态
            fl_img_select.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (innerPicInfo.selected) {
                        handleImageSelect(innerPicInfo, false);
                        notifyDataSetChanged();
                    } else {
                        // This is the same as size < selectMax: with selectMax 3, a size of 2
                        // allows the pick and a size of 3 shows the toast.
                        if (mSelectedPicPath.size() <= selectMax - 1) {

                            handleImageSelect(innerPicInfo, true);
                            notifyDataSetChanged();
                        } else {
                            // The constructor already turns an empty toastText into the default
                            // text, so the text branch is the one taken.
                            if (!StringUtil.isEmpty(toastText)) {
                                ToastUtils.showToast(toastText);
                            } else {
                                ToastUtils.showToastResource(R.string.canNotChooseMorePic);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * The context is cast to FragmentActivity and to Activity, so the adapter must be built with
     * an activity, as MultifyPicActivity does. The capture result comes back to that activity's
     * onActivityResult with code 101.
     */
    private void snap() {
        //申请照相和存储权限,拍摄
        UmeRxPermissionUtil.requestCameraAndStoragePermissions((FragmentActivity) context
                , new UmeRxPermissionUtil.CameraCallback() {
                    @Override
                    public void onSucceed() {
                        UmePhotoUtil.getInstance().snapPhoto((Activity) context, 101);
                    }
                });
    }

}
