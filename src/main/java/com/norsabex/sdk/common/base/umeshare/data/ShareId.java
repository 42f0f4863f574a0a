/*
 * String page ids that pick each screen's share configuration, the same kind of value
 * ShareData.pageId holds and ShareTemplateData compares. TicketInfoActivityInternationalPageId and
 * TicketInfoAcitivyCivilPageId hold one value, so anything keyed by page id treats those two
 * screens alike.
 */
package com.norsabex.sdk.common.base.umeshare.data;

/**
 * 分享配置中各页面的id
 */

public class ShareId {

	/**
	 * Ids are compared as strings by content, so each digit, including leading ones, is
	 * significant.
	 */
	public static final String BoardingCardActivityCurrentPageId = "104105";

	public static final String TicketInfoActivityInternationalPageId = "111001";
	public static final String TicketInfoAcitivyCivilPageId = "111001";
	public static final String FlightDetailActivityNewPageId = "106002";

	public static final String RadarNewActivityPageId = "103010";

	public static final String GDRouteMapActivityPageId = "101102";

	public static final String FlightRouteMapActivityPageId = "106004";
	public static final String HomePinnedTripListFragmentPageId = "101100";
	public static final String PicDetailActivityPageId = "180010";
	public static final String SkypeasExchangeDetailsActivityNewPageId = "110205";

	public static final String WebViewActivityPageId = "200200";
	public static final String HomeTripListDetailActivityPageId = "101101"; //行程展开详情
	public static final String ShowPicActivityPageId = "101402"; //  七夕行程地图
	/**
	 * 历年行程
	 */
	public static final String AnnualStatisticsActivityPageId = "101104"; //历年
	/**
	 * 行程占比
	 */
	public static final String ScheduleStatisticsActivityPageId = "101105"; //行程占比
	public static final String PageId = ""  ;
	public static final String FlightModeActivityPageId = "101400"; //搜索框内航班模式
	/**
	 * 机票详情
	 */
	public static final String TktInfoActivityPageId = "101206"; //持机票
	public static final String AirlinesDetailActivity = "121022";  // 行程的分享
	public static final String TicketPriceDetailActivityPageId = "1211004"; //机票价格详情页
	public static final String CheckInfoResultActivityPageId = "104123"; //  值机2.0
	public static final String FlightSpeedReportDetailPageId = "311002"; //  准点率详情

}
