package com.norsabex.sdk.facerecognition;

import java.util.List;

/**
 * 人脸识别接口，用来向外部传递处理过的人脸数据以及关闭人脸自停页面
 */
public interface FaceListListener {
    /**
     * 向外部传递处理过的人脸数据
     *
     * @param faceList 人脸数组
     */
    void sendFaceList(List<byte[]> faceList);

    /**
     * 通知外部人脸识别窗口销毁
     */
    void finish();
}
