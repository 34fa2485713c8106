/*
 * Shows the audit records of one contract. onCreate sets up the title bar and then calls initData.
 * initData sends a GET request with the contract id taken from the intent. Its handler parses the
 * response into _model and only then calls initView, which binds the record list to the recycler
 * view.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import kotlinx.android.synthetic.main.activity_bonus_recoder.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.bonus.adapter.BonusAuditAdapter
import org.melsatia.com.bonus.model.BonusAuditRecordModel

@SuppressLint("HandlerLeak")
class BonusAuditRecoderActivity : BaseActivity(){
    /**
     * Stays null until a response has been parsed.
     */
    private var _model:BonusAuditRecordModel.MsgModel.ObjModel?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        type=1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_recoder)
        initTitle()
        title_text.text="审核记录"
        title_right.visibility=View.GONE
        initData()
    }
    private fun initData(){
        // If the _contract_id extra is missing, "0" is used, so the request is still sent.
        var  url ="http://api.server.example/api/bonus/selectCheckListByContractId?contract_id="+(intent.getStringExtra("_contract_id")?:"0")
        HttpUtils().setUrl(url).get(object:HttpHandler(){
            override fun dealMessage(msg: Message) {
                // initView runs only after a successful response, so on error the recycler view is
                // never given an adapter.
                _model=getObject(result!!.obj.toString(),BonusAuditRecordModel.MsgModel.ObjModel::class.java)
                initView()
            }

            override fun hasError() {
                showToast("查询接口错误，请联系管理人员！")
            }
        })
    }

    fun initView(){
        _bonus_audit_recoder_recycle.layoutManager = LinearLayoutManager(this)
        // A null model or null list gives an empty adapter instead of a crash.
        _bonus_audit_recoder_recycle.adapter= BonusAuditAdapter(this,_model?.list?: ArrayList())
    }
}
