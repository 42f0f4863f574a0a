/*
 * Data holder for one folder in the image picker: its name, cover path, pictures and selection
 * flags. getPictureCount reports how many real pictures it holds, leaving out a camera entry at
 * the head of the list.
 */
package com.braranor.android.lib.common.view.multifypic;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {
    public String name;
    public String coverPath;
    public boolean checked;
    public List<InnerPicInfo> pictures = new ArrayList<>();

    public boolean selected;
    public int count;
    public long lastModified;
    public boolean sorted;

    /**
     * 获取实际图片数
     */
    public final int getPictureCount() {
        // Only the first entry is checked for isCamera, so a camera entry anywhere else is
        // counted; a null or empty list gives 0.
        if (pictures == null || pictures.size() == 0) {
            return 0;
        } else if (pictures.get(0).isCamera) {
            return pictures.size() - 1;
        } else {
            return pictures.size();
        }
    }

    public static class InnerPicInfo {
        public String path;
        public boolean checked;
        public int position;
        public boolean isCamera;
        public int id;
        public long modifiedTime;
        public boolean selected;
        public int selectIndex;
    }
}
