/*
 * Supplies a ViewPager with the fragments handed to the constructor and a fixed set of three tab
 * titles; the page count follows the fragment list, and titles are looked up by the same position.
 */
package org.melsatia.com.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.utils.L;

public class CustomerInfoFragmentAdapter extends FragmentPagerAdapter {
    private final static String TAG = "MainFragmentAdapter";

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragmentList;

    public CustomerInfoFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        titles.add("基本信息");
        titles.add("日程跟进");
        titles.add("反馈处理");
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list yields null here, matching the zero count getCount reports for it.
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Logs the current count on every call before returning it.
        L.i(TAG,""+(fragmentList == null ? 0 : fragmentList.size()));
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
