// Stand-in for Android-PickerView 3.2.x's TimePickerView (no registry serves the library),
// written from the app's call sites: the Builder's settings, and show(), which opens a dialog with
// one wheel (NumberPicker) per shown field (year, month, day, hour, minute, second), starting at
// setDate's value and kept within setRangDate; confirming calls onTimeSelect with the picked date.
// Fields that are not shown keep setDate's value. The divider colour, the label placement and the
// decor view are accepted and not applied: the picker is always a dialog with a label after each
// wheel.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /** Called with the confirmed date. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean cyclic;
        private boolean outSideCancelable = true;
        private int contentSize = 18;
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleBgColor = Color.LTGRAY;
        private int bgColor = Color.WHITE;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        public Builder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder isDialog(boolean dialog) { return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder setContentSize(int size) { contentSize = size; return this; }
        public Builder setTitleSize(int size) { titleSize = size; return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setTitleColor(int color) { titleColor = color; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }
        public Builder setBgColor(int color) { bgColor = color; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setTitleText(String text) { titleText = text; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { startDate = start; endDate = end; return this; }
        public Builder setDecorView(ViewGroup decorView) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private Calendar date;

    private TimePickerView(Builder builder) {
        b = builder;
        date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        final Context ctx = b.context;
        final Calendar start = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());
        final Dialog dialog = new Dialog(ctx);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(ctx, b.cancelText, b.cancelColor, b.titleSize - 2);
        TextView title = text(ctx, b.titleText, b.titleColor, b.titleSize);
        TextView submit = text(ctx, b.submitText, b.submitColor, b.titleSize - 2);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(ctx);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (b.type == null || i >= b.type.length || !b.type[i]) continue;
            NumberPicker p = new NumberPicker(ctx);
            pickers[i] = p;
            wheels.addView(p);
            wheels.addView(text(ctx, b.labels[i], Color.DKGRAY, b.contentSize));
        }
        setRange(pickers[0], b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900,
                b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100, start.get(Calendar.YEAR));
        setRange(pickers[1], 1, 12, start.get(Calendar.MONTH) + 1);
        setRange(pickers[2], 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        setRange(pickers[3], 0, 23, start.get(Calendar.HOUR_OF_DAY));
        setRange(pickers[4], 0, 59, start.get(Calendar.MINUTE));
        setRange(pickers[5], 0, 59, start.get(Calendar.SECOND));
        // The number of days follows the picked year and month.
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (pickers[2] == null) return;
                Calendar c = picked(start, pickers);
                setRange(pickers[2], 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(monthChanged);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(monthChanged);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = clamp(picked(start, pickers));
                dialog.dismiss();
                // The library hands the view that was clicked to onTimeSelect as v. This stub
                // always passes null, so a listener that reads v gets null here.
                if (b.listener != null) b.listener.onTimeSelect(date.getTime(), null);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /** The start date with each shown wheel's value put in; the day is cut to the month's last day. */
    private static Calendar picked(Calendar start, NumberPicker[] pickers) {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) c.set(Calendar.YEAR, pickers[0].getValue());
        if (pickers[1] != null) c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        int day = pickers[2] != null ? pickers[2].getValue() : start.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (pickers[i] != null) c.set(FIELDS[i], pickers[i].getValue());
        }
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (b.startDate != null && c.before(b.startDate)) return (Calendar) b.startDate.clone();
        if (b.endDate != null && c.after(b.endDate)) return (Calendar) b.endDate.clone();
        return c;
    }

    private void setRange(NumberPicker p, int min, int max, int value) {
        if (p == null) return;
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(b.cyclic);
    }

    private static TextView text(Context ctx, String s, int color, int sp) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setPadding(24, 24, 24, 24);
        t.setGravity(Gravity.CENTER);
        return t;
    }
}
