/*
 * Declares a single argument-free call for the join-kinder type list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.type

interface PresenterJoinKinderTypeListInterface {
    fun _get_join_kinder_type_list()
}
