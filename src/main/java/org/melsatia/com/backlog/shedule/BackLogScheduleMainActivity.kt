/*
 * Hosts two BackLogScheduleFragment pages in a MainViewPaper, with a TabLayout as the tab strip.
 * The "no" page comes first and the "yes" page second, titled by the matching entries of titles.
 * onCreate sets up the title bar and then calls initView, which builds the fragments and wires the
 * pager. After that it links the tabs to the pager. Page changes update position and rewrite the
 * selected tab's text.
 */
package org.melsatia.com.backlog.shedule

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.utils.widget.MainViewPaper

@SuppressLint("HandlerLeak")
class BackLogScheduleMainActivity : BaseActivity() {
    private var position = 0
    /**
     * Tab 标题
     */
    protected var titles = arrayOf("待反馈", "已反馈")
    /**
     * ViewPage的Fragment
     */
    protected var fragments = ArrayList<Fragment>()


    protected fun initTabText() {
        val len = titles.size
        for (i in 0..len-1) {
            val title = titles[i]
            // The tabs must already exist, which means setupWithViewPager has run. Otherwise
            // getTabAt returns null and the !! throws.
            val tab = findViewById<TabLayout>(R.id.tablayout).getTabAt(i)
            tab!!.text = title
        }
    }

    protected fun initTabText(i: Int) {
        val title = titles[i]
        val tab = findViewById<TabLayout>(R.id.tablayout).getTabAt(i)
        tab!!.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // type is set before super.onCreate so that BaseActivity's own setup sees it.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backlog_schedule_main);
        initTitle();
        title_text.text="反馈日程"
        initView()
        getCount()
    }

    protected fun getCount() {

    }

    fun initView() {
        initTitle();
        InitViewPager();
        setFragments(position);
    }

    fun setFragments(defaltItem: Int) {
        // getListFragment appends to fragments and never clears it, so each call adds two more
        // pages.
        getListFragment()
        position = defaltItem
        if (fragments.size > 0) {
            findViewById<MainViewPaper>(R.id.myViewPager).adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)
            findViewById<MainViewPaper>(R.id.myViewPager).setOnPageChangeListener(MyOnPageChangeListener())
            // A limit equal to the page count keeps every page alive, so switching tabs does not
            // destroy a fragment's loaded list.
            findViewById<MainViewPaper>(R.id.myViewPager).offscreenPageLimit = fragments.size
            findViewById<MainViewPaper>(R.id.myViewPager).currentItem = defaltItem
            // setupWithViewPager builds the tabs from the adapter's page titles. This must come
            // after the adapter is set.
            findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<MainViewPaper>(R.id.myViewPager))
        }
    }

    fun getListFragment(): List<Fragment> {
        fragments.add(BackLogScheduleFragment("no"))
        fragments.add(BackLogScheduleFragment("yes"))
        return fragments
    }

    private fun InitViewPager() {

    }

    /**
     * Pages are served by index from the list passed in, which is the activity's fragments list.
     * Titles come from the outer titles array.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (titles.size < position - 1) {
                ""
            } else titles[position]
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {

        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

        }

        override fun onPageSelected(index: Int) {
            // position is tracked here so it always matches the visible page. initTabText then
            // rewrites that tab's text from titles.
            position = index;
            initTabText(position);
        }
    }
}
