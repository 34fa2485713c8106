/*
 * Displays a chat history in a RecyclerFragment list, fed by a presenter that answers through
 * _get_chat_person_list. Both pull-to-refresh and _activity_refresh_data ask the presenter for a
 * page for _sendee. The callback converts server records with _get_chat_model, creates the
 * ChatAdapter on the first non-empty result, and after that either replaces the shown list or
 * passes an older page to _add_history_message. _data_list mirrors what the adapter shows and
 * _page keeps the page number reported back. Pull-to-refresh stays enabled only while full pages
 * arrive.
 */
package org.melsatia.com.kotlin.chat.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.melsatia.kotlin.util.preview.PreviewFileWebActivity

import hzkj.hzkj_data_library.base._hzkj_log
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_kinder_domain
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.list.PresenterChatPersonListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.list.PresenterHzChatPersonListImpl
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatPersonListInterface
import hzkj.hzkj_data_library.ui.chat.ChatAdapter
import hzkj.hzkj_data_library.ui.chat.ChatClickListener
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import qqkj.qqkj_library.view.recycler.RecyclerFragment
import org.melsatia.com.utils.voice.VoiceUtils

import org.melsatia.com.R
import org.jetbrains.anko.internals.AnkoInternals

class ChatPersonListFragment : RecyclerFragment(), ViewChatPersonListInterface {

