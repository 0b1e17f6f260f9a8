/*
 * Static helpers that format epoch milliseconds in several patterns, compare and subtract "HH:mm"
 * clock times, and build seven-day lists of labelled dates. The clock-time methods parse with the
 * same "HH:mm" pattern, directly or through getTimeMillis, so only hours and minutes count.
 * getSevendate and getSevendateBefore work out each day by hand from today's fields in GMT+8. They
 * use MaxDayFromDay_OF_MONTH to wrap across month ends and label each string with getWeek.
 */
package com.torvanor.hualan.mobileclassparents.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间计时工具类
 *
 */

public class TimerUtils {
    /**
     * Scratch fields shared by both seven-day methods. Each loop pass overwrites them, and after a
     * call they hold the last day built.
     */
    private static String mYear;
    private static String mMonth;
    private static String mDay;


    public TimerUtils() {

    }

    // 将长整型数字转换为日期格式的字符串
    public static String transferLongToDate(Long millSec) {
        SimpleDateFormat sdf;
        // A new formatter is made per call and uses the device's default time zone and locale, so
        // the same millis can read differently on another device. The other transferLongToDate
        // variants differ only in their pattern.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    // 将长整型数字转换为日期格式的字符串
    public static String transferLongToDate2(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    // 将长整型数字转换为日期格式的字符串
    public static String transferLongToDate3(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate4(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate5(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate6(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate7(Long millSec) {
        SimpleDateFormat sdf;
        // EEEE gives the full weekday name in the default locale.
        sdf = new SimpleDateFormat("EEEE");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate8(Long millSec) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * 判断两个时间哪个更大
     *
     * @param fristTime  第一个时间段   //例如18:40
     * @param secondTime 第二个时间段
     * @return
     */
    public static boolean isDateOneBigger(String fristTime, String secondTime) {
        boolean isBigger = false;
        DateFormat df = new SimpleDateFormat("HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(fristTime);
            dt2 = df.parse(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Equal times count as bigger, so "18:40" against "18:40" returns true.
        if (dt1.getTime() >= dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }


    /**
     * 两个时间差，返回时间差（秒）
     *
     * @param startTime 第一个时间段   //例如18:40
     * @param endTime   第二个时间段
     * @return
     */

    public static String getTimeExpendSecond(String startTime, String endTime) {
        long expend;
        long start = getTimeMillis(startTime);
        long end = getTimeMillis(endTime);
        // The result is in whole seconds, truncated. For example, "18:40" to "19:00" is 1,200,000
        // ms, which gives "1200"; an earlier end gives a negative count.
        expend = end - start;
        expend = expend / 1000;
        return expend + "";
    }

    /**
     * 获取两个时间的间隔
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getTimeExpend(String startTime, String endTime) {

        long longStart = getTimeMillis(startTime); //获取开始时间毫秒数
        long longEnd = getTimeMillis(endTime);  //获取结束时间毫秒数
        long longExpend = longEnd - longStart;  //获取时间差

        // Hours and leftover minutes come from integer division. For example, "08:15" to "10:05"
        // is 6,600,000 ms, which is 1 hour, then (6,600,000 - 3,600,000) / 60,000 = 50 minutes,
        // giving "1:50" with no zero padding.
        long longHours = longExpend / (60 * 60 * 1000); //根据时间差来计算小时数
        long longMinutes = (longExpend - longHours * (60 * 60 * 1000)) / (60 * 1000);   //根据时间差来计算分钟数
        return longHours + ":" + longMinutes;
    }

    /**
     * Only hours and minutes are parsed, so the value is that clock time on the epoch day and is
     * meaningful only as a difference. An unparsable string returns 0.
     */
    public static long getTimeMillis(String time) {

        DateFormat dateFormat = new SimpleDateFormat("HH:mm");

        try {

            Date d = dateFormat.parse(time);

            return d.getTime();
        } catch (ParseException e) {
        }

        return 0;
    }

    // 获取当前日期的前七天
    public static List<String> getSevendateBefore() {
        String date = "";
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Year, month and day are read in GMT+8, not the device zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < 7; i++) {
            mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
            mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH) - i);// 获取当前月份的日期号码
            // When today minus i is zero or below, the day belongs to the previous month. For
            // example, on day 3 of month 3 in a non-leap year with i = 4, mDay is -1, the month
            // becomes 2, and 28 + (-1) gives 27.
            if (Integer.parseInt(mDay) <= 0) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) - 1);
                if (mMonth.equals("0")) { mMonth = "12"; mYear = String.valueOf(Integer.parseInt(mYear) - 1); } // January: December of last year
                int max = MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth));
                mDay = String.valueOf(max + Integer.parseInt(mDay));
            } else {
                mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH) - i);// 获取当前月份的日期号码
            }
            // Month and day are not zero-padded (for example "-3-5" rather than "-03-05"), and
            // getWeek still parses them.
            date = mYear + "-" + mMonth + "-" + mDay;
            list.add(TimerUtils.getWeek(date) + "  " + date);
        }
        return list;
    }

    public static List<String> getSevendate() {
        String date = "";
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        for (int i = 0; i < 7; i++) {
            mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
            mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + i);// 获取当前月份的日期号码
            int max_month = Integer.parseInt(mDay);
            // 超出天数上限时进入下个月
            int max = MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth));
            // A day past the month's length rolls into the next month. For example, day 30 of a
            // 31-day month with i = 3 gives 33, which exceeds 31, so the day becomes 2 of the
            // following month.
            boolean b = max_month > max;
            if (b) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                if (mMonth.equals("13")) { mMonth = "1"; mYear = String.valueOf(Integer.parseInt(mYear) + 1); } // December: January of next year
                mDay = String.valueOf(max_month - max);
            }
            date = mYear + "-" + mMonth + "-" + mDay;
            list.add(TimerUtils.getWeek(date) + "  " + date);
        }
        return list;
    }

    // 获取指定月份的天数
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {
        // clear() resets every field first, so the current day of month cannot push a short month
        // forward. The month argument is 1-based and is converted to Calendar's 0-based form;
        // month 2 gives 29 in a leap year and 28 otherwise.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);
        //注意,Calendar对象默认一月为0
        int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        //本月份的天数
        return day;
    }

    /**
     * 根据日期取得星期几
     *
     * @param date
     * @return
     */
    public static String getWeek(String date) {

        String[] weeks = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String week = "";
        // Calendar numbers Sunday as 1 through Saturday as 7, so value n selects weeks[n-1], and
        // exactly one branch matches.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            week += weeks[0];
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            week += weeks[1];
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            week += weeks[2];
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            week += weeks[3];
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            week += weeks[4];
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            week += weeks[5];

        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            week += weeks[6];
        }

        return week;
    }

}
