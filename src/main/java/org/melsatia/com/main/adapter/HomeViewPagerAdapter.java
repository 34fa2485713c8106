/*
 * Supplies ViewPager pages that all show the same three texts, the count, month and last values
 * given to the constructor. Each page is inflated on demand in instantiateItem and removed in
 * destroyItem, and isViewFromObject matches by identity because the page view itself is the key
 * object.
 */
package org.melsatia.com.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.melsatia.com.R;

public class HomeViewPagerAdapter extends PagerAdapter {
    Context context;
    String count,month,last;

    public HomeViewPagerAdapter(Context context, String count, String month,String last) {
        this.context = context;
        this.count = count;
        this.month = month;
        this.last = last;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View inflate = View.inflate(container.getContext(), R.layout.item_home_viewpager, null);
        ((TextView)inflate.findViewById(R.id.tv_all)).setText(count);
        ((TextView)inflate.findViewById(R.id.tv_last)).setText(last);
        ((TextView)inflate.findViewById(R.id.tv_month)).setText(month);
        container.addView(inflate);
        return inflate;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so the pager can be swiped almost without end; position
        // is ignored, so every page looks the same.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
