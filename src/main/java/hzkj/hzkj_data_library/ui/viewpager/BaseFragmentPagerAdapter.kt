/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles, both
 * indexed by page position. The page count comes from the fragment list only.
 */
package hzkj.hzkj_data_library.ui.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

/**
 * FragmentPagerAdapter
 */
class BaseFragmentPagerAdapter:FragmentPagerAdapter{

    private val _tab_fragment: ArrayList<Fragment>
    private val _tab_title: Array<String>

    constructor(_fragment_manager: FragmentManager , _tab_fragment: ArrayList<Fragment>,_tab_title: Array<String>) : super(_fragment_manager) {
        this._tab_fragment = _tab_fragment
        this._tab_title = _tab_title
    }

    override fun getItem(position: Int): Fragment {
        return _tab_fragment[position]
    }

    fun get_tab_fragment(): ArrayList<Fragment> {
        return _tab_fragment
    }

    fun get_tab_title(): Array<String> {
        return _tab_title
    }

    override fun getCount(): Int = _tab_fragment.size

    /**
     * Pages beyond the title array get an empty title; for example, 3 fragments with 2 titles
     * leave page 2 titled "".
     */
    override fun getPageTitle(position: Int): CharSequence {
        if (position >= _tab_title.size){
            return ""
        }
        return _tab_title[position]
    }
}
