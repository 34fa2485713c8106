/*
 * Hosts four paged lists of contracts (mine, to handle, to read, all) and a filter panel, and
 * drives the pages by sending broadcasts instead of calling the fragments directly. Each resume
 * fetches two pending counts from the server. The first reply, or the first failure, builds the
 * fragments and picks the opening tab, and every reply refreshes the badges on tabs 1 and 2.
 * Filter choices live in the two state adapters, four Date fields, the amount inputs and the
 * chosen-person bean. The getters turn them into strings that searchMineAgreement and
 * searchAllAgreement pack into one broadcast, and every tab change resets them through
 * clearSearch.
 */
package org.melsatia.com.agreement.agreement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_agreement_list_main.*

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementPersonAdapter
import org.melsatia.com.agreement.adapter.AgreementStateAdapter
import org.melsatia.com.agreement.fragment.AgreementAllFragment
import org.melsatia.com.agreement.fragment.AgreementDealFragment
import org.melsatia.com.agreement.fragment.AgreementMineFragment
import org.melsatia.com.agreement.fragment.AgreementReadFragment
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.protect.model.ProtectStateModel
import org.melsatia.com.utils.CommonUtil

import qqkj.qqkj_library.broadcast.BroadCastUtil

import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

/**
 *   本类：   合同列表
 *   主要用于：合同列表
 */
@SuppressLint("HandlerLeak")
class AgreementListMainActivity : BaseActivity(), OnTabSelectListener, View.OnClickListener {
    /**
     * The order must match getListFragment: index 0 mine, 1 to handle, 2 to read, 3 all. The
     * position values tested in clickTab, search, onClick and getAgreementOwner refer to these
     * same indices.
     */
    protected var titles = arrayOf("我的", "待办", "待阅", "全部")
    /**
     * Shared with SimpleFragmentPagerAdapter; getListFragment appends four new fragments to it on
     * each call.
     */
    protected var fragments = ArrayList<Fragment>()
    /**
     * Time in milliseconds of the last accepted click on either toggle button; a click less than
     * 1000 ms later is ignored.
     */
    private var btnClickTime: Long = 0
    /**
     * Current tab index, 0 to 3. It is set by tab selection and by setFragments, and the first
     * count reply may set it before the pager exists.
     */
    var position = 0

    /**
     * True while the filter panel is shown and the pager is hidden; both are toggled together so
     * only one occupies the screen.
     */
    private var _select_click: Boolean = false  // 筛选点击事件
    private var agreementStateAdapter: AgreementStateAdapter? = null // 合同状态筛选
    private var agreementTypeAdapter: AgreementStateAdapter? = null // 合同性质筛选
    private var _adapter_sy: AgreementPersonAdapter? = null  // 合同负责人
    /**
     * Last bean received on _BR_SY, with a placeholder at index 0; clearSearch sets it back to
     * null, which makes getAgreementOwner return an empty string on tabs other than 0.
     */
    private var _model_sy: CustomerChooseExecutorBean? = null
    private var _sign_start_date: Date? = null // 合同签订时间起始时间
    private var _sign_end_date: Date? = null // 合同签订时间截至时间

    private var _pay_start_date: Date? = null // 合同回款时间起始时间
    private var _pay_end_date: Date? = null// 合同回款时间截至时间

    private var agreementStateList = ArrayList<ProtectStateModel>() // 合同状态筛选类型
    private var agreementTypeList = ArrayList<ProtectStateModel>() // 合同性质筛选类型

    /**
     * Starting list for the person grid; initListSy refills it with only a placeholder entry whose
     * id is 12.
     */
    private var _list_sy = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()

    /**
     * Action name used both to register _br_sy and to hand to AgreementPersonAdapter, so the
     * picker result comes back to this screen.
     */
    private val _BR_SY = "AGREEMENT_LIST_SY"

    /**
     * Which toggle on tab 0 is active, 1 or 2; it travels as the "type" extra of the mine
     * broadcast.
     */
    private var _mine_page: Int = 1

