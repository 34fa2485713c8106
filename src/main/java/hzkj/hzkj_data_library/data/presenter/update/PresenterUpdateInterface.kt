package hzkj.hzkj_data_library.data.presenter.update

interface PresenterUpdateInterface {
    /**
     * 1.获取服务器的信息
     * */
    fun _get_update_info(_version_code: String?, _app_type: String?)

    /**
     * 2.下载文件
     * @param _http_file_url 网络上的文件路径
     * @param _local_file_dir 本地的文件目录
     * @param _local_file_name 本地的文件的名字
     * */
    fun _download_file(_http_file_url: String?, _local_file_dir: String?, _local_file_name: String?)
}
