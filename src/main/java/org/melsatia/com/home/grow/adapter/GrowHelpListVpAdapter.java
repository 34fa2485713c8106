/*
 * FragmentStatePagerAdapter that pages through the given fragments and titles each page with the
 * class_name of the category at the same index in informationTypeBean.msg.obj. The fragment list
 * and that category list must line up index for index, because the page count comes from the
 * fragments alone.
 */
package org.melsatia.com.home.grow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import org.melsatia.com.home.grow.bean.InformationTypeBean;

/**
 * Pages of the grow-help / information lists: one fragment per category, the tab title being the
 * category's class_name.
 */
public class GrowHelpListVpAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private InformationTypeBean informationTypeBean;

    public GrowHelpListVpAdapter(FragmentManager fm, List<Fragment> fragments, InformationTypeBean informationTypeBean) {
        super(fm);
        this.fragments = fragments;
        this.informationTypeBean = informationTypeBean;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return informationTypeBean.msg.obj.get(position).class_name;
    }
}
