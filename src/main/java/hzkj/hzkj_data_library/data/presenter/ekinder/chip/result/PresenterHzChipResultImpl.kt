/*
 * Sends create, update and delete requests for fragment records off the main thread and reports
 * each outcome to the view given to the constructor. Each method builds a parameter map holding
 * the endpoint path, the branch and user ids (falling back to "0" when no app context exists) and
 * the request data, then passes it to the model from get_model_chip_hz(). Back on the UI thread
 * the result becomes one _view._get_base_result call carrying a success flag, the same endpoint
 * path and a message. No state is kept between calls, so they may run in any order.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.result

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_chip_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * @描述: 片段(事件) 结果集处理类
 */
class PresenterHzChipResultImpl(val _view:ViewBaseResultInterface):PresenterChipResultInterface {

    /**
     * 添加片段(event)
     */
    override fun _insert_chip_info(_chip_info_json_object: String?, _chip_pic_json_array_string: String?) {
        // The model call runs on a background thread and the callback is posted with uiThread, so
        // the view is touched only from the main thread.
        doAsync {
            /**先实例化model层*/
            val _mci = get_model_chip_hz()
            /**存放请求过来的数据*/
            val _result_model = _mci._insert_chip_model(
                    mapOf(Pair("_interface_name","/api/frag/createFrag"),
                            Pair("branch_id",get_app_context()?.get_branch_id()?:"0"),
                            Pair("user_id",get_app_context()?.get_user_id()?:"0"),
                            Pair("frag_obj",_chip_info_json_object?:""),
                            Pair("attach_id_list",_chip_pic_json_array_string?:""))
            )
            /**处理UI线程*/
            uiThread {
                // A null result is reported as "请求失败" (request failed), kept apart from a response
                // the server rejected, which is handled in the else branch.
                if(_result_model==null) _view._get_base_result(false,"/api/frag/createFrag","请求失败",null)
                else {
                    // The cast lets the following line read msg as ResultModel; a result of any
                    // other type would throw here on the UI thread.
                    _result_model as ResultModel
                    // Success needs both a non-null msg and msg.success true; a response with no
                    // msg counts as a failure and shows "添加失败".
                    if(_result_model.msg !=null && _result_model.msg.success) _view._get_base_result(true,"/api/frag/createFrag","请求成功",null)
                    else _view._get_base_result(false,"/api/frag/createFrag","添加失败",null)
                }
            }
        }
    }

    /**
     * 修改片段(event)
     */
    override fun _update_chip_info(_chip_info_json_object: String?, _chip_pic_json_array_string: String?) {
        // Same flow as the insert method, with the update endpoint path and update-specific
        // messages.
        doAsync {
            /**先实例化model层*/
            val _mci = get_model_chip_hz()
            /**存放请求过来的数据*/
            val _result_model = _mci._insert_chip_model(
                    mapOf(Pair("_interface_name","/api/frag/updateFrag"),
                            Pair("branch_id",get_app_context()?.get_branch_id()?:"0"),
                            Pair("user_id",get_app_context()?.get_user_id()?:"0"),
                            Pair("frag_obj",_chip_info_json_object?:""),
                            Pair("attach_id_list",_chip_pic_json_array_string?:""))
            )
            /**处理UI线程*/
            uiThread {
                if(_result_model==null) _view._get_base_result(false,"/api/frag/updateFrag","请求失败",null)
                else {
                    _result_model as ResultModel
                    if(_result_model.msg !=null && _result_model.msg.success) _view._get_base_result(true,"/api/frag/updateFrag","修改成功",null)
                    else _view._get_base_result(false,"/api/frag/updateFrag","修改失败",null)
                }
            }
        }
    }

    /**
     * 删除片段(event)
     */
    override fun _delete_chip_info(_chip_id: Int) {
        // frag_id goes into the map as an Int, while every other value here is a string.
        doAsync {
            /**先实例化model层*/
            val _mci = get_model_chip_hz()
            /**存放请求过来的数据*/
            val _result_model = _mci._delete_chip_model(
                    mapOf(Pair("_interface_name","/api/frag/deleteFrag"),
                            Pair("branch_id",get_app_context()?.get_branch_id()?:"0"),
                            Pair("user_id",get_app_context()?.get_user_id()?:"0"),
                            Pair("frag_id",_chip_id))
            )
            /**处理UI线程*/
            uiThread {
                if(_result_model==null) _view._get_base_result(false,"/api/frag/deleteFrag","请求失败...",null)
                else {
                    _result_model as ResultModel
                    // For example, msg.success false produces (false, "/api/frag/deleteFrag",
                    // "删除失败...", null).
                    if(_result_model.msg !=null && _result_model.msg.success) _view._get_base_result(true,"/api/frag/deleteFrag","删除成功...",null)
                    else _view._get_base_result(false,"/api/frag/deleteFrag","删除失败...",null)
                }
            }
        }
    }
}
