package org.melsatia.com.utils.voice;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class ProgressTextUtils {
    public static String getProgressText(long currentTimeMillis) {
        Calendar calBefore = Calendar.getInstance();
        Date date = new Date(currentTimeMillis);
        calBefore.setTime(date);
        // Only the minute and second fields are read, so each full hour is dropped: 3,725,000 ms
        // shows 02:05.
        double minute = calBefore.get(Calendar.MINUTE);
        double second = calBefore.get(Calendar.SECOND);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String m = decimalFormat.format(minute);
        String s = decimalFormat.format(second);
        return m + ":" + s;
    }
}
