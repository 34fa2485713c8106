/*
 * Uploads local files one at a time to storage and then records the uploaded files with a batch
 * API call, reporting each outcome to the view on the UI thread. _upload_file first fetches an
 * upload token, then runs a loop on a background thread that starts the next file only after the
 * success callback for the previous one advances the shared counter _temp_index. Each upload's
 * progress, successes and failure come back through a progress handler and a ModelUploadListener,
 * which share the loop's local state. The FileModel list gathered here is what _insert_file
 * expects next; it sends one JSON object per file and maps a null result, a result without
 * msg.obj, or a full result to the view's three outcomes.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import android.util.Log
import hzkj.hzkj_data_library.base._hzkj_log
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_upload
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel
import hzkj.hzkj_data_library.data.model.upload.ModelUploadListener
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import com.qiniu.android.storage.UpProgressHandler
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Presenter层 实现类 上传接口
 * */
class PresenterHzUploadImpl(val _view : ViewBaseUploadInterface) : PresenterUploadInterface{
    /**
     * The lock covers only scheduling the background task, because doAsync returns at once; the
     * uploads themselves run after this method has returned.
     */
    @Synchronized
    override fun _upload_file(_list_file: ArrayList<String>) {
        doAsync {
            /**
             * 首先调用接口获取uptoken
             * */
            val _model_token = get_model_upload()._get_upload_token(mapOf("_interface_name" to "/uptoken")) as? TokenModel
            /**
             * 如果uptoken获取失败直接返回失败信息
             * */
            if(_model_token == null || _model_token.uptoken.isEmpty()){
                // A missing or empty token ends the call here, so no file is touched.
                uiThread {
                    _view._get_base_upload_result(false,ArrayList<FileModel>(),"获取Token错误")
                }
            }else{
                /**
                 * uptoken 获取成功后进行文件上传
                 * */
                var _temp_index = 1
                // Set to false only by _upload_fail, which makes the loop exit.
                var _temp_upload = true
                val _list_result = arrayListOf<FileModel>()
                // l counts uploads already started, and _temp_index is the 1-based number of the
                // file that may start. With three files, l=0 and index 1 start file 0. Success
                // moves the index to 2, so file 1 starts. The next success moves it to 3, so file
                // 2 starts and the loop breaks.
                var l = 0
                // 等待前一个文件上传成功（_temp_index 递增）后再开始下一个文件的上传
                loop@while(_temp_upload){
                    // While the current file is still uploading, l equals _temp_index and the loop
                    // keeps re-reading the flags the callbacks change.
                    if(l != _temp_index){
                        l++
                        get_model_upload()._upload_file(
                                _model_token.uptoken,
                                File(_list_file[_temp_index - 1]),
                                object : UpProgressHandler{
                                    override fun progress(_key: String?, _percent: Double) {
                                        uiThread {
                                            (_percent * 100).toInt().let {
                                                _hzkj_log(it.toString() + "%")
                                                // Progress is reported against _temp_index, the
                                                // 1-based position of the file being sent.
                                                _view._get_base_upload_param(_temp_index,it)
                                            }
                                        }
                                    }
                                },
                                object : ModelUploadListener{
                                    /**
                                     * 当文件返回上传成功时，开始下一个文件的上传
                                     * 并讲前一个文件的信息储存在 Result list中
                                     * */
                                    override fun _upload_success(
                                            _file_name: String,
                                            _file_url: String,
                                            _file_path: String,
                                            _file_type: String,
                                            _file_local_path: String
                                    ) {
                                        val _model = FileModel()
                                        _model._file_name = _file_name
                                        _model._file_path = _file_path
                                        _model._file_url = _file_url
                                        _model._file_type = _file_type
                                        _model._file_local_path = _file_local_path
                                        _list_result.add(_model)

                                        // Only the last file's success reports the whole list.
                                        // Earlier successes just raise the index, which lets the
                                        // loop start the next file.
                                        if(_temp_index == _list_file.size){
                                            /**
                                             * 全部文件上传成功则返回成功
                                             * 并返回成功组装好的 result list
                                             * */
                                            uiThread {
                                                _view._get_base_upload_result(true,_list_result,"上传文件成功")
                                            }
                                        }else{
                                            _temp_index++
                                        }
                                    }

                                    /**
                                     * 当文件上传失败时，直接跳出上传循环
                                     * 并标记 _temp_upload : Boolean 为false
                                     * */
                                    override fun _upload_fail() {
                                        // Ends the loop; the files already collected in
                                        // _list_result are not passed to the view.
                                        _temp_upload = false
                                        uiThread {
                                            _view._get_base_upload_result(false,ArrayList<FileModel>(),"上传文件失败")
                                        }
                                    }
                                }
                        )
                        // Once the last file has started, the loop ends, and its callback alone
                        // reports the final result.
                        if(_temp_index == _list_file.size) break@loop
                        if(!_temp_upload) break@loop
                    }
                }
            }
        }
    }

    /**
     * 上传完所有文件后开始图片插入，即入库
     * */
    override fun _insert_file(_file : ArrayList<FileModel>) {
        doAsync {
            // Builds one JSON object per uploaded file with the uploader id, URL, path and name,
            // and sends them in one request.
            var _json_array = JSONArray()
            for(i in 0 until (_file.size)){
                var _hash = HashMap<String, Any?>()
                // The uploader is null when no app context is available.
                _hash.put("uploader", get_app_context()?.let { get_user_id(it) })
                _hash.put("file_url",_file[i]._file_url)
                _hash.put("file_path",_file[i]._file_path)
                _hash.put("name",_file[i]._file_name)

                _json_array.put(JSONObject(_hash))
            }

            val _result = get_model_upload()._insert_upload_file(
                    mapOf(
                        "_interface_name" to "/api/pub/batchAddAttachmentAjax",
                        "attachList" to _json_array.toString()
                    )
            )
            Log.e("tag","tag")
            uiThread {
                // A null result counts as a failed request. A result whose msg.obj is null counts
                // as a parse error, and only a present obj counts as success.
                if(_result == null){
                    _view._get_base_insert_upload_result(
                            false,
                            null,
                            "请求失败"
                    )
                }else{
                    // This cast lets the compiler treat _result as InsertFileModel from here on,
                    // so msg can be read.
                    _result as InsertFileModel
                    when(_result.msg?.obj != null){
                        true -> _view._get_base_insert_upload_result(
                                true,
                                _result,
                                "请求成功"
                        )
                        false -> _view._get_base_insert_upload_result(
                                false,
                                null,
                                "数据解析错误"
                        )
                    }
                }
            }
        }
    }
}
