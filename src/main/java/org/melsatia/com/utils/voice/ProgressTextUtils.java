/*
 * Formats a millisecond duration as two-digit minutes and seconds separated by a colon, dropping
 * any partial second.
 */
package org.melsatia.com.utils.voice;

import java.text.DecimalFormat;

public class ProgressTextUtils {
    public static String getProgressText(long currentTimeMillis) {
        // Full hours are counted into the minutes: 3,725,000 ms shows 62:05.
        double minute = currentTimeMillis / 60000;
        // The integer division runs before widening to double, so 61,999 ms gives 01:01.
        double second = (currentTimeMillis / 1000) % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String m = decimalFormat.format(minute);
        String s = decimalFormat.format(second);
        return m + ":" + s;
    }
}
