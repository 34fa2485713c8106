/*
 * Converts dp to pixels at screen density; adding 0.5 rounds positive results.
 */
package org.melsatia.com.utils;

import android.content.Context;

public class UiTools {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
