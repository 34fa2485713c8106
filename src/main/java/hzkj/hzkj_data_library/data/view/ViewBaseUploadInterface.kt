/*
 * Declares the upload callbacks. Progress is reported as two integers, an index and a progress
 * value. A finished upload reports either a non-null list of FileModel entries or a single
 * nullable InsertFileModel. Each of these result callbacks also carries a success flag and a
 * non-null error string.
 */
package hzkj.hzkj_data_library.data.view

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel

import java.util.ArrayList

interface ViewBaseUploadInterface {
    //基础上传文件接口
    //基础上传参数传递接口
    fun _get_base_upload_param(_index: Int, _progress: Int)

    //基础上传结果返回接口
    fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String)

    //基础上传结果返回接口
    fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String)
}
