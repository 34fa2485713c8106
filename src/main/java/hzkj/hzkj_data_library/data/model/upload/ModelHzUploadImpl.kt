/*
 * Implements the upload model. The token and insert-file calls pass the caller's map, an empty
 * array and a fresh result model to the cache bridge's _bridg_object. _upload_file sends a local
 * file to Qiniu storage under a key built from the configured domain, the current date and the
 * file name. The result reaches the caller only through ModelUploadListener. _upload_file does not
 * fetch a token itself, so the caller must supply one, for example from _get_upload_token.
 */
package hzkj.hzkj_data_library.data.model.upload

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import hzkj.hzkj_data_library.base.get_kinder_domain
import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel

import org.json.JSONObject

import java.io.File
import java.util.Date

class ModelHzUploadImpl : ModelUploadInterface {
    @Synchronized override fun _get_upload_token(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_object(_map, arrayOf(), TokenModel())
    }

    @Synchronized override fun _insert_upload_file(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_object(_map, arrayOf(), InsertFileModel())
    }

    @Synchronized override fun _upload_file(_token: String, _file: File, _handler: UpProgressHandler, _listener: ModelUploadListener) {
        var _domain_url = get_kinder_domain()?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()

        if (_domain_url != null && _domain_url.isNotEmpty()) {
            // The first domain label other than "www" is used as the key prefix
            var _bucket = if ("www" == _domain_url[0]) _domain_url[1] else _domain_url[0]

            if (_bucket == null) {
                _listener._upload_fail()
                return
            }

            var _date = Date();

            var _date_str_long = _date.time.toString()
            // Date.year counts from 1900 and Date.month from zero, hence the two adjustments; the
            // month is not zero-padded.
            var _key_perfix = _bucket + "/upload/" + (_date.year + 1900) + "/" + (_date.month + 1) + "/"

            var _config = Configuration.Builder().build()
            var _manager = UploadManager(_config)

            // The first part becomes the base name and the last the extension, so "a.b.jpg" gives
            // "a" and "jpg"; an empty name or one of only dots leaves no parts and fails.
            var _name_type = "\\.".toRegex().split(_file.name, 0).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            if (_name_type.isNotEmpty()) {
                // With bucket "abc" and millis T, "photo.jpg" gets the key
                // "abc/upload/<year>/<month>/photo_T.jpg".
                var _key = _key_perfix + _name_type[0] + "_" + _date_str_long + "." + _name_type[_name_type.size - 1]

                // The completion handler runs as a later callback, so the method's lock does not
                // cover it; only the progress handler is passed in the options.
                _manager.put(_file, _key, _token, object : UpCompletionHandler {
                    public override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                        if (info!!.isOK) {
                            var _s_key = response!!.getString("key")

                            var _s_url = "http://res.media-host.example/" + _s_key

                            // By position: the millis string goes to _file_name, the server key to
                            // _file_url, the fixed-host URL to _file_path, then the extension and
                            // local path.
                            _listener._upload_success(_date_str_long, _s_key, _s_url, _name_type[_name_type.size - 1], _file.path)
                        } else {
                            _listener._upload_fail()
                        }
                    }
                }, UploadOptions(null, null, false, _handler, null, null))
            } else {
                _listener._upload_fail()
            }
        } else {
            _listener._upload_fail()
        }
    }
}
