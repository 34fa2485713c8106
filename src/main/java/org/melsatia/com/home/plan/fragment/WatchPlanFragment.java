/*
 * Hosts the weekly-plan screen: a ViewPager with the sent and received list fragments, linked to a
 * TabLayout for titles and switching. After setup it posts a short delayed task. That task reaches
 * into TabLayout's private tab strip by reflection to give each tab equal width and fixed start
 * and end margins. The back view finishes the host activity, and setPagePostion lets callers
 * switch tabs once the view exists.
 */
package org.melsatia.com.home.plan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.utils.UiTools;

public class WatchPlanFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private LinearLayout ll_choose;
    private LinearLayout ll_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_watch_plan,container,false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        // The ll_back and tablayout ids come from the org.melsatia.com.huazhansale R class, unlike
        // the other ids, so the layout must use that resource set's ids.
        ll_back=view.findViewById(org.melsatia.com.huazhansale.R.id.ll_back);//返回
        ll_back.setOnClickListener(this);
        ll_choose=view.findViewById(R.id.ll_choose);//筛选
        ll_choose.setOnClickListener(this);

        tablayout=view.findViewById(org.melsatia.com.huazhansale.R.id.tablayout);
        viewpager=view.findViewById(R.id.viewpager);
        // Uses getChildFragmentManager because the pages are nested inside this fragment.
        MyViewPagerAdpater myViewPagerAdpater = new MyViewPagerAdpater(getChildFragmentManager());
        viewpager.setAdapter(myViewPagerAdpater);

        tablayout.setupWithViewPager(viewpager);//tablayout和ViewPager一起使用

        // Deferred by 10 ms so the tab views created by setupWithViewPager are adjusted after the
        // current UI work; both margins are 47 dp.
        tablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabLine(tablayout, 47, 47);
            }
        }, 10);

    }

    /**
     * TabLayout方式 程序内过去某一个图标
     *
     * @param position viewpager的标识
     */
    public void setPagePostion(int position) {
        // Ignored until initView has run, since viewpager is null before then.
        if (viewpager != null) {
            viewpager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == org.melsatia.com.huazhansale.R.id.ll_back) {
            getActivity().finish();
        }
    }

    /**
     * Keeps one instance of each page in a fixed list: position 0 is sent and position 1 is
     * received, matching getPageTitle.
     */
    class MyViewPagerAdpater extends FragmentPagerAdapter {
        private final WatchMySentOutPlanFragment watchMySentOutPlanFragment=new WatchMySentOutPlanFragment();
        private final WatchMyReceivePlanFragment watchMyReceivePlanFragment=new WatchMyReceivePlanFragment();

        private final List<Fragment> fragments = new ArrayList<>();



        public MyViewPagerAdpater(FragmentManager fm) {
            super(fm);
            fragments.add(watchMySentOutPlanFragment);
            fragments.add(watchMyReceivePlanFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Gives titles for positions 0 and 1; any other position falls back to the superclass
            // default.
            switch (position) {
                case 0:
                    return "我发出的";
                case 1:
                    return "我收到的";
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * 修改指示器的初始边距
     * <p>
     * 该方式主要修改了TabLayout中tablayout中字段mTabStrip，该字段是TabStrip类型，TabStrip是TabLayout的内部类，该类继承于LinearLayout，设置Padding为0后，设置LinearLayout.LayoutParams为参数的宽度即可。
     * 该方法是基于TabLayout的实现方式的，适用于Android Support Design Library ,不同版本的源码可能会有不同的效果的
     *
     * @param layout      TabLayout
     * @param startMargin 起始外边距
     * @param endMargin   结束外边距
     */
    public void setTabLine(final TabLayout layout, final int startMargin, final int endMargin) {
        try {
            // 拿到TabLayout的mTabStrip属性
            Field tabStripField = layout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            //获取tab
            LinearLayout mTabStrip = (LinearLayout) tabStripField.get(layout);
            // Each tab gets zero padding, zero width and weight 1, so the tabs share the strip
            // equally; the margins are converted from dp to pixels by UiTools.dip2px.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                //设置左右内边距为0
                tabView.setPadding(0, 0, 0, 0);

                //动态设置指示器的宽度，起始和结束的外边距
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(getContext(), startMargin));
                params.setMarginEnd(UiTools.dip2px(getContext(), endMargin));
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(ImagePicker.TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(ImagePicker.TAG, e.toString());
        }
    }



}