    /**
     * Tab index as text from the launching intent; empty means the opening tab is chosen from the
     * server counts.
     */
    private var _page_position: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while BaseActivity's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_list_main)
        // 初始化传过来的参数
        initBundle()
        initTitle()
        title_text.text = "合同管理"
        title_right.visibility = View.VISIBLE
        title_right.text = "申报"
        // 我的按钮
        agreementMyBtn.setOnClickListener(this)
        // 我派单
        agreementMpBtn.setOnClickListener(this)
        // 筛选事件
        agreementFilterSelectText.setOnClickListener(this)
        agreementFilterSelectImg.setOnClickListener(this)

        _agreement_select_person_name.setOnClickListener(this)

        _agreement_select_sign_start.setOnClickListener(this)
        _agreement_select_sign_end.setOnClickListener(this)
        _agreement_select_pay_start.setOnClickListener(this)
        _agreement_select_pay_end.setOnClickListener(this)

        _agreement_select_clear.setOnClickListener(this)
        _agreement_select_search.setOnClickListener(this)

        title_right.setOnClickListener {
            // Opens the add screen with _type 1.
            startActivity(Intent(baseContext, AgreementAddMainActivity::class.java).putExtra("_type", 1))
        }

        // Only sets up the title; the pager is filled later in setFragments, once the first count
        // request finishes.
        initView()

        ll_search.setOnClickListener {
            // The chosen keyword is shown in et_search and routed to the current tab by search().
            val searchFragment = SearchFragment.newInstance()
            searchFragment.setOnSearchClickListener(IOnSearchClickListener { keyword ->
                _search_clear.visibility = View.VISIBLE
                et_search.text = keyword
                search(keyword)
            })
            searchFragment.show(supportFragmentManager, "SearchFragment")
        }

        // Hides the clear button and re-runs search with an empty keyword, so the current tab
        // reloads without a keyword while the other filters still apply.
        _search_clear.setOnClickListener {
            _search_clear.visibility = View.GONE
            et_search.text = ""
            search("")
        }

        // 初始化合同筛选状态
        initAgreementType()
        // Both lists are rebuilt with their first entry preselected, which the getters map to an
        // empty code.
        initAgreementState()

        // 初始化合同选择的负责人
        initListSy()

        // Registered through BroadCastUtil on _BR_SY and released again in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast(_BR_SY, _br_sy)

