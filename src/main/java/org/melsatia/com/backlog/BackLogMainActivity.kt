/*
 * Shows a backlog hub: five tiles that each open a separate list screen, and four counters fetched
 * from the backend for the logged-in user. onCreate only wires the tile click listeners. onResume
 * calls getCount, which sends four independent GET requests. Each response handler parses its
 * payload, stores the number in one of the four count fields and writes it into its TextView, num1
 * to num4. Each handler touches only its own field and view, so each counter updates from its own
 * response without depending on the others.
 */
package org.melsatia.com.backlog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import org.melsatia.com.R
import org.melsatia.com.agreement.agreement.AgreementListMainActivity
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.pro.BackLogProMainActivity
import org.melsatia.com.backlog.shedule.BackLogScheduleMainActivity
import org.melsatia.com.bonus.bonus.BonusListMainActivity
import org.melsatia.com.home.plan.PlanActivity
import org.melsatia.com.utils.CommonUtil

@SuppressLint("HandlerLeak")
class BackLogMainActivity : BaseActivity() {

    /**
     * Counts from the most recent responses. They start at 0 and are filled only by getCount's
     * handlers, not restored from saved state.
     */
    private var scheduleNums = 0
    private var proNums = 0
    private var agreementNums = 0
    private var bonusNums = 0

    /**
     * Only the schedule handler goes through these accessors; the other three handlers assign
     * their fields directly.
     */
    fun getScheduleNums(): Int {
        return scheduleNums
    }

    fun setScheduleNums(scheduleNums: Int) {
        this.scheduleNums = scheduleNums
    }

    fun getProNums(): Int {
        return proNums
    }

    fun setProNums(proNums: Int) {
        this.proNums = proNums
    }

    fun getAgreementNums(): Int {
        return agreementNums
    }

    fun setAgreementNums(agreementNums: Int) {
        this.agreementNums = agreementNums
    }

    fun getBonusNums(): Int {
        return bonusNums
    }

    fun setBonusNums(bonusNums: Int) {
        this.bonusNums = bonusNums
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backblog_main)
        // The back tile just finishes this activity, returning to whatever screen started it.
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        findViewById<LinearLayout>(R.id.backblog_schedule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(baseContext, BackLogScheduleMainActivity::class.java)
                startActivity(intent)
            }

        })
        findViewById<LinearLayout>(R.id.backblog_pro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(baseContext, BackLogProMainActivity::class.java)
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.backblog_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The "_page_position" extra is a String here, while the plan tile passes the same
                // key as an Int, so each target screen has to read it with the matching type.
                val intent: Intent = Intent(baseContext, AgreementListMainActivity::class.java).putExtra("_page_position", "1")
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.backblog_bonus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(baseContext, BonusListMainActivity::class.java).putExtra("_page_position", "")
                startActivity(intent)
            }

        })
        findViewById<LinearLayout>(R.id.backblog_plan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent: Intent = Intent(baseContext, PlanActivity::class.java).putExtra("_page_position", 1)
                startActivity(intent)
            }

        })
    }

    /**
     * Counting here rather than in onCreate re-fetches the counters every time the user comes back
     * from one of the screens opened above.
     */
    override fun onResume() {
        super.onResume()
        getCount()
    }

    protected fun getCount() {
        // Every URL embeds the user id from CommonUtil.userInfo, so that user info must already be
        // loaded before this screen resumes.
        var url1: String = "http://www.backend.example/api/sale/selectCountKuiScheme?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url1).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // This endpoint's obj is a bare integer; its string form is parsed directly, for
                // example "7" gives 7.
                setScheduleNums(Integer.parseInt(result!!.getObj().toString()))
                val num1: TextView = findViewById(R.id.num1) as TextView
                num1.setText(getScheduleNums().toString())
            }

            // Every hasError is empty, so after a failed request the counter keeps whatever it
            // showed before.
            override fun hasError() {}
        })

        val url2: String = "http://www.backend.example/api/sale/selectDealCount?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url2).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // This obj is JSON; the "dealCount" field is read and cast, which requires
                // getJsonData to return an Int for it.
                proNums = getJsonData<Any>(result!!.getObj().toString(), "dealCount") as Int
                val num2: TextView = findViewById(R.id.num2) as TextView
                num2.setText(proNums.toString())
            }

            override fun hasError() {}
        })
        //约
        val url3: String = "http://www.backend.example/api/contract/selectWaiDealContractCount?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url3).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                val str: String = result!!.getObj().toString()
                // The obj is two integers joined by a comma, and the counter shows their sum. For
                // example, "3,4" splits into 3 and 4 and shows 7. The value needs at least one
                // comma.
                val split: List<String> = str.split((",").toRegex())
                val num1: Int = Integer.parseInt(split[0])
                val num2: Int = Integer.parseInt(split[1])
                agreementNums = num1 + num2
                val num3: TextView = findViewById(R.id.num3) as TextView
                num3.setText(agreementNums.toString())
            }

            override fun hasError() {}
        })
        //奖
        val url4: String = "http://www.backend.example/api/bonus/selectWaiDealBonusCount?user_id=" + CommonUtil.userInfo.msg.obj.id
        HttpUtils().setUrl(url4).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                val str: String = result!!.getObj().toString()
                // Same two-part format as the contract count. For example, "0,5" shows 5 on num4.
                val split: List<String> = str.split((",").toRegex())
                val num1: Int = Integer.parseInt(split[0])
                val num2: Int = Integer.parseInt(split[1])
                bonusNums = num1 + num2
                val num4: TextView = findViewById(R.id.num4) as TextView
                num4.setText(bonusNums.toString())
            }

            override fun hasError() {}
        })
    }
}
