/*
 * Formats and parses timestamps for display, mostly as Chinese labels. Each pattern-based helper
 * builds a new SimpleDateFormat per call, in the default locale and time zone, so calls share no
 * state; the pattern constants feed them. dateFormatChatImpl builds chat-style labels from format
 * and getWeek, calculateDatePoor turns a start time into whole elapsed years, and getDateToDay
 * shifts today by a day count.
 */
package com.drasalix.douanquan.util;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String dateMinuteFormat = "yyyy-MM-dd HH:mm";
    /**
     * KK gives the hour 0 to 11, so the morning or afternoon word added by dateFormatChatImpl is
     * what tells the two halves of the day apart.
     */
    public static final String hour12MinuteFormat = "KK:mm";
    public static final String monthDayFormat = "MM-dd";
    public static final String shortDateFormat = "yy-MM-dd";
    public static final String timeFormat = "HH:mm:ss";
    public static final String minuteSecondFormat = "mm:ss";
    public static final String hourMinuteFormat = "HH:mm";
    public static final String yearFormat = "yyyy";
    public static final String slashMonthDayFormat = "MM/dd";
    public static final String dateMinuteAltFormat = "yyyy-MM-dd HH:mm";

    /**
     * 将字符串转为毫秒时间，解析失败返回0
     */
    public static long convert2long(String dateTime, String fromat) {
        // The string is read in the default locale and zone; a value matching dateFormat gives
        // local midnight of that day in milliseconds.
        long dateTimeLong = 0;
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat(fromat);
            Date convertDate = sdf2.parse(dateTime);
            dateTimeLong = convertDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTimeLong;
    }

    /**
     * 计算从签订日期到当前时间经过的整年数，
     * 签订日期为0或晚于当前时间时返回"0"
     *
     * @param signTime 签订日期
     */
    public static String calculateDatePoor(long signTime) {
        String response = "0";
        try {
            if (signTime == 0) {
                response = "0";
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date signDate = new Date(signTime);
                // Formatting and re-parsing the current time drops its milliseconds, so now is
                // compared at whole-second precision.
                Date curDate = formatter.parse(formatter.format(new Date()));
                if (signDate.getTime() > curDate.getTime()) //签订日期大于当前时间，不合法，返回0
                {
                    response = "0";
                } else {
                    long poor = curDate.getTime() - signDate.getTime();

                    // Adding 1 counts the start day itself: 364 full days elapsed give day = 365,
                    // year = 1.00, and the result "1".
                    long day = poor / (1000 * 60 * 60 * 24) + 1;
                    float year = (float) day / (float) (365);

                    // Locale.US fixes '.' as the decimal mark, which Double.valueOf needs to read
                    // the text back.
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    // Rounding down keeps 1.999 at "1.99" instead of "2.00"; e.g. 400 days give
                    // day 401, year about 1.0986, text "1.09" and result "1".
                    df.setRoundingMode(RoundingMode.DOWN);
                    String poorYear = df.format(year);
                    if (TextUtils.isEmpty(poorYear)) {
                        response = "0";
                    } else {
                        double d = Double.valueOf(poorYear);
                        response = String.valueOf((int) d);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return response;
    }


    public static String dateFormatChatImpl(long time) {
        Calendar calTime = Calendar.getInstance();
        // A zero time is treated as now, so it gets a same-day label with only the time.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        calTime.setTimeInMillis(time);

        Calendar calTemp = Calendar.getInstance();
        calTemp.setTimeInMillis(System.currentTimeMillis());

        int difference = calTime.get(Calendar.YEAR) - calTemp.get(Calendar.YEAR);

        int timeType = calTime.get(Calendar.HOUR_OF_DAY);
        boolean isAM = false;
        if (timeType >= 0 && timeType < 12) {
            isAM = true;
        } else {
            isAM = false;
        }
        String preformat = isAM ? " 上午 " : " 下午 ";
        String dataFormat = preformat + format(time, hour12MinuteFormat);

        if (difference == 0) // 判断是否是同一年
        {
            int monthTimeDifference = calTime.get(Calendar.MONTH) - calTemp.get(Calendar.MONTH);
            int dayTimeDifference = calTime.get(Calendar.DAY_OF_YEAR) - calTemp.get(Calendar.DAY_OF_YEAR);
            // Within one year, if the month is the same or the previous one, the day-of-year
            // difference decides: 0 leaves only the time, -1 adds the yesterday prefix, -2 to -6
            // the weekday name, anything else MM-dd. Months further apart get MM-dd.
            if (monthTimeDifference == 0 || monthTimeDifference == -1)  // 判断是否是同一个月或上一个月
            {
                if (dayTimeDifference != 0) {
                    if (dayTimeDifference == -1) {
                        dataFormat = "昨天 " + dataFormat;
                    } else if (dayTimeDifference <= -2 && dayTimeDifference > -7) {
                        dataFormat = getWeek(time) + dataFormat;
                    } else {
                        dataFormat = format(time, monthDayFormat) + dataFormat;
                    }
                }

            } else {
                dataFormat = format(time, monthDayFormat) + dataFormat;
            }
        } else {
            if (difference == -1) {
                // Across a year boundary, adding 12 makes last December against this January give
                // 11 - 12 = -1; the day check then adds 31, so day 31 against day 1 gives -1
                // (yesterday) and day 28 against day 2 gives -5 (weekday).
                int monthTimeDifference = calTime.get(Calendar.MONTH) - (calTemp.get(Calendar.MONTH) + 12);
                if (monthTimeDifference == -1) {
                    int dayTimeDifference = calTime.get(Calendar.DAY_OF_MONTH) - (calTemp.get(Calendar.DAY_OF_MONTH) + 31);
                    if (dayTimeDifference == -1) {
                        dataFormat = "昨天" + dataFormat;
                    } else if (dayTimeDifference <= -2 && dayTimeDifference > -7) {
                        dataFormat = getWeek(time) + dataFormat;
                    } else {
                        dataFormat = format(time, monthDayFormat) + dataFormat;
                    }
                } else {
                    dataFormat = format(time, monthDayFormat) + dataFormat;
                }
            } else {
                // Two or more years back, or any later year, gets the yy-MM-dd prefix.
                dataFormat = format(time, shortDateFormat) + dataFormat;
            }
        }
        return dataFormat;
    }

    public static String getWeek(String date) {
        // A null or empty string gives ""; a string that fails to parse becomes 0 and so yields
        // the weekday of time 0.
        return !TextUtils.isEmpty(date) ? getWeek(convert2long(date, DateUtils.dateFormat)) : "";
    }

    public static String getWeek(long pTime) {

        String Week = "";

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(pTime);
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and the cases map them in
        // that order.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        switch (wek) {
            case 1:
                Week += "星期日";
                break;
            case 2:
                Week += "星期一";
                break;
            case 3:
                Week += "星期二";
                break;
            case 4:
                Week += "星期三";
                break;
            case 5:
                Week += "星期四";
                break;
            case 6:
                Week += "星期五";
                break;
            case 7:
                Week += "星期六";
                break;
        }
        return Week;
    }

    /**
     * 格式化时间
     */
    public static String format(long time, String format) {
        SimpleDateFormat sdf_format = new SimpleDateFormat(format);
        return sdf_format.format(new Date(time));
    }

    public static String getDateToDay(int day) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        // Negative counts go back; adding to DAY_OF_YEAR rolls over month and year ends, so -1 on
        // the first day of a year gives the last day of the year before.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return simpleDateFormat.format(calendar.getTime());
    }
}
