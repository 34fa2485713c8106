/*
 * Checks a server for an app update and downloads the update file, reporting both to a view. Each
 * request runs off the main thread with Anko's doAsync and hands results back through uiThread, so
 * view callbacks run on the UI thread. The version check maps every outcome onto one view
 * callback: a need-update flag, the endpoint, a message model and a status text. The download
 * forwards progress to the view and reports the local path once progress reaches 100.
 */
package hzkj.hzkj_data_library.data.presenter.update

import android.os.Environment
import hzkj.hzkj_data_library.base.class_.get_model_update
import hzkj.hzkj_data_library.data.entity.update.UpdateModel
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.network.http.HttpDownloadUtil

class PresenterHzUpdateImpl : PresenterUpdateInterface {

    /**
     * The only state, set once in the constructor; every result of both calls goes to it.
     */
    val _view: ViewBaseUpdateInterface

    constructor(_view: ViewBaseUpdateInterface) {
        this._view = _view
    }

    /**
     * 1.获取服务器的信息
     * */
    override fun _get_update_info(_version_code: String?, _app_type: String?) {
        doAsync {
            val _model_update = get_model_update()
            // A null version becomes "0" and a null type becomes an empty string, so the request
            // map never holds null values.
            val _temp_entity = _model_update._get_update_info(mapOf(
                    "_interface_name" to "/api/user/phoneVersion",
                    "version" to (_version_code ?: "0"),
                    "phone_style" to "android",
                    "type" to (_app_type ?: "")))
            uiThread {
                //如果返回为null
                if (_temp_entity == null) {
                    // On failure an empty MsgModel is sent instead of null, so the view always
                    // gets a non-null model.
                    this@PresenterHzUpdateImpl._view._get_base_update_info(
                            false,
                            "/api/user/phoneVersion",
                            UpdateModel.MsgModel(),
                            "请求失败")
                } else {
                    // This cast lets the following lines read msg as an UpdateModel field.
                    _temp_entity as UpdateModel
                    //如果success为true，就不需要更新
                    if (_temp_entity.msg == null) {
                        this@PresenterHzUpdateImpl._view._get_base_update_info(
                                false,
                                "/api/user/phoneVersion",
                                UpdateModel.MsgModel(),
                                "请求失败")
                    } else {
                        // An update is flagged only when success is false and obj is non-empty;
                        // for example, success false with an empty obj falls to the "不需要更新"
                        // branch.
                        if (!_temp_entity.msg.success
                                && _temp_entity.msg.obj.isNotEmpty()) {
                            this@PresenterHzUpdateImpl._view._get_base_update_info(
                                    true,
                                    "/api/user/phoneVersion",
                                    _temp_entity.msg,
                                    "需要更新")
                        } else {
                            this@PresenterHzUpdateImpl._view._get_base_update_info(
                                    false,
                                    "/api/user/phoneVersion",
                                    _temp_entity.msg,
                                    "不需要更新")
                        }
                    }
                }
            }
        }
    }

    /**
     * 2.下载文件
     * @param _http_file_url 网络上的文件路径
     * @param _local_file_dir 本地的文件目录
     * @param _local_file_name 本地的文件的名字
     * */
    override fun _download_file(_http_file_url: String?, _local_file_dir: String?, _local_file_name: String?) {
        doAsync {
            HttpDownloadUtil.getIns().get_http_download(
                    _http_file_url,
                    _local_file_dir,
                    _local_file_name,
                    false,
                    object : HttpDownloadUtil.HttpDownloadListener {
                        override fun get_progress(_progress: Int) {
                            uiThread {
                                this@PresenterHzUpdateImpl._view
                                        ._get_base_update_param(1, _progress)
                                // The completion callback fires when progress is 100 or more,
                                // after that value has also been sent as progress.
                                if (_progress >= 100) {
                                    // The reported path is the external storage root joined with
                                    // the given directory and file name.
                                    this@PresenterHzUpdateImpl._view._get_base_download_result(
                                            true,
                                            "${Environment.getExternalStorageDirectory()
                                                    .absolutePath}/${_local_file_dir}/${_local_file_name}",
                                            "下载成功")

                                }
                            }
                        }
                    })
        }
    }
}
