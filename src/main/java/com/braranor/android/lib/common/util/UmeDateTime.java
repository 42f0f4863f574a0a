/*
 * Static helpers that format the current time or given epoch milliseconds into several Chinese and
 * numeric date patterns, parse such strings back into Date or milliseconds, and work out weekdays,
 * day counts, relative "time ago" labels and chat-list timestamps. Most methods build a fresh
 * SimpleDateFormat or use android.text.format.DateFormat on each call. Only strToDate and the two
 * getNextDay overloads, and through them getRangeList, share the static formatter. How parse
 * failures end differs by method: some return -1, "" or 0, and others return the current time or
 * today's date. sessionListTimeFormat and getSessionDisplayTime combine several of the other
 * helpers to produce one display string.
 */
package com.braranor.android.lib.common.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.log.UmeLog;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description: 时间相关方法
 */
public class UmeDateTime {

    /**
     * The static formatter below is built from this value once, at class load, so assigning a new
     * pattern later does not change how that formatter works.
     */
    public static String pattern = "yyyy-MM-dd";
    /**
     * One instance is shared by strToDate, both getNextDay overloads and getRangeList.
     * SimpleDateFormat keeps parse state inside the instance, so those callers all use that same
     * state.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat(pattern);

    /**
     * Parses with the default locale and returns epoch milliseconds. It returns -1 when parsing
     * throws a ParseException.
     */
    public static long string2Millis(String time, String pattern) {
        try {

            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = formatter.parse(time);
            long millis = date.getTime();
            return millis;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String getSysDateYyyymmdd2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * A compact timestamp made of year, month, day, 24-hour time and milliseconds, with no
     * separators.
     */
    public static String getSysDateYyyymmddssSSS() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static String getSysDateYyyymmddss() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static String getSysDateYyyymmddss3() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * 跟据时区，获取时间的GMT格式
     *
     * @return
     */
    public static String getSysDateYyyymmddssGMT() {
        String gmtstr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timstr = sdf.format(Calendar.getInstance().getTime());
            // The hour count uses integer division, so a UTC+5:30 offset (19800000 ms) prints as
            // 5. Offsets west of UTC keep their sign: -18000000 prints as -5.
            int tz = TimeZone.getDefault().getRawOffset();
            // getRawOffset is in milliseconds and ignores daylight saving. For UTC+8 the appended
            // value is 28800000 / 3600000 = 8.
            gmtstr = timstr + " " + tz / 1000 / 60 / 60; //计算tz
        } catch (Exception e) {
            return "";
        }

        return gmtstr;
    }

    /**
     * 取得日期的中文格式（yyyy年MM月dd日）
     *
     * @param dateTime
     * @return
     */
    public static String getDateYyyymmdd(long dateTime) {

        // android.text.format.DateFormat formats the milliseconds in the device's default time
        // zone.
        return DateFormat.format("yyyy年MM月dd日", dateTime).toString();
    }

    /**
     * 取得日期的yyyyMMdd格式
     *
     * @param dateTime
     * @return
     */
    public static String getDateYyyymmdd2(long dateTime) {

        return DateFormat.format("yyyyMMdd", dateTime).toString();
    }

    /**
     * 日期格式换算
     *
     * @param date
     * @param pattern 输出日期的格式
     * @return
     */
    public static String getDateyyyyearmmonthdday(Date date, String pattern) {

        // The caller's pattern goes straight into SimpleDateFormat, whose constructor throws
        // IllegalArgumentException for an invalid pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 根据一个日期返回我们的星期中文String
     *
     * @param myDate
     * @return
     */
    public static String getWeek(String myDate) {

        // SimpleDateFormat is lenient by default, so out-of-range fields such as a thirteenth
        // month roll over into the next year instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date;
        try {
            date = simpleDateFormat.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return getWeekOfDate(date);
    }

    /**
     * 根据一个日期,格式;返回我们的星期中文String
     *
     * @param date
     * @param format
     * @return
     */
    public static String getWeek(String date, String format) {
        // Returns "" when the string does not match format; otherwise it gives the weekday from
        // getWeekOfDate.
        SimpleDateFormat simpleformat = new SimpleDateFormat(format);
        Date d;
        try {
            d = simpleformat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return getWeekOfDate(d);
    }

    /**
     * 返回当前的小时
     *
     * @return
     */
    public static int getCurrentHour() {
        // Date.getHours returns the 0–23 hour in the default time zone.
        return Calendar.getInstance().getTime().getHours();
    }

    /**
     * 根据一个日期返回我们的日期+星期中文String
     *
     * @param myDate
     * @return
     */
    public static String getWeekAndDate(String myDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date;
        try {
            date = simpleDateFormat.parse(myDate);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
            return "";
        }
        // Java evaluates this left to right: getMonth is zero-based, so a value of 2 gives 2 + 1 =
        // 3 as a number before it is joined to "/". The month and the day are not zero-padded.
        return date.getMonth() + 1 + "/" + date.getDate() + " " + getWeekOfDate(date);
    }

    /**
     * 得到日期yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String getSysDateYyyymmdd(long date) {

        return DateFormat.format("yyyy-MM-dd", date).toString();
    }

    /**
     * 将时间字符串转换成long.
     *
     * @param strDate
     * @return
     */
    public static long translateTimeString2long(String strDate) {

        // Goes through getDateFormat1, so a string that is not yyyy-MM-dd yields the current time
        // instead of an error.
        return getDateFormat1(strDate).getTime();
    }

    /**
     * 将指定格式的日期字符串转换成时间戳，解析失败返回当前时间
     *
     * @param strDate
     * @return
     */
    public static long translateDateToTimeStamp(String strDate, String format) {
        // date starts as the current time and is only replaced when the parse succeeds, which is
        // how a failure returns now.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /*得到yyyyMMdd格式的日期*/
    public static String getDateYyyymmddNo(long date) {

        return DateFormat.format("yyyyMMdd", date).toString();
    }

    /*按指定格式miss得到时间,例如:HH:mm*/
    public static String getDateTime(long date, String miss) {

        // miss is passed to android DateFormat as its pattern, for example HH:mm for hour and
        // minute.
        return DateFormat.format(miss, date).toString();
    }

    /**
     * Calendar.add moves across month and year ends. MONTH is zero-based, so the padding test runs
     * before the +1. Months 0–8 get a "0" and become 01–09. Month 9 is one digit but becomes 10,
     * so it gets no pad. Months 10 and 11 are already two digits and become 11 and 12. Days 1–9
     * are padded to 01–09.
     */
    public static String getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (String.valueOf(month).length() == 1 && month != 9) {
            sb.append("0");
        }
        sb.append(month + 1);
        sb.append("-");
        if (String.valueOf(day).length() == 1) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * 得到当前日期
     *
     * @return
     */
    public static String getSysDateYyyymmdd() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * 将yyyy-MM-dd型字符串转换为时间类型
     * 解析出错时默认返回当前时间
     *
     * @return
     */
    public static Date getDateFormat1(String strDate) {
        // The result starts as the current time and is only replaced when the parse succeeds.
        Date return_time = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return_time = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return return_time;
    }

    /**
     * 将yyyyMMdd型字符串转换为时间类型
     *
     * @return
     */
    public static Date getDateFormat2(String strDate) {
        // Same fallback as getDateFormat1: a string that does not match yyyyMMdd returns the
        // current time.
        Date return_time = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            return_time = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return return_time;
    }

    /**
     * 将yyyy年MM月dd日字符串转换为时间类型
     *
     * @return
     */
    public static Date getDateFormat3(String strDate) {
        // Same fallback as getDateFormat1, here for the Chinese year-month-day form.
        Date return_time = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            return_time = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return return_time;
    }

    /**
     * 得到HH:mm型的时间
     *
     * @param time
     * @return
     */
    public static String getTime(long time) {

        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // boxed long is formatted directly.
        SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
        return ft.format(Long.valueOf(time));
    }

    /**
     * 得到日期yyyy年MM月dd日 星期X
     *
     * @param date
     * @return
     */
    public static String getDateYyyymmddWeek(long date) {
        // Year, month and day are each formatted separately with Chinese unit characters between
        // them. The weekday comes from getWeekOfDate on a Date holding the same milliseconds.
        StringBuffer sbf = new StringBuffer();
        sbf.append(DateFormat.format("yyyy", date).toString());
        sbf.append("年");
        sbf.append(DateFormat.format("MM", date).toString());
        sbf.append("月");
        sbf.append(DateFormat.format("dd", date).toString());
        sbf.append("日");
        Date d = new Date();
        d.setTime(date);
        return sbf.append(" ").append(getWeekOfDate(d)).toString();

    }

    /**
     * @param start yyyy-MM-dd_time
     * @param end   yyyy-MM-dd_time
     * @return 0:start>end        1:start=end        2:start<end
     */
    public static int compareDate(String start, String end) {
        // Every non-digit is stripped, so each string becomes one digit run read as a number. For
        // example "12-05" becomes 1205 and "12-10" becomes 1210, which returns 2. The comparison
        // only makes sense when both strings have the same digit layout.
        int return_value = -1;
        double startDouble = stod(start == null ? null : start.replaceAll("\\D", ""));
        double endDouble = stod(end == null ? null : end.replaceAll("\\D", ""));
        if (startDouble > endDouble) {
            return_value = 0;
        } else if (startDouble == endDouble) {
            return_value = 1;
        } else {
            return_value = 2;
        }
        return return_value;
    }

    /**
     * Returns 1, -1 or 0 for after, before and same day. Any exception, including a parse failure,
     * also ends in 0, the same value as equal.
     */
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
        }
        return 0;
    }

    /*得到中文星期*/
    public static String getWeekOfDate(Date dt) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 turns it straight
        // into an index into weekDays.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三",
                "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * String转换扩展方法，如果转换抛出异常返回-1
     *
     * @param func
     * @return
     */
    public static double stod(String func) {
        // Returns whatever ParseUtils.parseDouble gives, with 0.0 passed as its second argument.
        // The -1 is kept only if that call throws.
        double dec = -1;
        try {
            dec = ParseUtils.parseDouble(func, 0.0);
        } catch (Throwable e) {

        }
        return dec;

    }

    /**
     * @param specifiedDay
     * @return 根据日期返回星期
     */
    public static String getWeekd(String specifiedDay) {
        // If parsing fails, the calendar keeps the current time, so the result is today's weekday.
        // Sunday maps to "天" and the other days to Chinese numerals. Exactly one branch matches.
        String weeked = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpleDateFormat.parse(specifiedDay));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            weeked += "" + "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            weeked += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            weeked += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            weeked += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            weeked += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            weeked += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            weeked += "六";
        }
        return weeked;
    }

    /**
     * Adding to DAY_OF_MONTH moves across month and year ends, and negative days go backwards. If
     * the parse fails, the calendar stays at now and today's date comes back.
     */
    public static String culculateDate(String myDate, int days) {
        Date d = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(myDate));
            calendar.add(Calendar.DAY_OF_MONTH, days);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 计算时间差，显示多少前
     * 月按30天、年按360天计算
     */
    public static String getTimeDiff(long times) {

        // The thresholds are 360 days, 30 days, 7 days, 1 day, 1 hour and 1 minute in
        // milliseconds. Each test uses >, so exactly 86400000 ms falls into the hour branch and
        // prints 24小时前. For 90000000 ms (25 hours), 90000000 / 86400000 ≈ 1.04, which floors to
        // 1天前.
        long diff = Calendar.getInstance().getTime().getTime() - times;
        String diffTime = "";

        if (diff > 31104000000L)
            diffTime = (int) Math.floor(diff / 31104000000L) + "年前";
        else if (diff > 2592000000L)
            diffTime = (int) Math.floor(diff / 2592000000L) + "月前";
        else if (diff > 604800000)
            diffTime = (int) Math.floor(diff / 604800000f) + "周前";
        else if (diff > 86400000)
            diffTime = (int) Math.floor(diff / 86400000f) + "天前";
        else if (diff > 3600000)
            diffTime = (int) Math.floor(diff / 3600000f) + "小时前";
        else if (diff > 60000)
            diffTime = (int) Math.floor(diff / 60000L) + "分钟前";
        else
            diffTime = (int) Math.floor(diff / 1000L) + "秒前";
        // A negative difference, meaning a future time, replaces whatever label the chain built.
        if (diff < 0)
            diffTime = "0秒前";
        return diffTime;
    }

    /**
     * 两个日期相减得差
     *
     * @param endDate 结束日期，格式为："yyyy-MM-dd"
     * @return 两个日期的差距（天数）
     */
    public static long dateDiff(String endDate) {
        // Today is formatted and parsed again to drop the time of day, so both dates sit at local
        // midnight. An end date three days ahead gives 259200000 / 86400000 = 3. A parse failure
        // gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(new Date());
        long minus;
        try {
            Date endDate2 = sdf.parse(endDate);
            Date startDate = sdf.parse(s);
            minus = endDate2.getTime() - startDate.getTime();
        } catch (Exception exception) {
            minus = 0l;
        }
        long day = 1000 * 60 * 60 * 24;
        minus = minus / day;
        return minus;
    }

    /**
     * Uses the Gregorian leap rule: February has 29 days in years divisible by 4 but not by 100,
     * and in years divisible by 400. A month outside 1–12 yields 0.
     */
    public static int getCountDay(int month, int year) {
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            default:
                days = 0;
                break;
        }

        return days;
    }

