/*
 * Declares a single argument-free call for the readtape list count.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.count

interface PresenterReadtapeCountInterface {
    fun _get_readtape_list_count()
}
