/*
 * Progress report whose data is an Integer request id, with current bytes, total bytes, progress
 * fraction and speed.
 */
package com.braranor.android.lib.common.video.http.manager.common;

/**
 * 进度数据
 */
public abstract class BaseNetLoading<N extends BaseNetLoading> extends AbsNetResponse<Integer, N> {

    public long current; //当前下载大小或者上传大小
    public float progress;
    public long total;  //文件或者请求内容的总大小
    public long speed;  //表示当前的速度，单位：字节/s

    @Override
    public final N setData(Integer data)
    {
        return super.setData(data);
    }

}
