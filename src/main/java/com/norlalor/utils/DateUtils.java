/*
 * Static date helpers built on Calendar and SimpleDateFormat in the device's default time zone and
 * Locale. They cover today's midnight, comparisons against the current instant, hour/minute
 * durations rendered through a string resource, and "N days/months/years back" strings. A relative
 * display format picks between a time, yesterday-style words, "N days ago" and plain dates. Each
 * call creates its own Calendar and formatter, so calls share no mutable state.
 */
package com.norlalor.utils;

import android.content.Context;

import com.garrivel.aiyiyun.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    // 按 pattern 创建 SimpleDateFormat（默认 Locale）
    private static SimpleDateFormat formatter(String pattern) {
        // A fresh SimpleDateFormat per call means no formatter instance is shared between callers
        // or threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * 获取今天的 00:00:00.000 时间点。
     */
    public static Date getToday() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // HOUR_OF_DAY is the 0–23 field, so afternoon times are reset to midnight too.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * 判断今天 00:00:00 是否早于该时间戳（即时间戳晚于今天零点）。
     */
    public static boolean isBeforeToday(long timeMillis) {
        // Date.before is strict, so a timestamp exactly at today's 00:00:00.000 returns false.
        // Anything later, including future instants, returns true.
        return getToday().before(new Date(timeMillis));
    }

    /**
     * 判断当前时间点是否早于该时间戳（即时间戳在未来）。
     */
    public static boolean isBeforeTodayWithTime(long timeMillis) {
        Date today = new Date();
        // Strict comparison: a timestamp equal to the current millisecond returns false.
        return today.before(new Date(timeMillis));
    }

    public static String convertMillSecondsToHMS(Context mContext, long mS) {
        // Integer division drops leftover milliseconds, so 5999 ms becomes 5 s.
        long totalSeconds = mS / 1000;
        return convertSecondsToHMS(mContext, totalSeconds);
    }

    public static String convertSecondsToHMS(Context mContext, long totalSeconds) {
        // Example: 3725 s gives hours 3725/3600 = 1 and minutes (3725 % 3600)/60 = 125/60 = 2. The
        // 5 remaining seconds are dropped, and hours are not capped at 24.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        return mContext.getString(R.string.duration_hours_minutes, hours, minutes);
    }

    /**
     * 返回与给定日期相同时间点的新 Date 对象。
     */
    public static Date getDateSeconds0(Date date) {
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(date);
        return myCal.getTime();
    }

    /**
     * 获取几天前的日期。
     */
    public static String GetRecentDay(int past) {
        Calendar calendar = Calendar.getInstance();
        // A negative past moves the date forward. DAY_OF_MONTH arithmetic rolls over month and
        // year boundaries.
        if (past != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -past);
        }
        Date today = calendar.getTime();
        // Only the date is printed, so the time of day kept in the calendar has no effect.
        return formatter("yyyy-MM-dd").format(today);
    }

    /**
     * 获取几天前的日期（带时分秒 00:00:00）。
     */
    public static String GetRecentDayWithHMS(int past) {
        Calendar calendar = Calendar.getInstance();
        if (past != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -past);
        }
        // Zeroing happens after the subtraction, so the printed day is today's date minus past, at
        // midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        return formatter("yyyy-MM-dd HH:mm:ss").format(today);
    }

    /**
     * 获取几个月前的日期。
     */
    public static String GetRecentMonthDay(int past) {
        Calendar calendar = Calendar.getInstance();
        // Month arithmetic clamps the day, so March 31 minus 1 month gives the last day of
        // February. past 0 adds nothing.
        calendar.add(Calendar.MONTH, -past);
        Date today = calendar.getTime();
        return formatter("yyyy-MM-dd").format(today);
    }

    /**
     * 获取几个月前的日期（带 00:00:00）。
     */
    public static String GetRecentMonthDayWithHMS(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -past);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        return formatter("yyyy-MM-dd HH:mm:ss").format(today);
    }

    /**
     * 获取几年前的日期。
     */
    public static String GetRecentYearDay(int past) {
        Calendar calendar = Calendar.getInstance();
        // Unlike the day and month variants, this prints with HH:mm:ss and keeps the current time
        // of day.
        calendar.add(Calendar.YEAR, -past);
        Date today = calendar.getTime();
        return formatter("yyyy-MM-dd HH:mm:ss").format(today);
    }

    /**
     * 获取几年前的日期（带 00:00:00）。
     */
    public static String GetRecentYearDayWithHMS(int past) {
        Calendar calendar = Calendar.getInstance();
        // A year shift from February 29 lands on February 28.
        calendar.add(Calendar.YEAR, -past);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        return formatter("yyyy-MM-dd HH:mm:ss").format(today);
    }

    public static String beforeAfterMonth(int month) {
        int time = 0;
        // Codes map to counts of 30-day periods: 0 gives 1200, 1 gives 1, 2 gives 3, and any other
        // value gives 6. Example: month = 2 goes back 3 × 30 = 90 days, not three calendar months.
        if (month == 0) {
            time = 30 * 40;
        } else if (month == 1) {
            time = 1;
        } else if (month == 2) {
            time = 1 * 3;
        } else {
            time = 1 * 6;
        }
        // Casting time to long first keeps the whole product in long. For code 0 it is about 3.1 ×
        // 10^12 ms, far beyond int range.
        long timeS = System.currentTimeMillis() - ((long) time) * 30 * 24 * 3600 * 1000;
        return getStrTime(String.valueOf(timeS), "yyyy-MM-dd");
    }

    /**
     * 把时间戳字符串按照指定格式转为日期字符串。
     */
    public static String getStrTime(String cc_time, String pattern) {
        // Long.valueOf throws NumberFormatException for null or non-numeric input.
        long time = Long.valueOf(cc_time);
        return formatter(pattern).format(new Date(time));
    }

    /**
     * 判断两个时间是否是同一天。
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Comparing YEAR together with DAY_OF_YEAR keeps Dec 31 and Jan 1 of the next year apart
        // even though their day numbers might otherwise be confused.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 智能格式化时间显示：
     * 1. 当天显示时分 (HH:mm)
     * 2. 1 天前显示 昨天，2 天前显示 前天
     * 3. 3~7 天前显示 N天前 (使用quantities区分单复数)
     * 4. 今年显示 月-日 (MM-dd)
     * 5. 今年以前显示 年月日 (yyyy-MM-dd)
     *
     * @param context 用于获取字符串资源和单复数处理
     * @param timeMillis 时间戳(毫秒)
     * @return 格式化后的时间字符串
     */
    public static String formatSmartTime(Context context, long timeMillis) {
        Date date = new Date(timeMillis);
        Date now = new Date();

        // Any instant on today's calendar date, including a later time today, shows as HH:mm.
        if (isSameDay(date, now)) {
            // 当天：显示 时分
            return formatter("HH:mm").format(date);
        } else {
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(date);
            
            // 归零时分秒，以便精确比较天数差
            resetTimeToZero(targetCal);
            
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(now);
            resetTimeToZero(nowCal);

            // Both sides sit at local midnight, so the rounded quotient counts calendar days. For example,
            // yesterday at 23:59 gives 1. A future timestamp gives a negative value and falls
            // through to the date formats.
            long diffDays = Math.round((nowCal.getTimeInMillis() - targetCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

            // Same-day input was already returned above, so the smallest past difference reaching
            // here is 1. Rounding rather than truncating keeps 23- or 25-hour days across
            // daylight-saving changes counting as one day.
            if (diffDays == 1) {
                // 昨天
                return context.getString(R.string.date_yesterday);
            } else if (diffDays == 2) {
                // 前天
                return context.getString(R.string.date_day_before_yesterday);
            } else if (diffDays > 2 && diffDays <= 7) {
                // 一周内：N天前 (使用 plurals 处理单复数)
                return context.getResources().getQuantityString(
                        R.plurals.date_days_ago, 
                        (int) diffDays, 
                        diffDays
                );
            } else {
                // 判断是否同年
                Calendar currentYearCal = Calendar.getInstance();
                // Example: a date 10 days back in the current year prints as MM-dd, while one from
                // last December viewed in January prints as yyyy-MM-dd.
                if (targetCal.get(Calendar.YEAR) == currentYearCal.get(Calendar.YEAR)) {
                    // 今年：MM-dd
                    return formatter("MM-dd").format(date);
                } else {
                    // 今年以前：yyyy-MM-dd
                    return formatter("yyyy-MM-dd").format(date);
                }
            }
        }
    }

    private static void resetTimeToZero(Calendar calendar) {
        // Mutates the passed Calendar in place, leaving its date fields unchanged.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
