/*
 * Runs a bonus allocation screen for one contract: it shows the contract's amounts from the
 * "_bonus_model" extra and keeps five groups (zd, ph, js, ds, qz), each a grid of chosen people
 * with a parallel list of typed amounts. Selections arrive by local broadcast, one receiver per
 * group, which may reject a pick that overlaps another group before storing the model and
 * rebuilding that group's adapter. When this screen builds a group it puts a placeholder at index
 * 0 of both lists, so checks and totals start at index 1. Clear buttons reset a group, and commit
 * validates every amount, compares the total with amt minus allocate_bonus and hands everything to
 * the check screen.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.zhy.autolayout.utils.AutoUtils
import hzkj.hzkj_data_library.base._hzkj_toast
import hzkj.hzkj_data_library.ui.number.NumberFormatUtil
import java.io.Serializable
import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.adapter.BonusPersonAdapter
import org.melsatia.com.bonus.model.BonusCanListModel.MsgModel.ObjModel.ListModel
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("HandlerLeak")
class BonusCanDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * One adapter per group, assigned only by that group's receiver or its initList reset, and
     * always set on the matching RecyclerView right after it is built.
     */
    private var _adapter_zd: BonusPersonAdapter? = null
    private var _adapter_ph: BonusPersonAdapter? = null
    private var _adapter_js: BonusPersonAdapter? = null
    private var _adapter_ds: BonusPersonAdapter? = null
    private var _adapter_qz: BonusPersonAdapter? = null

    /**
     * Last accepted selection per group; null means nothing was chosen or the group was cleared.
     * The overlap checks in the receivers, both emptiness checks in _commit_bonus_can and the
     * extras sent to the check screen all read these.
     */
    private var _model_zd: CustomerChooseExecutorBean? = null
    private var _model_ph: CustomerChooseExecutorBean? = null
    private var _model_js: CustomerChooseExecutorBean? = null
    private var _model_ds: CustomerChooseExecutorBean? = null
    private var _model_qz: CustomerChooseExecutorBean? = null

    /**
     * Backing lists used only by the initList resets; each holds just the placeholder, while a
     * broadcast selection is shown from the received model's own chooseList instead.
     */
    private val _list_zd: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = ArrayList()
    private val _list_ph: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = ArrayList()
    private val _list_js: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = ArrayList()
    private val _list_ds: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = ArrayList()
    private val _list_qz: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = ArrayList()

    /**
     * Typed amounts per group, kept index-aligned with that group's people list so entry i is the
     * amount for person i; entry 0 belongs to the placeholder and is never summed. The same list
     * object is given to the adapter and later sent on to the check screen.
     */
    private val _zd_input_list: ArrayList<String> = ArrayList()
    private val _ph_input_list: ArrayList<String> = ArrayList()
    private val _js_input_list: ArrayList<String> = ArrayList()
    private val _ds_input_list: ArrayList<String> = ArrayList()
    private val _qz_input_list: ArrayList<String> = ArrayList()

    /**
     * Action names per group; each string both registers that group's receiver in initBr and is
     * passed to that group's adapter.
     */
    private val _BR_ZD = "BONUS_ZD"
    private val _BR_PH = "BONUS_PH"
    private val _BR_JS = "BONUS_JS"
    private val _BR_DS = "BONUS_DS"
    private val _BR_QZ = "BONUS_QZ"

    /**
     * Action handled by _br_scroll, which moves the page to a group's position.
     */
    private val _BR_SCROLL = "BONUS_SCROLL"

    /**
     * Receives a zd selection; the incoming model is checked for overlap with ph and ds before it
     * replaces _model_zd.
     */
    private val _br_zd = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var b = false
            // The cast assumes the extra is present; the amounts list may be null, which sends
            // control to the placeholder branch below.
            val model = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val list = intent?.getStringArrayListExtra("_input_list")
            // The new list is checked against the ph and ds lists only when at least one of them
            // is set. The break leaves just the inner loop, but once the flag is set it stays
            // true. A match rejects the whole broadcast, and _model_zd keeps its previous value.
            // The stored lists' placeholder at index 0 is skipped, as zd and ds both use id 11.
            if (_model_ph != null || _model_ds != null) {
                for (h in 0 until (model.msg?.chooseList?.size ?: 0)) {
                    for (m in 1 until (_model_ph?.msg?.chooseList?.size ?: 0)) {
                        if (_model_ph?.msg?.chooseList?.get(m)?.id == model.msg?.chooseList?.get(h)?.id) {
                            b = true
                            break
                        }
                    }
                    for (q in 1 until (_model_ds?.msg?.chooseList?.size ?: 0)) {
                        if (_model_ds?.msg?.chooseList?.get(q)?.id == model.msg?.chooseList?.get(h)?.id) {
                            b = true
                            break
                        }
                    }
                }
            }
            // On rejection nothing is changed: model, amounts, adapter and grid all keep the
            // previous selection.
            if (b) {
                _hzkj_toast(this@BonusCanDetailActivity, "(主管销售人员/配合销售人员/导师奖励人员)不能为同一人！")
                return
            }
            _model_zd = model
            // With more than one amount supplied, those amounts are taken as they are and the
            // model's chooseList is used unchanged, with no placeholder inserted and the grid's
            // current layout manager kept.
            if (!list.isNullOrEmpty() && list?.size!! > 1) {
                _zd_input_list.clear()
                _zd_input_list.addAll(list!!)
            } else {
                // Fresh selection: the placeholder is inserted at index 0 of the received list
                // itself. Example: two people picked gives a chooseList of three, with the
                // placeholder first.
                val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
                obj.id = 11
                _model_zd?.msg?.chooseList?.add(0, obj)
                findViewById<RecyclerView>(R.id._bonus_person_zd).layoutManager = GridLayoutManager(context, 5)
                _zd_input_list.clear()
                // One blank amount per entry, placeholder included, so the amount list matches the
                // people list in length; three entries give ["", "", ""].
                for (zp in 0 until (_model_zd?.msg?.chooseList?.size ?: 0)) {
                    _zd_input_list.add("")
                }
            }
            // Type 1 is passed here, unlike the 11 the initList resets pass, and the adapter is
            // bound to the model's list rather than _list_zd.
            _adapter_zd = BonusPersonAdapter(context, _model_zd?.msg?.chooseList, 1, _BR_ZD, _zd_input_list)
            findViewById<RecyclerView>(R.id._bonus_person_zd).adapter = _adapter_zd
        }
    }

    /**
     * Receives a ph selection; it is limited in size and checked for overlap with zd only, because
     * the zd receiver already checks against ph.
     */
    private val _br_ph = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val model = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val list = intent?.getStringArrayListExtra("_input_list")
            // The size is counted as received, before any placeholder is added: three people pass,
            // four are rejected with a toast and the old selection stays.
            if((model.msg?.chooseList?.size ?: 0) > 3){
                _hzkj_toast(this@BonusCanDetailActivity, "配合销售不能超过3个人！")
                return
            }
            var k = false
            // Each incoming person is compared with zd entries from index 1, skipping zd's
            // placeholder. Example: zd holds [placeholder, id 7] and ph arrives with [id 7], so k
            // becomes true and the pick is refused.
            if (_model_zd != null) {
                for (h in 0 until (model.msg?.chooseList?.size ?: 0)) {
                    for (m in 1 until (_model_zd?.msg?.chooseList?.size ?: 0)) {
                        if (_model_zd?.msg?.chooseList?.get(m)?.id == model.msg?.chooseList?.get(h)?.id) {
                            k = true
                            break
                        }
                    }
                }
            }
            if (k) {
                _hzkj_toast(this@BonusCanDetailActivity, "(主管销售人员/配合销售人员)不能为同一人！")
                return
            }
            _model_ph = model
            // Same reuse-or-placeholder choice as the zd receiver; here the placeholder gets id 12
            // and the adapter type is 2.
            if (!list.isNullOrEmpty() && list!!.size > 1) {
                _ph_input_list.clear()
                _ph_input_list.addAll(list)
            } else {
                val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
                obj.id = 12
                _model_ph?.msg?.chooseList?.add(0, obj)
                findViewById<RecyclerView>(R.id._bonus_person_ph).layoutManager = GridLayoutManager(context, 5)
                _ph_input_list.clear()
                for (ph in 0 until (_model_ph?.msg?.chooseList?.size ?: 0)) {
                    _ph_input_list.add("")
                }
            }
            _adapter_ph = BonusPersonAdapter(context, _model_ph?.msg?.chooseList, 2, _BR_PH, _ph_input_list)
            findViewById<RecyclerView>(R.id._bonus_person_ph).adapter = _adapter_ph
        }
    }

    /**
     * Receives a js selection; only the size limit of three applies, with no overlap check against
     * any other group.
     */
    private val _br_js = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val model = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val list = intent?.getStringArrayListExtra("_input_list")

            if((model.msg?.chooseList?.size ?: 0) > 3){
                _hzkj_toast(this@BonusCanDetailActivity, "技术支持不能超过3个人！")
                return
            }

            _model_js = model
            // Reuse branch as in the other receivers; otherwise a placeholder with id 12 goes
            // first and one blank amount is added per entry.
            if (!list.isNullOrEmpty() && list!!.size > 1) {
                _js_input_list.clear()
                _js_input_list.addAll(list)
            } else {
                val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
                obj.id = 12
                _model_js?.msg?.chooseList?.add(0, obj)
                findViewById<RecyclerView>(R.id._bonus_person_js).layoutManager = GridLayoutManager(context, 5)
                _js_input_list.clear()
                for (js in 0 until (_model_js?.msg?.chooseList?.size ?: 0)) {
                    _js_input_list.add("")
                }
            }
            _adapter_js = BonusPersonAdapter(context, _model_js?.msg?.chooseList, 3, _BR_JS, _js_input_list)
            findViewById<RecyclerView>(R.id._bonus_person_js).adapter = _adapter_js
        }
    }

    /**
     * Receives a ds selection and checks it against zd only; ph is not compared here, so ph and ds
     * may share a person.
     */
    private val _br_ds = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val model = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val list = intent?.getStringArrayListExtra("_input_list")
            var k = false
            if (_model_zd != null) {
                for (h in 0 until (model.msg?.chooseList?.size ?: 0)) {
                    // Starts at 1 to skip zd's placeholder, while every incoming entry from index
                    // 0 is checked.
                    for (m in 1 until (_model_zd?.msg?.chooseList?.size ?: 0)) {
                        if (_model_zd?.msg?.chooseList?.get(m)?.id == model.msg?.chooseList?.get(h)?.id) {
                            k = true
                            break
                        }
                    }
                }
            }
            if (k) {
                _hzkj_toast(this@BonusCanDetailActivity, "(主管销售人员/导师奖励人员)不能为同一人！")
                return
            }
            // Assigned only after the overlap check, so a refused pick leaves any earlier ds
            // selection in place.
            _model_ds = model
            if (!list.isNullOrEmpty() && list!!.size > 1) {
                _ds_input_list.clear()
                _ds_input_list.addAll(list)
            } else {
                val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
                obj.id = 11
                _model_ds?.msg?.chooseList?.add(0, obj)
                findViewById<RecyclerView>(R.id._bonus_person_ds).layoutManager = GridLayoutManager(context, 5)
                _ds_input_list.clear()
                for (ds in 0 until (_model_ds?.msg?.chooseList?.size ?: 0)) {
                    _ds_input_list.add("")
                }
            }
            _adapter_ds = BonusPersonAdapter(context, _model_ds?.msg?.chooseList, 4, _BR_DS, _ds_input_list)
            findViewById<RecyclerView>(R.id._bonus_person_ds).adapter = _adapter_ds
        }
    }

    /**
     * Receives a qz selection with no size limit and no overlap check; the model is stored
     * straight from the extra.
     */
    private val _br_qz = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _model_qz = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val list = intent?.getStringArrayListExtra("_input_list")

            // Same reuse-or-placeholder choice; the placeholder here gets id 11 and the adapter
            // type is 5.
            if (!list.isNullOrEmpty() && list!!.size > 1) {
                _qz_input_list.clear()
                _qz_input_list.addAll(list)
            } else {
                val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
                obj.id = 11
                _model_qz?.msg?.chooseList?.add(0, obj)
                findViewById<RecyclerView>(R.id._bonus_person_qz).layoutManager = GridLayoutManager(context, 5)
                _qz_input_list.clear()
                for (qz in 0 until (_model_qz?.msg?.chooseList?.size ?: 0)) {
                    _qz_input_list.add("")
                }
            }
            _adapter_qz = BonusPersonAdapter(context, _model_qz?.msg?.chooseList, 5, _BR_QZ, _qz_input_list)
            findViewById<RecyclerView>(R.id._bonus_person_qz).adapter = _adapter_qz
        }
    }

    /**
     * Scrolls the page by a multiple of a fixed height fraction, chosen by the "_scroll_index"
     * extra.
     */
    private val _br_scroll = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val height_percent = AutoUtils.getPercentHeightSize(1334)
            val _panel_type = intent?.getIntExtra("_scroll_index", 1)
            // The offset grows linearly with the index, which defaults to 1 when the extra or
            // intent is missing. Example: if the percent size came back as 1000, index 2 gives
            // 1000 * 0.27 * 2 = 540 pixels.
            val _scroll_y = height_percent * 0.27 * (_panel_type ?: 1)
            Log.e("_scroll_y", _scroll_y.toString())
            // The scroll is posted to this thread's looper rather than run inline, so it happens
            // after the work already queued there, such as a pending layout.
            Handler().post(
                    {
                        findViewById<ScrollView>(R.id._detail_can_bonus_scroll).scrollTo(0, _scroll_y.toInt())
                    }
            )
        }
    }

    /**
     * Closes the screen when the "_finish_bonus_can_detail" action arrives; finish then
     * unregisters every receiver.
     */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * Receivers are registered before initView builds the groups, and the title views are filled
     * only after initTitle has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_can_detail)
        initBr()
        initTitle()
        title_text.text = "奖金分配"
        title_right.text = "审核记录"
        title_right.visibility = View.VISIBLE
        initView()
    }

    /**
     * Fills the header from the "_bonus_model" extra, builds all five empty groups and wires the
     * buttons.
     */
    fun initView() {
        // Without the extra the method returns here, so the groups are never built and neither the
        // clear buttons nor the commit button get a listener.
        val _model = intent.getSerializableExtra("_bonus_model") ?: return
        val model = _model as ListModel

        title_right.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@BonusCanDetailActivity, BonusAuditRecoderActivity::class.java)
                                .putExtra("_contract_id", model.contract_id)
                        )
                    }
                }
        )

        // Missing text fields show as empty, and missing amounts or a missing contract id show as
        // "0".
        findViewById<TextView>(R.id._detail_can_bonus_title_name).text = (model.kinder_name ?: "")
        findViewById<TextView>(R.id._detail_can_bonus_number).text = "编号：" + (model.contract_id
                ?: "0")
        findViewById<TextView>(R.id._detail_can_bonus_title).text = model.title ?: ""
        findViewById<TextView>(R.id._detail_can_bonus_money).text = model.money ?: "0"
        findViewById<TextView>(R.id._detail_can_bonus_amt).text = model.amt ?: "0"

        try {
            // Outstanding amount is money minus amt, and the bonus base is amt minus
            // allocate_bonus. Example: money 5000, amt 3000 and allocate_bonus 200 show 2000 and
            // 2800.
            findViewById<TextView>(R.id._detail_can_bonus_amt_no).text = NumberFormatUtil()._format_double_1(model.money.toDouble() - model.amt.toDouble())
            findViewById<TextView>(R.id._detail_can_bonus_bonus).text = NumberFormatUtil()._format_double_1(model.amt.toDouble() - model.allocate_bonus.toDouble())
        } catch (e: Exception) {
            findViewById<TextView>(R.id._detail_can_bonus_amt_no).text = "0"
            findViewById<TextView>(R.id._detail_can_bonus_bonus).text = "0"
            ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
        }

        // Only the exact status "Pa" gets the first label and green background; any other value,
        // null included, gets the second label.
        if ("Pa" == model.status) {
            findViewById<TextView>(R.id._detail_can_bonus_status).text = "全部回款"
            findViewById<TextView>(R.id._detail_can_bonus_status).setBackgroundResource(R.drawable.agreement_list_green_background)
        } else {
            findViewById<TextView>(R.id._detail_can_bonus_status).text = "部分回款"
            findViewById<TextView>(R.id._detail_can_bonus_status).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
        }

        // Each hint is a fixed share of the same base, amt minus allocate_bonus: 25% for zd, 5%
        // for ph and 2% for the other three. A base of 800 gives 200, 40 and 16.
        try {
            findViewById<TextView>(R.id._bonus_person_zd_info).text = "提示：建议总奖金低于技术的25%，" + NumberFormatUtil()._format_double_1((model.amt.toDouble() - model.allocate_bonus.toDouble()) * 0.25) + "元"
            findViewById<TextView>(R.id._bonus_person_ph_info).text = "提示：建议总奖金低于技术的5%，" + NumberFormatUtil()._format_double_1((model.amt.toDouble() - model.allocate_bonus.toDouble()) * 0.05) + "元"
            findViewById<TextView>(R.id._bonus_person_js_info).text = "提示：建议总奖金低于技术的2%，" + NumberFormatUtil()._format_double_1((model.amt.toDouble() - model.allocate_bonus.toDouble()) * 0.02) + "元"
            findViewById<TextView>(R.id._bonus_person_ds_info).text = "提示：建议总奖金低于技术的2%，" + NumberFormatUtil()._format_double_1((model.amt.toDouble() - model.allocate_bonus.toDouble()) * 0.02) + "元"
            findViewById<TextView>(R.id._bonus_person_qz_info).text = "提示：建议总奖金低于技术的2%，" + NumberFormatUtil()._format_double_1((model.amt.toDouble() - model.allocate_bonus.toDouble()) * 0.02) + "元"
        } catch (e: Exception) {
            ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
        }

        // Every group starts with only its placeholder and no model, which is the state the
        // emptiness checks in _commit_bonus_can test for.
        initListZd()
        initListPh()
        initListJs()
        initListDs()
        initListQz()
        findViewById<TextView>(R.id._bonus_person_zd_clear).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_person_ph_clear).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_person_js_clear).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_person_ds_clear).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_person_qz_clear).setOnClickListener(this)
        findViewById<Button>(R.id._bonus_can_commit).setOnClickListener(this)

    }

    /**
     * Each clear button resets only its own group through the matching initList method; the commit
     * button starts validation.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            org.melsatia.com.huazhansale.R.id._bonus_person_zd_clear -> {
                initListZd()
            }
            org.melsatia.com.huazhansale.R.id._bonus_person_ph_clear -> {
                initListPh()
            }
            org.melsatia.com.huazhansale.R.id._bonus_person_js_clear -> {
                initListJs()
            }
            org.melsatia.com.huazhansale.R.id._bonus_person_ds_clear -> {
                initListDs()
            }
            org.melsatia.com.huazhansale.R.id._bonus_person_qz_clear -> {
                initListQz()
            }
            org.melsatia.com.huazhansale.R.id._bonus_can_commit -> {
                _commit_bonus_can()
            }
        }
    }

    /**
     * This resets the grid to the placeholder alone and empties the amounts. _model_zd is also
     * cleared, so the commit checks no longer see the earlier selection.
     */
    private fun initListZd() {
        findViewById<RecyclerView>(R.id._bonus_person_zd).layoutManager = GridLayoutManager(this, 5)
        val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
        obj.id = 11
        _list_zd.clear()
        _list_zd.add(0, obj)
        _zd_input_list.clear()
        _model_zd = null
        _adapter_zd = BonusPersonAdapter(this, _list_zd, 11, _BR_ZD, _zd_input_list)
        findViewById<RecyclerView>(R.id._bonus_person_zd).adapter = _adapter_zd
    }

    /**
     * Same reset as initListZd for the ph group, but the placeholder id is 12.
     */
    private fun initListPh() {
        findViewById<RecyclerView>(R.id._bonus_person_ph).layoutManager = GridLayoutManager(this, 5)
        val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
        obj.id = 12
        _list_ph.clear()
        _list_ph.add(0, obj)
        _ph_input_list.clear()
        _model_ph = null
        _adapter_ph = BonusPersonAdapter(this, _list_ph, 11, _BR_PH, _ph_input_list)
        findViewById<RecyclerView>(R.id._bonus_person_ph).adapter = _adapter_ph
    }

    /**
     * Same reset for the js group, also with placeholder id 12.
     */
    private fun initListJs() {
        findViewById<RecyclerView>(R.id._bonus_person_js).layoutManager = GridLayoutManager(this, 5)
        val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
        obj.id = 12
        _list_js.clear()
        _list_js.add(0, obj)
        _js_input_list.clear()
        _model_js = null
        _adapter_js = BonusPersonAdapter(this, _list_js, 11, _BR_JS, _js_input_list)
        findViewById<RecyclerView>(R.id._bonus_person_js).adapter = _adapter_js
    }

    /**
     * Same reset for the ds group, with placeholder id 11.
     */
    private fun initListDs() {
        findViewById<RecyclerView>(R.id._bonus_person_ds).layoutManager = GridLayoutManager(this, 5)
        val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
        obj.id = 11
        _list_ds.clear()
        _list_ds.add(0, obj)
        _ds_input_list.clear()
        _model_ds = null
        _adapter_ds = BonusPersonAdapter(this, _list_ds, 11, _BR_DS, _ds_input_list)
        findViewById<RecyclerView>(R.id._bonus_person_ds).adapter = _adapter_ds
    }

    /**
     * Same reset for the qz group, with placeholder id 11.
     */
    private fun initListQz() {
        findViewById<RecyclerView>(R.id._bonus_person_qz).layoutManager = GridLayoutManager(this, 5)
        val obj = CustomerChooseExecutorBean.MsgBean.ObjBean()
        obj.id = 11
        _list_qz.clear()
        _list_qz.add(0, obj)
        _qz_input_list.clear()
        _model_qz = null
        _adapter_qz = BonusPersonAdapter(this, _list_qz, 11, _BR_QZ, _qz_input_list)
        findViewById<RecyclerView>(R.id._bonus_person_qz).adapter = _adapter_qz
    }

    /**
     * All seven receivers go through the same helper instance; each must be released once, which
     * finish or onDestroy does.
     */
    private fun initBr() {
        BroadCastUtil.getIns(this)._get_broadcast("_finish_bonus_can_detail", _br_finish)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_ZD, _br_zd)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PH, _br_ph)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_JS, _br_js)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DS, _br_ds)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_QZ, _br_qz)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_SCROLL, _br_scroll)
    }

    /**
     * Validates the five groups in order, computes the total and opens the check screen only when
     * every step passes.
     */
    private fun _commit_bonus_can() {

        // Fails when no group holds a model at all, for instance right after the screen opens or
        // after every group has been cleared.
        if (_model_zd == null && _model_ds == null && _model_ph == null && _model_js == null && _model_qz == null) {
            ToastUtil.getIns(this).get_toast_short("请完善奖金分配！")
            return
        }

        // Also fails when every model holds at most the placeholder; a single group with
        // [placeholder, one person], size 2, is enough to pass.
        if ((_model_zd?.msg?.chooseList?.size ?: 0) <= 1 && (_model_ds?.msg?.chooseList?.size ?: 0) <= 1
                && (_model_ph?.msg?.chooseList?.size ?: 0) <= 1 && (_model_js?.msg?.chooseList?.size ?: 0) <= 1
                && (_model_qz?.msg?.chooseList?.size ?: 0) <= 1) {
            ToastUtil.getIns(this).get_toast_short("请完善奖金分配！")
            return
        }

        // Despite its name, this total collects the amounts of all five groups, and the flag lets
        // each group's loop report every missing entry before returning.
        var _bonus_zd_ph_sum = 0.0
        var we_go_back = false
        for (i in 1 until _zd_input_list.size) {
            // Blank entries count as 0.0 and text that is not a number gives null, which also adds
            // 0.0. A whitespace-only entry therefore parses as 0.0 and raises no error, since the
            // check below tests for empty, not blank.
            val _zd_amt = (if (_zd_input_list[i].isNullOrBlank()) "0.0" else _zd_input_list[i]).toDoubleOrNull()
            _bonus_zd_ph_sum += _zd_amt ?: 0.0
            // Example: amounts ["", "100", "abc"] add 100 to the sum, and "abc" raises a toast
            // naming person 2 and sets the flag; index 0 is never read.
            if (_zd_input_list[i].isNullOrEmpty() || _zd_amt == null) {
                ToastUtil.getIns(this).get_toast_short("请输入" + _model_zd?.msg?.chooseList?.get(i)?.name + "分配金额！")
                we_go_back = true
            }
        }
        for (i in 1 until _ph_input_list.size) {
            val _ph_amt = (if (_ph_input_list[i].isNullOrBlank()) "0.0" else _ph_input_list[i]).toDoubleOrNull()
            _bonus_zd_ph_sum += _ph_amt ?: 0.0
            if (_ph_input_list[i].isNullOrEmpty() || _ph_amt == null) {
                ToastUtil.getIns(this).get_toast_short("请输入" + _model_ph?.msg?.chooseList?.get(i)?.name + "分配金额！")
                we_go_back = true
            }
        }
        for (i in 1 until _js_input_list.size) {
            val _js_amt = (if (_js_input_list[i].isNullOrBlank()) "0.0" else _js_input_list[i]).toDoubleOrNull()
            _bonus_zd_ph_sum += _js_amt ?: 0.0
            if (_js_input_list[i].isNullOrEmpty() || _js_amt == null) {
                ToastUtil.getIns(this).get_toast_short("请输入" + _model_js?.msg?.chooseList?.get(i)?.name + "分配金额！")
                we_go_back = true
            }
        }
        for (i in 1 until _ds_input_list.size) {
            val _ds_amt = (if (_ds_input_list[i].isNullOrBlank()) "0.0" else _ds_input_list[i]).toDoubleOrNull()
            _bonus_zd_ph_sum += _ds_amt ?: 0.0
            if (_ds_input_list[i].isNullOrEmpty() || _ds_amt == null) {
                ToastUtil.getIns(this).get_toast_short("请输入" + _model_ds?.msg?.chooseList?.get(i)?.name + "分配金额！")
                we_go_back = true
            }
        }
        for (i in 1 until _qz_input_list.size) {
            val _qz_amt = (if (_qz_input_list[i].isNullOrBlank()) "0.0" else _qz_input_list[i]).toDoubleOrNull()
            _bonus_zd_ph_sum += _qz_amt ?: 0.0
            if (_qz_input_list[i].isNullOrEmpty() || _qz_amt == null) {
                ToastUtil.getIns(this).get_toast_short("请输入" + _model_qz?.msg?.chooseList?.get(i)?.name + "分配金额！")
                we_go_back = true
            }
        }
        // All groups have been scanned by now, so one toast is shown for every missing amount
        // before leaving.
        if (we_go_back) return

        // The base is recomputed from the same extra initView used; if amt or allocate_bonus is
        // not numeric the commit stops with the same error toast.
        val _model = intent.getSerializableExtra("_bonus_model") as ListModel
        val _bonus_base = try {
            _model.amt.toDouble() - _model.allocate_bonus.toDouble()
        } catch (e: Exception) {
            ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
            return
        }
        // The total may equal the base but not exceed it. Example: amt 1000 and allocate_bonus 200
        // give a base of 800, so a total of 850 is refused.
        if (_bonus_zd_ph_sum > _bonus_base) {
            ToastUtil.getIns(this).get_toast_short("发放奖金金额不能大于回款基数！")
            return
        }

        // Hands over the total and all five models and amount lists, placeholder entries included;
        // an unset model goes as null through the safe cast.
        AnkoInternals.internalStartActivity(this,
                BonusCanDetailCheckActivity::class.java,
                arrayOf(
                        "_bonus_model" to intent.getSerializableExtra("_bonus_model"),
                        "_bonus_sum" to _bonus_zd_ph_sum,
                        "_model_zd" to (_model_zd as? Serializable),
                        "_model_ph" to (_model_ph as? Serializable),
                        "_model_js" to (_model_js as? Serializable),
                        "_model_ds" to (_model_ds as? Serializable),
                        "_model_qz" to (_model_qz as? Serializable),
                        "_zd_input_list" to _zd_input_list,
                        "_ph_input_list" to _ph_input_list,
                        "_js_input_list" to _js_input_list,
                        "_ds_input_list" to _ds_input_list,
                        "_qz_input_list" to _qz_input_list
                )
        )
    }

    /**
     * Ensures the receivers are unregistered only once, whichever of finish or onDestroy runs
     * first.
     */
    private var _br_tag = true

    /**
     * The receivers are released in finish, or in onDestroy when the screen goes without finish.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_ds)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_qz)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_ph)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_zd)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_js)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_scroll)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            // Unregisters the same seven receivers as finish, reached only when finish did not
            // already clear the flag.
            for (br in arrayOf(_br_ds, _br_qz, _br_ph, _br_zd, _br_js, _br_scroll, _br_finish)) BroadCastUtil.getIns(this)._get_un_broadcast(br)
        }
        super.onDestroy()
    }
}
