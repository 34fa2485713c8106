/*
 * Puts the time since the date into the largest unit that fits, rounding down, with months counted
 * as 30 days and years as 365. Example: 50 days gives 50 / 30 = 1, so "1月前".
 */
package org.melsatia.com.utils;

import java.util.Date;

/**
 * A date as time passed since then: "刚刚", "5分钟前", "3小时前", "昨天", "4天前", "2月前", "1年前".
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    public static String format(Date date) {
        // A date in the future gives a negative delta, which falls into "刚刚".
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        if (delta < 365 * ONE_DAY) {
            return delta / (30 * ONE_DAY) + "月前";
        }
        return delta / (365 * ONE_DAY) + "年前";
    }
}
