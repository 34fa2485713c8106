/*
 * Two click callbacks, for a user's head by id and for a file preview by path; either argument may
 * be null.
 */
package hzkj.hzkj_data_library.ui.chat

interface ChatClickListener {
    fun _get_user_head_click(_user_id: String?)
    fun _get_preview_click(_file_path: String?)
}
