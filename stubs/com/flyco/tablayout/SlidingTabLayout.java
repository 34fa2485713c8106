// Stand-in for FlycoTabLayout 2.1's SlidingTabLayout (not served): a scrolling row of tabs titled by
// a ViewPager's adapter page titles, following the pager's page. Tapping a tab turns the pager to
// it and tells the listener (onTabReselect for the current one). Each tab can show a number badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's tl_ attributes are not read here, so titles always get the fixed dark and grey
     * colours set in select.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Here a pager with no adapter gives an empty strip, and a null pager throws
     * NullPointerException; the library throws IllegalStateException in both cases.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        strip.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int padding = dp(10);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            CharSequence pageTitle = adapter.getPageTitle(i);
            title.setText(pageTitle == null ? "" : pageTitle);
            tab.addView(title);
            // The badge here is a plain red TextView, where the library uses its own MsgView.
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.parseColor("#F44336"));
            badge.setTextSize(10);
            badge.setVisibility(GONE);
            tab.addView(badge);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            title(i).setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
    }

    private TextView title(int position) {
        return (TextView) ((ViewGroup) strip.getChildAt(position)).getChildAt(0);
    }

    private TextView badge(int position) {
        return (TextView) ((ViewGroup) strip.getChildAt(position)).getChildAt(1);
    }

    public void showMsg(int position, int num) {
        if (position < strip.getChildCount()) {
            badge(position).setText(String.valueOf(num));
            badge(position).setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        if (position < strip.getChildCount()) {
            badge(position).setVisibility(GONE);
        }
    }

    /** Moves the badge of a tab by leftPadding and up by bottomPadding, in dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < strip.getChildCount()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) badge(position).getLayoutParams();
            lp.leftMargin = dp(leftPadding);
            lp.bottomMargin = dp(bottomPadding);
            badge(position).setLayoutParams(lp);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
