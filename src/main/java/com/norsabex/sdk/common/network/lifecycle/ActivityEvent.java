package com.norsabex.sdk.common.network.lifecycle;

/**
 * 描述 	: activity生命周期事件
 */

public enum ActivityEvent {
	/**
	 * activity/fragment生命周期中OnCreate
	 */
    CREATE,
	/**
	 * activity生命周期中OnStart
	 */
    START,
	/**
	 * activity/fragment生命周期中OnResume
	 */
    RESUME,
	/**
	 * activity/fragment生命周期中OnPause
	 */
    PAUSE,
	/**
	 * activity生命周期中OnStop
	 */
    STOP,
	/**
	 * activity/fragment生命周期中OnDestroy
	 */
    DESTROY
}
