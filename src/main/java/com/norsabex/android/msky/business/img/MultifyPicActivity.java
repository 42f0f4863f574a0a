/*
 * Lets the user pick gallery images and returns their paths to the caller. onCreate reads the
 * limit and toast text from the intent. It then queries MediaStore for JPEG and PNG images on a
 * background thread and groups them by parent directory name into ImageFolder objects kept in a
 * map. Each grouped image is also added to an aggregate "全部照片" folder. Back on the UI thread, the
 * folders are sorted and handed to the picker view, and the aggregate folder fills the grid. One
 * selection list is shared with every adapter, and a photo captured under request code 101 is
 * added to the aggregate folder and selected.
 */
package com.norsabex.android.msky.business.img;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braranor.android.lib.common.view.multifypic.ImageFolder;
import com.braranor.android.lib.common.view.multifypic.MultifyPicSortView;
import com.norsabex.android.msky.business.R;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.entity.FileItem;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmePhotoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultifyPicActivity extends AbstractActivity {

    private ProgressDialog mProgressDialog;

    /**
     * Sorted copy of the map's folders given to the picker view; its selected flags are rewritten
     * each time a folder is chosen.
     */
    private List<ImageFolder> mImageFolders = new ArrayList<>();

    /**
     * Keyed by the display name after the rename switch, so directories that end in the same name,
     * such as two "Camera" directories, merge into one entry. The scan thread fills it, and the UI
     * thread reads it only after the runOnUiThread post.
     */
    private Map<String, ImageFolder> imageFolderMap = new HashMap<>();

    private MultifyPicSortView multifyPicSortView;

    private GridView mGirdView;

    private TextView tvTitle;

    // 存放已选择图片的路径
    private List<ImageFolder.InnerPicInfo> mSelectedPicPath = new ArrayList<>();

    /**
     * Replaced on every folder switch; onActivityResult works on whichever adapter is current.
     */
    private MultifyPicAdapter mAdapter;
    // 可选选择个数，默认1个
    private int selectMax = 1;

    /**
     * When null or empty, the adapter builds its own limit message.
     */
    private String toastText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_main);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // initView must run before getImages, because handleOnGetAllPics uses the views and
        // selectMax that it sets.
        initView();
        getImages();
    }

    @Override
    public void onStart() {
        disableStatusBar();
        super.onStart();
        StatusBarUtil.setColor(MultifyPicActivity.this, getResources().getColor(R.color.transparent), 0,
                1);
    }

    /**
     * 扫描图库中的jpeg和png图片并按文件夹分组
     */
    private void getImages() {
        // Without mounted storage it returns before the dialog is shown, so handleOnGetAllPics
        // never runs and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("暂无外部存储");
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        // The query and cursor walk run off the main thread; only this thread writes the map until
        // the UI post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = MultifyPicActivity.this.getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED); // 图片的修改时间排序
                // Rows arrive in ascending DATE_MODIFIED order, and a null cursor skips the loop
                // and still reaches the UI callback with an empty map.
                while (mCursor != null && mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // Kept as a string and parsed with ParseUtils.parseLong, with 0 passed as the
                    // fallback argument, wherever a time is needed.
                    String datetime = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    // Rows without a file path are dropped, and so are paths with no parent
                    // directory below.
                    if (path == null) {
                        continue;
                    }
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    // For "/sdcard/DCIM/Camera/a.jpg" this yields "Camera", which lowercases to
                    // "camera" and is shown as "照相机".
                    String folderName = parentFile.getName();
                    //过滤一层
                    switch (folderName.toLowerCase()) {
                        case "camera":
                            folderName = "照相机";
                            break;
                        case "share":
                            folderName = "我的分享";
                            break;
                        case "weixin":
                            folderName = "微信";
                            break;
                        case "screenshots":
                            folderName = "屏幕截图";
                            break;
                    }

                    // The cover moves only when a time is strictly newer. With cover time 100, a
                    // row at 150 becomes the cover, while a second row at 150 leaves it unchanged.
                    ImageFolder imageFolder = imageFolderMap.get(folderName);
                    if (imageFolder != null) {
                        ImageFolder.InnerPicInfo innerPicInfo = new ImageFolder.InnerPicInfo();
                        innerPicInfo.path = path;
                        innerPicInfo.modifiedTime = ParseUtils.parseLong(datetime, 0);
                        if (ParseUtils.parseLong(datetime, 0) > imageFolder.lastModified) {
                            imageFolder.coverPath = path;
                            imageFolder.lastModified = ParseUtils.parseLong(datetime, 0);
                        }
                        imageFolder.pictures.add(innerPicInfo);
                    } else {
                        // The first image of a folder seeds its list, its cover and its
                        // lastModified.
                        imageFolder = new ImageFolder();
                        imageFolder.name = folderName;
                        List<ImageFolder.InnerPicInfo> pics = new ArrayList<>();

                        ImageFolder.InnerPicInfo innerPicInfo = new ImageFolder.InnerPicInfo();
                        innerPicInfo.path = path;
                        innerPicInfo.modifiedTime = ParseUtils.parseLong(datetime, 0);

                        pics.add(innerPicInfo);
                        imageFolder.pictures = pics;
                        imageFolder.coverPath = path;
                        imageFolder.lastModified = ParseUtils.parseLong(datetime, 0);
                        imageFolderMap.put(folderName, imageFolder);
                    }

                    // The same grouping is repeated for the aggregate entry, so it ends with one
                    // entry for every grouped image.
                    ImageFolder allImageFolder = imageFolderMap.get("全部照片");
                    if (imageFolderMap.get("全部照片") != null) {
                        ImageFolder.InnerPicInfo innerPicInfo = new ImageFolder.InnerPicInfo();
                        innerPicInfo.path = path;
                        innerPicInfo.modifiedTime = ParseUtils.parseLong(datetime, 0);
                        if (ParseUtils.parseLong(datetime, 0) > allImageFolder.lastModified) {
                            allImageFolder.coverPath = path;
                            allImageFolder.lastModified = ParseUtils.parseLong(datetime, 0);
                        }
                        allImageFolder.pictures.add(innerPicInfo);
                    } else {
                        ImageFolder allFolder = new ImageFolder();
                        allFolder.name = "全部照片";
                        List<ImageFolder.InnerPicInfo> allPics = new ArrayList<>();
                        ImageFolder.InnerPicInfo innerPicInfo = new ImageFolder.InnerPicInfo();
                        innerPicInfo.path = path;
                        innerPicInfo.modifiedTime = ParseUtils.parseLong(datetime, 0);
                        allPics.add(innerPicInfo);

                        allFolder.coverPath = path;
                        allFolder.lastModified = ParseUtils.parseLong(datetime, 0);
                        allFolder.pictures = allPics;
                        imageFolderMap.put("全部照片", allFolder);
                    }
                }
                // The cursor is closed after the loop, before the UI post.
                if (mCursor != null) {
                    mCursor.close();
                }
                // 更新界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be touched on the main thread, so the result is handed
                        // over here.
                        handleOnGetAllPics();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs once per scan on the UI thread; it dismisses the loading dialog and turns the map into
     * the picker's sorted list.
     */
    public void handleOnGetAllPics() {
        UmeDialogUtil.getInstance().dismissDialog(MultifyPicActivity.this, mProgressDialog);
        //没有则插入一个全部照片,空照片文件夹
        if (imageFolderMap.size() == 0) {
            // An empty aggregate folder keeps the list non-empty, so get(0) below has an element.
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.name = "全部照片";
            imageFolderMap.put("全部照片", imageFolder);
        }

        mImageFolders.addAll(imageFolderMap.values());

        // The aggregate folder comes first, then the others by descending picture count. For
        // example, A(5), B(12) and 全部照片(17) sort as 全部照片, B, A.
        Collections.sort(mImageFolders, new Comparator<ImageFolder>() {
            @Override
            public int compare(ImageFolder lhs, ImageFolder rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                //始终放最前
                if ("全部照片".equals(rhs.name)) {
                    return 1;
                } else if ("全部照片".equals(lhs.name)) {
                    return -1;
                }
                // Arguments are swapped (rhs, lhs) to get descending order.
                return Long.compare(rhs.getPictureCount(), lhs.getPictureCount());
            }
        });
        // After the sort, index 0 is the aggregate folder, which is also the one shown first.
        mImageFolders.get(0).selected = true;
        multifyPicSortView.setData(mImageFolders);

        //先显示全部照片
        selectFolderSort("全部照片");
    }


    /**
     * Shows one folder by the name used as its map key. ImageFolder.name is always set to that
     * key, so picker callbacks can pass it straight through.
     */
    private void selectFolderSort(String dir) {
        // A null or unknown name leaves both the title and the grid unchanged.
        if (dir == null) {
            return;
        }

        ImageFolder imageFolder = imageFolderMap.get(dir);
        if (imageFolder == null) {
            return;
        }
        tvTitle.setText(imageFolder.name);
        List<ImageFolder.InnerPicInfo> innerPicInfos = imageFolder.pictures;
        //根据时间排序
        if (!imageFolder.sorted) {
            // Sorts in place, newest first, once per folder; the sorted flag skips this step on
            // later visits.
            Collections.sort(innerPicInfos, new Comparator<ImageFolder.InnerPicInfo>() {
                @Override
                public int compare(ImageFolder.InnerPicInfo lhs, ImageFolder.InnerPicInfo rhs) {
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    return Long.compare(rhs.modifiedTime, lhs.modifiedTime);
                }
            });
            imageFolder.sorted = true;
        }

        //全部照片首位放置拍照入口
        if ("全部照片".equals(dir) && (innerPicInfos.size() == 0 || !innerPicInfos.get(0).isCamera)) {
            // The camera tile is added only when index 0 is not already one, so revisiting the
            // aggregate folder does not stack tiles. This is also why onActivityResult inserts at
            // index 1.
            ImageFolder.InnerPicInfo cameraPic = new ImageFolder.InnerPicInfo();
            cameraPic.isCamera = true;
            innerPicInfos.add(0, cameraPic);
        }

        // A new adapter is built on every switch, but it shares mSelectedPicPath, so picks and
        // their numbers carry across folders.
        mAdapter = new MultifyPicAdapter(MultifyPicActivity.this, innerPicInfos, mSelectedPicPath, selectMax, toastText);
        mGirdView.setAdapter(mAdapter);
    }

    private void initView() {
        // A missing extra gives 0, which replaces the field's default of 1. With 0, the adapter's
        // size check never passes and no picture can be picked.
        selectMax = getIntent().getIntExtra("selectMax", 0);
        toastText = getIntent().getStringExtra("toastText");
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        tvTitle = (TextView) findViewById(R.id.tv_center_title);
        TextView rightTv = (TextView) findViewById(R.id.tv_save_pic);

        multifyPicSortView = findView(R.id.multifyPicSort);
        // Clears every folder's flag, marks the chosen one, hides and refreshes the picker, then
        // loads that folder into the grid.
        multifyPicSortView.setOnPicSortSelectedListener(new MultifyPicSortView.onPicSortSelectedListener() {
            @Override
            public void onItemSelected(ImageFolder imageFolder) {

                //选中当前的，其他的清除
                for (ImageFolder imageFolder1 : mImageFolders) {
                    imageFolder1.selected = false;
                }
                imageFolder.selected = true;

                multifyPicSortView.animateHide();
                multifyPicSortView.refresh();

                selectFolderSort(imageFolder.name);
            }
        });

        //点:完成,回调，返回到发照片的页面
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paths are collected in the order they were picked, because additions append to
                // the list and removals keep the order of the rest.
                List<String> result = new ArrayList<>();
                for (ImageFolder.InnerPicInfo innerPicInfo : mSelectedPicPath) {
                    result.add(innerPicInfo.path);
                }
                Intent intent = new Intent();
                intent.putExtra("result", (Serializable) result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // hidePending true means the picker is showing, so a tap hides it; otherwise the show
        // animation restarts and the flag is set.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multifyPicSortView.hidePending) {
                    multifyPicSortView.animateHide();
                    return;
                }
                if (!multifyPicSortView.hidePending) {
                    multifyPicSortView.showAnimator.cancel();
                    multifyPicSortView.showAnimator.start();
                    multifyPicSortView.hidePending = true;
                }
            }
        });

        //取消，返回
        findViewById(R.id.tv_left_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }


    @Override
    public String getPageId() {
        return "198035";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static Map getParameters() {
        return new HashMap();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code the adapter's snap passes to snapPhoto.
        if (resultCode == RESULT_OK && requestCode == 101) {
            try {
                // Returns early when no captured file is available.
                FileItem fileItem = UmePhotoUtil.getInstance().getFileDataFromCapture();
                if (fileItem == null) {
                    return;
                }
                String filePath = fileItem.getFilePath();
                // 其次把文件插入到系统图库
                MediaStore.Images.Media.insertImage(getContentResolver(), filePath, System.currentTimeMillis() + "", "description");
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));

                ImageFolder.InnerPicInfo picInfo = new ImageFolder.InnerPicInfo();
                picInfo.path = filePath;
                // Divided by 1000 to match the seconds used by DATE_MODIFIED, so the newest-first
                // order stays consistent.
                picInfo.modifiedTime = System.currentTimeMillis() / 1000;
                // Index 1 places the photo just after the camera tile at index 0. It then goes
                // through the normal selection rules, so it is not selected when the limit is
                // already reached.
                imageFolderMap.get("全部照片").pictures.add(1, picInfo);
                mAdapter.handleImageSelect(picInfo, true);
                mAdapter.notifyDataSetChanged();
                multifyPicSortView.refresh();
            } catch (Exception e) {
                // Any failure while storing or selecting the capture is logged, and the grid is
                // left as it was.
                UmeLog.getInstance().e(e);
            }
        }
    }
}
