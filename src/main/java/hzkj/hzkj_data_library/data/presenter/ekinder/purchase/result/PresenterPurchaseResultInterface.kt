/*
 * Declares the purchase record operations a presenter must offer: update, audit, insert and
 * delete. None of them returns a value, so an implementation has to report its outcome some other
 * way. Money totals and item lists are passed as strings.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result

interface PresenterPurchaseResultInterface {

    //_purchase_project：采购项目
    //_purchase_remark：采购备注
    //_purchase_money_remark：采购金额备注
    //_purchase_money_sum：采购合计金额
    //_purchase_item_list：采购项目内容
    fun _update_purchase_info(_purchase_id: Int, _purchase_org_id: Int, _purchase_project: String, _purchase_remark: String, _purchase_money_remark: String, _purchase_money_sum: String, _purchase_item_list: String)

    //_audit_id：审批id
    //_audit_result：审批结果
    //_audit_remark：审批备注
    fun _auditing_purchase_info(_audit_id: Int, _audit_result: String, _audit_remark: String)

    //_purchase_type_id：采购流程类型id
    fun _insert_purchase_info(_purchase_type_id: Int, _purchase_org_id: Int, _purchase_project: String, _purchase_remark: String, _purchase_money_remark: String, _purchase_money_sum: String, _purchase_item_list: String)

    /**
     * Deletion is keyed by the purchase id alone.
     */
    fun _delete_purchase_info(_purchase_id: Int)

}
