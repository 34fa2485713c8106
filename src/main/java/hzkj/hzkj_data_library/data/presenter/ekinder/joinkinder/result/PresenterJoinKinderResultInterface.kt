/*
 * Declares the write operations for join-kinder records: creating, changing, auditing and
 * deleting. Every method returns Unit, so none hands a result back to its caller. Insert takes a
 * type id and an org id, update also takes an org id but no type id, and update and delete take
 * the record id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.result

interface PresenterJoinKinderResultInterface {
    // 加入托班添加请求数据
    fun _insert_join_kinder_info(_join_kinder_type_id: kotlin.Int, _join_kinder_org_id: kotlin.Int, _join_kinder_thing: kotlin.String, _join_kinder_person_num: kotlin.String, _join_kinder_date: kotlin.String, _join_kinder_person_list: kotlin.String)

    // 加入托班修改请求数据
    fun _update_join_kinder_info(_join_kinder_id: kotlin.Int, _join_kinder_org_id: kotlin.Int, _join_kinder_thing: kotlin.String, _join_kinder_person_num: kotlin.String, _join_kinder_date: kotlin.String, _join_kinder_person_list: kotlin.String)

    // 加入托班审核请求数据
    fun _auditing_join_kinder_info(_audit_id: kotlin.Int, _audit_result: kotlin.String, _audit_remark: kotlin.String)

    // 加入托班删除请求数据
    fun _delete_join_kinder_info(_join_kinder_id: kotlin.Int)
}
