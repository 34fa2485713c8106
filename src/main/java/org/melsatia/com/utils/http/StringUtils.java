package org.melsatia.com.utils.http;

import android.text.TextUtils;

import org.melsatia.com.utils.toast.CcViewInject;

public class StringUtils {

    /** Whether the text holds anything but blanks. */
    public static boolean checkNotEmpty(CharSequence text) {
        return text != null && !TextUtils.isEmpty(text.toString().trim());
    }

    /** Same as checkNotEmpty(text), and toasts toastIfEmpty when the text is empty. */
    public static boolean checkNotEmpty(CharSequence text, String toastIfEmpty) {
        boolean notEmpty = checkNotEmpty(text);
        if (!notEmpty) {
            CcViewInject.toast(toastIfEmpty);
        }
        return notEmpty;
    }
}
