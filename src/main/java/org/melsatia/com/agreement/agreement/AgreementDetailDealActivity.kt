/*
 * Shows one contract or receivable review task and lets the current user approve it, reject it or
 * hand it to another person. On every onResume the detail is fetched by the contract and
 * receivable ids from the launching intent, stored in _detail_model and drawn by initByValue,
 * which also sets up the three action buttons. Approve and reject go straight to _commit_agreement
 * or _commit_review, picked by whether the contract status is "Dr". Hand-over first opens an
 * executor chooser and goes on in the _br_zj receiver once a choice arrives under BR_ZJ_NAME. Each
 * commit sends a JSON parameter built by its _get_*_param helper, broadcasts list refreshes, opens
 * the result page and finishes; the receiver registered in onCreate is removed in finish or
 * onDestroy.
 */
package org.melsatia.com.agreement.agreement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementInfoPicAdpater
import org.melsatia.com.agreement.model.AgreementDetailModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.number.NumberUtil
import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("HandlerLeak")
class AgreementDetailDealActivity : BaseActivity() {
    /**
     * Read from the launching intent and 0 when absent; sent with the detail query and passed on
     * to the read-only detail page.
     */
    var _agreement_id = 0   //合同id（判断操作类型）
    /**
     * Read from the launching intent and 0 when absent; travels with _agreement_id in the detail
     * query and to the read-only page.
     */
    var _agreement_receive_id = 0   //回款id（判断操作类型）
    /**
     * Null until the first detail response arrives. initByValue, both commit methods and both
     * parameter builders dereference it with !!, so they need it loaded first.
     */
    var _detail_model: AgreementDetailModel.MsgModel.ObjModel? = null
    /**
     * Last executor selection from the chooser. It stays null until a choice arrives and is reset
     * to null when the user picks themselves.
     */
    private var _model_zj: CustomerChooseExecutorBean? = null
    /**
     * Passed to the chooser as br_name and used to register _br_zj, so both sides must use the
     * same string.
     */
    private val BR_ZJ_NAME = "agreementZjPerson"
    /**
     * A new adapter is built on every render, because each detail reload replaces the attachment
     * list.
     */
    private var _adapter: AgreementInfoPicAdpater? = null //图片适配器
    /**
     * Guards the grid spacing decoration. initByValue runs after every onResume, and without this
     * flag each reload would add one more decoration and widen the gaps.
     */
    private var _item_space_first = false

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        // Both ids are read before any request is built. getDetail and the title button use them
        // later.
        _agreement_id = intent.getIntExtra("_agreement_id", 0)
        _agreement_receive_id = intent.getIntExtra("_agreement_receive_id", 0)
        setContentView(R.layout.activity_agreement_detail_deal)

        /*注册广播接收转交人*/
        BroadCastUtil.getIns(this)._get_broadcast(BR_ZJ_NAME, _br_zj)

