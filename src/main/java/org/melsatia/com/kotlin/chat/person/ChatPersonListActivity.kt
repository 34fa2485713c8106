/*
 * Runs a one-to-one chat screen that sends text, image, file and voice messages to the user whose
 * id arrives in the "_un_id" extra. Each send writes a record through _presenter_insert and also
 * sends a message through the EMClient chat SDK. File-based sends go through three steps: upload,
 * then insert of the uploaded files, then _send_messsage, and each step's callback starts the
 * next. _send_cache_count counts sends still in flight and holds back list refreshes until it
 * falls to zero or below. _br_tag stays true until teardown and gates those refreshes and the
 * one-time unregistering of receivers and the SDK listener.
 */
package org.melsatia.com.kotlin.chat.person

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base._hzkj_toast
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.face.PresenterChatFaceListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.face.PresenterHzChatFaceListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.result.PresenterChatPersonResultInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.result.PresenterHzChatPersonResultImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import hzkj.hzkj_data_library.ui.base.BaseAllActivity
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.chat.ChatFaceAdpater
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.file.FileSystemOpenUtil
import org.melsatia.com.utils.ContentUriUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import org.melsatia.com.utils.voice.AudioRecoderDialog
import org.melsatia.com.utils.voice.AudioRecoderUtils

import java.util.Date

import kotlinx.android.synthetic.main.activity_chat_person_list_layout_kt.*

import org.melsatia.com.R
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

// 聊天窗口页面
class ChatPersonListActivity : BaseAllActivity(), ViewBaseResultInterface, ViewChatFaceListInterface, View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener, ViewBaseUploadInterface {
    // 聊天窗口
    private var _chat_list_fragment_model: ChatPersonListFragment? = null
    // 表情数据适配器
    private var _adapter_face: ChatFaceAdpater? = null

    // 表情数据
    private var _presenter_face: PresenterChatFaceListInterface? = null
    // 聊天记录写入接口
    private var _presenter_insert: PresenterChatPersonResultInterface? = null
    // 文件上传接口
    private var _presenter_upload: PresenterUploadInterface? = null
    // 广播释放
    private var _br_tag = true

    // 音频按住录制
    private var _recoder_dialog: AudioRecoderDialog? = null
    // 音频录制
    private var _recoder_util: AudioRecoderUtils? = null
    // 音频录制开始
    private var _recoder_start_time = 0L
    // 音频录制结束
    private var _recoder_result_time = 0L

    // 文件选择请求码
    private val _reqest_file_result_code = 1234
    // 文件路径
    private var _base_file_path: String = ""
    // 消息类型,默认文本消息为0
    // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
    private var _base_msg_type: Int = 0
    // 上传中文件的消息类型(按本地路径)和本地路径(按上传后的文件路径), 上传完成时按此发送
    private val _upload_msg_types = HashMap<String, Int>()
    /**
     * Two maps link a pending upload back to its message. _upload_msg_types is keyed by local path
     * and filled when an upload starts. _upload_local_paths maps the uploaded file path to its
     * local path and is filled in _get_base_upload_result. _get_base_insert_upload_result removes
     * one entry from each, so an entry lives only until its insert returns.
     */
    private val _upload_local_paths = HashMap<String, String>()
    // 音频文件秒数
    private var _base_voice_length: Long = 1L

    // 因为EasyMob离线消息机制在APP在线登录时会把离线消息立即推送到本地, 所以优化聊天记录的渲染时机
    // 记录需要消息发送的个数
    private var _send_cache_count = 0

    // 默认文件是否上传完毕
    private var _file_upload_result = true

    // 环信消息监听
    private var _hy_message_listener: EMMessageListener? = null

