/*
 * Builds a form for recording a payment against an agreement and posts it to the server. The user
 * picks an agreement in a child activity, which fills _agreement_id. They enter an amount, pick a
 * date, and choose two person lists; each list arrives through its own local broadcast receiver.
 * commitPayment checks the fields in a fixed order. Every failed check re-enables the commit
 * button. Otherwise it builds a JSON payload, sends it with OkGo, and on success broadcasts
 * refresh intents and moves to the result screen.
 */
package org.melsatia.com.agreement.payment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_payment.*

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementPersonAdapter
import org.melsatia.com.agreement.agreement.AgreementAddResultActivity
import org.melsatia.com.agreement.agreement.AgreementChooseActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.melsatia.com.utils.edittext.EditInputFilter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.toast.ToastUtil

/**
 * Receivers are registered in onCreate and unregistered in finish, or in onDestroy when finish was
 * not called.
 */
class PaymentAddActivity : BaseActivity(), View.OnClickListener {

    //审批人数据
    private val _list_sp: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = arrayListOf()
    /**
     * Stays null until the first _br_sp broadcast arrives, so commitPayment rejects the form until
     * a selection has been received.
     */
    private var _model_sp: CustomerChooseExecutorBean? = null
    /**
     * Replaced by a new adapter on each broadcast instead of being updated in place.
     */
    private var _adapter_sp: AgreementPersonAdapter? = null

    //抄送人数据
    private var _list_cs: ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean> = arrayListOf()
    /**
     * Null until _br_cs delivers a selection; commitPayment then sends an empty transcriber
     * string.
     */
    private var _model_cs: CustomerChooseExecutorBean? = null
    private var _adapter_cs: AgreementPersonAdapter? = null

    /**
     * Each action name is used both to register its receiver and as the last argument to the
     * matching adapter.
     */
    private val _BR_SP = "PAYMENT_SP"
    private val _BR_CS = "PAYMENT_CS"

    /**
     * Set only by picks made on _payment_sign_date and required to be non-null before submitting.
     */
    private var _payment_date: Date? = null
    /**
     * A value of 0 means no agreement is chosen; commitPayment refuses to submit while it is 0.
     */
    private var _agreement_id = 0


