package com.braranor.tripscan;

/**
 * What a scan is for, and the title and tips the scan screen shows without a template.
 * 0 any code, 1 submit a scan record, 2 and 5 send a command, 3 return the code to the caller,
 * 4 post an activity rule.
 */
public class NorsabexScanPageType {
    public static int pageType;

    public static String allTitle = "扫一扫";
    public static String allTips = "将二维码或条形码放入框内，即可自动扫描";
    public static String checkinTitle = "扫码记录";
    public static String checkinTips = "将二维码放入框内，即可提交扫描记录";
    public static String boardingTitle = "扫登机牌";
    public static String boardingTips = "将登机牌上的条形码放入框内，即可自动扫描";
}
