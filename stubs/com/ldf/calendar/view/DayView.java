// Stand-in for SuperCalendar 1.4's DayView (no registry serves the library): a day cell built from
// the given layout; it shows the day number in the layout's first TextView, dims the other months'
// days and highlights the selected one. copy() makes another cell of the same class through its
// (Context, int) constructor, so a subclass needs no more than that constructor.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class DayView extends RelativeLayout implements IDayRenderer {
    protected final int layoutResource;
    protected CalendarDate day;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent(CalendarDate date, boolean inMonth, boolean selected) {
        day = date;
        TextView text = firstText(this);
        if (text != null) text.setText(String.valueOf(date.getDay()));
        setAlpha(inMonth ? 1f : 0.4f);
        setSelected(selected);
        setBackgroundColor(selected ? Color.parseColor("#6615a2d1") : Color.TRANSPARENT);
    }

    @Override
    public IDayRenderer copy() {
        try {
            java.lang.reflect.Constructor<? extends DayView> c = getClass().getDeclaredConstructor(Context.class, int.class);
            c.setAccessible(true);
            return c.newInstance(getContext(), layoutResource);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, int) constructor", e);
        }
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
