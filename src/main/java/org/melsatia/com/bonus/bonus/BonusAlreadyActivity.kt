/*
 * Shows the bonus distribution details for one contract. onCreate builds a one-tab header and asks
 * the server for the contract by the current user id and the "_contract_id" intent extra. The
 * response handler stores the parsed ObjModel in _model and calls initView, which fills the
 * summary fields, the repayment badge, five member lists and the task text, then sets up the
 * pager. The pager holds one review-record fragment built from the contract id, and listeners on
 * the tab bar and the pager keep their selections matched. Everything initView draws depends on
 * _model being set by that response first.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.number.NumberFormatUtil

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.fragment.BonusReviewRecordFragment
import org.melsatia.com.bonus.model.BonusAuditInfoModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.model.TabEntity

import qqkj.qqkj_library.toast.ToastUtil

/**
 * initData creates an anonymous HttpHandler that reaches into this activity, and this annotation
 * silences the lint warning about handler subclasses that hold such an outer reference.
 */
@SuppressLint("HandlerLeak")
class BonusAlreadyActivity : BaseActivity(), View.OnClickListener, OnTabSelectListener {


    //合同信息
    private var _model: BonusAuditInfoModel.MsgModel.ObjModel? = null

    /**
     * Holds the last selected page index, written by setFragments and by onTabSelect and
     * onTabReselect.
     */
    var position = 0

    /**
     * Starts true, and finish() sets it to false the first time the activity closes.
     */
    private var _br_tag = true

    //tablayout顶部标签
    protected var mTitles = arrayOf("审核记录")

    /**
     * Read by index in parallel with mTitles and mIconSelectIds, so each array needs at least as
     * many entries as mTitles, or the loop in onCreate goes out of bounds.
     */
    private val mIconUnselectIds = intArrayOf(
            R.drawable.backblog_tab_re)
    private val mIconSelectIds = intArrayOf(
            R.drawable.backblog_tab_re_clk)
    /**
     * Filled once in onCreate, one entry per title, and then handed to the top tab bar.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mTabEntitiesBottom = ArrayList<CustomTabEntity>()
    //页卡内容
    protected var fragments: ArrayList<Fragment> = ArrayList()


    /**
     * type is assigned before super.onCreate, so the value is already set while the base class
     * runs its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_read)
        //添加Tab内容
        for (i in mTitles.indices) {
            // With the single title, this builds one tab that uses the "_clk" icon when selected
            // and the plain icon otherwise.
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]))
        }
        //分类Tab
        findViewById<CommonTabLayout>(R.id.tablayout1).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.tablayout1).setTextsize(13f)
        //顶部界面
        AutoUtils.autoSize(findViewById<AppBarLayout>(R.id.appBarLayout))
        // title_text and title_right are only touched after initTitle has run.
        initBr()
        initTitle()
        title_text.setText("分配详情")
        title_right.setVisibility(View.GONE)

        //查询数据
        initData()
    }

    /**
     * Called from the response handler in initData, and returns at once if no model has been
     * parsed yet.
     */
    fun initView() {
        if (_model == null)
            return
        //合同主体
        findViewById<TextView>(R.id._bonus_read_title_name).setText(_model?.kinder_name ?: "")
        // A missing contract_id is shown as "0", and a missing name or title is shown as empty
        // text.
        findViewById<TextView>(R.id._bonus_read_number).setText("编号：${_model?.contract_id ?: "0"}")
        findViewById<TextView>(R.id._bonus_read_title).setText(_model?.title ?: "")
        findViewById<TextView>(R.id._bonus_read_money).setText(_model?.money?.toString() ?: "0")
        // The allocation line that follows uses !! safely because of the null return above. Its
        // remaining amount is amt minus allocate_bonus passed through NumberFormatUtil, so amt
        // 1000 and allocate_bonus 250 format the value 750.
        findViewById<TextView>(R.id._bonus_read_amt).setText(_model?.amt?.toString() ?: "0")
        //已分配金额/已分配比例/剩余可分配
        findViewById<TextView>(R.id._bonus_read_sum).setText((_model?.allocate_bonus ?: "0").toString() + "元，" + "" + "占比" + (_model?.percent
                ?: "0%") + "" + "，剩余" + NumberFormatUtil()._format_double_1(_model!!.amt - _model!!.allocate_bonus) + '元')
        //未回款与已回款
        try {
            // The unreturned figure is money minus amt. If either line throws, both fields fall
            // back to "0" and a toast asks the user to contact an administrator.
            findViewById<TextView>(R.id._bonus_read_amt_no).setText((_model!!.money - _model!!.amt).toString())
            findViewById<TextView>(R.id._bonus_read_bonus).setText(_model!!.amt.toString())
        } catch (e: Exception) {
            findViewById<TextView>(R.id._bonus_read_amt_no).setText("0")
            findViewById<TextView>(R.id._bonus_read_bonus).setText("0")
            ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
        }

        // Only the exact status "Pa" counts as fully repaid with the green badge. Any other value,
        // null included, gets the partial label and the sky-blue badge.
        if ("Pa" == _model?.status) {
            //全部回款
            findViewById<TextView>(R.id._bonus_read_status).setText("全部回款")
            findViewById<TextView>(R.id._bonus_read_status).setBackgroundResource(R.drawable.agreement_list_green_background)
        } else {
            //部分回款
            findViewById<TextView>(R.id._bonus_read_status).setText("部分回款")
            findViewById<TextView>(R.id._bonus_read_status).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
        }

        _init_zd()
        _init_ph()
        _init_js()
        _init_ds()
        _init_qz()
        // The five member lists and the task text are filled before setFragments, which then
        // builds the pager with the contract id that is now known.
        _init_task()
        //切换fragment
        setFragments(0)
    }

