/*
 * Binds each row of a contract list that is used to pick a related contract. A row shows the
 * leader, title, customer, money and amt fields, plus a coloured payment-status badge taken from
 * the status code. Tapping a row returns that row's id and title to the hosting activity as its
 * result and then closes the activity.
 */
package org.melsatia.com.agreement.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import java.util.ArrayList

import org.melsatia.com.R
import org.melsatia.com.agreement.model.AgreementListModel
import qqkj.qqkj_library.view.recyle.BaseRecyclerAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 合同管理-关联合同
 */
class AgreementChooseAdapter: BaseRecyclerAdapter<AgreementListModel.MsgModel.ObjModel.ListModel> {

    /**
     * Kept as an Activity, not a plain Context, because the row click calls setResult and finish
     * on it.
     */
    private val _context: Activity

    constructor(_context:Activity, _list: ArrayList<AgreementListModel.MsgModel.ObjModel.ListModel> ,_layout: Int):super(_list,_layout){
        this._context = _context
    }

    fun get_context():Activity {
        return _context
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AgreementListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null) {
            if (_holder != null) {
                // The safe casts give null when a view is absent or is not a TextView, and the
                // later `?.` calls then skip it.
                val _status_1  = _holder.itemView.findViewById<View>(R.id._choose_agreement_status_1) as? TextView
                val _status_2  = _holder.itemView.findViewById<View>(R.id._choose_agreement_status_2) as? TextView

                //Pu,无回款 => 橙色
                //Ps,部分回款 => 黄色
                //Pc,全额回款 => 绿色(现在没区别)

                if ("Pu" == _model.status){
                    // "Pu" gives an orange "无回款" badge and "Ps" gives a yellow "部分回款" badge; any
                    // other status, "Pc" included, does not touch _status_2 here.
                    _status_2?.setBackgroundResource(R.drawable.agreement_list_orange_background)
                    _status_2?.setText("无回款")
                } else if ("Ps" == _model.status){
                    _status_2?.setBackgroundResource(R.drawable.agreement_list_yellow_background)
                    _status_2?.setText("部分回款")
                }

                _holder.text(R.id._choose_agreement_zd,_model.leader_name)
                _holder.text(R.id._choose_agreement_name,_model.title)
                _holder.text(R.id._choose_agreement_customer,_model.kinder_name)
                // Numeric money and amt are shown through toString().
                _holder.text(R.id._choose_agreement_money,_model.money.toString())
                _holder.text(R.id._choose_agreement_pay,_model.amt.toString())

                _holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The caller reads the "id" and "title" extras.
                        val _intent:Intent = Intent().putExtra("id",_model.id).putExtra("title",_model.title)
                        // The result code is the literal 1, so the caller has to test for 1 and
                        // not for RESULT_OK, which is -1.
                        get_context().setResult(1,_intent)
                        get_context().finish()
                    }
                })
            }
        }
    }
}
