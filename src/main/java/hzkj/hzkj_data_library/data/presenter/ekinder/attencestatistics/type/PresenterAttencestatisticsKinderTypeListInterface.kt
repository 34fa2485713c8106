/*
 * Declares a single argument-free call for the attendance-statistics kindergarten types.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.type

interface PresenterAttencestatisticsKinderTypeListInterface {
    fun _get_attence_statistics_kinder_type_list()
}