    //根据数据筛选出本合同所有流程数据
    private fun initData() {
        // The query string carries the logged-in user's id and the contract id passed in by the
        // starting intent. hasError only shows a toast and leaves the screen unfilled.
        HttpUtils()
                .setUrl("http://www.bonus-api.example/api/bonus/selectBonusDetailByContractId?user_id=${CommonUtil.userInfo.msg.obj.id}&contract_id=${intent.getStringExtra("_contract_id")}")
                .get(object : HttpHandler() {
                    override fun hasError() {
                        showToast("查询接口错误，请联系管理人员！")
                    }

                    override fun dealMessage(msg: Message) {
                        // getObject turns the JSON text in result.obj into the model, and only
                        // after it is stored does initView draw anything.
                        val model = getObject(result!!.obj.toString(), BonusAuditInfoModel.MsgModel.ObjModel::class.java)
                        _model = model
                        initView()
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }


    /**
     * Each task adds finish_date, two spaces, content and a blank line. An empty list leaves the
     * text blank, so "无" is shown instead. A null tasks list leaves the view as the layout defines
     * it.
     */
    private fun _init_task() {
        if (_model != null && _model!!.tasks != null) {
            var txt = ""
            for (i in 0 until (_model?.tasks?.size ?: 0)) {
                txt += _model?.tasks?.get(i)?.finish_date + "  " + _model?.tasks?.get(i)?.content + "\n\n"
            }
            if (txt.isBlank())
                findViewById<TextView>(R.id._bonus_read_other).setText("无")
            else
                findViewById<TextView>(R.id._bonus_read_other).setText(txt)
        }
    }

    //初始化自动分配
    private fun _init_zd() {
        // The header, list container and divider are made visible only when lsMembers has at least
        // one entry, so an empty or null list keeps whatever visibility the layout gives them.
        if (_model != null && _model!!.lsMembers != null) {

            if ((_model?.lsMembers?.size ?: 0) > 0) {

                findViewById<TextView>(R.id._bonus_read_zd_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._bonus_read_zd_layout).visibility = View.VISIBLE
                findViewById<View>(R.id._bonus_read_zd_line).visibility = View.VISIBLE

            }

            for (i in 0 until (_model?.lsMembers?.size ?: 0)) {
                //从xml构建视图
                var item_line_View = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                // Scales the freshly inflated row by the same screen-adaptation rules as the rest
                // of the layout before it is attached.
                AutoUtils.auto(item_line_View)

                //姓名、奖励
                var name: TextView = item_line_View.findViewById(R.id._bonus_check_item_name)
                var content: TextView = item_line_View.findViewById(R.id._bonus_check_item_content)

                name.setText(_model?.lsMembers?.get(i)?.user_name ?: "")
                // A null bonus shows "0.0" and a null percent shows "0%". For example, bonus 120
                // and percent "30%" read as 奖励120元，占可发放基金30%.
                content.setText("奖励" + (_model?.lsMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.lsMembers?.get(i)?.percent ?: "0%"))

                //将item的构建视图加入到列表布局中
                findViewById<LinearLayout>(R.id._bonus_read_zd_layout).addView(item_line_View)
            }
        }
    }

    /**
     * Same steps as _init_zd, but reads rsMembers and fills the "ph" header, container and
     * divider.
     */
    private fun _init_ph() {
        if (_model != null && _model!!.rsMembers != null) {

            if ((_model?.rsMembers?.size ?: 0) > 0) {

                findViewById<TextView>(R.id._bonus_read_ph_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._bonus_read_ph_layout).visibility = View.VISIBLE
                findViewById<View>(R.id._bonus_read_ph_line).visibility = View.VISIBLE

            }

            for (i in 0 until (_model?.rsMembers?.size ?: 0)) {
                //从xml构建视图
                var item_line_View = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(item_line_View)

                //姓名、奖励
                var name: TextView = item_line_View.findViewById(R.id._bonus_check_item_name)
                var content: TextView = item_line_View.findViewById(R.id._bonus_check_item_content)

                name.setText(_model?.rsMembers?.get(i)?.user_name ?: "")
                content.setText("奖励" + (_model?.rsMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.rsMembers?.get(i)?.percent ?: "0%"))

                //将item的构建视图加入到列表布局中
                findViewById<LinearLayout>(R.id._bonus_read_ph_layout).addView(item_line_View)
            }
        }
    }

    /**
     * Same steps as _init_zd, but reads tsMembers and fills the "js" header, container and
     * divider.
     */
    private fun _init_js() {
        if (_model != null && _model!!.tsMembers != null) {

            if ((_model?.tsMembers?.size ?: 0) > 0) {

                findViewById<TextView>(R.id._bonus_read_js_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._bonus_read_js_layout).visibility = View.VISIBLE
                findViewById<View>(R.id._bonus_read_js_line).visibility = View.VISIBLE

            }

            for (i in 0 until (_model?.tsMembers?.size ?: 0)) {
                //从xml构建视图
                var item_line_View = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(item_line_View)

                //姓名、奖励
                var name: TextView = item_line_View.findViewById(R.id._bonus_check_item_name)
                var content: TextView = item_line_View.findViewById(R.id._bonus_check_item_content)

                name.setText(_model?.tsMembers?.get(i)?.user_name ?: "")
                content.setText("奖励" + (_model?.tsMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.tsMembers?.get(i)?.percent ?: "0%"))

                //将item的构建视图加入到列表布局中
                findViewById<LinearLayout>(R.id._bonus_read_js_layout).addView(item_line_View)
            }
        }
    }

    /**
     * Same steps as _init_zd, but reads tbMembers and fills the "ds" header, container and
     * divider.
     */
    private fun _init_ds() {
        if (_model != null && _model!!.tbMembers != null) {

            if ((_model?.tbMembers?.size ?: 0) > 0) {

                findViewById<TextView>(R.id._bonus_read_ds_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._bonus_read_ds_layout).visibility = View.VISIBLE
                findViewById<View>(R.id._bonus_read_ds_line).visibility = View.VISIBLE

            }

            for (i in 0 until (_model?.tbMembers?.size ?: 0)) {
                //从xml构建视图
                var item_line_View = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(item_line_View)

                //姓名、奖励
                var name: TextView = item_line_View.findViewById(R.id._bonus_check_item_name)
                var content: TextView = item_line_View.findViewById(R.id._bonus_check_item_content)

                name.setText(_model?.tbMembers?.get(i)?.user_name ?: "")
                content.setText("奖励" + (_model?.tbMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.tbMembers?.get(i)?.percent ?: "0%"))

                //将item的构建视图加入到列表布局中
                findViewById<LinearLayout>(R.id._bonus_read_ds_layout).addView(item_line_View)
            }
        }
    }

    /**
     * Same steps as _init_zd, but reads abMembers and fills the "qz" header, container and
     * divider.
     */
    private fun _init_qz() {
        if (_model != null && _model!!.abMembers != null) {

            if ((_model?.abMembers?.size ?: 0) > 0) {

                findViewById<TextView>(R.id._bonus_read_qz_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._bonus_read_qz_layout).visibility = View.VISIBLE
                findViewById<View>(R.id._bonus_read_qz_line).visibility = View.VISIBLE

            }

            for (i in 0 until (_model?.abMembers?.size ?: 0)) {
                //从xml构建视图
                var item_line_View = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(item_line_View)

                //姓名、奖励
                var name: TextView = item_line_View.findViewById(R.id._bonus_check_item_name)
                var content: TextView = item_line_View.findViewById(R.id._bonus_check_item_content)

                name.setText(_model?.abMembers?.get(i)?.user_name ?: "")
                content.setText("奖励" + (_model?.abMembers?.get(i)?.bonus ?: "0.0") + "元，占可发放基金" + (_model?.abMembers?.get(i)?.percent ?: "0%"))

                //将item的构建视图加入到列表布局中
                findViewById<LinearLayout>(R.id._bonus_read_qz_layout).addView(item_line_View)
            }
        }
    }

    /**
     * getListFragment appends to fragments first, so the adapter and listeners are attached only
     * when at least one page exists. Setting the offscreen limit to the page count keeps every
     * page alive.
     */
    fun setFragments(defaultIndex: Int) {
        getListFragment()
        position = defaultIndex
        if (fragments.size > 0) {
            this.findViewById<ViewPager>(R.id.myViewPager).setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager,
                    fragments))
            this.findViewById<ViewPager>(R.id.myViewPager).setOffscreenPageLimit(fragments.size)
            // A tab tap moves the pager to the same index. This listener replaces any tab listener
            // set on this bar earlier.
            findViewById<CommonTabLayout>(R.id.tablayout1).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    this@BonusAlreadyActivity.findViewById<ViewPager>(R.id.myViewPager).setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {

                }
            })

            // A swipe moves the tab highlight to match, which closes the loop with the tab
            // listener above.
            findViewById<ViewPager>(R.id.myViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    findViewById<CommonTabLayout>(R.id.tablayout1).setCurrentTab(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }
            })


            //默认选中页
            findViewById<ViewPager>(R.id.myViewPager).setCurrentItem(defaultIndex)
        }
    }

    /**
     * The activity's own listener callbacks only record the index in position.
     */
    override fun onTabSelect(position: Int) {
        this.position = position
    }

    override fun onTabReselect(position: Int) {
        this.position = position
    }


    /**
     * Serves pages straight from the list it receives and takes page titles from the activity's
     * mTitles.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Returns "" only when position is larger than mTitles.size plus one; otherwise it
            // indexes mTitles directly.
            return if (mTitles.size < position - 1) "" else mTitles[position]
        }
    }

    /**
     * Each call appends one review-record fragment for the "deal" mode keyed by the contract id,
     * or "0" when none is known, and returns the same shared list.
     */
    fun getListFragment(): List<Fragment> {
        fragments.add(BonusReviewRecordFragment("deal", _model?.contract_id?.toString()
                ?: "0"))
        return fragments
    }

    /**
     * Clears _br_tag on the first close and then hands off to the normal finish.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }

    private fun initBr() {
    }

}