    /**
     * 取得时间差(天，时，分，秒)，显示格式为：00:00:05,05:23:05,03天
     *
     * @param diff
     * @return
     */
    public static String skypeasCenterTimeCounting(long diff) {
        // Under one whole day, diff is formatted as if it were a time in GMT, which turns a
        // duration into HH:mm:ss. For example 3725000 ms gives 01:02:05. A diff of 90000000 ms
        // gives 1 whole day, shown as 1天.
        long day = diff / (24 * 60 * 60 * 1000);
        if (day < 1) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                return formatter.format(diff);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
                return "";
            }
        } else {
            return day + "天";
        }
    }

    /**
     * Same as the previous method, but hours are dropped: 3725000 ms gives 02:05.
     */
    public static String skypeasCenterTimeCounting1(long diff) {
        long day = diff / (24 * 60 * 60 * 1000);
        if (day < 1) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                return formatter.format(diff);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
                return "";
            }
        } else {
            return day + "天";
        }
    }

    /**
     * 取得时区
     *
     * @return
     */
    public static String getTimeZone() {
        // The short name is requested with daylight set to true. For a name like GMT+08:00, the
        // split keeps GMT+08, and the '0' at index 4 is removed to give GMT+8. A name too short
        // for that index throws, and the catch returns the name unchanged.
        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getDisplayName(true, TimeZone.SHORT);
        try {
            StringBuffer sb = new StringBuffer(timeZone.split(":")[0]);
            if (sb.toString().substring(4, 5).equals("0")) {
                sb.replace(4, 5, "");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return timeZone;
        }
    }

    /**
     * 得到会话中聊天的时间
     * 超过一周显示日期，一周内按今天、昨天、星期显示
     */
    public static String getSessionDisplayTime(long time) {
        try {
            // 0 is treated as no time at all and shows as an empty string.
            if (time == 0)
                return "";
            else {
                long cur = System.currentTimeMillis();
                // Despite its name, oneDay holds 7 days: 7 × 86400000 = 604800000 ms, which still
                // fits in an int.
                long oneDay = 7 * 24 * 60 * 60 * 1000;
                // The absolute value means a time more than a week in the future also gets the
                // full date.
                if (Math.abs(cur - time) > oneDay) {
                    return getSysDateYyyymmdd(time);
                } else {
                    return sessionListTimeFormat(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getSysDateYyyymmdd(time);
        }

    }

    public static String sessionListTimeFormat(long time) {
        // t counts the milliseconds elapsed today in local time, to the second, so recentlyDay is
        // the start of today. Any time at or after it shows as 今天 with HH:mm, and any time in the
        // 24 hours before it shows as 昨天. Older times show a weekday from getWeekOfDate after a
        // round trip through yyyy-MM-dd.
        long curTime = System.currentTimeMillis();
        long d = 60 * 60 * 24 * 1000;
        //当前时间
        Date curDate = new Date(curTime);
        //今天已过去的毫秒数
        long t = (60 * 60 * +curDate.getHours()) * 1000
                + (60 * curDate.getMinutes()) * 1000 + curDate.getSeconds()
                * 1000;
        long recentlyDay = curTime - t;
        if (time >= recentlyDay) {
            return "今天" + " " + getTime(time);
        }
        if (time >= recentlyDay - d) {
            return "昨天";
        }
        Date date = getDateFormat1(getSysDateYyyymmdd(time));

        return getWeekOfDate(date);
    }

    /**
     * 获取几天以后的时间。dateStr:指定日期，delay:指定增加的天数
     *
     * @param dateStr
     * @param delay
     * @return
     */
    public static String getNextDay(String dateStr, String delay) {
        // strToDate returns null on a bad date, and Integer.parseInt throws on a bad delay. Both
        // end in the catch and return "".
        try {
            Date date = strToDate(dateStr);
            // Works in epoch seconds and adds a fixed 86400 seconds per day before converting back
            // to milliseconds.
            long myTime = (date.getTime() / 1000) + Integer.parseInt(delay) * 24 * 60 * 60;
            date.setTime(myTime * 1000);
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * 获取几天以后的时间。dateStr:指定日期，delay:指定增加的天数
     *
     * @param dateStr
     * @param delay
     * @return
     */
    public static String getNextDay(String dateStr, int delay) {
        try {
            Date date = strToDate(dateStr);
            // Same arithmetic as the String overload, without parsing delay.
            long myTime = (date.getTime() / 1000) + delay * 24 * 60 * 60;
            date.setTime(myTime * 1000);
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * The list always starts with startTime unchanged, followed by delay - 1 later days. A delay
     * of 3 gives start, start+1 and start+2, and a delay of 1 or less gives just start. A bad
     * startTime fills the later entries with "".
     */
    public static List<String> getRangeList(String startTime, int delay) {
        List<String> list = new ArrayList<String>();
        list.add(startTime);
        for (int i = 1; i < delay; i++) {
            list.add(getNextDay(startTime, i));
        }
        return list;
    }

    public static Date strToDate(String strDate) {
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null on failure instead of throwing a ParseException.
        return formatter.parse(strDate, pos);
    }

    /**
     * 计算两日期相差的天数
     *
     * @param start
     * @param end
     * @return
     */
    public static int getSubTwoDay(String start, String end) {
        try {

            int day = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            // This is start minus end, the reverse order of getMinsSubTwoTime. The (int) cast
            // truncates toward zero, so 36 hours counts as 1 day.
            long diff = startTime.getTime() - endTime.getTime();
            day = (int) (diff / (24 * 60 * 60 * 1000));
            return day;
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            return 0;
        }
    }

    /**
     * 计算两日期相差的天数
     *
     * @param start
     * @param end
     * @return
     */
    public static int getSubTwoDay(Date start, Date end) {
        try {

            int day = 0;
            // A null argument throws inside the try, so the method returns 0.
            long diff = start.getTime() - end.getTime();
            day = (int) (diff / (24 * 60 * 60 * 1000));
            return day;
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            return 0;
        }
    }

    /**
     * 计算两时间相差的分钟数
     *
     * @param start
     * @param end
     * @return
     */
    public static long getMinsSubTwoTime(String start, String end) {

        try {

            long day = 0;
            // HH is the 0–23 hour field.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            // This is end minus start; division by 60000 drops leftover seconds, so a 90-second
            // gap gives 1.
            long diff = endTime.getTime() - startTime.getTime();
            day = diff / (60 * 1000);
            return (int) day;
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            return 0;
        }
    }

    /**
     * 将mm:ss型的时间字符串转换为毫秒值
     *
     * @return
     */
    public static long string2Millis(String time) {
        // The first field is counted as minutes and the second as seconds. For "02:05", 2 × 60 + 5
        // = 125, giving 125000 ms. A null or empty string returns -1, and so does a string with no
        // second field, because the array access throws and the catch falls through.
        int hours = 0;
        int minutes = 0;
        int temp = 0;
        try {
            if (TextUtils.isEmpty(time)) {
                return -1;
            } else {
                String[] timeStatus = time.split(":");
                hours = Integer.valueOf(timeStatus[0]) * 60;
                minutes = Integer.valueOf(timeStatus[1]);
                temp = hours + minutes;
                return (temp) * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Number of days of a month (1-12) in year.
     */
    public static int getDaysOfMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets all fields, so no time or leftover field from now affects the date that
        // is set next.
        calendar.clear();
        // Calendar months are zero-based, hence month - 1. getActualMaximum then gives 28 or 29
        // days for February depending on the year.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
