/*
 * Bonus allocation management screen with four list fragments in a ViewPager, a tab layout, a
 * search box and count badges. Each time it resumes, getCount fetches two comma-separated counts.
 * The first response or error picks the starting tab and builds the pager once, guarded by
 * isFirst. Later responses only update the badges on tabs 2 and 3. A search is not handed to a
 * fragment directly but sent as a broadcast whose action depends on position. The
 * refreshBonusMainCount and finishBonusList broadcasts let other screens refresh the counts or
 * close this screen.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import kotlinx.android.synthetic.main.activity_bonus_list_main.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.fragment.BonusAlreadFragment
import org.melsatia.com.bonus.fragment.BonusCanFragment
import org.melsatia.com.bonus.fragment.BonusDealFragment
import org.melsatia.com.bonus.fragment.BonusReadFragment
import org.melsatia.com.utils.CommonUtil
import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

/**
 * 奖金分配管理主界面
 */
@SuppressLint("HandlerLeak")
class BonusListMainActivity : BaseActivity(), OnTabSelectListener, View.OnClickListener {
    private var btnClickTime: Long = 0
    /**
     * Index of the selected tab, 0 to 3. search uses it to choose which action to broadcast.
     */
    public var position: Int = 0
    /**
     * Titles in the same order as the fragments added by getListFragment.
     */
    protected var titles: Array<String> = arrayOf("可分配", "已分配", "待办", "待阅")
    /**
     * Stays empty until the first count response or error, and badge updates are skipped while it
     * is empty.
     */
    protected var fragments = ArrayList<Fragment>()
    /**
     * Starting tab index passed in by the caller as a string; empty means the tab is chosen from
     * the counts.
     */
    private var _page_position = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_list_main)
        initBundle()
        initTitle()
        title_text.text = "奖金分配管理"
        initView()
        ll_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var searchFragment: SearchFragment = SearchFragment.newInstance()
                // The keyword is put into the search field and the clear button is shown, then the
                // keyword is broadcast to the current tab's fragment.
                searchFragment.setOnSearchClickListener(IOnSearchClickListener { keyword ->
                    _search_clear.visibility = View.VISIBLE
                    et_search.setText(keyword)
                    search(keyword)
                })
                searchFragment.show(supportFragmentManager, "SearchFragment")
            }
        })
        _search_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                _search_clear.visibility = View.GONE
                et_search.setText("")
                // Broadcasts an empty keyword so the current tab's fragment reloads without a
                // filter.
                search("")
            }

        })
        // Lets other screens refresh the badge counts without this activity being resumed.
        addReceivers("refreshBonusMainCount", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getCount()
            }
        })
        addReceivers("finishBonusList", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        })
    }

    private fun initBundle() {
        _page_position = intent.getStringExtra("_page_position") ?: ""
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, and that first run is what builds the
        // pager.
        getCount()
    }

    /**
     * True until the first count response or error arrives; guards the one-time pager setup.
     */
    var isFirst: Boolean = true

    protected fun getCount() {
        val url: String = "http://api.server.example/api/bonus/selectWaiDealBonusCount?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // Expects at least two integers. For example, "3,0" splits into ["3","0"], giving
                // a first count of 3 and a second count of 0.
                val split: List<String> = result!!.obj.toString().split(",".toRegex())
                // 待审
                var daiShenCount: Int = Integer.parseInt(split[0])
                // 已审
                var yiShenCount: Int = Integer.parseInt(split[1])
                if (isFirst) {
                    isFirst = false
                    // A first count above 0 picks tab 2; otherwise a second count above 0 picks
                    // tab 3; otherwise tab 0. So "3,0" gives 2 and "0,5" gives 3.
                    if (daiShenCount > 0) {
                        position = 2
                    } else if (yiShenCount > 0) {
                        position = 3
                    } else
                        position = 0
                    // A non-empty _page_position overrides the computed tab, and toInt throws if
                    // it is not a number.
                    if (_page_position.isEmpty()) {
                        setFragments(position)
                    } else setFragments(_page_position.toInt())
                }
                // The two counts are shown as badges on tabs 2 and 3, and a badge is hidden when
                // its count is 0.
                if (fragments.isNotEmpty()) {
                    if (daiShenCount > 0) {
                        tablayout2.showMsg(2, daiShenCount)
                        tablayout2.setMsgMargin(2, 10f, 10f)
                    } else {
                        tablayout2.hideMsg(2)
                    }
                    if (yiShenCount > 0) {
                        tablayout2.showMsg(3, yiShenCount)
                        tablayout2.setMsgMargin(3, 10f, 10f)
                    } else {
                        tablayout2.hideMsg(3)
                    }
                }
            }

            override fun hasError() {
                // When the request fails, the pager is still built once, on the tab currently held
                // in position.
                if (isFirst) {
                    isFirst = false
                    setFragments(position)
                }
            }
        })
    }

    /**
     * 初始化上方的一些控件
     */
    fun initView() {
        InitViewPager()
    }

    fun setFragments(position: Int) {
        // getListFragment appends four fragments on each call. In this class setFragments is
        // called only from the isFirst branches, so it runs once.
        getListFragment()
        this.position = position
        clickTab(this.position)
        if (fragments.size > 0) {
            myViewPager.setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager, fragments))
            // A limit equal to the fragment count keeps every page's fragment alive after the user
            // swipes away from it.
            myViewPager.setOffscreenPageLimit(fragments.size)
            myViewPager.setCurrentItem(position)
            tablayout2.setViewPager(myViewPager)
            tablayout2.setOnTabSelectListener(this)
        }
    }

    /**
     * Records the selected tab so later searches are sent to that tab's fragment.
     */
    override fun onTabSelect(position: Int) {
        this.position = position
        clickTab(this.position)
    }

    override fun onTabReselect(position: Int) {
        this.position = position
        clickTab(this.position)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    private fun clickTab(position: Int) {
        myViewPager.visibility = View.VISIBLE
    }

    fun getListFragment(): List<Fragment> {
        fragments.add(BonusCanFragment("can", ""))
        fragments.add(BonusAlreadFragment("already", ""))
        fragments.add(BonusDealFragment("deal", ""))
        fragments.add(BonusReadFragment("read", ""))
        return fragments
    }

    private fun InitViewPager() {
    }

    /**
     * Pages come from the given list, and titles come from the outer titles array at the same
     * index.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            if (titles.size < position - 1) return ""
            else
                return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Maps positions 0 to 3 to one refresh action each, with the keyword in the "search" extra;
     * any other position sends nothing.
     */
    fun search(search_text: String) {
        when (position) {
            0 -> sendBroadcast(Intent("refreshBonusFragmentCan").putExtra("search", search_text))
            1 -> sendBroadcast(Intent("refreshBonusFragmentAlready").putExtra("search", search_text))
            2 -> sendBroadcast(Intent("refreshBonusFragmentDeal").putExtra("search", search_text))
            3 -> sendBroadcast(Intent("refreshBonusFragmentRead").putExtra("search", search_text))
        }
    }
}
