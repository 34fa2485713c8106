/*
 * Comment-entry screen for one backlog question: the user types text and can turn on a switch to
 * pick people to remind. The picking is done in another activity, which answers with a broadcast
 * named "CustomerAddActivity1". `personReceiver`, registered in `initBr`, receives it, keeps the
 * selection and shows it as a grid with a count. `onSub` validates the input and calls
 * `sendRequest`, which posts the comment and, on success, broadcasts a refresh so the comment list
 * reloads. While a request is in flight the submit button stays disabled, and `finish` uses that
 * state to refuse to close.
 */
package org.melsatia.com.backlog.pro.comment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import java.io.Serializable

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.model.BLProModel
import org.melsatia.com.backlog.pro.ProPersonAdapter
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.http.StringUtils
import org.melsatia.com.utils.toggle.SwitchView
import org.json.JSONObject

@SuppressLint("HandlerLeak")
class BackLogProCommentActivity : BaseActivity() {
    /**
     * Mirrors the switch state and decides whether the reminder selection is validated and sent.
     */
    var isAboutPerson = false
    /**
     * Stays null until the picker broadcasts a full bean (any type other than 1); after that, type
     * 1 broadcasts replace only its chooseList.
     */
    private var customerChooseExecutorBean: CustomerChooseExecutorBean? = null
    var backLogProModel: BLProModel? = null

    /**
     * The type 1 branch dereferences the existing bean with !!, so it needs a full bean to have
     * arrived earlier.
     */
    private val personReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra("type", 0) == 1) {
                @Suppress("UNCHECKED_CAST")
                val chooseList = intent.getSerializableExtra("chooseList") as List<CustomerChooseExecutorBean.MsgBean.ObjBean>
                customerChooseExecutorBean!!.msg.chooseList = chooseList
            } else
                customerChooseExecutorBean = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            // Nested scrolling is turned off so the grid scrolls with the outer NestedScrollView.
            // The grid is rebuilt in 5 columns on every broadcast.
            findViewById<RecyclerView>(R.id.rv_choosen_person).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_choosen_person).layoutManager = GridLayoutManager(baseContext, 5)
            val adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean!!.msg.chooseList, "CustomerAddActivity1")
            findViewById<RecyclerView>(R.id.rv_choosen_person).adapter = adapter
            // An empty selection clears the label; otherwise the label shows the count with a unit
            // suffix, e.g. 3 chosen people gives "3人".
            if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                findViewById<TextView>(R.id.tv_person).text = ""
                findViewById<TextView>(R.id.tv_person).setTextColor(Color.parseColor("#15a2d1"))
            } else {
                findViewById<TextView>(R.id.tv_person).setTextColor(Color.parseColor("#15a2d1"))
                findViewById<TextView>(R.id.tv_person).text = customerChooseExecutorBean!!.msg.chooseList.size.toString() + "人"
            }
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backblog_pro_comment)
        // The model is read before any click can reach sendRequest, which dereferences it with !!.
        backLogProModel = intent.getParcelableExtra("backLogProModel")
        initBr()
        initView()
    }

    fun initView() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cannel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "评论"
        // The person row stays hidden until the reminder switch is turned on.
        findViewById<RelativeLayout>(R.id.rl_person).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_person).setOnClickListener {
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean as Serializable?)
            intent.putExtra("default_type", 12)
            // This broadcast name matches the one registered in initBr, so the picker's answer
            // reaches personReceiver.
            intent.putExtra("br_name", "CustomerAddActivity1")
            startActivity(intent)
        }
        findViewById<SwitchView>(R.id.sv_remind_ring).setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                findViewById<SwitchView>(R.id.sv_remind_ring).toggleSwitch(4)
                isAboutPerson = true
                findViewById<RelativeLayout>(R.id.rl_person).visibility = View.VISIBLE
                // Runs after layout, so the row that was GONE has a measured height; scrolling by
                // that height brings the row into view.
                findViewById<RelativeLayout>(R.id.rl_person).post {
                    val height = findViewById<RelativeLayout>(R.id.rl_person).height
                    findViewById<NestedScrollView>(R.id.scrollView).smoothScrollBy(0, height)
                }
            }

            override fun toggleToOff() {
                findViewById<SwitchView>(R.id.sv_remind_ring).toggleSwitch(1)
                isAboutPerson = false
                findViewById<RelativeLayout>(R.id.rl_person).visibility = View.GONE
            }
        })
        findViewById<Button>(R.id.btn_complete).setOnClickListener { onSub() }
    }

    fun initBr() {
        addReceivers("CustomerAddActivity1", personReceiver)
    }

    private fun sendRequest() {
        // The disabled button marks a request as in flight. finish refuses to close while it is
        // disabled, and both callbacks enable it again.
        findViewById<Button>(R.id.btn_complete).isEnabled = false
        val paramsJson = JSONObject()
        paramsJson.put("actor", CommonUtil.userInfo.msg.obj.id)
                .put("ques_id", backLogProModel!!.id)
                .put("ques_actor_id", backLogProModel!!.ques_actor_id)
                .put("time_flag", "2")
                .put("deal_content", findViewById<EditText>(R.id.tv_content).text.toString())
                .put("reminder", "")
                .put("creator", CommonUtil.userInfo.msg.obj.id)
        // Joins the chosen ids with commas and no trailing comma, e.g. ids 5, 8, 13 give "5,8,13".
        if (isAboutPerson) {
            var strId = ""
            for (i in 0 until customerChooseExecutorBean!!.msg.chooseList.size) {
                val person = customerChooseExecutorBean!!.msg.chooseList[i]
                if (i == customerChooseExecutorBean!!.msg.chooseList.size - 1) {
                    strId += person.id.toString()
                } else {
                    strId += person.id.toString() + ","
                }
            }
            paramsJson.put("reminder", strId)
        } else {
            paramsJson.put("reminder", "")
        }

        // Sent as a GET request, with the whole JSON object passed as the "action" parameter.
        HttpUtils()
                .setUrl("http://www.sales-api.example/api/sale/addDealCommentActionAjax")
                .setParams("content_type", "comment", "action", paramsJson.toString())
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // The button must be enabled before finish(), because the overridden
                        // finish does nothing while it is disabled.
                        findViewById<Button>(R.id.btn_complete).isEnabled = true
                        //返回结果
                        sendBroadcast(Intent("refreshProDetail" + "comment"))
                        showToast("评论成功")
                        finish()
                    }

                    // On failure the screen stays open with the button usable again, so the user
                    // can resubmit.
                    override fun hasError() {
                        showToast("评论失败")
                        findViewById<Button>(R.id.btn_complete).isEnabled = true
                        findViewById<Button>(R.id.btn_complete).text = "提 交"
                    }
                })
    }

    fun onSub() {
        // Continues only when StringUtils.checkNotEmpty accepts the content. With the reminder on,
        // it also needs a bean and at least one chosen person.
        if (StringUtils.checkNotEmpty(findViewById<EditText>(R.id.tv_content).text, "请输入内容")) {
            if (isAboutPerson) {
                // The null check comes first, so the !! in the next check cannot throw.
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
    }

    /**
     * This covers the back and cancel listeners, which both call finish, so the screen cannot
     * close mid-request.
     */
    override fun finish() {
        if (findViewById<Button>(R.id.btn_complete).isEnabled) {
            super.finish()
        } else {
            showToast("正在提交中,请稍后...")
        }
    }
}
