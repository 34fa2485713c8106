package hzkj.hzkj_data_library.data.presenter.ekinder.chip.result

/**
 * @描述: 片段(事件)结果接口
 */
interface PresenterChipResultInterface {

    /**
     * 添加chip
     */
    fun _insert_chip_info(_chip_info_json_object: String?, _chip_pic_json_array_string: String?)

    /**
     * 修改chip
     */
    fun _update_chip_info(_chip_info_json_object: String?, _chip_pic_json_array_string: String?)

    /**
     * 删除chip
     */
    fun _delete_chip_info(_chip_id: Int)
}
