/*
 * Shows one bonus allocation record in read-only form. onCreate builds the single-tab header, then
 * initData requests the record using the current user id and the "_audit_id" intent extra. The
 * HTTP callback parses the reply into _model and calls initView. initView fills the summary texts
 * and repayment status, adds one row per member to five member sections, and lists the tasks.
 * Last, it places a review-record fragment in a ViewPager that stays in step with the tab layout.
 * Everything after the request depends on _model being set by that callback.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.number.NumberFormatUtil

import kotlinx.android.synthetic.main.activity_bonus_can_detail_check_item.view.*
import kotlinx.android.synthetic.main.activity_bonus_read.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.fragment.BonusReviewRecordFragment
import org.melsatia.com.bonus.model.BonusAuditInfoModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.model.TabEntity

import qqkj.qqkj_library.toast.ToastUtil

/**
 * The anonymous HttpHandler subclass created in initData is an inner handler class, which is what
 * the HandlerLeak lint check reports.
 */
@SuppressLint("HandlerLeak")
class BonusReadActivity : BaseActivity(), View.OnClickListener, OnTabSelectListener {
    /**
     * Both tab callbacks only record the index in position and never move the pager; setFragments
     * installs a separate listener that does.
     */
    override fun onTabReselect(position: Int) {
        this.position = position
    }

    override fun onTabSelect(position: Int) {
        this.position = position
    }

    /**
     * Record loaded from the server. It is null until the request in initData succeeds, and
     * initView does nothing while it is null.
     */
    private var _model: BonusAuditInfoModel.MsgModel.ObjModel? = null

