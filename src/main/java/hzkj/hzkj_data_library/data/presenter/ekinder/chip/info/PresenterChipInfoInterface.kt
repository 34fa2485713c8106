/*
 * Declares one call that fetches a chip's info by integer id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.info

interface PresenterChipInfoInterface {
    fun _get_chip_info(_chip_id: Int)
}
