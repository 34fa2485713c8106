/*
 * Fetches information for one fragment id on a background thread and hands it to a chip-info view
 * on the UI thread. Branch and user ids come from the app context, falling back to "0". They
 * travel with the id to the chip model under the frag info endpoint. The view gets success true
 * only when the returned message and its object are both non-null. Otherwise it gets false with a
 * null payload and either a request-failed or an empty-data message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.info

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_chip_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * describe: 控制层实例
 */
class PresenterHzChipInfoImpl(_view: ViewChipInfoInterface) : PresenterChipInfoInterface {
    // 控制层实现接口
    val _view = _view


    override fun _get_chip_info(_chip_id: Int) {
        doAsync {
            // ①获取 model 层操作者
            val _model_chip = get_model_chip_hz()

            // ②拿到传递数据
            val _branch_id = get_app_context()?.let { get_branch_id(it)}?:"0"
            val _user_id = get_app_context()?.let { get_user_id(it)}?:"0"

            // 接口
            val _chip_info_interface = "/api/frag/fragInfo".toString()
            // ③数据
            val _result = _model_chip._get_chip_info(mapOf(
                "_interface_name" to _chip_info_interface,
                "branch_id" to _branch_id,
                "user_id" to _user_id,
                "frag_id" to _chip_id
            ))

            // ④在主线程更新 UI
            uiThread {
                // a) 更新控制层（未拿到数据）
                if(_result == null){
                    _view._get_chip_info(false,_chip_info_interface, null,  "请求失败")
                } else {
                    // b) 更新控制层：在主线程更新 UI
                    val _result_return = _result as ChipInfoModel
                    // a) 存在，处理存在的消息展示
                    if(_result_return.msg != null && _result_return.msg.obj != null){
                        _view._get_chip_info(true,_chip_info_interface, _result_return.msg.obj, "请求成功")
                        // b) 不存在，更新 UI 数据不存在信息
                    } else {
                        // This branch runs when the model returned a result but its msg or msg.obj
                        // is null. The view can then tell empty data apart from a failed request.
                        _view._get_chip_info(false,_chip_info_interface, null,  "数据为空")
                    }
                }   // end of _result
            }   // end of uiThread
        }// end of doAsync
    }// end of _get_chip_info

}
