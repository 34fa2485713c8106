/*
 * Single callback whose model is one non-null ObjModel, not a list, even though it also carries
 * nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeCountModel

interface ViewReadtapeCountInterface {
    fun _get_readtape_count(_result: Boolean, _interface_name: String, _model: ReadtapeCountModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
