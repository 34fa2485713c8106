/*
 * Shows two paged lists, a kinder page and an area page, in a ViewPager linked to a tab layout,
 * plus a filter panel that the title-bar icon swaps with the content area. Keywords and filter
 * choices reach the pages only through broadcasts: "refreshProkinder" with search and filter
 * extras, or a bare "refreshProarea". The field position tracks the selected tab and decides which
 * broadcast, if any, goes out. The filter panel holds two three-option grids backed by
 * ProtectStateAdapter and two day fields, and it is rebuilt from scratch on create and on clear.
 */
package org.melsatia.com.protect

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener

import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

import kotlinx.android.synthetic.main.activity_protect_my.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.protect.adapter.ProtectStateAdapter
import org.melsatia.com.protect.fragment.ProtectMyAreaFragment
import org.melsatia.com.protect.fragment.ProtectMyKinderFragment
import org.melsatia.com.protect.model.ProtectStateModel
import org.melsatia.com.utils.L

/**
 * 我的保护
 */
@SuppressLint("HandlerLeak")
class ProtectMyMainActivity : BaseActivity(), OnTabSelectListener {

    /**
     * Backs the first filter grid; its _code is sent as the "_state" extra by searchSelect.
     */
    private var protectStateAdapter: ProtectStateAdapter? = null
    /**
     * Backs the second filter grid; its _code is sent as the "_again_state" extra.
     */
    private var protectAgainStateAdapter: ProtectStateAdapter? = null
    /**
     * Selected tab index: 0 is the kinder page, which gets the full filter broadcast; any other
     * value gets only "refreshProarea" from searchSelect.
     */
    var position = 0
    /**
     * Titles are looked up by page index, so their order matches the order getListFragment adds
     * pages.
     */
    protected var titles = arrayOf("园所保护", "地区保护")
    protected var fragments = java.util.ArrayList<Fragment>()

    private var stateList = ArrayList<ProtectStateModel>()
    private var stateAgainList = ArrayList<ProtectStateModel>()
    var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set while BaseActivity's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protect_my)
        initTitle()
        title_text.text = "我的保护"
        title_right.visibility = View.GONE
        // search("") empties the field, hides this button and, on tab 0, rebroadcasts an empty
        // keyword.
        _search_clear.setOnClickListener {
            search("")
        }

        title_right_img.visibility = View.VISIBLE
        title_right_img.setImageResource(R.mipmap.protect_filter)
        // Toggles so that exactly one of the filter panel and the content area is visible.
        title_right_img.setOnClickListener {
            if (_protect_my_select.visibility == View.VISIBLE) {
                _protect_my_select.visibility = View.GONE
                _protect_my_content.visibility = View.VISIBLE
            } else {
                _protect_my_select.visibility = View.VISIBLE
                _protect_my_content.visibility = View.GONE
            }
        }
        initView()
        // Opens a SearchFragment dialog; a submitted keyword goes through search(), which writes
        // it into et_search and broadcasts it.
        ll_search.setOnClickListener {
            var fragment = SearchFragment.newInstance()
            fragment.setOnSearchClickListener(object : IOnSearchClickListener {
                override  fun OnSearchClick(keyword:String) {
                   search(keyword)
                }
            })
            fragment.show(supportFragmentManager, "SearchFragment")
        }
        _protect_my_select_search.setOnClickListener {
            searchSelect()
        }
        _protect_my_select_clear.setOnClickListener {
            searchClear()
        }

