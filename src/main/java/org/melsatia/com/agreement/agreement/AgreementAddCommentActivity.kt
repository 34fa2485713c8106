/*
 * Lets the user write a comment on one contract, optionally naming people to remind, and sends it
 * to the server. The contract id arrives as an intent extra. A switch shows or hides the reminder
 * row, and tapping that row opens the executor chooser, whose selection comes back by broadcast to
 * br1 and is kept in customerChooseExecutorBean. onSub validates the input and then sendRequest
 * submits the comment with the chosen ids. While a request is in flight the submit button stays
 * disabled, and the overridden finish() checks that state so the screen cannot close mid-request.
 */
package org.melsatia.com.agreement.agreement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_agreement_add_comment.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.pro.ProPersonAdapter
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.http.StringUtils
import org.melsatia.com.utils.toggle.SwitchView

/**
 * 合同评论页
 */
@SuppressLint("HandlerLeak")
class AgreementAddCommentActivity : BaseActivity() {
    /**
     * Contract id from the "_agreement_id" extra, 0 when the extra is missing, and sent to the
     * server as contract_id.
     */
    var _id: Int? = null

    /**
     * True while the reminder switch is on; decides whether onSub requires chosen people and
     * whether sendRequest fills transcribe.
     */
    var isAboutPerson = false
    /**
     * Latest selection delivered through br1, null until the first broadcast arrives; it is also
     * passed back to the chooser when the row is tapped again.
     */
    private var customerChooseExecutorBean: CustomerChooseExecutorBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_add_comment)
        _id = intent.getIntExtra("_agreement_id", 0)

        initBr()
        initView()
    }

    fun initView() {
        ll_back.setOnClickListener { finish() }
        tv_cannel.setOnClickListener { finish() }
        tv_title.text = "评论"
        // Starts hidden to match the switch starting off; toggleToOn reveals it.
        rl_person.visibility = View.GONE
        rl_person.setOnClickListener {
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean as Serializable?)
            intent.putExtra("default_type", 12)
            // The chooser replies on this broadcast name, which is the name initBr registers br1
            // under.
            intent.putExtra("br_name", "CustomerAddActivity1")
            startActivity(intent)
        }
        //点击选择执行人是否开启
        sv_remind_ring.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_remind_ring.toggleSwitch(4)
                isAboutPerson = true
                rl_person.visibility = View.VISIBLE
                rv_choosen_person.visibility = View.VISIBLE
                //自动展开到底层
                rl_person.post { scrollView.smoothScrollBy(0, rl_person.height) }

            }

            override fun toggleToOff() {
                sv_remind_ring.toggleSwitch(1)
                isAboutPerson = false
                rv_choosen_person.visibility = View.GONE
                rl_person.visibility = View.GONE
            }
        })
        //提交按钮
        btn_complete.setOnClickListener { onSub() }
    }

    /**
     * Registers br1 under the same name that initView hands to the chooser as br_name.
     */
    fun initBr() =
        addReceivers("CustomerAddActivity1", br1)

    //上传数据请求
    private fun sendRequest() {
        // A disabled button marks a request in flight; finish() refuses to close until one of the
        // callbacks re-enables it.
        btn_complete.isEnabled = false
        var transcribe = ""
        if (isAboutPerson) {
            // Joins the chosen ids with commas and no trailing comma, so ids 3, 7 and 12 give
            // "3,7,12"; transcribe stays empty when the switch is off.
            for (i in 0 until customerChooseExecutorBean!!.msg.chooseList.size) {
                val obj = customerChooseExecutorBean!!.msg.chooseList[i]
                transcribe += if (i == customerChooseExecutorBean!!.msg.chooseList.size - 1)
                    obj.id.toString()
                else
                    obj.id.toString() + ","

            }
        }

        // Sends the user id, contract id, comment text and id list as parameters of a GET request.
        HttpUtils().setUrl("http://www.salesapp.example/api/contract/AddComment")
                .setParams("user_id", CommonUtil.userInfo.msg.obj.id, "contract_id", _id!!, "content", tv_content.text.toString(), "transcribe", transcribe)
                .get(object : HttpHandler() {
                    override fun hasError() {
                        showToast("评论失败")
                        // Re-enabling lets the user retry and lets finish() close the screen
                        // again.
                        btn_complete.isEnabled = true
                        btn_complete.text = "提 交"
                    }

                    override fun dealMessage(msg: Message) {
                        // Must run before finish() below, otherwise the overridden finish() sees a
                        // disabled button and only shows the wait toast.
                        btn_complete.isEnabled = true
                        // Broadcasts the refreshAgreementComment action for any receiver
                        // registered under it.
                        sendBroadcast(Intent("refreshAgreementComment"))
                        showToast("评论成功")
                        finish()
                    }
                })
    }

    fun onSub() {
        // Stops with a prompt when the comment text is empty.
        if (!StringUtils.checkNotEmpty(tv_content.text, "请输入内容"))
            return
        // With reminders on, a missing selection and an empty list both count as no one chosen.
        if (isAboutPerson) {
            if (customerChooseExecutorBean == null) {
                showToast("请选择提醒人")
                return
            }
            if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                showToast("请选择提醒人")
                return
            }
        }
        sendRequest()
    }

    /**
     * The back row, the cancel text and the success callback all end here: while the button is
     * disabled the screen stays open and shows a wait toast instead.
     */
    override fun finish() {
        if (btn_complete.isEnabled)
            super.finish()
        else {
            showToast("正在提交中,请稍后...")
        }
    }


    /**
     * Receives the chooser's result. Type 1 replaces only the list inside the existing bean, and
     * any other type replaces the whole bean; in both cases the grid and the count label are
     * rebuilt from the new list.
     */
    private val br1 = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra("type", 0) == 1) {
                customerChooseExecutorBean!!.msg.chooseList = intent.getSerializableExtra("chooseList") as List<CustomerChooseExecutorBean.MsgBean.ObjBean>
            } else {
                customerChooseExecutorBean = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            }
            //禁止嵌套滑动
            rv_choosen_person.isNestedScrollingEnabled = false
            // Lays out the chosen people five per row.
            rv_choosen_person.layoutManager = GridLayoutManager(baseContext, 5)
            val choosedAdp = ProPersonAdapter(baseContext, customerChooseExecutorBean!!.msg.chooseList, "CustomerAddActivity1")
            rv_choosen_person.adapter = choosedAdp
            // An empty list clears the label; otherwise it shows the count, so three people give
            // "3人".
            if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                tv_person.text = ""
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
            } else {
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
                tv_person.text = "${customerChooseExecutorBean!!.msg.chooseList.size}人"
            }
        }
    }
}
