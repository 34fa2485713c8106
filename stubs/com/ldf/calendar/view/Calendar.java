// Stand-in for SuperCalendar 1.4's Calendar page (no registry serves the library): six rows of
// seven day cells (Sunday first) showing one month, or one row showing one week; a tap on a cell
// goes to the adapter.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends LinearLayout {
    private final IDayRenderer[] cells = new IDayRenderer[42];
    private final LinearLayout[] rows = new LinearLayout[6];
    private CalendarDate seedDate;
    private CalendarDate firstCell;
    /** The pager position this page shows, or -1 when it is not in the pager. */
    public int position = -1;

    public Calendar(Context context, final CalendarViewAdapter adapter, IDayRenderer renderer) {
        super(context);
        setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            rows[r] = new LinearLayout(context);
            addView(rows[r], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            for (int d = 0; d < 7; d++) {
                final int index = r * 7 + d;
                cells[index] = renderer.copy();
                View cell = (View) cells[index];
                rows[r].addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onDayClick(Calendar.this, firstCell.addDays(index));
                    }
                });
            }
        }
    }

    /** The first day of the month shown, or the first day of the week shown. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void show(CalendarDate seed, CalendarAttr.CalendayType type, CalendarDate selected) {
        seedDate = seed;
        firstCell = seed.addDays(-seed.dayOfWeek());
        boolean week = type == CalendarAttr.CalendayType.WEEK;
        for (int r = 1; r < 6; r++) rows[r].setVisibility(week ? GONE : VISIBLE);
        for (int i = 0; i < 42; i++) {
            CalendarDate date = firstCell.addDays(i);
            cells[i].refreshContent(date, week || date.getMonth() == seed.getMonth(), date.equals(selected));
        }
    }

    /** The row that holds the date, or -1. */
    public int rowOf(CalendarDate date) {
        for (int i = 0; i < 42 && firstCell != null; i++) {
            if (firstCell.addDays(i).equals(date)) return i / 7;
        }
        return -1;
    }
}
