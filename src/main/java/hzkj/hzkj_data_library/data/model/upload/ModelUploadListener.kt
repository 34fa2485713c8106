/*
 * Receives one upload's outcome: the stored file's details on success, or a bare failure.
 */
package hzkj.hzkj_data_library.data.model.upload

interface ModelUploadListener {
    fun _upload_success(_file_name: String, _file_url: String, _file_path: String, _file_type: String, _file_local_path: String)

    fun _upload_fail()
}
