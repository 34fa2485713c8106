/*
 * Loads one bonus allocation record by the id passed in the "_audit_id" extra, shows its contract,
 * payment and per-role member shares, and submits the auditor's decision. The GET response fills
 * _model and only then calls initView, which binds the three decision buttons and fills every
 * section from that model. Approve and reject submit directly, while "other" opens a picker whose
 * answer comes back through the _br_zj broadcast and submits a forward to the chosen checker.
 * _commit_bonus is the one submission path: on success it sends refresh broadcasts, opens the
 * result screen and finishes. The receiver is registered in onCreate and unregistered once by
 * whichever of finish or onDestroy runs first, guarded by _br_tag.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.number.NumberFormatUtil

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.model.BonusAuditInfoModel
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("HandlerLeak")
class BonusAuditActivity : BaseActivity(), View.OnClickListener {

    /**
     * Parsed record from the detail request; null until the response arrives, and all display and
     * submission code reads it with fallbacks for that case.
     */
    private var _model: BonusAuditInfoModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bonus_audit)
        // Registers the picker receiver before any data loads, so it is already listening whenever
        // the "other" button can open the picker.
        initBr()
        super.initTitle()
        title_text.text = "审核奖金分配方案"
        title_right.visibility = View.GONE

        initData()
    }

    /**
     * Builds the detail URL from the current user id, the "_audit_id" extra and page_type=deal,
     * then fetches asynchronously; the screen stays empty until dealMessage runs.
     */
    private fun initData() {
        val _str_url = "http://api.server.example/api/bonus/selectBonusDetailByRecordId" +
                "?user_id=" +
                CommonUtil.userInfo.msg.obj.id +
                "&record_id=" +
                this!!.intent.getStringExtra("_audit_id") +
                "&page_type=deal"

        HttpUtils()
                .setUrl(_str_url)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // Converts the response's obj into ObjModel and renders at once; initView
                        // is reached only from here, so each successful load renders exactly once.
                        _model = getObject(result!!.obj.toString(), BonusAuditInfoModel.MsgModel.ObjModel::class.java)
                        initView()
                    }

                    // On failure only a toast is shown: _model stays null and initView never runs,
                    // so the buttons get no click listeners.
                    override fun hasError() {
                        showToast("查询接口错误，请联系管理人员！")
                    }
                })
    }

    /**
     * Attaches click listeners first, so the decision buttons work even when _model is null, in
     * which case the missing fields are sent as "0".
     */
    fun initView() {
        findViewById<TextView>(R.id._bonus_review_yes).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_review_no).setOnClickListener(this)
        findViewById<TextView>(R.id._bonus_review_other).setOnClickListener(this)

        if (_model != null) {
            // Each text falls back to a fixed default when the model field is null, e.g. a missing
            // contract_id shows "编号：0".
            findViewById<TextView>(R.id._bonus_audit_title_name).setText(_model?.kinder_name ?: "")
            findViewById<TextView>(R.id._bonus_audit_number).setText("编号：" + (_model?.contract_id?.toString()
                    ?: "0"))
            findViewById<TextView>(R.id._bonus_audit_title).setText(_model?.title ?: "")
            findViewById<TextView>(R.id._bonus_audit_money).setText((_model?.money?.toString() ?: "0"))
            findViewById<TextView>(R.id._bonus_audit_amt).setText(_model?.amt?.toString() ?: "0")
            // Remaining amount is all_bonus minus allocate_bonus, passed through _format_double_1;
            // e.g. all_bonus 1000 and allocate_bonus 600 give "600元，占比…，剩余" followed by the
            // formatted 400.
            findViewById<TextView>(R.id._bonus_audit_sum).setText("${_model?.allocate_bonus?.toString()
                    ?: "0"}元，" +
                    "" +
                    "占比${_model?.percent ?: "0%"}" +
                    "，剩余${NumberFormatUtil()._format_double_1(_model!!.all_bonus - _model!!
                            .allocate_bonus)}元")

            // Unpaid amount is money minus amt, e.g. 5000 − 3000 = 2000; if either line throws,
            // both fields fall back to "0" and an error toast is shown.
            try {
                findViewById<TextView>(R.id._bonus_audit_amt_no).setText((_model!!.money - _model!!.amt).toString())
                findViewById<TextView>(R.id._bonus_audit_bonus).setText(_model!!.all_bonus.toString())
            } catch (ex: Exception) {
                findViewById<TextView>(R.id._bonus_audit_amt_no).setText("0")
                findViewById<TextView>(R.id._bonus_audit_bonus).setText("0")
                ToastUtil.getIns(this).get_toast_short("接口返回值错误，请联系管理员！")
            }

            // Only status "Pa" counts as fully paid with a green badge; any other value, null
            // included, shows partial payment with a blue badge.
            if ("Pa" == _model?.status) {
                findViewById<TextView>(R.id._bonus_audit_status).text = "全部回款"
                (findViewById<TextView>(R.id._bonus_audit_status) as TextView)
                        .setBackgroundResource(R.drawable.agreement_list_green_background)
            } else {
                findViewById<TextView>(R.id._bonus_audit_status).text = "部分回款"
                (findViewById<TextView>(R.id._bonus_audit_status) as TextView)
                        .setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            }

            // The five member sections and the task text are filled only here, after the header,
            // and each adds rows to its own layout.
            _init_zd()
            _init_ph()
            _init_js()
            _init_ds()
            _init_qz()
            _init_task()
        }
    }

    /**
     * Approve and reject both send result "f" with the current user as checker and differ only in
     * status ("Pu" or "R"); the third button submits nothing itself.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            org.melsatia.com.huazhansale.R.id._bonus_review_yes -> {  //   通过
                _commit_bonus("f",
                        CommonUtil.userInfo.msg.obj.id.toString(),
                        "Pu")
            }
            org.melsatia.com.huazhansale.R.id._bonus_review_no -> {  //   不通过
                _commit_bonus("f",
                        CommonUtil.userInfo.msg.obj.id.toString(),
                        "R")
            }
            org.melsatia.com.huazhansale.R.id._bonus_review_other -> {    //   审核人
                // Opens the executor picker with type 11 and this screen's broadcast name, so the
                // picker's selection returns through _br_zj rather than as an activity result.
                this.startActivity(Intent(this,
                        CustomerAddVisitChooseExecutorActivity::class.java)
                        .putExtra("default_type", 11)
                        .putExtra("br_name", BR_ZJ_NAME)
                        .putExtra("customerChooseExecutorBean", CustomerChooseExecutorBean()))
            }
        }
    }


    /**
     * Broadcast action shared by initBr and the picker extra "br_name"; both must use the same
     * value for the selection to arrive.
     */
    private val BR_ZJ_NAME: String = "bonusZjPerson"
    /**
     * Last selection bean received from the picker.
     */
    private var _model_zj: CustomerChooseExecutorBean? = null
    /**
     * True while _br_zj is registered; cleared on the first unregister so it is not unregistered a
     * second time.
     */
    private var _br_tag: Boolean = true

    private fun initBr() {
        BroadCastUtil.getIns(this)._get_broadcast(BR_ZJ_NAME, _br_zj)
    }

    /**
     * Takes the picker's bean, finds the chosen executor and submits a forward with result "b" and
     * an empty status.
     */
    private val _br_zj: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _model_zj = intent?.getSerializableExtra("customerChooseExecutorBean") as
                    CustomerChooseExecutorBean

            if (_model_zj != null) {
                // Stays 0 when nothing is marked chosen, and in that case the forward is still
                // sent with checker "0".
                var _zjId: Int = 0
                // Scans the whole list and keeps the last chosen entry, e.g. chosen ids 5 then 9
                // give 9.
                for (i in 0 until _model_zj?.msg?.chooseList?.size!!) {
                    val _choose_list = _model_zj?.msg?.chooseList?.get(i)
                    if (_choose_list != null && _choose_list.isChoosed) {
                        _zjId = _model_zj?.msg?.chooseList?.get(i)?.id!!
                    }
                }

                _commit_bonus("b", _zjId.toString(), "")
            }
        }
    }

    private val _param_json_array = JSONArray()

    //  审核提交
    private fun _commit_bonus(_result: String, _checker: String, _status: String) {
        //  按钮
        findViewById<TextView>(R.id._bonus_review_yes).isEnabled = false
        findViewById<TextView>(R.id._bonus_review_no).isEnabled = false
        findViewById<TextView>(R.id._bonus_review_other).isEnabled = false

        // Every value is a string; missing model fields become "0", and the remark is read from
        // the input at submit time.
        val _p_map = mapOf("inst_id" to (_model?.inst_id?.toString() ?: "0"),
                "result" to _result,
                "remark" to (findViewById<EditText>(R.id._bonus_audit_remark)).text.toString(),
                "checker" to _checker,
                "contract_id" to (_model?.contract_id?.toString() ?: "0"),
                "status" to _status,
                "record_id" to (_model?.record_id?.toString() ?: "0"))

        // The map is sent as one JSON string in the "brObj" parameter, next to user_id.
        val _p_json_obj = JSONObject(_p_map)

        HttpUtils()
                .setUrl("http://api.server.example/api/bonus/processDealBonusRecord")
                .setParams("user_id",
                        CommonUtil.userInfo.msg.obj.id.toString(),
                        "brObj",
                        _p_json_obj.toString())
                .get(object : HttpHandler() {
                    // Success path: enable the buttons again, send the refresh broadcasts, open
                    // the result screen and close this one.
                    override fun dealMessage(msg: Message) {
                        //  按钮
                        findViewById<TextView>(R.id._bonus_review_yes).isEnabled = true
                        findViewById<TextView>(R.id._bonus_review_no).isEnabled = true
                        findViewById<TextView>(R.id._bonus_review_other).isEnabled = true

                        // Five plain broadcasts with fixed action names, sent before finish so any
                        // receiver registered for these names can reload its counts and lists.
                        sendBroadcast(Intent("refreshBonusMainCount"))
                        sendBroadcast(Intent("refreshBonusFragmentCan"))
                        sendBroadcast(Intent("refreshBonusFragmentDeal"))
                        sendBroadcast(Intent("refreshBonusFragmentRead"))
                        sendBroadcast(Intent("refreshBonusFragmentAlready"))

                        // The result screen gets status "Pu" as 0, "R" as 1 and anything else as
                        // 2; a forward from the picker has empty status, so it maps to 2.
                        this@BonusAuditActivity.startActivity<BonusReviewResultActivity>(
                                "_add_status" to when (_status) { "Pu" -> 0; "R" -> 1; else -> 2 },
                                "_bonus_id" to _model?.record_id,
                                "_contract_id" to (_model?.contract_id?.toString() ?: ""))
                        // finish also unregisters _br_zj through the overridden finish below.
                        finish()
                    }

                    // On failure the screen stays open with the remark kept, and the buttons are
                    // enabled again so the user can retry.
                    override fun hasError() {
                        showToast("接口错误，请联系管理人员！")
                        //  按钮
                        findViewById<TextView>(R.id._bonus_review_yes).isEnabled = true
                        findViewById<TextView>(R.id._bonus_review_no).isEnabled = true
                        findViewById<TextView>(R.id._bonus_review_other).isEnabled = true
                    }
                })
    }

    /**
     * Joins each task as finish date, two spaces and content, with a blank line between tasks; an
     * empty list shows "无", and a null list leaves the view untouched.
     */
    private fun _init_task() {
        //  回访动态
        if (_model?.tasks != null) {
            var _info_str = ""

            for (i in 0 until (_model?.tasks?.size ?: 0)) {
                _info_str += "${_model?.tasks?.get(i)?.finish_date}  ${_model?.tasks?.get(i)
                        ?.content}\n\n"
            }

            if (_info_str.isBlank()) {
                findViewById<TextView>(R.id._bonus_audit_other).text = "无"
            } else {
                findViewById<TextView>(R.id._bonus_audit_other).text = _info_str
            }
        }
    }

    /**
     * Fills one member section; _init_ph, _init_js, _init_ds and _init_qz repeat this pattern for
     * rsMembers, tsMembers, tbMembers and abMembers with their own views.
     */
    private fun _init_zd() {
        if (_model?.lsMembers != null) {
            // Header, layout and divider become visible only when the list has at least one
            // member; an empty list keeps the section hidden.
            if (_model?.lsMembers?.size ?: 0 > 0) {
                (findViewById<TextView>(R.id._bonus_audit_zd_txt)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id._bonus_audit_zd_layout)).visibility = View.VISIBLE
                (findViewById<View>(R.id._bonus_audit_zd_line)).visibility = View.VISIBLE
            }

            // Rows are appended and never cleared, so each member appears once only because this
            // runs once per load.
            for (i in 0 until (_model?.lsMembers?.size ?: 0)) {
                val _inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val _v = _inflater.inflate(R.layout.activity_bonus_can_detail_check_item, null)
                // Each row is inflated without a parent and passed through AutoUtils.auto before
                // its text is set and it is added to the section layout.
                AutoUtils.auto(_v)

                (_v.findViewById<TextView>(R.id._bonus_check_item_name)).text =
                        _model?.lsMembers?.get(i)?.user_name ?: ""
                (_v.findViewById<TextView>(R.id._bonus_check_item_content)).text = "奖励${_model?.lsMembers?.get(i)?.bonus ?: "0.0"}元，占可发放基金${_model?.lsMembers?.get(i)?.percent ?: "0%"}"
                (findViewById<LinearLayout>(R.id._bonus_audit_zd_layout)).addView(_v)
            }
        }
    }

    /**
     * Same as _init_zd, for rsMembers in the ph section views.
     */
    private fun _init_ph() {
        if (_model?.rsMembers != null) {
            if (_model?.rsMembers?.size ?: 0 > 0) {
                (findViewById<TextView>(R.id._bonus_audit_ph_txt)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id._bonus_audit_ph_layout)).visibility = View.VISIBLE
                (findViewById<View>(R.id._bonus_audit_ph_line)).visibility = View.VISIBLE
            }

            for (i in 0 until (_model?.rsMembers?.size ?: 0)) {
                val _inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val _v = _inflater.inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(_v)

                (_v.findViewById<TextView>(R.id._bonus_check_item_name)).text =
                        _model?.rsMembers?.get(i)?.user_name ?: ""
                (_v.findViewById<TextView>(R.id._bonus_check_item_content)).text = "奖励${_model?.rsMembers?.get(i)?.bonus ?: "0.0"}元，占可发放基金${_model?.rsMembers?.get(i)?.percent ?: "0%"}"
                (findViewById<LinearLayout>(R.id._bonus_audit_ph_layout)).addView(_v)
            }
        }
    }

    /**
     * Same as _init_zd, for tsMembers in the js section views.
     */
    private fun _init_js() {
        if (_model?.tsMembers != null) {
            if (_model?.tsMembers?.size ?: 0 > 0) {
                (findViewById<TextView>(R.id._bonus_audit_js_txt)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id._bonus_audit_js_layout)).visibility = View.VISIBLE
                (findViewById<View>(R.id._bonus_audit_js_line)).visibility = View.VISIBLE
            }

            for (i in 0 until (_model?.tsMembers?.size ?: 0)) {
                val _inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val _v = _inflater.inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(_v)

                (_v.findViewById<TextView>(R.id._bonus_check_item_name)).text =
                        _model?.tsMembers?.get(i)?.user_name ?: ""
                (_v.findViewById<TextView>(R.id._bonus_check_item_content)).text = "奖励${_model?.tsMembers?.get(i)?.bonus ?: "0.0"}元，占可发放基金${_model?.tsMembers?.get(i)?.percent ?: "0%"}"
                (findViewById<LinearLayout>(R.id._bonus_audit_js_layout)).addView(_v)
            }
        }
    }

    /**
     * Same as _init_zd, for tbMembers in the ds section views.
     */
    private fun _init_ds() {
        if (_model?.tbMembers != null) {
            if (_model?.tbMembers?.size ?: 0 > 0) {
                (findViewById<TextView>(R.id._bonus_audit_ds_txt)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id._bonus_audit_ds_layout)).visibility = View.VISIBLE
                (findViewById<View>(R.id._bonus_audit_ds_line)).visibility = View.VISIBLE
            }

            for (i in 0 until (_model?.tbMembers?.size ?: 0)) {
                val _inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val _v = _inflater.inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(_v)

                (_v.findViewById<TextView>(R.id._bonus_check_item_name)).text =
                        _model?.tbMembers?.get(i)?.user_name ?: ""
                (_v.findViewById<TextView>(R.id._bonus_check_item_content)).text = "奖励${_model?.tbMembers?.get(i)?.bonus ?: "0.0"}元，占可发放基金${_model?.tbMembers?.get(i)?.percent ?: "0%"}"
                (findViewById<LinearLayout>(R.id._bonus_audit_ds_layout)).addView(_v)
            }
        }
    }

    /**
     * Same as _init_zd, for abMembers in the qz section views.
     */
    private fun _init_qz() {
        if (_model?.abMembers != null) {
            if (_model?.abMembers?.size ?: 0 > 0) {
                (findViewById<TextView>(R.id._bonus_audit_qz_txt)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id._bonus_audit_qz_layout)).visibility = View.VISIBLE
                (findViewById<View>(R.id._bonus_audit_qz_line)).visibility = View.VISIBLE
            }

            for (i in 0 until (_model?.abMembers?.size ?: 0)) {
                val _inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val _v = _inflater.inflate(R.layout.activity_bonus_can_detail_check_item, null)
                AutoUtils.auto(_v)

                (_v.findViewById<TextView>(R.id._bonus_check_item_name)).text =
                        _model?.abMembers?.get(i)?.user_name ?: ""
                (_v.findViewById<TextView>(R.id._bonus_check_item_content)).text = "奖励${_model?.abMembers?.get(i)?.bonus ?: "0.0"}元，占可发放基金${_model?.abMembers?.get(i)?.percent ?: "0%"}"
                (findViewById<LinearLayout>(R.id._bonus_audit_qz_layout)).addView(_v)
            }
        }
    }

    /**
     * Unregisters the picker receiver here as well as in onDestroy; _br_tag makes sure only the
     * first of the two does it.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_zj)
        }
        super.finish()
    }

    /**
     * Reached without finish when the system destroys the activity, so the receiver is still
     * removed in that case.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_zj)
        }
        super.onDestroy()
    }
}
