/*
 * Day cell renderer for the calendar library. refreshContent writes the day number and picks the
 * cell's look. copy builds a new cell from the same layout, so every slot gets its own view.
 */
package org.melsatia.com.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import org.melsatia.com.R;

/**
 * 日历的日期格子（布局 custom_day：日期 date，选中背景 selected_background）
 */
public class CustomDayView extends DayView {

    private final TextView date;
    private final View selected_background;
    /**
     * Taken when the cell is built, and each copy takes its own.
     */
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        date = (TextView) findViewById(R.id.date);
        selected_background = findViewById(R.id.selected_background);
    }

    @Override
    public void refreshContent(CalendarDate day, boolean inMonth, boolean selected) {
        this.day = day;
        date.setText(String.valueOf(day.getDay()));
        selected_background.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Colour priority: selected is white on the background, then today is blue, then days of
        // the shown month are dark and other days light. A selected today shows white.
        if (selected) {
            date.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (today.equals(day)) {
            date.setTextColor(Color.parseColor("#15a2d1"));
        } else if (inMonth) {
            date.setTextColor(Color.parseColor("#333333"));
        } else {
            date.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(getContext(), layoutResource);
    }
}
