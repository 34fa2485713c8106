/*
 * Declares a callback that passes a success flag, the call name, a nullable chip information
 * object and optional error text; unlike the list callbacks, it has no paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chip

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipInfoModel

interface ViewChipInfoInterface {
    //获取芯片信息
    fun _get_chip_info(_result: Boolean, _interface_name: String, _model: ChipInfoModel.MsgModel.ObjModel?, _error: String?)
}