    /**
     * Takes the bean from the intent and puts a placeholder with id 11 at index 0 of chooseList,
     * so real people start at index 1. It then rebuilds the grid and label: 3 chosen gives size 4
     * and "3人", while size 1 shows the prompt. A missing extra makes the non-null cast throw.
     */
    @SuppressLint("SetTextI18n")
    private val _br_sp: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _model_sp = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val _p = CustomerChooseExecutorBean.MsgBean.ObjBean()
            _p.id = 11
            _model_sp?.msg?.chooseList?.add(0, _p)
            _payment_person_sp.layoutManager = GridLayoutManager(context, 5)
            _adapter_sp = AgreementPersonAdapter(context, _model_sp?.msg?.chooseList, 11, _BR_SP)
            _payment_person_sp.adapter = _adapter_sp
            if (_model_sp?.msg?.chooseList?.size == 1) _payment_person_sp_select.text = "请选择"
            else _payment_person_sp_select.text = "${_model_sp?.msg?.chooseList?.size!! - 1}人"
        }
    }

    /**
     * Does the same as _br_sp for the second list; its placeholder here also uses id 11.
     */
    @SuppressLint("SetTextI18n")
    private val _br_cs: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _model_cs = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            val _p = CustomerChooseExecutorBean.MsgBean.ObjBean()
            _p.id = 11
            _model_cs?.msg?.chooseList?.add(0, _p)
            _payment_person_cs.layoutManager = GridLayoutManager(context, 5)
            _adapter_cs = AgreementPersonAdapter(context, _model_cs?.msg?.chooseList, 11, _BR_CS)
            _payment_person_cs.adapter = _adapter_cs
            if (_model_cs?.msg?.chooseList?.size == 1) _payment_person_cs_select.text = "请选择"
            else _payment_person_cs_select.text = "${_model_cs?.msg?.chooseList?.size!! - 1}人"
        }
    }

    /**
     * Request code that onActivityResult matches to read the chosen agreement.
     */
    private val _RESULT_AGREEMENT = 0x001

    /**
     * Does nothing for this screen.
     */
    override fun _get_user_permission() {

    }

    /**
     * Requests no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * The receivers are registered before the views are built, so they are in place before the
     * lists can be used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment)
        initBr()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        //加载默认列表数据
        initListSp()
        // Both lists start with only a placeholder until a broadcast supplies real choices.
        initListCs()

        // Every click listener points to this activity, and onClick dispatches on the view id.
        _payment_back.setOnClickListener(this)
        _payment_customer_type_relative.setOnClickListener(this)
        _payment_sign_date_relative.setOnClickListener(this)

        _payment_commit.setOnClickListener(this)

        //设置输入框的规则
        val filters = arrayOf<InputFilter>(EditInputFilter(this@PaymentAddActivity))
        // Assigns rather than appends, so this filter replaces any filters already on the field.
        _payment_money.filters = filters
    }


    /**
     * Seeds _list_sp with one placeholder (id 11), so the grid shows a single entry before
     * anything is chosen.
     */
    @SuppressLint("SetTextI18n")
    private fun initListSp() {
        _payment_person_sp.layoutManager = GridLayoutManager(this@PaymentAddActivity, 5)
        val _p = CustomerChooseExecutorBean.MsgBean.ObjBean()
        _p.id = 11
        _list_sp.add(0, _p)
        _adapter_sp = AgreementPersonAdapter(this@PaymentAddActivity, _list_sp, 11, _BR_SP)
        _payment_person_sp.adapter = _adapter_sp
    }

    /**
     * The seeded placeholder here has id 12, while _br_cs later inserts one with id 11.
     */
    @SuppressLint("SetTextI18n")
    private fun initListCs() {
        _payment_person_cs.layoutManager = GridLayoutManager(this@PaymentAddActivity, 5)
        val _p = CustomerChooseExecutorBean.MsgBean.ObjBean()
        _p.id = 12
        _list_cs.add(0, _p)
        _adapter_cs = AgreementPersonAdapter(this@PaymentAddActivity, _list_cs, 11, _BR_CS)
        _payment_person_cs.adapter = _adapter_cs
    }

    /**
     * Commit disables its button before validating so repeated taps cannot send twice, and each
     * exit path of commitPayment turns it back on.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._payment_back -> this@PaymentAddActivity.finish()
            R.id._payment_sign_date_relative -> showTimer(_payment_sign_date, 0)
            R.id._payment_customer_type_relative -> startActivityForResult(Intent(this@PaymentAddActivity, AgreementChooseActivity::class.java), _RESULT_AGREEMENT)
            R.id._payment_commit -> {
                _payment_commit.isEnabled = false
                commitPayment()
            }
        }
    }

    /**
     * With type 1 the picker adds hour and minute wheels and the text gets a time part; onClick
     * passes 0, so only a date is shown.
     */
    private fun showTimer(targetView: TextView?, type: Int?) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Calendar months are zero-based, so the range runs from January 1 of that year to
        // December 31 of the year after the current one.
        startDate.set(2017, 0, 1)
        endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31)

        TimePickerView.Builder(this@PaymentAddActivity, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // This is a reference check, so only picks for the sign-date view are kept for
                // submission.
                if (targetView == _payment_sign_date) _payment_date = date

                //格式化日期
                val _format = SimpleDateFormat(if (type == 1) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd", Locale.CHINESE)

                // Writes the formatted date into the view that opened the picker.
                targetView?.text = _format.format(date)
            }
        })
                .setType(booleanArrayOf(true, true, true, type == 1, type == 1, false))// 显示年月日，type为1时再显示时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build().show()
    }


    /**
     * Ignores resultCode, so any result that carries data is used; a missing "id" gives 0, which
     * commitPayment still rejects.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == _RESULT_AGREEMENT) {
            if (data == null) return
            _agreement_id = data.getIntExtra("id", 0)
            _payment_customer_type.text = data.getStringExtra("title")
        }
    }

    //初始化广播
    private fun initBr() {
        // Registers each receiver under its own action name.
        BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_broadcast(_BR_SP, _br_sp)
        BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_broadcast(_BR_CS, _br_cs)
    }

    /**
     * Unregisters right after finishing, so onDestroy skips it when isFinishing is true.
     */
    override fun finish() {
        super.finish()
        BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_un_broadcast(_br_sp)
        BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_un_broadcast(_br_cs)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers destruction without finish, such as a system teardown, so the receivers are still
        // released.
        if (!isFinishing) {
            BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_un_broadcast(_br_sp)
            BroadCastUtil.getIns(this@PaymentAddActivity)!!._get_un_broadcast(_br_cs)
        }
    }

    /**
     * The checks run in order: agreement, amount, leading zero, date, then approver. Only the
     * first failure is shown.
     */
    @SuppressLint("SetTextI18n")
    private fun commitPayment() {

        var _payment_object: JSONObject? = null

        if (_agreement_id == 0) {
            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("请选择合同...")
            _payment_commit.isEnabled = true
            return
        }

        if (_payment_money.text.length == 0 || _payment_money.text.toString().toDouble() <= 0) {
            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("金额不能小于0...")
            _payment_commit.isEnabled = true
            return
        }
        // Rejects values such as "05" but allows "0.5".
        if (_payment_money.text.toString().startsWith("0") && !_payment_money.text.toString().startsWith("0.")) {
            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("请输入正确的金额...")
            _payment_commit.isEnabled = true
            return
        }

        if (_payment_date == null) {
            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("请选择回款日期...")
            _payment_commit.isEnabled = true
            return
        }

        // A size below 2 means only the placeholder is present; index 1 is the first real person
        // and becomes "checker".
        if (_model_sp == null || (_model_sp?.msg?.chooseList?.size ?: 0) < 2) {
            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("请选择合同审批人...")
            _payment_commit.isEnabled = true
            return
        }

        // 抄送人id以逗号拼接，跳过第一项占位
        val _cs: String = (if (_model_cs != null && _model_cs?.msg != null && _model_cs?.msg?.chooseList != null)
            (1 until _model_cs?.msg?.chooseList?.size!!).fold("") { r, c ->
                "$r${_model_cs?.msg?.chooseList?.get(c)?.id},"
            }.run { if (this.isEmpty()) this else this.substring(0, this.length - 1) }
        else "")

        // transcriber joins the ids after the placeholder, so [placeholder, 7, 9] gives "7,9".
        // amt_time turns the picked date into a full timestamp.
        _payment_object = JSONObject(mapOf(
                "contract_id" to _agreement_id.toString(),
                "amt" to _payment_money.text.toString(),
                "remark" to "",
                "status" to "Dr",
                "checker" to _model_sp?.msg?.chooseList?.get(1)?.id.toString(),
                "transcriber" to _cs,
                "amt_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_payment_date).toString()
        ))

        //请求添加合同回款
        doAsync {

            // Logs the whole payload on each submit.
            Log.e("kkkObj", _payment_object.toString())

            // Sends the user's id and the payload as a JSON string in the "rObj" form field.
            OkGo.post<String>("http://www.sales-app.example/api/contract/addContractReceive")
                    .params("user_id", CommonUtil.userInfo.msg.obj.id)
                    .params("rObj", _payment_object.toString())
                    .execute(object : StringCallback() {
                        // The button is re-enabled before parsing, so the user can retry whatever
                        // the outcome. A JSONException while checking the body gives a generic
                        // toast.
                        override fun onSuccess(response: Response<String>) {

                            _payment_commit.isEnabled = true

                            try {
                                if (NetWorkUtils.checkRequest(response.body())) {

                                    ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("申请成功!")

                                    //移动端合同模块主页刷新数量
                                    sendBroadcast(Intent("refreshAgreementMainCount"))

                                    // Each agreement list fragment gets a refresh broadcast with
                                    // an empty search string.
                                    sendBroadcast(Intent("refreshAgreementFragmentAll").putExtra("search", ""))
                                    sendBroadcast(Intent("refreshAgreementFragmentDeal").putExtra("search", ""))
                                    sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search", ""))
                                    sendBroadcast(Intent("refreshAgreementFragmentMine").putExtra("search", ""))
                                    // Opens the result screen with _add_type 1, then finishes,
                                    // which also unregisters both receivers.
                                    startActivity<AgreementAddResultActivity>("_add_type" to 1)
                                    finish()
                                } else {
                                    // Shows the server's message, or a default failure text when
                                    // there is none.
                                    val _msg = NetWorkUtils.getRequestMsg(response.body())
                                    ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_long(_msg
                                            ?: "申请失败!")
                                }
                            } catch (e: JSONException) {
                                ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("接口异常，请联系管理员!")
                            }
                        }

                        // Network or HTTP failures re-enable the button and show a failure toast.
                        override fun onError(response: Response<String>?) {
                            _payment_commit.isEnabled = true
                            ToastUtil.getIns(this@PaymentAddActivity)!!.get_toast_short("请求错误，申请失败!")
                        }
                    })
        }
    }
}