    /**
     * Last tab index reported to this activity; setFragments resets it to the default index.
     */
    var position: Int = 0

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place when BaseActivity's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_read)
        val tabL = tablayout1
        // mTitles, mIconSelectIds and mIconUnselectIds are read with the same index, so all three
        // arrays must have equal length or this loop throws. They are declared at the end of the
        // class, but their initializers run at construction, so they are ready here.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]))
        }
        tabL.setTabData(mTabEntities)
        tablayout1.setTextsize(13f)
        AutoUtils.autoSize(appBarLayout)
        initBr()
        initTitle()
        title_text.text = "分配详情"
        title_right.visibility = View.GONE
        // The request starts only after the layout and title are set up, because the response
        // callback writes straight into these views.
        initData()
    }

    private var _br_tag = true

    private fun initBr() {}

    private fun initData() {
        // The query carries the logged-in user's id from CommonUtil.userInfo and the record id
        // passed in the "_audit_id" extra; page_type=read is appended next.
        var url =
            "http://api.example/api/bonus/selectBonusDetailByRecordId?user_id=" + CommonUtil.userInfo
                .msg.obj.id + "&record_id=" + intent.getStringExtra(
                "_audit_id"
            )
        url += "&page_type=read"
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            // On failure only a toast appears, _model stays null and the screen keeps its layout
            // defaults.
            override fun hasError() {
                showToast("查询接口错误，请联系管理人员！")
            }

            override fun dealMessage(msg: Message) {
                // result is asserted non-null, and its obj is turned into a string and parsed as
                // an ObjModel before initView renders it.
                _model = getObject(
                    result!!.obj.toString(),
                    BonusAuditInfoModel.MsgModel.ObjModel::class.java
                )
                initView()
            }
        })
    }

    fun initView() {
        if (_model != null) {
            _bonus_read_title_name.text = _model?.kinder_name ?: ""
            _bonus_read_number.text = "编号：" + (_model?.contract_id?.toString() ?: "0")
            _bonus_read_title.text = _model?.title ?: ""
            _bonus_read_money.text = _model?.money?.toString() ?: "0"
            _bonus_read_amt.text = _model?.amt?.toString() ?: "0"
            // Builds the allocated amount, its percent, and what remains of all_bonus. For
            // example, all_bonus 1000 and allocate_bonus 400 pass 600 to _format_double_1, and "元"
            // is added after it. A missing allocate_bonus or percent shows as "0" or "0%".
            _bonus_read_sum.text =
                (_model?.allocate_bonus?.toString() ?: "0") + "元，" + "占比" + (_model?.percent
                    ?: "0%") + "，剩余" + NumberFormatUtil()._format_double_1(
                    (_model?.all_bonus!! - _model?.allocate_bonus!!)
                ) + '元'
            try {
                // The unreceived amount is money minus amt: money 5000 and amt 3000 show 2000. If
                // either line throws, both fields show "0" and an error toast appears.
                _bonus_read_amt_no.text = (_model!!.money - _model!!.amt).toString()
                _bonus_read_bonus.text = _model!!.all_bonus.toString()
            } catch (e: Exception) {
                _bonus_read_amt_no.text = "0"
                _bonus_read_bonus.text = "0"
                ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
            }
            // This is a when on a constant, so the first branch is taken only when _model.status
            // equals "Pa". That branch shows the full-repayment label on a green background. Any
            // other status, including null, shows the partial-repayment label on sky blue.
            when ("Pa") {
                _model?.status -> {
                    _bonus_read_status.text = "全部回款"
                    _bonus_read_status.setBackgroundResource(R.drawable.agreement_list_green_background)
                }
                else -> {
                    _bonus_read_status.text = "部分回款"
                    _bonus_read_status.setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
                }
            }
            // Five sections are built the same way from five lists: lsMembers goes to zd,
            // rsMembers to ph, tsMembers to js, tbMembers to ds and abMembers to qz.
            _init_zd()
            _init_ph()
            _init_js()
            _init_ds()
            _init_qz()
            //任务
            _init_task()
            // Runs last because the fragment it creates takes _model.contract_id, which exists
            // only once the record has loaded.
            setFragments(0)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    private fun _init_task() {
        // Adds each task as its finish date, two spaces and its content, followed by a blank line.
        // An empty list leaves the text blank, so "无" is shown instead. A null list leaves the
        // view untouched.
        if (_model != null && _model?.tasks != null) {
            var _task_content = ""
            for (i in 0 until (_model?.tasks?.size ?: 0)) {
                _task_content += _model?.tasks?.get(i)?.finish_date + "  " + _model?.tasks?.get(i)?.content + "\n\n"
            }
            if (_task_content.isBlank()) {
                _bonus_read_other.text = "无"
            } else {
                _bonus_read_other.text = _task_content
            }
        }
    }

    private fun _init_zd() {
        // The section's header, container and divider become visible only when there is at least
        // one member; otherwise they keep the visibility the layout gives them.
        if (_model != null && _model?.lsMembers != null) {
            if ((_model?.lsMembers?.size ?: 0) > 0) {
                _bonus_read_zd_txt.visibility = View.VISIBLE
                _bonus_read_zd_layout.visibility = View.VISIBLE
                _bonus_read_zd_line.visibility = View.VISIBLE
            }

            for (i in 0 until (_model?.lsMembers?.size ?: 0)) {
                // Each member gets its own row, inflated without a parent and scaled by
                // AutoUtils.auto. Appending in the loop keeps the rows in list order.
                val _item =
                    (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.activity_bonus_can_detail_check_item,
                        null
                    )
                AutoUtils.auto(_item)
                _item._bonus_check_item_name.text = _model?.lsMembers?.get(i)?.user_name ?: ""
                // The row text is the bonus followed by the share of the fund, using "0.0" and
                // "0%" when a value is missing.
                _item._bonus_check_item_content.text = "奖励" + (_model?.lsMembers?.get(i)?.bonus
                    ?: "0.0") + "元，占可发放基金" + (_model?.lsMembers?.get(i)?.percent ?: "0%")
                _bonus_read_zd_layout.addView(_item)
            }
        }
    }

    private fun _init_ph() {
        // Same steps as _init_zd, reading rsMembers into the ph section views.
        if (_model != null && _model?.rsMembers != null) {
            if ((_model?.rsMembers?.size ?: 0) > 0) {
                _bonus_read_ph_txt.visibility = View.VISIBLE
                _bonus_read_ph_layout.visibility = View.VISIBLE
                _bonus_read_ph_line.visibility = View.VISIBLE
            }
            for (i in 0 until (_model?.rsMembers?.size ?: 0)) {
                val _item =
                    (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.activity_bonus_can_detail_check_item,
                        null
                    )
                AutoUtils.auto(_item)
                _item._bonus_check_item_name.text = _model?.rsMembers?.get(i)?.user_name ?: ""
                _item._bonus_check_item_content.text =
                    "奖励" + (_model?.rsMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.rsMembers?.get(
                        i
                    )?.percent
                        ?: "0%")
                _bonus_read_ph_layout.addView(_item)
            }
        }
    }

    private fun _init_js() {
        // Same steps as _init_zd, reading tsMembers into the js section views.
        if (_model != null && _model?.tsMembers != null) {
            if ((_model?.tsMembers?.size ?: 0) > 0) {
                _bonus_read_js_txt.visibility = View.VISIBLE
                _bonus_read_js_layout.visibility = View.VISIBLE
                _bonus_read_js_line.visibility = View.VISIBLE
            }
            for (i in 0 until (_model?.tsMembers?.size ?: 0)) {
                val _item =
                    (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.activity_bonus_can_detail_check_item,
                        null
                    )
                AutoUtils.auto(_item)
                _item._bonus_check_item_name.text = _model?.tsMembers?.get(i)?.user_name ?: ""
                _item._bonus_check_item_content.text =
                    "奖励" + (_model?.tsMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.tsMembers?.get(
                        i
                    )?.percent
                        ?: "0%")
                _bonus_read_js_layout.addView(_item)
            }
        }
    }

    private fun _init_ds() {
        // Same steps as _init_zd, reading tbMembers into the ds section views.
        if (_model != null && _model?.tbMembers != null) {
            if ((_model?.tbMembers?.size ?: 0) > 0) {
                _bonus_read_ds_txt.visibility = View.VISIBLE
                _bonus_read_ds_layout.visibility = View.VISIBLE
                _bonus_read_ds_line.visibility = View.VISIBLE
            }
            for (i in 0 until (_model?.tbMembers?.size ?: 0)) {
                val _item =
                    (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.activity_bonus_can_detail_check_item,
                        null
                    )
                AutoUtils.auto(_item)
                _item._bonus_check_item_name.text = _model?.tbMembers?.get(i)?.user_name ?: ""
                _item._bonus_check_item_content.text =
                    "奖励" + (_model?.tbMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.tbMembers?.get(
                        i
                    )?.percent
                        ?: "0%")
                _bonus_read_ds_layout.addView(_item)
            }
        }
    }

    private fun _init_qz() {
        // Same steps as _init_zd, reading abMembers into the qz section views.
        if (_model != null && _model?.abMembers != null) {
            if ((_model?.abMembers?.size ?: 0) > 0) {
                _bonus_read_qz_txt.visibility = View.VISIBLE
                _bonus_read_qz_layout.visibility = View.VISIBLE
                _bonus_read_qz_line.visibility = View.VISIBLE
            }
            for (i in 0 until (_model?.abMembers?.size ?: 0)) {
                val _item =
                    (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.activity_bonus_can_detail_check_item,
                        null
                    )
                AutoUtils.auto(_item)
                _item._bonus_check_item_name.text = _model?.abMembers?.get(i)?.user_name ?: ""
                _item._bonus_check_item_content.text =
                    "奖励" + (_model?.abMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.abMembers?.get(
                        i
                    )?.percent
                        ?: "0%")
                _bonus_read_qz_layout.addView(_item)
            }
        }
    }

    /**
     * 绑定fragments到viewpager上
     */
    fun setFragments(defaultIndex: Int) {
        // Each call to getListFragment appends to the shared fragments list, so one call gives the
        // single review-record page that matches the one title in mTitles.
        getListFragment()
        position = defaultIndex
        // With no fragments, the pager and tab listeners are left unset.
        if (fragments.size > 0) {
            myViewPager.adapter =
                SimpleFragmentPagerAdapter(
                    supportFragmentManager,
                    fragments
                )
            // A limit equal to the page count keeps every page alive instead of rebuilding it on
            // each swipe.
            myViewPager.offscreenPageLimit = fragments.size
            // Tab taps move the pager here, and page swipes move the tab in onPageSelected below,
            // keeping both in step.
            tablayout1.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    myViewPager.currentItem = position
                }

                override fun onTabReselect(position: Int) {}
            })
            myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    tablayout1.currentTab = position
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Shows the requested page first; onPageSelected then keeps the tab in sync on later
            // changes.
            myViewPager.currentItem = defaultIndex
        }

    }

    /**
     * Mutates and returns the fragments field itself, not a copy. The contract id falls back to
     * "0" when the record lacks one.
     */
    fun getListFragment(): List<Fragment> {
        val fragmentsList = fragments
        fragmentsList.add(
            BonusReviewRecordFragment(
                "deal",
                _model?.contract_id?.toString() ?: "0"
            )
        )
        return fragmentsList
    }

    /**
     * Viewpager适配器
     */
    inner class SimpleFragmentPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>
    ) : FragmentPagerAdapter(fm) {

        /**
         * Returns the prebuilt fragment instances, so the pager never creates new ones.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Page titles come from mTitles by page index.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return if (mTitles.size < position - 1) {
                ""
            } else {
                mTitles[position]
            }
        }
    }

    /**
     * Drives both the number of tabs built in onCreate and the page titles given by the adapter.
     */
    protected var mTitles = arrayOf(
        "审核记录"
    )
    /**
     * Shared by getListFragment, which fills it, and by setFragments and the adapter, which read
     * its size and items.
     */
    protected var fragments = ArrayList<Fragment>()
    private val mIconUnselectIds = intArrayOf(
        R.drawable.backblog_tab_re
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.backblog_tab_re_clk
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mTabEntitiesBottom = ArrayList<CustomTabEntity>()
}
