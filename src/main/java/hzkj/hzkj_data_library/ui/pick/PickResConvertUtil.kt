package hzkj.hzkj_data_library.ui.pick

import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel

object PickResConvertUtil {

    // PickImageAdpater's limit; the add tile is left out once it is reached.
    private const val _max_count = 9

    fun _get_local_media_to_path(_list: ArrayList<LocalMedia>): ArrayList<String> {
        val paths = ArrayList<String>()
        for (media in _list) paths.add(media.path)
        return paths
    }

    /**
     * The picked files as grid tiles (type 1 image, 2 video), led by the add tile while fewer
     * than nine are picked.
     */
    fun _get_local_media_to_select_file_model(_list: ArrayList<LocalMedia>): ArrayList<SelectFileModel> {
        val models = ArrayList<SelectFileModel>()
        if (_list.size < _max_count) {
            val add = SelectFileModel(true)
            add._file_type = 1
            add._file_path = ""
            add._file_compress_path = ""
            models.add(add)
        }
        for (media in _list) {
            val model = SelectFileModel()
            model._file_type = if (media.pictureType?.startsWith("video") == true) 2 else 1
            model._file_path = media.path
            model._file_compress_path = media.path
            models.add(model)
        }
        return models
    }
}