        // Other screens send this action to reload the badge counts; the next action lets them
        // close this list screen.
        addReceivers("refreshAgreementMainCount", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getCount()
            }
        })
        addReceivers("finishAgreementList", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        })
    }

    private fun initBundle() {
        // Read once here; getCount parses it with Integer.parseInt on the first reply.
        _page_position = intent.getStringExtra("_page_position")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the badges follow changes made on other screens; only the first
        // reply builds the fragments.
        getCount()
    }

    /**
     * Guards the one-time fragment setup; it turns false on the first successful reply or on the
     * first error, whichever comes first.
     */
    var isFirst = true

    protected fun getCount() {
        // The reply is a comma-separated pair; the first number feeds the badge on tab 1 and the
        // second the badge on tab 2.
        val url = "http://www.sales-platform.example/api/contract/selectWaiDealContractCount?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // Example: "3,0" gives count 3 and count1 0, so the first reply opens tab
                        // 1, shows 3 on tab 1 and hides tab 2's badge; "0,5" opens tab 2; "0,0"
                        // opens tab 0.
                        val info = result!!.getObj().toString().split(",".toRegex())
                        val count = Integer.parseInt(info[0])
                        val count1 = Integer.parseInt(info[1])
                        if (isFirst) {
                            isFirst = false
                            if (count > 0) {
                                position = 1
                            } else {
                                if (count1 > 0) {
                                    position = 2
                                } else {
                                    position = 0
                                }
                            }
                            // An explicit tab from the intent wins over the one picked from the
                            // counts, e.g. "3" opens the all tab, and setFragments stores that
                            // index in position.
                            if (_page_position.isEmpty()) {
                                setFragments(position)
                            } else {
                                setFragments(Integer.parseInt(_page_position))
                            }
                        }

                        // Badges need the tab layout to be linked to the pager, which happens only
                        // after setFragments has filled the fragment list.
                        if (!fragments.isEmpty()) {
                            if (count > 0) {
                                tablayout2.showMsg(1, count)
                                tablayout2.setMsgMargin(1, 10f, 10f)
                            } else {
                                tablayout2.hideMsg(1)
                            }
                            if (count1 > 0) {
                                tablayout2.showMsg(2, count1)
                                tablayout2.setMsgMargin(2, 10f, 10f)
                            } else {
                                tablayout2.hideMsg(2)
                            }
                        }


                    }

                    // On failure the fragments are still built once, on whatever tab position
                    // holds (0 unless set earlier), and no badges are shown.
                    override fun hasError() {
                        if (isFirst) {
                            isFirst = false
                            setFragments(position)
                        }
                    }
                })
    }

    fun initView() {
        initTitle()
        InitViewPager()
    }

    /**
     * The order matters: the list is filled first, clickTab then configures the filter bar and
     * resets filters, then the adapter is set, and the tab layout is linked only after the pager
     * has its adapter.
     */
    fun setFragments(position: Int) {
        getListFragment()
        this.position = position
        clickTab(this.position)
        if (fragments.size > 0) {
            myViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)
            // An offscreen limit equal to the page count keeps all four pages instantiated while
            // the user switches tabs.
            myViewPager.offscreenPageLimit = fragments.size
            myViewPager.currentItem = position
            tablayout2.setViewPager(myViewPager)
            tablayout2.setOnTabSelectListener(this)
        }
    }

    /**
     * Selecting or reselecting a tab both go through clickTab, so either one resets every filter.
     */
    override fun onTabSelect(position: Int) {
        this.position = position
        clickTab(this.position)
    }

    override fun onTabReselect(position: Int) {
        this.position = position
        clickTab(this.position)
    }

    // 注册广播
    private var _br_sy: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _model_sy = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val model: CustomerChooseExecutorBean.MsgBean.ObjBean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            model.id = 11
            _model_sy?.msg?.chooseList?.add(0, model)
            // 网格布局
            _agreement_select_person_list.layoutManager = GridLayoutManager(context, 5)
            _adapter_sy = AgreementPersonAdapter(context, _model_sy?.msg?.chooseList, 11, _BR_SY)
            _agreement_select_person_list.adapter = _adapter_sy

            if (_model_sy?.msg?.chooseList?.size == 1) {
                _agreement_select_person_name.text = "请选择"
            } else {
                _agreement_select_person_name.text = (_model_sy?.msg?.chooseList?.size!! - 1).toString() + "人"
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            org.melsatia.com.huazhansale.R.id.agreementMyBtn -> {
                // Debounce: the button colours and the broadcast change only if more than a second
                // has passed since the last accepted toggle click.
                if (System.currentTimeMillis() - btnClickTime > 1000) {
                    _mine_page = 1
                    btnClickTime = System.currentTimeMillis()
                    agreementMyBtn.setBackgroundResource(R.drawable.agreement_list_blue_background)
                    agreementMyBtn.setTextColor(Color.parseColor("#ffffff"))
                    agreementMpBtn.setBackgroundResource(R.drawable.agreement_list_grey_background)
                    agreementMpBtn.setTextColor(Color.parseColor("#646464"))
                    // The toggle sends the mine broadcast with an empty keyword and its own page
                    // value, 1 here and 2 for the other button.
                    searchMineAgreement("", 1)
                }
            }
            org.melsatia.com.huazhansale.R.id.agreementMpBtn -> {
                if (System.currentTimeMillis() - btnClickTime > 1000) {
                    _mine_page = 2
                    btnClickTime = System.currentTimeMillis()
                    agreementMpBtn.setBackgroundResource(R.drawable.agreement_list_blue_background)
                    agreementMpBtn.setTextColor(Color.parseColor("#ffffff"))
                    agreementMyBtn.setBackgroundResource(R.drawable.agreement_list_grey_background)
                    agreementMyBtn.setTextColor(Color.parseColor("#646464"))
                    searchMineAgreement("", 2)
                }
            }
            // Text and image share one handler that flips the panel and the pager, which take
            // turns in the same space.
            org.melsatia.com.huazhansale.R.id.agreementFilterSelectText, org.melsatia.com.huazhansale.R.id.agreementFilterSelectImg -> {
                if (_select_click) {
                    _select_click = false
                    myViewPager.visibility = View.VISIBLE
                    _agreement_list_my_select.visibility = View.GONE
                } else {
                    _select_click = true
                    myViewPager.visibility = View.GONE
                    _agreement_list_my_select.visibility = View.VISIBLE
                }
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_person_name -> {
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_sign_start -> {
                // Type 0 shows year, month and day only; the chosen Date is stored by showTimer
                // according to which view was passed.
                showTimer(_agreement_select_sign_start, 0)
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_sign_end -> {
                showTimer(_agreement_select_sign_end, 0)
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_pay_start -> {
                showTimer(_agreement_select_pay_start, 0)
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_pay_end -> {
                showTimer(_agreement_select_pay_end, 0)
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_clear -> {
                clearSearch()
            }
            org.melsatia.com.huazhansale.R.id._agreement_select_search -> {
                // Applying filters on tab 0 sends the mine broadcast with the current toggle page;
                // every other tab sends the all broadcast with type 1. Either way the panel closes
                // and the pager returns.
                if (position == 0) {
                    searchMineAgreement("", _mine_page)
                } else {
                    searchAllAgreement("", 1)
                }

                _select_click = false
                myViewPager.visibility = View.VISIBLE
                _agreement_list_my_select.visibility = View.GONE
            }
        }
    }

    /**
     * Every tab change closes the filter panel and clears all filters before adjusting the bar.
     * Tab 0 fixes the owner to the logged-in user, showing that user's name and making the label
     * unclickable; tab 3 lets a person be picked; tabs 1 and 2 hide the filter bar.
     */
    private fun clickTab(position: Int) {
        _agreement_list_my_select.visibility = View.GONE
        myViewPager.visibility = View.VISIBLE
        clearSearch()
        when (position) {
            0 -> {
                agreementFilterLin.visibility = View.VISIBLE
                agreementMyBtn.visibility = View.VISIBLE
                agreementMpBtn.visibility = View.VISIBLE
                _agreement_select_person_name.text = CommonUtil.userInfo.msg.obj.name
                _agreement_select_person_name.isClickable = false
                _agreement_select_person_list.visibility = View.GONE
                initListSy()
            }
            1 -> {
                agreementFilterLin.visibility = View.GONE
            }
            2 -> {
                agreementFilterLin.visibility = View.GONE
            }
            3 -> {
                agreementFilterLin.visibility = View.VISIBLE
                agreementMyBtn.visibility = View.INVISIBLE
                agreementMpBtn.visibility = View.INVISIBLE
                _agreement_select_person_name.text = ""
                _agreement_select_person_name.isClickable = true
                _agreement_select_person_list.visibility = View.VISIBLE
                initListSy()
            }
        }
    }

    /**
     * Appends four new fragments to the shared list and returns it; a second call would append
     * another four.
     */
    fun getListFragment(): List<Fragment> {
        fragments.add(AgreementMineFragment("my", ""))
        fragments.add(AgreementDealFragment("deal", ""))
        fragments.add(AgreementReadFragment("read", ""))
        fragments.add(AgreementAllFragment("all", ""))
        return fragments
    }

    /**
     * Tabs 0 and 3 get the keyword together with every filter value; tabs 1 and 2 receive only the
     * keyword through their own broadcast actions.
     */
    fun search(search_text: String) {
        when (position) {
            0 -> {
                searchMineAgreement(search_text, _mine_page)
            }
            1 -> {
                sendBroadcast(Intent("refreshAgreementFragmentDeal").putExtra("search", search_text))
            }
            2 -> {
                sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search", search_text))
            }
            3 -> {
                searchAllAgreement(search_text, 1)
            }
        }
    }

    // 初始化合同性质
    private fun initAgreementType() {
        // Cleared first so that repeated resets from clearSearch do not append a second set. The
        // entry order here is the index order that getAgreementType maps to codes.
        agreementTypeList.clear()
        val declaration = ProtectStateModel()
        declaration.name = "全部"
        declaration.select = true
        val declaration1 = ProtectStateModel()
        declaration1.name = "首次采购合同"
        declaration1.select = false
        val declaration2 = ProtectStateModel()
        declaration2.name = "再次采购合同"
        declaration2.select = false
        val declaration3 = ProtectStateModel()
        declaration3.name = "维护合同"
        declaration3.select = false
        agreementTypeList.add(declaration)
        agreementTypeList.add(declaration1)
        agreementTypeList.add(declaration2)
        agreementTypeList.add(declaration3)
        // A new adapter is created each time, which discards any previous selection; the getters
        // read _code from this newest adapter.
        agreementTypeAdapter = AgreementStateAdapter(this, agreementTypeList)
        _agreement_select_type_list.isNestedScrollingEnabled = false
        _agreement_select_type_list.adapter = agreementTypeAdapter
        _agreement_select_type_list.layoutManager = GridLayoutManager(this, 3)
    }

    // 初始化合同状态
    private fun initAgreementState() {
        // Cleared before refilling for the same reason; index i here corresponds to case i in
        // getAgreementState.
        agreementStateList.clear()
        val declaration = ProtectStateModel()
        declaration.name = "全部"
        declaration.select = true
        val declaration1 = ProtectStateModel()
        declaration1.name = "待审核"
        declaration1.select = false
        val declaration2 = ProtectStateModel()
        declaration2.name = "审核不通过"
        declaration2.select = false
        val declaration3 = ProtectStateModel()
        declaration3.name = "未回款"
        declaration3.select = false
        val declaration4 = ProtectStateModel()
        declaration4.name = "部分回款"
        declaration4.select = false
        val declaration5 = ProtectStateModel()
        declaration5.name = "全部回款"
        declaration5.select = false
        agreementStateList.add(declaration)
        agreementStateList.add(declaration1)
        agreementStateList.add(declaration2)
        agreementStateList.add(declaration3)
        agreementStateList.add(declaration4)
        agreementStateList.add(declaration5)
        agreementStateAdapter = AgreementStateAdapter(this, agreementStateList)
        _agreement_select_state_list.isNestedScrollingEnabled = false
        _agreement_select_state_list.adapter = agreementStateAdapter
        _agreement_select_state_list.layoutManager = GridLayoutManager(this, 3)
    }

    // 初始化选人列表
    private fun initListSy() {
        // Rebuilds the person grid holding only a placeholder with id 12, while the picker
        // broadcast path inserts one with id 11; both are handed to the adapter with 11 and
        // _BR_SY.
        _list_sy.clear()
        _agreement_select_person_list.layoutManager = GridLayoutManager(this, 5)
        val model = CustomerChooseExecutorBean.MsgBean.ObjBean()
        model.id = 12
        _list_sy.add(0, model)
        _adapter_sy = AgreementPersonAdapter(this, _list_sy, 11, _BR_SY)
        _agreement_select_person_list.adapter = _adapter_sy
    }

    // 获取合同状态
    fun getAgreementState(): String {
        // Maps the adapter's _code to the code sent to the server, using the list order from
        // initAgreementState. The first entry, an unmatched code and a null adapter all give an
        // empty string, so no state filter is applied.
        var _agreement_state = ""
        when (agreementStateAdapter?._code) {
            0 -> {
                _agreement_state = ""
            }
            1 -> {
                _agreement_state = "Dr"
            }
            2 -> {
                _agreement_state = "R"
            }
            3 -> {
                _agreement_state = "Pu"
            }
            4 -> {
                _agreement_state = "Ps"
            }
            5 -> {
                _agreement_state = "Pa"
            }
        }
        return _agreement_state
    }

    // 合同性质
    fun getAgreementType(): String {
        // Same mapping for the type list from initAgreementType: index 0, an unmatched code or a
        // null adapter give an empty string.
        var _agreement_type = ""
        when (agreementTypeAdapter?._code) {
            0 -> {
                _agreement_type = ""
            }
            1 -> {
                _agreement_type = "fb" // 首次采购
            }
            2 -> {
                _agreement_type = "sb" // 再次采购
            }
            3 -> {
                _agreement_type = "wh" // 维护
            }
        }
        return _agreement_type
    }

    // 合同选人
    fun getAgreementOwner(): String {
        // Tab 0 always uses the logged-in user's id. Other tabs join the picked ids, skipping the
        // placeholder at index 0, with commas between them and none at the end. For example,
        // placeholder, 7 and 9 give "7,9"; a missing bean, a null list or a list holding only the
        // placeholder give "".
        var owner = ""
        if (position == 0) {
            owner = CommonUtil.userInfo.msg.obj.id.toString()
        } else {
            if (_model_sy?.msg == null) {
                return owner
            }
            if (_model_sy?.msg?.chooseList == null) {
                return owner
            }
            if (_model_sy?.msg?.chooseList?.size == 0) {
                return owner
            }
            for (i in 0 until _model_sy?.msg?.chooseList?.size!!) {
                if (i == 0) continue
                if (i + 1 == _model_sy?.msg?.chooseList?.size) {
                    owner += _model_sy?.msg?.chooseList?.get(i)?.id
                } else {
                    owner += _model_sy?.msg?.chooseList?.get(i)?.id.toString() + ","
                }
            }
        }
        return owner
    }

    // 获取合同签订时间--开始时间
    fun getAgreementSignStartDate(): String {
        if (_sign_start_date != null) {
            // Always formatted with hour and minute, whichever mode the picker was opened in; a
            // null date gives an empty string so the filter is left out.
            val timesFormate = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return timesFormate.format(_sign_start_date)
        } else {
            return ""
        }
    }

    // 获取合同签订时间--结束时间
    fun getAgreementSignEndDate(): String {
        if (_sign_end_date != null) {
            val timesFormate = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return timesFormate.format(_sign_end_date)
        } else {
            return ""
        }
    }

    // 获取合同回款时间--起始时间
    fun getAgreementPayStartDate(): String {
        if (_pay_start_date != null) {
            val timesFormate = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return timesFormate.format(_pay_start_date)
        } else {
            return ""
        }
    }

    // 获取合同回款时间--结束时间
    fun getAgreementPayEndDate(): String {
        if (_pay_end_date != null) {
            val timesFormate = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return timesFormate.format(_pay_end_date)
        } else {
            return ""
        }
    }

    // 获取合同金额--起始金额
    fun getAgreementMoneyStart(): String {
        // The amount is passed on as typed; an empty field yields an empty string, the same as
        // having no lower bound.
        if (_agreement_select_money_start.text.isNotEmpty()) {
            return _agreement_select_money_start.text.toString()
        } else {
            return ""
        }
    }

    // 获取合同金额--结束金额
    fun getAgreementMoneyEnd(): String {
        // Same rule for the upper amount bound.
        if (_agreement_select_money_end.text.isNotEmpty()) {
            return _agreement_select_money_end.text.toString()
        } else {
            return ""
        }
    }

    // type 为 1 时显示时分
    private fun showTimer(targetView: TextView?, type: Int?) {
        // Opens a modal picker and writes the result to both the matching Date field and the
        // clicked label. The Date field is chosen by comparing targetView against the four date
        // labels, so any other view only gets its text set.
        val pvTime: TimePickerView
        val startDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // 时间的范围
        startDate.set(2017, 0, 1)
        endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31)
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            if (targetView == _agreement_select_sign_start) {
                _sign_start_date = date
            } else if (targetView == _agreement_select_sign_end) {
                _sign_end_date = date
            } else if (targetView == _agreement_select_pay_start) {
                _pay_start_date = date
            } else if (targetView == _agreement_select_pay_end) {
                _pay_end_date = date
            }
            // Only the shown text depends on type; the stored Date is the same either way and is
            // reformatted later by the getters.
            val time = if (type == 1) {
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
            } else {
                SimpleDateFormat("yyyy-MM-dd").format(date)
            }
            targetView?.text = time
        })
                .setType(booleanArrayOf(true, true, true, type == 1, type == 1, false))
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build()
        pvTime.show()
    }

    /**
     * Every getter runs at send time, so the broadcast carries the filter state as it is at that
     * moment; the extra keys must match what the receiving fragment reads.
     */
    private fun searchMineAgreement(search: String, type: Int) {
        sendBroadcast(Intent("refreshAgreementFragmentMine")
                .putExtra("search", search)
                .putExtra("type", type)
                .putExtra("agreement_type", getAgreementType())
                .putExtra("agreement_state", getAgreementState())
                .putExtra("owner", getAgreementOwner())
                .putExtra("sign_date_start", getAgreementSignStartDate())
                .putExtra("sign_date_end", getAgreementSignEndDate())
                .putExtra("pay_date_start", getAgreementPayStartDate())
                .putExtra("pay_date_end", getAgreementPayEndDate())
                .putExtra("money_start", getAgreementMoneyStart())
                .putExtra("money_end", getAgreementMoneyEnd())
        )
    }

    /**
     * Same extras as the mine broadcast under a different action; callers always pass type 1 here.
     */
    private fun searchAllAgreement(search: String, type: Int) {
        sendBroadcast(Intent("refreshAgreementFragmentAll")
                .putExtra("search", search)
                .putExtra("type", type)
                .putExtra("agreement_type", getAgreementType())
                .putExtra("agreement_state", getAgreementState())
                .putExtra("owner", getAgreementOwner())
                .putExtra("sign_date_start", getAgreementSignStartDate())
                .putExtra("sign_date_end", getAgreementSignEndDate())
                .putExtra("pay_date_start", getAgreementPayStartDate())
                .putExtra("pay_date_end", getAgreementPayEndDate())
                .putExtra("money_start", getAgreementMoneyStart())
                .putExtra("money_end", getAgreementMoneyEnd())
        )
    }

    /**
     * Resets every filter: rebuilt adapters go back to the first entry, the person grid returns to
     * its placeholder, the dates and amounts are emptied, and _model_sy is set to null. The name
     * label is cleared only on tab 3, because tab 0 shows the user's name, which clickTab sets
     * after this call.
     */
    private fun clearSearch() {
        initAgreementState()
        initAgreementType()
        initListSy()
        _model_sy = null
        if (position == 3) {
            _agreement_select_person_name.text = ""
        }
        _agreement_select_sign_start.text = ""
        _sign_start_date = null
        _agreement_select_sign_end.text = ""
        _sign_end_date = null
        _agreement_select_pay_start.text = ""
        _pay_start_date = null
        _agreement_select_pay_end.text = ""
        _pay_end_date = null
        _agreement_select_money_start.setText("")
        _agreement_select_money_end.setText("")
    }

    /**
     * Unregisters _br_sy when the screen is finished on purpose, including through the
     * "finishAgreementList" broadcast.
     */
    override fun finish() {
        BroadCastUtil.getIns(this)._get_un_broadcast(_br_sy)
        super.finish()
    }

    override fun onDestroy() {
        // isFinishing is true once finish() has run and already unregistered _br_sy, so this path
        // unregisters only when the activity is destroyed without finish().
        if (!isFinishing) {
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_sy)
        }
        super.onDestroy()
    }

    private fun InitViewPager() {}

    /**
     * Serves pages from the shared fragment list and takes tab titles from titles by the same
     * index.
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

}
