/*
 * Checks the text that each edit would produce: the kept prefix, the inserted text and the kept
 * suffix. Returning null accepts the edit, and returning "" drops the insertion. Example: typing 5
 * after "12.34" gives "12.345", which fails the two-decimal pattern and is dropped.
 */
package org.melsatia.com.utils.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one point, two decimals, and at most MAX_VALUE.
 */
public class EditInputFilter implements InputFilter {

    private static final double MAX_VALUE = 999999999.99;

    public EditInputFilter(Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // Also rejects a leading point, such as ".5".
        if (!result.matches("\\d*(\\.\\d{0,2})?") || result.startsWith(".")) {
            return "";
        }
        try {
            if (Double.parseDouble(result) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