        initTitle()
        title_text.setText("审核详情")
        title_right.setText("合同详情")
        title_right.setVisibility(View.VISIBLE)
        // Opens the read-only detail page for the same contract and receivable, with _detail_page
        // set to 0.
        title_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@AgreementDetailDealActivity, AgreementDetailReadActivity::class.java)
                        .putExtra("_agreement_id", _agreement_id)
                        .putExtra("_agreement_receive_id", _agreement_receive_id)
                        .putExtra("_detail_page", 0))
            }
        })

        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one and every return from the read page or
        // the executor chooser, so the page shows current server state.
        getDetail()
    }

    /*获取详情*/
    protected fun getDetail() {
        val url = "http://www.contract-app.example/api/contract/selectContractInfo" +
                "?user_id=" + CommonUtil.userInfo.msg.obj.id +
                "&contract_id=" + _agreement_id +
                "&contract_receive_id=" + _agreement_receive_id
        HttpUtils().setUrl(url)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        val _result = result
                        // Takes result.obj from the handler, maps it to the detail model, replaces
                        // _detail_model and redraws the whole page.
                        _detail_model = getObject(_result!!.obj.toString(), AgreementDetailModel.MsgModel.ObjModel::class.java)
                        initByValue()
                    }

                    // On failure nothing changes, so the page keeps whatever it showed before.
                    override fun hasError() {}
                })
    }

    //根据值更新数据
    fun initByValue() {
        // Shows the creator's name and the first ten characters of create_time. A null create_name
        // or time would appear as the text "null".
        findViewById<TextView>(R.id._agreement_detail_deal_user_name).setText(_detail_model?.create_name + "     " + _detail_model?.create_time?.substring(0, 10))
        ImageUtil.getIns()._load_http_image_circle(_detail_model?.create_head_pic, findViewById<ImageView>(R.id._agreement_detail_deal_head))

        findViewById<TextView>(R.id._agreement_detail_deal_no).setText(_detail_model?.contract_number ?: "")

        findViewById<TextView>(R.id._agreement_detail_deal_name).setText(_detail_model?.title)

        findViewById<TextView>(R.id._agreement_detail_deal_customer).setText(_detail_model?.kinder_name)

        findViewById<TextView>(R.id._agreement_detail_deal_code).setText(_detail_model?.credit_code)

        // money and amt must both be non-null here because of the !! operators.
        findViewById<TextView>(R.id._agreement_detail_deal_money).setText(NumberUtil._get_double_two(_detail_model!!.money!!))

        findViewById<TextView>(R.id._agreement_detail_deal_pay).setText(NumberUtil._get_double_two(_detail_model!!.amt!!))

        // Unpaid amount is money minus amt before formatting; for example money 1000.0 and amt
        // 300.0 give 700.0, which is then passed to NumberUtil._get_double_two.
        findViewById<TextView>(R.id._agreement_detail_deal_pay_no).setText(NumberUtil._get_double_two(_detail_model!!.money!!-_detail_model!!.amt!!))

        findViewById<TextView>(R.id._agreement_detail_deal_sign).setText(_detail_model?.signing_time?.substring(0, 10))

        // Builds one block per service entry: type name, a blank line, then begin --- end dates.
        // Two entries give "t1 \n\nb1 --- e1 \n\nt2 \n\nb2 --- e2", because the separator is added
        // only between entries, not after the last. cpList must be non-null; a null item or field
        // shows up as "null" text.
        var _sever: String = ""
        val sList = _detail_model!!.cpList!!
        for (i in 0 until sList.size) {
            val start = sList[i]?.begin_time?.substring(0, 10)
            val end = sList[i]?.end_time?.substring(0, 10)
            _sever += sList[i]?.service_type_name + " \n\n" + start + " --- " + end
            if (i == sList.size - 1) {
            } else {
                _sever += " \n\n"
            }
        }

        // Stays empty when crObj is null, so the payment view is cleared. Otherwise it holds two
        // lines: the confirmed amount and the first ten characters of amt_time.
        var _pay: String = ""
        if (_detail_model?.crObj != null) {
            val _date = _detail_model?.crObj?.amt_time?.substring(0, 10)
            _pay = "" + "到账确认金额    " + _detail_model?.crObj?.amt + " \n\n" + "到账时间    " + _date
        }

        // One block per hand-over task: date, content, a blank line, then the hand-over remark.
        // Blocks are joined the same way as the service list, and a null task list leaves the text
        // empty.
        var _trans: String = ""
        if (_detail_model?.tasks != null) {
            val tasks = _detail_model?.tasks!!
            for (i in 0 until tasks.size) {
                val date = tasks[i]?.finish_date?.substring(0, 10)
                _trans += date + "    " + tasks[i]?.content + " \n\n" + "转交备注：" + tasks[i]?.result_detail
                if (i == tasks.size - 1) {
                } else{
                    _trans+=" \n\n"
                }
            }
        }
        if ("" == _trans) {
            _trans = ""
        }
        findViewById<TextView>(R.id._agreement_detail_deal_other).setText(_trans)

        findViewById<TextView>(R.id._agreement_detail_deal_pay_list).setText(_pay)

        findViewById<TextView>(R.id._agreement_detail_deal_server_date).setText(_sever)

        findViewById<TextView>(R.id._agreement_detail_deal_zd).setText(_detail_model?.leader_name)

        findViewById<TextView>(R.id._agreement_detail_deal_ph).setText(_detail_model?.cooperator_name)

        findViewById<TextView>(R.id._agreement_detail_deal_js).setText(_detail_model?.supportor_name)

        /*根据合同状态和回款状态显示标签*/
        when (_detail_model?.status) {
            "Dr" -> {
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setText("合同审核中")
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setVisibility(View.GONE)

                findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.GONE)
            }
            "R" -> {
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setText("合同审核不通过")
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setBackgroundResource(R.drawable.agreement_list_red_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setVisibility(View.GONE)

                findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.GONE)
            }
            "Pu" -> {
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setText("审核通过")
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setText("无回款")
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setBackgroundResource(R.drawable.agreement_list_orange_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.GONE)
                if ("Dr" == _detail_model?.receive_status) {
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setText("回款审核中")
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
                }
            }
            "Ps" -> {
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setText("审核通过")
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setText("部分回款")
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setBackgroundResource(R.drawable.agreement_list_yellow_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.GONE)
                if ("Dr" == _detail_model?.receive_status) {
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setText("回款审核中")
                    findViewById<TextView>(R.id._agreement_detail_deal_status_3).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
                }
            }
            "Pa" -> {
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setText("审核通过")
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setText("全部回款")
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id._agreement_detail_deal_status_2).setBackgroundResource(R.drawable.agreement_list_green_background)

                findViewById<TextView>(R.id._agreement_detail_deal_status_3).setVisibility(View.GONE)
            }
        }

        //recyclerview设置(图片)
        findViewById<RecyclerView>(R.id._agreement_detail_deal_pic_list).setLayoutManager(GridLayoutManager(baseContext, 3))
        if (!_item_space_first) {
            findViewById<RecyclerView>(R.id._agreement_detail_deal_pic_list).addItemDecoration(GridSpacingItemDecoration(3, 5, true))
            _item_space_first = true
        }
        // A missing attachment list becomes an empty list, so the adapter always gets a non-null
        // list.
        val pics = _detail_model?.attachments ?: ArrayList()
        _adapter = AgreementInfoPicAdpater(this@AgreementDetailDealActivity, pics, R.layout.activity_agreement_info_pic_layout)
        findViewById<RecyclerView>(R.id._agreement_detail_deal_pic_list).setAdapter(_adapter)

        //同意审核:同时包含合同和回款的通过
        findViewById<TextView>(R.id._agreement_review_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A contract still in "Dr" means the contract itself is under review; any other
                // status sends the action to the receivable review instead. Both calls pass result
                // "f", status "Pu", the current user as checker and result-page code 0.
                if ("Dr" == _detail_model?.status) {
                    _commit_agreement("f", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "Pu", CommonUtil.userInfo.msg.obj.id.toString(),0)
                } else {
                    _commit_review("f", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "Pu", CommonUtil.userInfo.msg.obj.id.toString(),0)
                }
            }
        })
        //拒绝审核
        findViewById<TextView>(R.id._agreement_review_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Same routing as approve, but with status "R" and result-page code 1.
                if ("Dr" == _detail_model?.status) {
                    _commit_agreement("f", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "R", CommonUtil.userInfo.msg.obj.id.toString(),1)
                } else {
                    _commit_review("f", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "R", CommonUtil.userInfo.msg.obj.id.toString(),1)
                }
            }
        })
        //转交审核
        findViewById<TextView>(R.id._agreement_review_other).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The first time, a blank bean is passed. After an earlier choice, the previous
                // selection is passed back to the chooser. The outcome returns through _br_zj, not
                // through this listener.
                if (_model_zj == null) {
                    startActivity(Intent(this@AgreementDetailDealActivity, CustomerAddVisitChooseExecutorActivity::class.java)
                            .putExtra("default_type", 11)
                            .putExtra("br_name", BR_ZJ_NAME).putExtra("customerChooseExecutorBean", CustomerChooseExecutorBean()))
                } else {
                    startActivity(Intent(this@AgreementDetailDealActivity, CustomerAddVisitChooseExecutorActivity::class.java)
                            .putExtra("default_type", 11)
                            .putExtra("br_name", BR_ZJ_NAME).putExtra("customerChooseExecutorBean", _model_zj!!))
                }
            }
        })

    }


    /*合同审核通过 拒绝 转交*/
    private fun _commit_agreement(result: String, remark: String, status: String, checker: String,_status:Int) {
        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(false)
        findViewById<TextView>(R.id._agreement_review_no).setEnabled(false)
        findViewById<TextView>(R.id._agreement_review_other).setEnabled(false)
        HttpUtils().setUrl("http://www.contract-app.example/api/contract/processDealContract")
                .setParams("user_id", CommonUtil.userInfo.msg.obj.id.toString(),
                        "curr_task_id", _detail_model!!.last_task_id!!.toString(),
                        "cObj", _get_agreement_param(result, remark, status, checker))
                .get(object : HttpHandler() {
                    override fun hasError() {
                        showToast("操作失败")
                        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_no).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_other).setEnabled(true)
                    }

                    override fun dealMessage(msg: Message) {
                        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_no).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_other).setEnabled(true)
                        // After success, the counter and four list screens are told to refresh
                        // with an empty search. Then the result page opens with type 0 (contract)
                        // and finish() runs, which also unregisters _br_zj.
                        sendBroadcast(Intent("refreshAgreementMainCount"))
                        sendBroadcast(Intent("refreshAgreementFragmentDeal").putExtra("search", ""))
                        sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search",""))
                        sendBroadcast(Intent("refreshAgreementFragmentMine").putExtra("search", ""))
                        sendBroadcast(Intent("refreshAgreementFragmentAll").putExtra("search", ""))
                        startActivity<AgreementReviewResultActivity>(
                                "_add_type" to 0,//0 合同审核 1回款审核
                                "_add_status" to _status,//0 通过 1不通过 2转交
                                "_agreement_id" to _detail_model!!.id!!)
                        finish()
                    }
                })

    }

    /*合同审核参数*/
    private fun _get_agreement_param(result: String, remark: String, status: String, checker: String): String {
        val _obj = HashMap<String, String>()
        _obj.put("id", _detail_model!!.id!!.toString())
        _obj.put("result", result)
        if (remark.isEmpty()) {
            _obj.put("remark", "")
        } else {
            _obj.put("remark", remark)
        }
        _obj.put("checker", checker)
        _obj.put("status", status)
        Log.e("reviewreview", JSONObject(_obj).toString())
        return JSONObject(_obj).toString()
    }


    /*回款审核 通过 拒绝 转交*/
    private fun _commit_review(result: String, remark: String, status: String, checker: String,_status:Int) {
        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(false)
        findViewById<TextView>(R.id._agreement_review_no).setEnabled(false)
        findViewById<TextView>(R.id._agreement_review_other).setEnabled(false)
        HttpUtils().setUrl("http://www.contract-app.example/api/contract/processDealReceive")
                .setParams("user_id", CommonUtil.userInfo.msg.obj.id.toString(),
                        "curr_task_id", _detail_model!!.last_task_id!!.toString(),
                        "rObj", _get_review_param(result, remark, status, checker))
                .get(object : HttpHandler() {
                    override fun hasError() {
                        showToast("操作失败")
                        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_no).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_other).setEnabled(true)
                    }

                    override fun dealMessage(msg: Message) {
                        findViewById<TextView>(R.id._agreement_review_yes).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_no).setEnabled(true)
                        findViewById<TextView>(R.id._agreement_review_other).setEnabled(true)
                        sendBroadcast(Intent("refreshAgreementMainCount"))
                        sendBroadcast(Intent("refreshAgreementFragmentDeal").putExtra("search", ""))
                        sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search", ""))
                        sendBroadcast(Intent("refreshAgreementFragmentMine").putExtra("search", ""))
                        sendBroadcast(Intent("refreshAgreementFragmentAll").putExtra("search", ""))
                        startActivity<AgreementReviewResultActivity>(
                                "_add_type" to 1,//0 合同审核 1回款审核
                                "_add_status" to _status,//0 通过 1不通过 2转交
                                "_agreement_id" to _detail_model!!.id!!)
                        finish()
                    }
                })

    }

    /*回款审核参数*/
    private fun _get_review_param(result: String, remark: String, status: String, checker: String): String {
        val _obj = HashMap<String, String>()
        _obj.put("id", _detail_model!!.contract_receive_id!!)
        _obj.put("contract_id", _detail_model!!.id!!.toString())
        _obj.put("result", result)
        if (remark.isEmpty()) {
            _obj.put("remark", "")
        } else {
            _obj.put("remark", remark)
        }
        _obj.put("checker", checker)
        _obj.put("amt", _detail_model!!.amt!!.toString())
        _obj.put("status", status)
        Log.e("reviewreview", JSONObject(_obj).toString())
        return JSONObject(_obj).toString()
    }

    /**
     * Unregisters the hand-over receiver before the activity closes. Every path out of a
     * successful commit passes through here.
     */
    override fun finish() {
        BroadCastUtil.getIns(this)._get_un_broadcast(_br_zj)
        super.finish()
    }

    override fun onDestroy() {
        // When finish() has already run, the receiver was unregistered there. This branch covers
        // destruction that does not go through finish(), such as the system destroying the
        // activity.
        if (!isFinishing) {
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_zj)
        }
        super.onDestroy()
    }

    /*转交人选择结果*/
    private val _br_zj = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Expects the intent to carry the bean under "customerChooseExecutorBean". The cast is
            // non-null, so a missing extra fails right here.
            _model_zj = (intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean)
            if (_model_zj != null) {
                var _id: Int = 0
                // Walks every entry and keeps the id of the last one marked chosen; for example,
                // chosen ids 7 then 9 give 9. If none is chosen, _id stays 0.
                _model_zj!!.msg!!.chooseList!!.mapIndexed { _i, _it_bean ->
                    run {
                        if (_it_bean != null && _it_bean.isChoosed)
                            _id = _it_bean.id!!
                    }
                }
                // A hand-over to the current user is refused. Clearing _model_zj makes the next
                // button click open the chooser with a blank bean again.
                if (_id == CommonUtil.userInfo.msg.obj.id) {
                    ToastUtil.getIns(this@AgreementDetailDealActivity).get_toast_short("不能转交给自己，请重新选择...")
                    _model_zj = null
                    return
                }
                // Uses the same contract-or-receivable routing as the buttons. Hand-over sends
                // result "b", status "Dr", the chosen id as checker and result-page code 2.
                if ("Dr" == _detail_model?.status) {
                    _commit_agreement("b", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "Dr", _id.toString(),2)
                } else {
                    _commit_review("b", findViewById<EditText>(R.id._agreement_detail_deal_remark).text.toString(), "Dr", _id.toString(),2)
                }
            }
        }
    }


    /**
     * Repeats the initTitle call that onCreate made just before it.
     */
    fun initView() {
        initTitle()
    }


}
