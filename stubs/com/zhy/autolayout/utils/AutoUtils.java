// Stand-in for AutoLayout 1.4 (not served): scales sizes given for the design size to the screen
// (AutoLayoutConifg); before init, or without a design size, sizes stay as they are.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    /** Scales width, height, padding, margins and text size. */
    public static void auto(View view) {
        autoSize(view);
        view.setPadding(width(view.getPaddingLeft()), height(view.getPaddingTop()),
                width(view.getPaddingRight()), height(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(width(mlp.leftMargin), height(mlp.topMargin), width(mlp.rightMargin), height(mlp.bottomMargin));
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width((int) textView.getTextSize()));
        }
    }

    /** Scales a set width and height (not MATCH_PARENT or WRAP_CONTENT). */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = width(lp.width);
        }
        if (lp.height > 0) {
            lp.height = height(lp.height);
        }
        view.setLayoutParams(lp);
    }

    public static int getPercentHeightSize(int val) {
        return height(val);
    }

    private static int width(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return config.getDesignWidth() == 0 ? val : (int) ((long) val * config.getScreenWidth() / config.getDesignWidth());
    }

    private static int height(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return config.getDesignHeight() == 0 ? val : (int) ((long) val * config.getScreenHeight() / config.getDesignHeight());
    }
}
