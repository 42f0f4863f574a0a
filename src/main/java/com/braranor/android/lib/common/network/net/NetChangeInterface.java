package com.braranor.android.lib.common.network.net;

/**
 * 功能描述:
 * 用于网络变化监听的接口
 **/
public interface NetChangeInterface {
}
