/*
 * Declares one call that fetches a join-kinder record by integer id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.info

interface PresenterJoinKinderInfoInterface {
    fun _get_join_kinder_info(_join_kinder_id: Int)
}