    /**
     * The order matters. The presenters must exist before _init_view, because _init_view calls
     * _presenter_face to load the face list. The view must be set up before
     * _init_chat_bottom_view, which touches the bottom-bar views. The two broadcast receivers
     * registered here are removed once, in finish or onDestroy, under the _br_tag guard.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化表情数据
        _presenter_face = PresenterHzChatFaceListImpl(this)
        // 初始化文件上传接口
        _presenter_upload = PresenterHzUploadImpl(this)
        // 初始化发送消息接口
        _presenter_insert = PresenterHzChatPersonResultImpl(this)
        // 初始化环信SDK
        _init_hy_chat()
        // 初始化环信消息监听
        _init_hy_chat_listener()
        // 初始化界面
        _init_view()
        // 初始化聊天下方列表信息
        _init_chat_bottom_view()
        // 初始化录音组件
        _init_recoder()

        // 关闭底部弹窗监听
        BroadCastUtil.getIns(this)._get_broadcast("_close_bottom", _br_close_bottom)
        // 表情选择监听
        BroadCastUtil.getIns(this)._get_broadcast("_GET_CHAT_FACE_NAME", _br_face)
    }

    // 初始化界面
    private fun _init_view() {
        // 初始化Activity
        _init_action(R.layout.activity_chat_person_list_layout_kt)
        // 设置标题
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_user_name")
        // The layout must hold a ChatPersonListFragment under this id. A missing fragment gives
        // null, and the non-null cast then throws. The sendee is set before _activity_refresh_data
        // so that the first load has the recipient.
        _chat_list_fragment_model = supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatPersonListFragment
        // 设置收信人用户编号
        _chat_list_fragment_model?._sendee = intent.getStringExtra("_un_id")
        // 通知子fragment更新数据
        _chat_list_fragment_model?._activity_refresh_data()
        // 获取聊天表情列表数据
        _presenter_face?._get_chat_face_list()
    }

    // 初始化录音组件
    private fun _init_recoder() {
        // 初始化Dialog
        _recoder_dialog = AudioRecoderDialog(this)
        // 设置音频动画透明
        _recoder_dialog?.setShowAlpha(0.98f)
        // 初始化逻辑工具
        _recoder_util = AudioRecoderUtils()
        // 设置动画监听器
        _recoder_util?.setOnAudioStatusUpdateListener(this)
        // 测试开始录音
        _recoder_util?.testStartRecord()
        // 测试停止录音
        _recoder_util?.testStopRecord()
    }

    // 聊天窗口底部列表初始化
    private fun _init_chat_bottom_view() {
        // 聊天输入框
        _chat_bottom_input.setOnClickListener(this)
        // 表情按钮
        _chat_bottom_face_icon.setOnClickListener(this)
        // 聊天窗口选择
        _chat_bottom_add_icon.setOnClickListener(this)
        // 图片选择按钮
        _chat_bottom_picture_layout.setOnClickListener(this)
        // 拍照按钮
        _chat_bottom_camera_layout.setOnClickListener(this)
        // 文件选择按钮
        _chat_bottom_file_layout.setOnClickListener(this)
        // 语音图标
        _chat_bottom_voice_icon.setOnClickListener(this)
        // 键盘图标
        _chat_bottom_keyboard_icon.setOnClickListener(this)
        // 发送按钮
        _chat_bottom_send.setOnClickListener(this)
        // 语音按钮长按
        _chat_bottom_input_voice.setOnTouchListener(object : View.OnTouchListener {
            // The hold-to-talk button starts recording on press and stops it on release. The
            // recorded file then comes back through this class's onStop listener method.
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // CANCEL is handled the same as UP, so a gesture the system takes away still stops
                // the recorder and closes the dialog. Without this, recording would keep running.
                if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                    Log.e("MotionEvent", "UP")
                    // 停止录音
                    _recoder_util?.stopRecord()
                    // 录音UI关闭
                    _recoder_dialog?.dismiss()
                }
                // The start time is stored first, so setTime gets about 0 and the dialog's timer
                // starts from zero. onUpdate later measures elapsed time from this same start
                // time.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    Log.e("MotionEvent", "DOWN")
                    // 获取开始录音的起始时间
                    _recoder_start_time = System.currentTimeMillis()
                    _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                    // 开始录音
                    _recoder_util?.startRecord()
                    // 录音UI展示
                    _recoder_dialog?.showAtLocation(v, Gravity.CENTER, 0, 0)
                }
                // Returning true for every event, DOWN included, makes the view keep getting the
                // gesture. Without it, the matching UP or CANCEL would never arrive.
                return true
            }
        })
        // 聊天输入框文字变更监听
        _chat_bottom_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Moves the cursor to the end of the text after each change. This matters after
                // the face broadcast replaces the whole text through setText.
                _chat_bottom_input.setSelection(s?.length ?: 0)
                // The send button shows only while the input holds text, so an empty text message
                // cannot be sent from the button.
                if (s == null || s.isEmpty()) {
                    _chat_bottom_send.visibility = View.GONE
                } else {
                    _chat_bottom_send.visibility = View.VISIBLE
                }
            }

        })
    }

    // 返回接口
    // _result 结果
    // _interface_name 请求接口名称
    // 消息发送成功
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // This is the callback for the chat-record insert made in _send_messsage. On success the
        // in-flight count goes down by one. When it reaches zero and the screen is still live, a
        // refresh is scheduled 3000 ms later, and the count is checked again then. Example: two
        // texts sent give a count of 2. The first success brings it to 1, so nothing is scheduled.
        // The second brings it to 0 and schedules a refresh. If a new send raises the count to 1
        // within those 3 seconds, the refresh is skipped.
        if (_result) {
            // 计算减法
            Log.e("_send_cache_count", _send_cache_count.toString())
            -- _send_cache_count
            Log.e("_send_cache_count", _send_cache_count.toString())
            // 消除环信广播监听接收对列数据缓存
            // 判断消息发送接收完毕, 只消除当前页面的数据广播..
            if (_send_cache_count <= 0 && _br_tag) {
                // 刷新记录
                Handler().postDelayed({
                    // 判断记录是否全部完毕
                    if (_send_cache_count <= 0) {
                        _chat_list_fragment_model?._activity_refresh_data()
                    }
                }, 3000)
            }
        } else {
            // A failed insert also lowers the count. Otherwise the count would stay above zero and
            // block every later refresh from onMessageReceived.
            -- _send_cache_count
            _hzkj_toast(this, "发送失败..")
        }
    }

    // 表情列表接口
    override fun _get_chat_face_list(_result: Boolean, _interface_name: String, _model: ArrayList<FaceModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On success the face list is shown as a 7-column grid with 15 spacing. A failed load
        // leaves the face panel without an adapter.
        if (_result) {
            // 设置RecycleView的样式
            _chat_bottom_face_recycle.layoutManager = GridLayoutManager(this, 7)
            // 最后一个值需要设置true
            _chat_bottom_face_recycle.addItemDecoration(GridSpacingItemDecoration(7, 15, true))
            // 设置适配器
            _adapter_face = ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            // _adapter_face keeps the adapter for the loaded face list.
            _chat_bottom_face_recycle.adapter = _adapter_face
        }
    }

    // 接口回调信息
    // _result 结果
    // _file_model 插入的文件信息
    // _error 错误信息
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        // A reply without msg.obj counts as a failed insert. The in-flight count is then lowered
        // and no message is sent.
        if (_file_model?.msg?.obj != null) {
            // 插入成功
            // 消息类型,默认文本消息为0
            // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
            _file_upload_result = true
            // The type and local path are those of the upload this file came from, even when
            // another pick or recording came since. Only the first returned file path is sent.
            _base_file_path = _upload_local_paths.remove(_file_model.msg.obj[0]?.file_path) ?: _base_file_path
            // _base_file_path must be set before _send_messsage runs, because that method builds
            // the SDK image, voice or file message from it. The uploaded path passed here only
            // goes into the record insert. Example: picking /a.jpg stores type 1 under /a.jpg.
            // When the upload returns path S, S maps to /a.jpg. Here /a.jpg becomes the file to
            // send, and _send_messsage(1, S) runs. If the lookups fail, the current fields are
            // used instead.
            _send_messsage(_upload_msg_types.remove(_base_file_path) ?: _base_msg_type, _file_model.msg.obj[0]?.file_path ?: "")
        } else {
            -- _send_cache_count
        }
    }

    // 接口回调信息
    // _result 结果
    // _success_file_path 成功上传文件路径
    // _error 错误信息
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // 进行文件插入
            _success_file_path.forEach { _upload_local_paths[it._file_path] = it._file_local_path }
            _presenter_upload?._insert_file(_success_file_path)
        } else {
            -- _send_cache_count
        }
    }

    // 页面回调事件集合
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 拍照或相册回调
        if (requestCode == 188) {
            // 获取回调图片路径
            val space_select_result = CameraUtil()._get_result(data)
            // 判断是否存在图片
            if (space_select_result == null || space_select_result.isEmpty()) return
            // 转成集合类型
            val space_result = ArrayList<LocalMedia>()
            // The picker result is copied into an ArrayList, the list type that PickResConvertUtil
            // takes.
            space_result.addAll(space_select_result)
            // 消息类型,默认文本消息为0
            // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
            _base_msg_type = 1
            // Only the first picked item sets the current path, the type entry and the local
            // preview. The whole list is still passed to the upload.
            _base_file_path = space_result[0].path
            // 计算加法
            ++ _send_cache_count
            // The type is stored under the local path before the upload starts, so
            // _get_base_insert_upload_result can send the right type even if another pick or
            // recording changes _base_msg_type first.
            _file_upload_result = false
            // 调用上传方法
            _upload_msg_types[_base_file_path] = _base_msg_type
            _presenter_upload?._upload_file(PickResConvertUtil._get_local_media_to_path(space_result))
            // 发送图片本地UI
            _get_image_load_msg(space_result[0].path)
        } else if (requestCode == _reqest_file_result_code) {
            val uri = data?.data
            // The returned content Uri is turned into a file path. A null or empty path ends the
            // method early, before the in-flight count is raised, so a cancelled pick changes
            // nothing.
            val file_path = ContentUriUtil.getPath(this, uri)
            if (file_path == null || file_path.isEmpty()) return
            // 需要设置当前发送消息的文件路径
            _base_file_path = file_path
            // 计算加法
            ++ _send_cache_count
            // 调用上传方法
            Log.e("file_path", file_path)
            // 消息类型,默认文本消息为0
            // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
            _base_msg_type = 3
            _file_upload_result = false
            _upload_msg_types[_base_file_path] = _base_msg_type
            // Follows the same order as the image branch: count up, store the type, upload, then
            // show a local "sending" entry.
            _presenter_upload?._upload_file(arrayListOf(file_path))

            // 发送消息加载界面UI
            _get_file_load_msg(file_path)
        }
        // super runs for every request code, including codes this method does not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    // 点击事件集合
    override fun onClick(v: View?) {
        // 检测当前用户与收信人的编号是否存在
        if (!_check_user()) {
            // A missing user id or recipient id only shows a toast, and the click is still handled
            // below.
            _hzkj_toast(this, "缺少聊天配置，请联系管理人员...")
        }
        // In the send branch, the input text is read for both _send_messsage and the local entry
        // before setText("") clears it. Clearing it first would send an empty message. The count
        // is raised first, so the insert callback's decrement balances it.
        when (v?.id) {
        // 点击输入框
            org.melsatia.com.huazhansale.R.id._chat_bottom_input -> {
                // Switches the bottom bar back to plain text entry and closes the face and
                // more-options panels.
                _click_input()
            }
        // 点击表情按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_face_icon -> {
                _click_face()
            }
        // 点击弹窗选择
            org.melsatia.com.huazhansale.R.id._chat_bottom_add_icon -> {
                _click_select()
            }
        // 图片选择按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_picture_layout -> {
                // Opens the image picker. The result comes back to onActivityResult and is handled
                // with the camera result.
                CameraUtil()._get_image_picker(this, 1, 1)
            }
        // 拍照按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_camera_layout -> {
                // Takes a photo. The result is handled in the same onActivityResult branch as the
                // picker.
                CameraUtil()._get_image_camera(this, 1, 1)
            }
            org.melsatia.com.huazhansale.R.id._chat_bottom_file_layout -> {
                // 选择系统文件
                FileSystemOpenUtil()._open_system_file(this, _reqest_file_result_code)
            }
        // 语音按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_voice_icon -> {
                _click_voice()
            }
        // 键盘按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_keyboard_icon -> {
                _click_keyboard()
            }
        // 发送按钮
            org.melsatia.com.huazhansale.R.id._chat_bottom_send -> {
                // 计算加法
                ++ _send_cache_count
                // 发送消息加载界面UI
                // 消息类型,默认文本消息为0
                // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
                _send_messsage(0, _chat_bottom_input.text.toString())
                // 消息本地加载
                _get_text_load_msg(_chat_bottom_input.text.toString())
                // 发送完之后，清空编辑框中的文字
                _chat_bottom_input.setText("")
            }
        }
    }

    // Hy发送消息
    // _param_msg_type 消息类型,默认文本消息为0
    // _param_saying 消息内容
    private fun _send_messsage(_param_msg_type: Int, _param_saying: String?) {
        // 正式登录用户向数据库写入聊天记录
        Log.e("_presenter_insert", "_presenter_insert")
        // The record is written first as a JSON string. A missing recipient or current-user id
        // falls back to "0", and a null saying to "". For types 1 to 3, saying is the uploaded
        // file path from the insert callback. For type 0 it is the typed text.
        _presenter_insert?._insert_chat_person_info(JSONObject(mapOf(
                "msg_type" to _param_msg_type,
                "sendee" to (intent.getStringExtra("_un_id") ?: "0"),
                "un_id" to (get_app_context()?.get_un_id() ?: "0"),
                "saying" to (_param_saying ?: ""),
                "send_date" to DateFormatUtil()._get_time_4(Date())
        )).toString())
        // 发送本地消息实体
        val message = when (_param_msg_type) {
        // 消息类型,默认文本消息为0
        // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
            0 -> EMMessage.createTxtSendMessage(_param_saying, intent.getStringExtra("_un_id"))
            // File-based messages read the shared _base_file_path and not _param_saying. The SDK
            // therefore gets the local file, while the record holds the uploaded path.
            1 -> EMMessage.createImageSendMessage(_base_file_path, false, intent.getStringExtra("_un_id"))
            // The voice length comes from _base_voice_length, which onStop sets in whole seconds.
            2 -> EMMessage.createVoiceSendMessage(_base_file_path, _base_voice_length.toInt(), intent.getStringExtra("_un_id"))
            // Any msg_type outside 0 to 3 falls through to the text message below.
            3 -> EMMessage.createFileSendMessage(_base_file_path, intent.getStringExtra("_un_id"))
            else -> EMMessage.createTxtSendMessage(_param_saying, intent.getStringExtra("_un_id"))
        }

        // 设置消息的apns推送配置
        val apns_ext = JSONObject()
        // The push name and content go into the em_apns_ext attribute so the recipient's push
        // shows a fixed title and body. A failed put is ignored and leaves that key out.
        try {
            apns_ext.put("em_push_name", "幼E+消息提示")
            apns_ext.put("em_push_content", "您有一条未读消息")
        } catch (e: Exception) {
        }

        // The type check and the SDK call only run when a message was created. Otherwise nothing
        // is sent through the SDK, but the record above has already been written.
        if (message != null) {
            // 设置参数
            message.setAttribute("em_apns_ext", apns_ext)
            // Sets the em_force_notification attribute to true on the message.
            message.setAttribute("em_force_notification", true)
            // 设置发送者的头像和昵称
            message.setAttribute("ChatUnId", get_app_context()?.get_un_id())
            message.setAttribute("ChatUserNick", get_app_context()?.get_user_name())
            message.setAttribute("ChatUserPic", get_app_context()?.get_user_head())
            message.setAttribute("ChatUser_id", get_app_context()?.get_user_id())
            // 设置当前消息的聊天类型
            message.setAttribute("webChatType", "12")
            // When a send fails, the callback logs in again and, on success, resends the same
            // message object.
            message.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {
                }

                override fun onProgress(progress: Int, status: String) {
                }

                // 发送失败时重新登录
                override fun onError(code: Int, description: String) {
                    try {
                        // Runs the login again with the current user's id. Any exception is
                        // swallowed, so a failed attempt ends quietly with no resend.
                        EMClient.getInstance().login(get_app_context()?.get_un_id(), "PASSWORD_PLACEHOLDER", object : EMCallBack {
                            override fun onSuccess() {
                                // Resent once, so a second failure does not log in again.
                                message.setMessageStatusCallback(null)
                                // The callback is cleared before the resend, so a second failure
                                // makes no further login. At most one retry happens per message.
                                EMClient.getInstance().chatManager().sendMessage(message)
                            }

                            override fun onProgress(progress: Int, status: String) {
                            }

                            override fun onError(code: Int, description: String) {
                            }
                        })
                    } catch (e: Exception) {
                    }
                }
            })
            // 发送
            EMClient.getInstance().chatManager().sendMessage(message)
        }
    }

    // 图片加载消息
    private fun _get_image_load_msg(_pic_path: String) {
        // Builds a local image entry marked as your own and loading, and adds it to the list at
        // once. It does not wait for upload, insert or SDK send. The later refresh from the
        // fragment replaces it.
        val chat_model = ChatModel()
        chat_model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._msg_content = ""
        chat_model._msg_mine = true
        chat_model._user_head = get_app_context()?.get_user_head() ?: ""
        chat_model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        chat_model._msg_type = ChatMsgType._CHAT_PIC
        chat_model._msg_path = _pic_path
        chat_model._msg_load = true
        // 调用回调方法
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(chat_model))
    }

    // 文件加载消息
    private fun _get_file_load_msg(_pic_path: String) {
        // Same as the image entry, but with a file type and a fixed "sending" text so the list
        // shows progress before the upload finishes.
        val chat_model = ChatModel()
        chat_model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._msg_content = "文件发送中..."
        chat_model._msg_mine = true
        chat_model._user_head = get_app_context()?.get_user_head() ?: ""
        chat_model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        chat_model._msg_type = ChatMsgType._CHAT_FILE
        chat_model._msg_path = _pic_path
        chat_model._msg_load = true
        // 调用回调方法
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(chat_model))
    }

    // 音频加载消息
    private fun _get_voice_load_msg(_pic_path: String) {
        // The voice entry gets the recording's local path, so it can appear before the upload
        // returns.
        val chat_model = ChatModel()
        chat_model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._msg_content = "发送中..."
        chat_model._msg_mine = true
        chat_model._user_head = get_app_context()?.get_user_head() ?: ""
        chat_model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        chat_model._msg_type = ChatMsgType._CHAT_VOICE
        chat_model._msg_path = _pic_path
        chat_model._msg_load = true
        // 调用回调方法
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(chat_model))
    }

    // 文字加载消息
    private fun _get_text_load_msg(_message: String) {
        // The text entry needs no path, so _msg_path is empty and the typed text is used as the
        // content.
        val chat_model = ChatModel()
        chat_model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        chat_model._msg_content = _message
        chat_model._msg_mine = true
        chat_model._user_head = get_app_context()?.get_user_head() ?: ""
        chat_model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        chat_model._msg_type = ChatMsgType._CHAT_TXT
        chat_model._msg_path = ""
        chat_model._msg_load = true
        // 调用回调方法
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(chat_model))
    }

    // 音频AudioRecoderUtils录音监听
    // 录音结束,录音完成后的音频文件路径
    override fun onStop(_file_path: String?) {
        // Called by the recorder with the finished file path. A null path means there is nothing
        // to send, so the method returns.
        Log.e("voice_path", _file_path.toString())
        if (_file_path == null) return
        Log.e("voice_path", _file_path)
        // 判断说话时间大于1秒
        if (_recoder_result_time > 1000) {
            // Only recordings longer than 1000 ms are sent. _recoder_result_time is set only in
            // onUpdate, so it holds the last elapsed time reported during this recording.
            Log.e("voice_path", _file_path)
            // 调用文件上传接口
            // 消息类型,默认文本消息为0
            // 0 - 文本消息 ； 1 - 图片消息 ; 2 - 语音消息 ; 3 - 文件消息
            _base_msg_type = 2
            _base_file_path = _file_path
            // Integer division gives whole seconds. For example, 2500 ms becomes 2 and 1999 ms
            // becomes 1. The 1000 ms check above keeps the value at 1 or more.
            _base_voice_length = _recoder_result_time / 1000
            // 计算加法
            ++ _send_cache_count
            _file_upload_result = false
            _upload_msg_types[_base_file_path] = _base_msg_type
            // Follows the image branch's order: store the type under the local path, then upload,
            // then show the local entry.
            _presenter_upload?._upload_file(arrayListOf(_file_path))
            _get_voice_load_msg(_file_path)
        } else {
            // Shows a toast for a recording that is too short. Nothing is uploaded and the
            // in-flight count stays the same.
            _hzkj_toast(this, "说话时间太短...")
        }
    }

    // 音频更新声音监听
    override fun onUpdate(db: Double, _time: Long) {
        // The reported level is cut to an Int for the dialog.
        _recoder_dialog?.setLevel(db.toInt())
        // Elapsed time is measured from _recoder_start_time, set on ACTION_DOWN, and not from the
        // _time argument. This value also decides in onStop whether a recording is long enough.
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    // 点击输入框
    private fun _click_input() {
        // Text-entry state: input shown, both panels hidden, voice icon shown, keyboard icon
        // hidden. The send button follows whether there is text.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    // 表情按钮点击事件
    private fun _click_face() {
        // 关闭键盘
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // The input stays visible and focused while the face panel is open, so picked faces land
        // in it through the _br_face broadcast.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_input.isCursorVisible = true
        _chat_bottom_input.isFocusable = true
        _chat_bottom_input.isFocusableInTouchMode = true
        _chat_bottom_input.requestFocus()
        // A second tap on the face icon closes the panel that the first tap opened.
        if (_chat_bottom_face_layout.visibility == View.VISIBLE) {
            _chat_bottom_face_layout.visibility = View.GONE
        } else {
            _chat_bottom_face_layout.visibility = View.VISIBLE
        }
        // Opening the face panel always closes the more-options panel, so at most one of them is
        // shown.
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    // 图片选择事件
    private fun _click_select() {
        // 关闭键盘
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // Works like _click_face but toggles the more-options panel and closes the face panel.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_input.isCursorVisible = true
        _chat_bottom_input.isFocusable = true
        _chat_bottom_input.isFocusableInTouchMode = true
        _chat_bottom_input.requestFocus()
        _chat_bottom_face_layout.visibility = View.GONE
        // Repeated taps open and close the more-options panel.
        if (_chat_bottom_select_layout.visibility == View.VISIBLE) {
            _chat_bottom_select_layout.visibility = View.GONE
        } else {
            _chat_bottom_select_layout.visibility = View.VISIBLE
        }
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    // 语音图标
    private fun _click_voice() {
        // 关闭键盘
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // Voice mode hides the text input, both panels and the send button, and shows the
        // hold-to-talk button. The keyboard icon switches back.
        _chat_bottom_input.visibility = View.GONE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.GONE
        _chat_bottom_keyboard_icon.visibility = View.VISIBLE
        _chat_bottom_send.visibility = View.GONE
        _chat_bottom_input_voice.visibility = View.VISIBLE
    }

    // 键盘
    private fun _click_keyboard() {
        // 关闭键盘
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // Going back to text mode resets the bar to the same state as _click_input.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        // The soft keyboard and focus come back only when the input already has text. With an
        // empty input, only the send button is hidden.
        if (_chat_bottom_input.text.isNotEmpty()) {
            KeyBoardUtil._open_key_board(this, _chat_bottom_input)
            _chat_bottom_input.isCursorVisible = true
            _chat_bottom_input.isFocusable = true
            _chat_bottom_input.isFocusableInTouchMode = true
            _chat_bottom_input.requestFocus()
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    // 初始化环信sdk
    private fun _init_hy_chat() {
        // 获取聊天信息
        if (EMClient.getInstance() == null || EMClient.getInstance().chatManager() == null) return
        // Marks this chat as read. finish calls this method again, so messages that arrived while
        // the screen was open are also marked read on leaving.
        val conversation: EMConversation? = EMClient.getInstance().chatManager().getConversation(intent.getStringExtra("_un_id"))
        // 存在信息更新为已读信息
        conversation?.markAllMessagesAsRead()
    }

    // 初始化环信监听
    private fun _init_hy_chat_listener() {
        // message为接收到的消息
        val listener = object : EMMessageListener {
            // 收到消息
            override fun onMessageReceived(messages: MutableList<EMMessage?>?) {
                // 消除环信广播监听接收对列数据缓存
                // 判断消息发送接收完毕, 只消除当前页面的数据广播..
                if (_send_cache_count <= 0 && _br_tag) {
                    // Incoming messages refresh the list only when no send is in flight and the
                    // screen is still live. While a send is pending, the delayed refresh in
                    // _get_base_result does the work instead.
                    _chat_list_fragment_model?._activity_refresh_data()
                }
            }

            // 收到透传消息
            override fun onCmdMessageReceived(messages: MutableList<EMMessage?>?) {
            }

            // 收到已读回执
            override fun onMessageRead(messages: MutableList<EMMessage?>?) {
            }

            // 收到已送达回执
            override fun onMessageDelivered(message: MutableList<EMMessage?>?) {
            }

            // 消息被撤回
            override fun onMessageRecalled(messages: MutableList<EMMessage?>?) {
            }

            // 消息的状态改变
            override fun onMessageChanged(message: EMMessage?, change: Any?) {
            }
        }
        // The listener is kept in a field so finish or onDestroy can remove the same instance.
        _hy_message_listener = listener
        EMClient.getInstance().chatManager().addMessageListener(listener)
    }

    // 关闭键盘广播
    private val _br_close_bottom = object : BroadcastReceiver() {
        // Another part of the app sends "_close_bottom" to fold the bottom bar. This hides the
        // keyboard and both panels.
        override fun onReceive(context: Context?, intent: Intent?) {
            // 关闭表情键盘
            KeyBoardUtil._close_key_board(this@ChatPersonListActivity, _chat_bottom_input)
            _chat_bottom_face_layout.visibility = View.GONE
            _chat_bottom_select_layout.visibility = View.GONE
        }
    }

    // 表情选择广播
    private val _br_face = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // The selected face name is added to the end of the current text. setText then
            // triggers onTextChanged, which moves the cursor and shows the send button.
            _chat_bottom_input.setText(_chat_bottom_input.text.toString() + (_intent?.getStringExtra("_chat_face_model") ?: ""))
        }
    }

    // 判断当前用户与收信人的编号均不为空
    private fun _check_user(): Boolean {
        // Returns true only when both the current user's id and the recipient id are non-empty. A
        // null from either source counts as empty.
        var _bo_result = false
        val un_id = get_app_context()?.get_un_id() ?: ""
        val send_un_id = intent.getStringExtra("_un_id") ?: ""
        if (un_id.isNotEmpty() && send_un_id.isNotEmpty()) {
            _bo_result = true
        }
        return _bo_result
    }

    // 设置元素的获取权限
    override fun _set_user_permission(): Array<out String> {
        // Returns the permissions this screen asks for: internet access, storage writes, the
        // camera and audio recording.
        return arrayOf(
                "android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        )
    }

    // 获取元素的权限结果回调
    override fun _get_user_permission() {
    }

    // 文件上传进度回调
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
    }

    /**
     * finish marks the chat read and hides the keyboard, then runs the same cleanup as onDestroy.
     * Setting _br_tag to false first makes the cleanup run once. It also stops later refreshes in
     * onMessageReceived and keeps _get_base_result from scheduling new ones.
     */
    override fun finish() {
        _init_hy_chat()
        // 关闭表情键盘
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // 注销监听器
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            _hy_message_listener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers teardown that does not go through finish. If finish already ran, _br_tag is false
        // and the receivers and SDK listener are not removed twice.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            _hy_message_listener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
        }
        super.onDestroy()
    }
}