        // Builds the pages, then search("") sends the first refresh for tab 0 with all filters
        // empty.
        setFragments(0)
        initProtectState()
        initProtectAgainState()
    }

    override fun onResume() {
        super.onResume()
    }

    fun initView() {
        initTitle()
        InitViewPager()
    }

    /**
     * The pager and tabs are wired only when getListFragment produced pages; search("") runs
     * either way.
     */
    fun setFragments(_defaultIndex: Int) {
        getListFragment()
        position = _defaultIndex
        if (fragments.size > 0) {
            myViewPager.setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager, fragments))
            // The limit equals the page count, so with two pages neither page is destroyed when
            // swiping.
            myViewPager.setOffscreenPageLimit(fragments.size);
            myViewPager.setCurrentItem(_defaultIndex)
            tablayout2.setViewPager(myViewPager)
            tablayout2.setOnTabSelectListener(this)
            tablayout2.setNestedScrollingEnabled(false);
        }

        search("")
    }

    /**
     * The area tab (1) hides the filter icon and search bar; search("") then clears the keyword,
     * and it broadcasts only when tab 0 is selected.
     */
    override fun onTabSelect(p: Int) {
        position = p
        if (position == 1) {
            title_right_img.visibility = View.GONE
            _protect_my_search.visibility = View.GONE
        } else {
            title_right_img.visibility = View.VISIBLE
            _protect_my_search.visibility = View.VISIBLE
        }
        search("")
    }

    /**
     * Reselecting the current tab repeats the same steps, so tapping tab 0 again clears the
     * keyword and refreshes that page.
     */
    override fun onTabReselect(p: Int) {
        position = p
        if (position == 1) {
            title_right_img.visibility = View.GONE
            _protect_my_search.visibility = View.GONE
        } else {
            title_right_img.visibility = View.VISIBLE
            _protect_my_search.visibility = View.VISIBLE
        }
        search("")
    }

    /**
     * Serves pages straight from the given list; the count is the list size.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (titles.size < position - 1) "" else titles[position]
        }
    }

    private fun InitViewPager() {
    }

    /**
     * Appends the kinder page and then the area page to the shared fragments list, so each call
     * adds two entries.
     */
    fun getListFragment(): List<Fragment> {
        fragments.add(ProtectMyKinderFragment("kinder", ""))
        fragments.add(ProtectMyAreaFragment("area", ""))
        return fragments
    }

    /**
     * The clear button is shown only for a non-empty keyword, for example "abc" shows it and ""
     * hides it.
     */
    fun search(search_text: String) {
        if (search_text.length > 0) {
            et_search.setText(search_text)
            _search_clear.visibility = View.VISIBLE
        } else {
            et_search.setText("")
            _search_clear.visibility = View.GONE
        }

        // The keyword broadcast carries empty state, again-state and day extras, so a keyword
        // search never sends panel filters; on tab 1 only the field changes.
        if (position == 0)
            sendBroadcast(
                Intent("refreshProkinder").putExtra("_search_value", search_text)
                    .putExtra("_state", "").putExtra("_again_state", "").putExtra("_expire_days", "")
                    .putExtra(
                        "_left_days",
                        ""
                    )
            )

    }

    /**
     * Every call makes a new adapter with the first option preselected, so any earlier selection
     * in this grid is dropped; three grid columns put all three options on one row.
     */
    private fun initProtectState() {
        stateList.clear()
        var protectStateModel = ProtectStateModel()
        protectStateModel.name = "全部客户"
        protectStateModel.select = true

        var protectStateModel2 = ProtectStateModel()
        protectStateModel2.name = "保护中"
        protectStateModel2.select = false

        var protectStateModel3 = ProtectStateModel()
        protectStateModel3.name = "已过期"
        protectStateModel3.select = false
        stateList.add(protectStateModel)
        stateList.add(protectStateModel2)
        stateList.add(protectStateModel3)

        protectStateAdapter = ProtectStateAdapter(this, stateList)
        _protect_my_select_state_list.adapter = protectStateAdapter

        _protect_my_select_state_list.layoutManager = GridLayoutManager(this, 3)
    }

    /**
     * Unlike the first grid, no option starts selected, and both day fields are emptied here.
     */
    private fun initProtectAgainState() {
        stateAgainList.clear()
        _protect_my_select_2_day.setText("")
        _protect_my_select_1_day.setText("")


        var protectStateModel = ProtectStateModel()
        protectStateModel.name = "全部客户"
        protectStateModel.select = false

        var protectStateModel2 = ProtectStateModel()
        protectStateModel2.name = "可再次保护"
        protectStateModel2.select = false

        var protectStateModel3 = ProtectStateModel()
        protectStateModel3.name = "不可再次保护"
        protectStateModel3.select = false
        stateAgainList.add(protectStateModel)
        stateAgainList.add(protectStateModel2)
        stateAgainList.add(protectStateModel3)

        protectAgainStateAdapter = ProtectStateAdapter(this, stateAgainList)
        _protect_my_select_state_again_list.adapter = protectAgainStateAdapter

        _protect_my_select_state_again_list.layoutManager = GridLayoutManager(this, 3)
    }


    /**
     * Restores both grids and the day fields but sends no broadcast and leaves the panel open.
     */
    private fun searchClear() {
        initProtectState()
        initProtectAgainState()
    }

    /**
     * Gathers the filter values as strings, where an empty day field or an empty first-grid code
     * stays "", so for example 30 in the first day field and an empty second field send
     * _expire_days "30" and _left_days "".
     */
    private fun searchSelect() {
        var state = ""
        if (protectStateAdapter?._code == "")
        else
            state = protectStateAdapter?._code!!
        var expire_days = ""
        if (_protect_my_select_2_day.getText().length > 0)
            expire_days = _protect_my_select_2_day.getText().toString()
        var left_days = ""
        if (_protect_my_select_1_day.getText().length > 0)
            left_days = _protect_my_select_1_day.getText().toString()
        // Tab 0 gets an empty keyword plus all filter extras; other tabs get a bare
        // "refreshProarea" with no extras.
        if (position == 0)
            sendBroadcast(
                Intent("refreshProkinder").putExtra("_search_value", "")
                    .putExtra("_state", state).putExtra("_again_state", protectAgainStateAdapter?._code)
                    .putExtra(
                        "_expire_days",
                        expire_days
                    ).putExtra("_left_days", left_days)
            )
        else
            sendBroadcast(
                Intent("refreshProarea")
            )
        // Applying the filters closes the panel and shows the content again.
        _protect_my_content.visibility = View.VISIBLE
        _protect_my_select.visibility = View.GONE
    }

    /**
     * Replaces stateList with the serializable "_state_list" extra and then rebuilds the first
     * grid through initProtectState.
     */
    inner class StateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            L.i("", "onReceive")
            stateList =
                intent.getSerializableExtra("_state_list") as java.util.ArrayList<ProtectStateModel>
            initProtectState()
        }
    }

 }
