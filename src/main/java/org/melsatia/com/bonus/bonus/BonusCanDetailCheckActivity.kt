/*
 * Shows a confirmation screen for how a contract's bonus is split among people, then submits that
 * split to the server. initView reads the contract model and the bonus total from the launching
 * intent and fills the summary fields. It then runs the five group builders. Each builder reads
 * its chosen-people bean and a parallel list of amount strings from the intent, inflates one row
 * per person, and appends one JSON entry to the shared _param_json_array. The commit button sends
 * that array with the contract totals. On success it broadcasts refresh and finish actions and
 * opens the result screen.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils
import hzkj.hzkj_data_library.ui.number.NumberFormatUtil
import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.model.BonusCanListModel
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject
import qqkj.qqkj_library.toast.ToastUtil

/**
 * The activity keeps no data source of its own; every value comes from intent extras set by the
 * screen that launched it. Those extras are _bonus_model, _bonus_sum, and the _model_xx and
 * _xx_input_list pairs for the zd, ph, js, ds and qz groups.
 */
@SuppressLint("HandlerLeak")
class BonusCanDetailCheckActivity : BaseActivity(), View.OnClickListener {

    private var _model: BonusCanListModel.MsgModel.ObjModel.ListModel? = null
    /**
     * Chosen-people beans, one per group. Each is read from the intent extra of the same name
     * inside its builder, and only chooseList entries from index 1 onward are shown and submitted.
     */
    private var _model_zd: CustomerChooseExecutorBean? = null
    private var _model_ph: CustomerChooseExecutorBean? = null
    private var _model_js: CustomerChooseExecutorBean? = null
    private var _model_ds: CustomerChooseExecutorBean? = null
    private var _model_qz: CustomerChooseExecutorBean? = null
    private var _br_tag = true
    /**
     * Amount strings, one list per group, indexed in step with the matching chooseList. Entry i is
     * the bonus for person i, so each list must have at least as many entries as its chooseList.
     */
    private var _zd_input_list = ArrayList<String>()
    private var _ph_input_list = ArrayList<String>()
    private var _js_input_list = ArrayList<String>()
    private var _ds_input_list = ArrayList<String>()
    private var _qz_input_list = ArrayList<String>()
    /**
     * Accumulates one object per displayed person across all five builders, with position_type,
     * user_id and bonus. It is filled once during initView and read only by _commit_bonus, which
     * sends it as bmList.
     */
    private val _param_json_array: JSONArray = JSONArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_can_detail_check)
        initBr()
        initTitle()
        title_text.text = "确认奖金分配方案"
        title_right.visibility = View.GONE

        initView()
    }

    /**
     * 初始化视图
     */
    fun initView() {

        findViewById<TextView>(R.id._detail_can_bonus_commit).setOnClickListener(this)
        findViewById<TextView>(R.id._detail_can_bonus_finish).setOnClickListener(this)
        findViewById<TextView>(R.id._detail_can_bonus_home).setOnClickListener(this)

        // A missing _bonus_model leaves the screen with only its static layout, and none of the
        // group builders run.
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            findViewById<TextView>(R.id._detail_can_bonus_title_name).text = model.kinder_name ?: ""
            findViewById<TextView>(R.id._detail_can_bonus_number).text = "编号：" + (model.contract_id ?: "0")
            findViewById<TextView>(R.id._detail_can_bonus_title).text = model.title ?: ""
            findViewById<TextView>(R.id._detail_can_bonus_money).text = model.money ?: "0"
            findViewById<TextView>(R.id._detail_can_bonus_amt).text = model.amt ?: "0"

            // Shows the total being handed out, its share of the still-unallocated bonus, and what
            // would remain. The pool is amt minus allocate_bonus, with null or non-numeric values
            // read as 0.0. Example: sum 300, amt 1000 and allocate_bonus 400 give a pool of 600,
            // so the formatter gets 50.0 for the percentage and 300.0 for the remainder.
            findViewById<TextView>(R.id._detail_can_bonus_sum).text =
                    intent.getDoubleExtra("_bonus_sum", 0.0).toString() + "元，" + "占比" + NumberFormatUtil()._format_double_1(this.intent.getDoubleExtra("_bonus_sum", 0.0) / ((model.amt?.toDoubleOrNull() ?: 0.0) - (model.allocate_bonus?.toDoubleOrNull() ?: 0.0)) * 100) + "%，剩余" + NumberFormatUtil()._format_double_1(((model.amt?.toDoubleOrNull() ?: 0.0) - (model.allocate_bonus?.toDoubleOrNull() ?: 0.0) - this.intent.getDoubleExtra("_bonus_sum", 0.0))) + "元"
            // money minus amt fills the amt_no field, and amt minus allocate_bonus fills the bonus
            // field. For example, money 1500, amt 1000 and allocate_bonus 400 show 500 and 600.
            // Any exception while parsing sets both fields to "0" and shows an error toast instead
            // of crashing.
            try {
                findViewById<TextView>(R.id._detail_can_bonus_amt_no).text = NumberFormatUtil()._format_double_1(model_bundle.money.toDouble() - model_bundle.amt.toDouble())

                findViewById<TextView>(R.id._detail_can_bonus_bonus).text = NumberFormatUtil()._format_double_1(model_bundle.amt.toDouble() - model_bundle.allocate_bonus.toDouble())
            } catch (e: Exception) {
                findViewById<TextView>(R.id._detail_can_bonus_amt_no).text = "0"
                findViewById<TextView>(R.id._detail_can_bonus_bonus).text = "0"
                ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
            }

            // Only the exact status "Pa" gets the full-repayment label with the green background.
            // Every other value, null included, gets the partial-repayment label with the blue
            // background.
            if ("Pa" == model.status) {
                findViewById<TextView>(R.id._detail_can_bonus_status).text = "全部回款"
                findViewById<TextView>(R.id._detail_can_bonus_status).setBackgroundResource(R.drawable.agreement_list_green_background)
            } else {
                findViewById<TextView>(R.id._detail_can_bonus_status).text = "部分回款"
                findViewById<TextView>(R.id._detail_can_bonus_status).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            }

            // These must run before the commit button is used, because each appends its people to
            // _param_json_array and _commit_bonus only reads what is already there.
            _init_zd()
            _init_ph()
            _init_js()
            _init_ds()
            _init_qz()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Commit submits the split, the finish button closes just this screen, and home also
            // broadcasts the finish actions for the detail and list screens so the user is taken
            // past them.
            org.melsatia.com.huazhansale.R.id._detail_can_bonus_commit -> {
                _commit_bonus()
            }
            org.melsatia.com.huazhansale.R.id._detail_can_bonus_finish -> {
                finish()
            }
            org.melsatia.com.huazhansale.R.id._detail_can_bonus_home -> {
                this.sendBroadcast(Intent("_finish_bonus_can_detail"))
                this.sendBroadcast(Intent("finishBonusList"))
                finish()
            }
        }
    }

    private fun initBr() {
    }

    /**
     * Builds the zd group. When chooseList has two or more entries, it reveals the header,
     * container and divider, then adds rows for indices 1 through size-1. Each row shows the name
     * and the amount with its percentage of the amt minus allocate_bonus pool. The same amount is
     * recorded in _param_json_array under this group's position_type.
     */
    private fun _init_zd() {
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        // Replaces the field's initial empty list with the intent's list.
        _zd_input_list = this.intent.getStringArrayListExtra("_zd_input_list")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            _model_zd = this.intent.getSerializableExtra("_model_zd") as CustomerChooseExecutorBean?
            if (_model_zd != null && _model_zd!!.msg != null && _model_zd!!.msg!!.chooseList != null) {
                // With one entry the loop below adds nothing, so the group's header stays hidden
                // whenever it would have no rows.
                if ((_model_zd!!.msg?.chooseList?.size ?: 0) > 1) {
                    findViewById<TextView>(R.id._detail_can_bonus_zd_txt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id._detail_can_bonus_zd_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id._detail_can_bonus_zd_line).visibility = View.VISIBLE
                }
                for (i in 1 until (_model_zd?.msg?.chooseList?.size ?: 0)) {
                    val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                    AutoUtils.auto(view)
                    val _tv_name = view.findViewById<TextView>(R.id._bonus_check_item_name)
                    val _tv_content = view.findViewById<TextView>(R.id._bonus_check_item_content)
                    _tv_name.text = _model_zd?.msg?.chooseList?.get(i)?.name ?: ""
                    // user_id is the chooseList id converted to a string; bonus is passed as the
                    // raw input string, not a parsed number.
                    _param_json_array.put(JSONObject(mapOf("position_type" to "ls", "user_id" to _model_zd?.msg?.chooseList?.get(i)?.id.toString(), "bonus" to _zd_input_list[i])))
                    _tv_content.text = "奖励" + (_zd_input_list[i] ?: "0.0") + "元，" + "" + "占可发放基金的" + NumberFormatUtil()._format_double_1(_zd_input_list[i].toDouble() / (model.amt.toDouble() - model.allocate_bonus.toDouble()) * 100) + "%"
                    findViewById<LinearLayout>(R.id._detail_can_bonus_zd_layout).addView(view)
                }
            }
        }
    }

    /**
     * Same steps as _init_zd for the ph group and its own views, tagging entries with this group's
     * position_type.
     */
    private fun _init_ph() {
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        _ph_input_list = this.intent.getStringArrayListExtra("_ph_input_list")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            _model_ph = this.intent.getSerializableExtra("_model_ph") as CustomerChooseExecutorBean?
            if (_model_ph != null && _model_ph!!.msg != null && _model_ph!!.msg!!.chooseList != null) {
                if ((_model_ph!!.msg?.chooseList?.size ?: 0) > 1) {
                    findViewById<TextView>(R.id._detail_can_bonus_ph_txt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id._detail_can_bonus_ph_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id._detail_can_bonus_ph_line).visibility = View.VISIBLE
                }

                for (i in 1 until (_model_ph!!.msg?.chooseList?.size ?: 0)) {
                    val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                    AutoUtils.auto(view)
                    val _tv_name = view.findViewById<TextView>(R.id._bonus_check_item_name)
                    val _tv_content = view.findViewById<TextView>(R.id._bonus_check_item_content)
                    _tv_name.text = _model_ph?.msg?.chooseList?.get(i)?.name ?: ""
                    _param_json_array.put(JSONObject(mapOf("position_type" to "rs", "user_id" to _model_ph?.msg?.chooseList?.get(i)?.id.toString(), "bonus" to _ph_input_list[i])))
                    _tv_content.text = "奖励" + (_ph_input_list[i] ?: "0.0") + "元，" + "" + "占可发放基金的" + NumberFormatUtil()._format_double_1(_ph_input_list[i].toDouble() / (model.amt.toDouble() - model.allocate_bonus.toDouble()) * 100) + "%"
                    findViewById<LinearLayout>(R.id._detail_can_bonus_ph_layout).addView(view)
                }
            }
        }
    }

    /**
     * Same steps as _init_zd for the js group. Here a null chooseList entry yields user_id "0"
     * instead of the text of a null id.
     */
    private fun _init_js() {
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        _js_input_list = this.intent.getStringArrayListExtra("_js_input_list")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            _model_js = this.intent.getSerializableExtra("_model_js") as CustomerChooseExecutorBean?
            if (_model_js != null && _model_js!!.msg != null && _model_js!!.msg!!.chooseList != null) {
                if ((_model_js!!.msg?.chooseList?.size ?: 0) > 1) {
                    findViewById<TextView>(R.id._detail_can_bonus_js_txt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id._detail_can_bonus_js_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id._detail_can_bonus_js_line).visibility = View.VISIBLE
                }

                for (i in 1 until (_model_js!!.msg?.chooseList?.size ?: 0)) {
                    val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                    AutoUtils.auto(view)
                    val _tv_name = view.findViewById<TextView>(R.id._bonus_check_item_name)
                    val _tv_content = view.findViewById<TextView>(R.id._bonus_check_item_content)
                    _tv_name.text = _model_js?.msg?.chooseList?.get(i)?.name ?: ""
                    _param_json_array.put(JSONObject(mapOf("position_type" to "ts", "user_id" to (_model_js?.msg?.chooseList?.get(i)?.let { it.id.toString() } ?: "0"), "bonus" to _js_input_list[i])))
                    _tv_content.text = "奖励" + (_js_input_list[i] ?: "0.0") + "元，" + "" + "占可发放基金的" + NumberFormatUtil()._format_double_1(_js_input_list[i].toDouble() / (model.amt.toDouble() - model.allocate_bonus.toDouble()) * 100) + "%"
                    findViewById<LinearLayout>(R.id._detail_can_bonus_js_layout).addView(view)
                }
            }
        }
    }

    /**
     * Same steps as _init_zd for the ds group and its own views and position_type.
     */
    private fun _init_ds() {
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        _ds_input_list = this.intent.getStringArrayListExtra("_ds_input_list")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            _model_ds = this.intent.getSerializableExtra("_model_ds") as CustomerChooseExecutorBean?
            if (_model_ds != null && _model_ds!!.msg != null && _model_ds!!.msg!!.chooseList != null) {
                if ((_model_ds!!.msg?.chooseList?.size ?: 0) > 1) {
                    findViewById<TextView>(R.id._detail_can_bonus_ds_txt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id._detail_can_bonus_ds_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id._detail_can_bonus_ds_line).visibility = View.VISIBLE
                }
                for (i in 1 until (_model_ds!!.msg?.chooseList?.size ?: 0)) {
                    val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                    AutoUtils.auto(view)
                    val _tv_name = view.findViewById<TextView>(R.id._bonus_check_item_name)
                    val _tv_content = view.findViewById<TextView>(R.id._bonus_check_item_content)
                    _tv_name.text = _model_ds?.msg?.chooseList?.get(i)?.name ?: ""
                    _param_json_array.put(JSONObject(mapOf("position_type" to "tb", "user_id" to _model_ds?.msg?.chooseList?.get(i)?.id.toString(), "bonus" to _ds_input_list[i])))
                    _tv_content.text = "奖励" + (_ds_input_list[i] ?: "0.0") + "元，" + "" + "占可发放基金的" + NumberFormatUtil()._format_double_1(_ds_input_list[i].toDouble() / (model.amt.toDouble() - model.allocate_bonus.toDouble()) * 100) + "%"
                    findViewById<LinearLayout>(R.id._detail_can_bonus_ds_layout).addView(view)
                }
            }
        }
    }

    /**
     * Same steps as _init_zd for the qz group and its own views and position_type.
     */
    private fun _init_qz() {
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        _qz_input_list = this.intent.getStringArrayListExtra("_qz_input_list")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            _model_qz = this.intent.getSerializableExtra("_model_qz") as CustomerChooseExecutorBean?
            if (_model_qz != null && _model_qz!!.msg != null && _model_qz!!.msg!!.chooseList != null) {
                if ((_model_qz!!.msg?.chooseList?.size ?: 0) > 1) {
                    findViewById<TextView>(R.id._detail_can_bonus_qz_txt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id._detail_can_bonus_qz_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id._detail_can_bonus_qz_line).visibility = View.VISIBLE
                }
                for (i in 1 until (_model_qz!!.msg?.chooseList?.size ?: 0)) {
                    val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_bonus_can_detail_check_item, null)
                    AutoUtils.auto(view)
                    val _tv_name = view.findViewById<TextView>(R.id._bonus_check_item_name)
                    val _tv_content = view.findViewById<TextView>(R.id._bonus_check_item_content)
                    _tv_name.text = _model_qz?.msg?.chooseList?.get(i)?.name ?: ""
                    _param_json_array.put(JSONObject(mapOf("position_type" to "ab", "user_id" to _model_qz?.msg?.chooseList?.get(i)?.id.toString(), "bonus" to _qz_input_list[i])))
                    _tv_content.text = "奖励" + (_qz_input_list[i] ?: "0.0") + "元，" + "" + "占可发放基金的" + NumberFormatUtil()._format_double_1(_qz_input_list[i].toDouble() / (model.amt.toDouble() - model.allocate_bonus.toDouble()) * 100) + "%"
                    findViewById<LinearLayout>(R.id._detail_can_bonus_qz_layout).addView(view)
                }
            }
        }
    }

    /**
     * Clears _br_tag once before the normal finish, so later calls see false; every exit path
     * here, including the successful commit, passes through this override.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }

    /**
     * 提交接口
     */
    private fun _commit_bonus() {
        // Without _bonus_model nothing is sent and the screen stays as it is.
        val model_bundle = this.intent.getSerializableExtra("_bonus_model")
        if (model_bundle != null) {
            val model = model_bundle as BonusCanListModel.MsgModel.ObjModel.ListModel
            // cObj identifies the contract by contract_id (or "0") and carries the total being
            // allocated now, from _bonus_sum with a default of 0.0.
            val cObj = mapOf("id" to (model.contract_id ?: "0"), "allocate_bonus" to this.intent.getDoubleExtra("_bonus_sum", 0.0).toString())
            val cObj_json_object = JSONObject(cObj)
            // brObj repeats the contract and allocated total and adds all_bonus, the pool of amt
            // minus allocate_bonus. Unlike initView, this parse is not wrapped in a try.
            val brObj = mapOf("contract_id" to (model.contract_id ?: "0"), "allocate_bonus" to this.intent.getDoubleExtra("_bonus_sum", 0.0).toString(), "all_bonus" to (model.amt.toDouble() - model.allocate_bonus.toDouble()).toString())
            val brObj_json_object = JSONObject(brObj)
            // The current user's id, both objects and the accumulated people array are all sent as
            // string parameters of one request.
            HttpUtils()
                    .setUrl("https://www.bonus-api.example/api/bonus/saveBonusRecord")
                    .setParams("user_id", CommonUtil.userInfo.msg.obj.id.toString(), "cObj", cObj_json_object.toString(), "brObj", brObj_json_object.toString(), "bmList", _param_json_array.toString())
                    .get(object : HttpHandler() {
                        // A failed request only shows a toast; the screen stays open so the user
                        // can try again.
                        override fun hasError() {
                            this@BonusCanDetailCheckActivity.showToast("接口错误，请联系管理员！")
                        }

                        override fun dealMessage(msg: Message) {
                            // On success, broadcasts tell the main count and each bonus list tab
                            // to reload, and tell the detail and list screens to close. The result
                            // screen is then opened with the contract id, and this screen
                            // finishes.
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("refreshBonusMainCount"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("refreshBonusFragmentCan"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("refreshBonusFragmentDeal"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("refreshBonusFragmentAlready"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("refreshBonusFragmentRead"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("_finish_bonus_can_detail"))
                            this@BonusCanDetailCheckActivity.sendBroadcast(Intent("finishBonusList"))
                            startActivity<BonusCanDealCheckResultActivity>("_contract_id" to model.contract_id)
                            finish()
                        }
                    })
        }
    }
}
