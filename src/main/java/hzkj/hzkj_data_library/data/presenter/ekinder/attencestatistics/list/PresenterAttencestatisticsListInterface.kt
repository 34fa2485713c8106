/*
 * Declares the one request a presenter offers for the attendance statistics list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.list

interface PresenterAttencestatisticsListInterface {

    fun _get_attence_statistics_list(_kinder_id:String,_select_date:String)

}
