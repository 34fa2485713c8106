package org.melsatia.com.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays a RecyclerView out off-screen, so that its rows can be read and clicked. */
final class Rows {
    static RecyclerView of(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
