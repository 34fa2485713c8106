/*
 * Hosts a two-page tab screen: an address list page and a second page, held by a pager adapter on
 * the child fragment manager and linked to the TabLayout so tab taps and swipes stay in step. Once
 * the tabs exist, a short delayed task reaches the TabLayout's private strip field by reflection.
 * It gives every tab equal width and fixed side margins, which narrows the indicator drawn under
 * each tab.
 */
package org.melsatia.com.main.fragment;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.communication.fragment.AddressListFragment;
import org.melsatia.com.utils.UiTools;

public class CommunicationFragment extends Fragment {
    private static final String TAG = "CommunicationFragment";
    private View view;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private CommunicationViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_communication, container, false);
       initView(view);
        return view;
    }

    /**
     * The list order fixes the page order: index 0 is the address list and index 1 the sample
     * page, matching the titles returned by getPageTitle. The child fragment manager makes the
     * pages belong to this fragment rather than to the host activity.
     */
    private void initView(View view) {
        tablayout = (TabLayout) view.findViewById(org.melsatia.com.huazhansale.R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AddressListFragment());
        fragmentList.add(new SampleFragment());
        adapter = new CommunicationViewPagerAdapter(getChildFragmentManager(),fragmentList);
        viewpager.setAdapter(adapter);
        /**
         *  将ViewPager与tablayout的指示器联系到一起
         */
        tablayout.setupWithViewPager(viewpager);

        // Posting with a 10 ms delay lets the tab views created by setupWithViewPager exist before
        // their layout params are rewritten.
        tablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabLine(tablayout, 22, 22);
            }
        }, 10);
    }

    /**
     * 通过修改tabLayout的属性实现修改tabLayout指示器长度
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField searches only the exact runtime class of tabs, so an object whose class
        // lacks mTabStrip throws NoSuchFieldException, which the catch below logs.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tabs);

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);//不同情况特殊设置
                // Width 0 with weight 1 splits the strip evenly among all tabs. The dip margins
                // are converted to pixels through UiTools.dip2px for each tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(getContext(), leftDip));
                params.setMarginEnd(UiTools.dip2px(getContext(), rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }
    /**
     * Serves pages from a fixed list. FragmentPagerAdapter keeps created pages in the fragment
     * manager, so getItem is called for a position only when no existing page for it is found.
     */
    private class CommunicationViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;
        CommunicationViewPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null) {
               return null;
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
           // Positions other than 0 and 1 fall back to the base class title, which is null.
           switch (position) {
               case 0:
                   return "通讯录";
               case 1:
                   return "消息";
           }
           return super.getPageTitle(position);
        }
    }
}
