/*
 * Declares the four extra-work operations; none returns a value, so the outcome of each has to
 * reach callers some other way, such as through a view callback.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result

interface PresenterWorkTimeResultInterface {
    fun _insert_work_time_info(_work_time_type_id :String,_work_time_json_object_string: String)

    fun _update_work_time_info(_work_time_info_json_object : String?)

    fun _delete_work_time_info(_work_time_id : Int)

    fun _auditing_work_time_info(_work_time_task_id : Int,_work_time_task_obj : String)
}
