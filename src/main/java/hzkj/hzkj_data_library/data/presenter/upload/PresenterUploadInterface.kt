/*
 * Declares the two presenter steps: upload local file paths, then record the uploaded FileModel
 * entries.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel

/**
 * Presenter层  Presenter 父类 上传接口
 * */

interface PresenterUploadInterface{
    fun _upload_file(_file_path : ArrayList<String>)
    fun _insert_file(_file : ArrayList<FileModel>)
}
