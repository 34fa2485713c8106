/*
 * Shows the current user's bonus records for today and their summed total, and sends taps to the
 * monthly list or to the month detail screen, or closes the screen. onCreate wires the back button
 * and starts one GET request. Both HttpHandler callbacks end in _init_view, so the month and year
 * listeners and the list are attached only after the request finishes. The success callback fills
 * _model and _result_money before _init_view reads them.
 */
package org.melsatia.com.bonus.bonus

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

import kotlinx.android.synthetic.main.activity_bonus_mine.*

import org.melsatia.com.R
import org.melsatia.com.bonus.adapter.BonusMineRecoderAdapter
import org.melsatia.com.bonus.model.BonusMineRecoderModel
import org.melsatia.com.utils.CommonUtil
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.toast.ToastUtil

@SuppressLint("ValidFragment", "HandlerLeak")
class BonusMineActivity : BaseActivity(), View.OnClickListener {
    /**
     * Parsed response. It stays null when the request fails or the body can't be mapped, and then
     * the adapter gets an empty list.
     */
    private var _model: BonusMineRecoderModel.MsgModel.ObjModel? = null
    /**
     * Sum of cur_bonus over every record in _model.list, and a null bonus adds 0.0. Example:
     * records of 100.0, null and 50.5 give 150.5.
     */
    private var _result_money = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_mine)

        this._bonus_mine_back.setOnClickListener(this)

        _init_data()
    }

    private fun _init_data(){
        // The query carries the logged-in user's id and today's date as formatted by
        // DateFormatUtil._get_time_3.
        HttpUtils().setUrl("http://www.bonus-service.example/api/bonus/selectMyBonusDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&cur_date=${DateFormatUtil()._get_time_3(Date())}").get(object : HttpHandler() {
            override fun hasError() {
                ToastUtil.getIns(this@BonusMineActivity).get_toast_short("查询接口错误，请联系管理人员！")
                // The view is still built on failure, so the total shows 0.0, the list is empty
                // and the month entries stay tappable.
                _init_view()
            }

            override fun dealMessage(msg: Message) {
                _model = getObject(this.result!!.obj.toString(), BonusMineRecoderModel.MsgModel.ObjModel::class.java)

                // Every early exit still calls _init_view, so the click listeners get attached
                // even when there is no data.
                if (_model == null){ _init_view(); return }

                if (_model?.list == null) {
                    _init_view()
                    return
                }

                // The range is empty for a zero-size list, which leaves the total at 0.0.
                for (i in 0..(_model?.list?.size?:0)-1){
                    _result_money += _model?.list?.get(i)?.cur_bonus?:0.0
                }
                _init_view()
            }
        })
    }

    private fun _init_view(){
        this._bonus_mine_month_layout.setOnClickListener(this)
        this._bonus_mine_year_layout.setOnClickListener(this)

        this._bonus_mine_month_key.setOnClickListener(this)
        this._bonus_mine_month_value.setOnClickListener(this)
        this._bonus_mine_month_info.setOnClickListener(this)

        // The Double is shown through a plain string template, such as 150.5 or 0.0, with no
        // rounding or currency format.
        this._bonus_mine_month_value.text = "$_result_money"

        this._bonus_mine_recycler.layoutManager = LinearLayoutManager(this)
        this._bonus_mine_recycler.adapter = BonusMineRecoderAdapter(this,_model?.list?:ArrayList())
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._bonus_mine_back -> finish()
            R.id._bonus_mine_month_layout -> startActivity<BonusMineMonthActivity>()
            R.id._bonus_mine_month_key,
            R.id._bonus_mine_month_value,
            R.id._bonus_mine_month_info -> {startActivity<BonusMineMonthInfoActivity>("_param_date" to(DateFormatUtil()._get_time_5(Date())?:""))}
            R.id._bonus_mine_year_layout -> ToastUtil.getIns(this).get_toast_short("功能暂未开放！")
        }
    }

    /**
     * An empty array means no runtime permissions are requested, so the callback below has nothing
     * to handle.
     */
    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }
}