    /**
     * These are the displayed messages, in the reverse of the server's order. Each result rebuilds
     * the list, and after a history page the previous list is added after it.
     */
    private var _data_list = ArrayList<ChatModel>()
    private var _presenter_list: PresenterChatPersonListInterface? = null
    private var _adapter: ChatAdapter? = null
    /**
     * Makes _get_data install the layout manager only on its first call.
     */
    private var _load_first = true
    /**
     * Holds the page number reported by the last presenter callback. _activity_refresh_data resets
     * it to 0.
     */
    var _page = 0
    /**
     * This is the chat partner id passed to every presenter request. It is public so the host can
     * set it before loading.
     */
    var _sendee: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter takes this fragment as its view, so results come back through
        // _get_chat_person_list.
        _presenter_list = PresenterHzChatPersonListImpl(this)
    }

    override fun _get_data() {
        if (_load_first) {
            _load_first = false
            var linearLayoutManager = LinearLayoutManager(activity)
            // stackFromEnd keeps items anchored to the bottom, so the latest messages are visible
            // when the list is short.
            linearLayoutManager.stackFromEnd = true
            _recycler_view.layoutManager = linearLayoutManager
        }
    }

    override fun _get_refresh() {
        // Pull-to-refresh passes false as the last argument, while _activity_refresh_data passes
        // true.
        _presenter_list?._get_chat_person_list_load(_sendee, _page, false)
    }

    /**
     * Empty, because this list has no load-more action.
     */
    override fun _get_load() {

    }

    /**
     * Returns 0 for load and 1000 for refresh; the meaning of these values is defined by
     * RecyclerFragment.
     */
    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    fun _activity_refresh_data() {
        // Starts again from page 0 and requests fresh data for _sendee.
        _page = 0
        _presenter_list?._get_chat_person_list_load(_sendee, _page, true)
    }

    fun _activity_add_local_data(_param_model: ArrayList<ChatModel>?) {
        // Null input is ignored. Otherwise the messages are appended after the shown ones and the
        // list scrolls to the last index; for example, 10 shown plus 2 added scrolls to position
        // 11.
        if (_param_model != null) {
            _data_list.addAll(_param_model)
            _adapter?.refresh(_data_list)
            _recycler_view?.scrollToPosition(_data_list.size - 1)
            Log.e("_recycler_view", _data_list.size.toString())
        }
    }

    override fun _get_chat_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChatPersonModel.ChatModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // If _other is null or lacks the key, the text "null" converts to false, which selects the
        // history branch below.
        var _load_or_refresh = _other?.get("_load_or_refresh").toString().toBoolean()
        // The parameter _page shadows the field, and a null page resets the field to 0.
        if (_page != null) {
            this._page = _page
        } else {
            this._page = 0
        }
        // Keeps a copy of the list shown before this result, so the full list can be rebuilt after
        // a history page is added in front of it.
        val _old_data_list = ArrayList(_data_list)
        _data_list = ArrayList()
        _data_list = _get_chat_model(_model)
        // On a first result that is empty, the error view is shown and no adapter is created, so
        // the next result takes this branch again.
        if (_adapter == null) {
            if (_model.isEmpty()) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
            }
            // The fragment may already be detached when the callback arrives; returning here keeps
            // activity!! below from throwing.
            if (activity == null) {
                return
            }
            _adapter = ChatAdapter(object : ChatClickListener {
                override fun _get_user_head_click(_user_id: String?) {

                }

                // Opens the preview screen for a non-null file path, and only while the fragment
                // is attached.
                override fun _get_preview_click(_file_path: String?) {
                    if (_file_path != null) {
                        var _activity = activity
                        if (_activity != null)
                            AnkoInternals.internalStartActivity(_activity, PreviewFileWebActivity::class.java, arrayOf(PreviewFileWebActivity.get_FILE_PATH() to _file_path))
                    }
                }
            }, activity!!, _data_list, R.layout.activity_chat_layout)
            _recycler_view.adapter = _adapter
        } else {
            // A null refresh flag returns before the refresh toggle below. A false flag leaves the
            // adapter unchanged but still updates the toggle.
            if (_refresh == null) {
                return
            }
            if (_refresh) {
                // When _load_or_refresh is true, the adapter's data is replaced with the new page
                // and the list scrolls to its last item.
                if (_load_or_refresh) {
                    Log.e("scrollToPosition", _data_list.size.toString())
                    _adapter?.refresh(_data_list)
                    _recycler_view?.scrollToPosition(_data_list.size - 1)
                } else {
                    // Otherwise the page goes to _add_history_message and the list scrolls to its
                    // size plus one. _data_list then becomes the new page followed by the old
                    // list; for example, 20 new and 30 shown give 50.
                    _adapter?._add_history_message(_data_list)
                    Log.e("itemcount", _adapter?.itemCount.toString())
                    _recycler_view?.scrollToPosition(_data_list.size + 1)
                    _data_list = ArrayList(_data_list + _old_data_list)
                }
            }
        }
        // A page of exactly _HZ_PAGE_SIZE items means more may exist, so refresh stays on. Any
        // shorter page turns it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableRefresh(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableRefresh(false)
        }
    }

    /**
     * Converts server records into display models. A msg_type of 0 becomes text, 1 a picture, 2
     * voice and 3 a file, while other types keep ChatModel's defaults. Each record is inserted at
     * index 0, so the output reverses the input order.
     */
    private fun _get_chat_model(_model: ArrayList<ChatPersonModel.ChatModel>): ArrayList<ChatModel> {
        var _data = ArrayList<ChatModel>()
        var _last_date: Long? = 0
        for (i in 0.._model.size - 1) {
            val model = _model[i]
            val chatModel = ChatModel()
            when (model.msg_type) {
                "0" -> {
                    chatModel._app_user_id = get_app_context()?.let { get_un_id(it) }
                    // _un_id and the local _sendee below are only logged and never stored.
                    var _un_id = get_app_context()?.let { get_un_id(it) } ?: "0"
                    Log.e("_un_id", _un_id)
                    chatModel._send_user_id = model.un_id
                    var _sendee = model.sendee ?: "0"
                    Log.e("_un_id", _sendee)
                    chatModel._msg_content = model.saying ?: ""
                    // A message counts as mine when the app user's un_id equals the sender's. With
                    // no app context, _app_user_id is null, so the message is mine only if un_id
                    // is also null.
                    if ((chatModel._app_user_id == chatModel._send_user_id)) {
                        chatModel._msg_mine = true
                        _hzkj_log(chatModel._msg_mine.toString())
                    } else {
                        chatModel._msg_mine = false
                    }
                    chatModel._msg_type = ChatMsgType._CHAT_TXT
                    //文字类型
                }
                "1" -> {
                    chatModel._app_user_id = get_app_context()?.let { get_un_id(it) }
                    chatModel._send_user_id = model.un_id
                    chatModel._msg_path = model.saying ?: ""
                    if ((chatModel._app_user_id == chatModel._send_user_id)) {
                        chatModel._msg_mine = true
                        _hzkj_log("")
                    } else {
                        chatModel._msg_mine = false
                    }
                    chatModel._msg_type = ChatMsgType._CHAT_PIC
                    //图片类型
                }
                "2" -> {
                    chatModel._app_user_id = get_app_context()?.let { get_un_id(it) }
                    chatModel._send_user_id = model.un_id
                    chatModel._msg_path = model.saying ?: ""
                    try {
                        // The voice length is read from VoiceUtils for the path; a null result or
                        // any exception gives 0.
                        val ringDuring = VoiceUtils.getIns().getRingDuring(chatModel._msg_path)
                        chatModel._msg_length = ringDuring?.toLong() ?: 0
                    } catch (e: Exception) {
                        chatModel._msg_length = 0
                    }
                    if ((chatModel._app_user_id == chatModel._send_user_id)) {
                        chatModel._msg_mine = true
                        _hzkj_log(chatModel._msg_mine.toString())
                    } else {
                        chatModel._msg_mine = false
                    }
                    chatModel._msg_type = ChatMsgType._CHAT_VOICE
                    //语音类型
                }
                "3" -> {
                    chatModel._app_user_id = get_app_context()?.let { get_un_id(it) }
                    chatModel._send_user_id = model.un_id
                    chatModel._msg_path = model.saying ?: ""
                    try {
                        // The file name is the text after the last '/', so a/b/c.doc gives c.doc
                        // and a path with no slash is kept whole. A null saying throws and falls
                        // back to a placeholder name.
                        val _content = model.saying!!
                        chatModel._msg_content = _content.substring(model.saying!!.lastIndexOf('/') + 1)
                    } catch (e: Exception) {
                        chatModel._msg_content = "暂无文件名称"
                    }
                    if ((chatModel._app_user_id == chatModel._send_user_id)) {
                        chatModel._msg_mine = true
                        _hzkj_log(chatModel._msg_mine.toString())
                    } else {
                        chatModel._msg_mine = false
                    }
                    chatModel._msg_type = ChatMsgType._CHAT_FILE
                    //文件类型
                }
            }

            // Your own messages use the stored user avatar. Other messages use pic_url, which is
            // kept as it is when it contains http: or https:.
            if (chatModel._msg_mine) {
                chatModel._user_head = get_app_context()?.let { get_user_head(it) }
            } else {
                chatModel._user_head = model.pic_url
                if (model.pic_url != null) {
                    if (model.pic_url!!.contains("http:")) {
                        chatModel._user_head = model.pic_url
                    } else {
                        if (model.pic_url!!.contains("https:")) {
                            chatModel._user_head = model.pic_url
                        } else {
                            // relative path: prefix with the kinder domain
                            chatModel._user_head = get_app_context()?.let { get_kinder_domain(it) } + model.pic_url
                        }
                    }
                }
            }
            Log.e("_user_head", chatModel._user_head + " dsada")
            chatModel._user_name = model.send_name
            chatModel._msg_date = model.send_date
            // 对比时间
            var _compare = DateFormatUtil()._get_date_3(chatModel._msg_date)
            // A date header is shown when this message is more than 3 minutes (180000 ms) from the
            // last message that showed one, compared in server order. Because _last_date starts at
            // 0, the first message normally shows a header. For example, with a header at 10:00, a
            // message at 10:02 shows none and one at 10:04 shows one.
            if (Math.abs(_compare.time - (_last_date ?: 0)) > 3 * 60 * 1000) {
                chatModel._msg_show_date = true
                _last_date = DateFormatUtil()._get_date_3(chatModel._msg_date).time
            } else {
                chatModel._msg_show_date = false
            }
            _data.add(0, chatModel)
        }
        return _data
    }

    /**
     * Builds eight fixed sample messages covering text, picture, voice and file on both sides, and
     * advances _page on each call.
     */
    private fun _test(): ArrayList<ChatModel> {
        val model = ChatModel()
        val model1 = ChatModel()
        val model2 = ChatModel()
        val model3 = ChatModel()
        val model4 = ChatModel()
        val model5 = ChatModel()
        val model6 = ChatModel()
        val model7 = ChatModel()

        model._app_user_id = "12"
        model._send_user_id = "11"
        model._msg_content = "" + _page
        model._msg_mine = false
        model._user_head = ""
        model._user_name = "张三"
        model._msg_date = "2012-10-12 12:12"
        model._msg_type = ChatMsgType._CHAT_TXT

        model1._app_user_id = "12"
        model1._send_user_id = "12"
        model1._msg_content = "你好"
        model1._msg_mine = true
        model1._user_head = ""
        model1._user_name = "李四"
        model1._msg_date = "2012-10-12 12:12"
        model1._msg_type = ChatMsgType._CHAT_TXT

        model2._app_user_id = "12"
        model2._send_user_id = "13"
        model2._msg_content = "dsadasdasdsadsadsadasdasdsadsadsadasdasdsadsadsadasdasdsadsa"
        model2._msg_mine = false
        model2._user_head = ""
        model2._user_name = "张三"
        model2._msg_date = "2012-10-12 12:12"
        model2._msg_type = ChatMsgType._CHAT_PIC
        model2._msg_path = "http://res.app-host.example/app/image/deBiHeIcon.png"

        model3._app_user_id = "12"
        model3._send_user_id = "14"
        model3._msg_content = "你好"
        model3._msg_mine = true
        model3._user_head = ""
        model3._user_name = "李四"
        model3._msg_date = "2012-10-12 12:12"
        model3._msg_type = ChatMsgType._CHAT_PIC
        model3._msg_path = "http://res.app-host.example/app/image/deBiHeIcon.png"

        model4._app_user_id = "12"
        model4._send_user_id = "14"
        model4._msg_content = "你好"
        model4._msg_mine = true
        model4._user_head = ""
        model4._user_name = "李四"
        model4._msg_date = "2012-10-12 12:12"
        model4._msg_type = ChatMsgType._CHAT_VOICE
        model4._msg_path = "http://res.app-host.example/192/upload/2018/12/20/10952.wav"
        model4._msg_length = 20

        model5._app_user_id = "12"
        model5._send_user_id = "14"
        model5._msg_content = "你好"
        model5._msg_mine = false
        model5._user_head = ""
        model5._user_name = "李四"
        model5._msg_date = "2012-10-12 12:12"
        model5._msg_type = ChatMsgType._CHAT_VOICE
        model5._msg_path = "http://res.app-host.example/192/upload/2018/12/20/10952.wav"
        model5._msg_length = 120

        model6._app_user_id = "12"
        model6._send_user_id = "14"
        model6._msg_content = "测试 x/dsadsa.doc"
        model6._msg_mine = true
        model6._user_head = ""
        model6._user_name = "李四"
        model6._msg_date = "2012-10-12 12:12"
        model6._msg_type = ChatMsgType._CHAT_FILE
        model6._msg_path = "http://res.app-host.example//data/upload_file/1/document/2018/2/1519635784306.doc"

        model7._app_user_id = "12"
        model7._send_user_id = "14"
        model7._msg_content = "测试 x/dsadsa11.doc"
        model7._msg_mine = false
        model7._user_head = ""
        model7._user_name = "李四"
        model7._msg_date = "2012-10-12 12:12"
        model7._msg_type = ChatMsgType._CHAT_FILE
        model7._msg_path = "http://res.app-host.example//data/upload_file/file_1/znyp/document/2018/3/1520082346985_236384.docx"
        _page++
        return arrayListOf(model, model1, model2, model3, model4, model5, model6, model7)
    }
}
