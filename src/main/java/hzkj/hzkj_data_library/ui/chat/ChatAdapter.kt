/*
 * Renders a chat transcript: each bind empties the row's RelativeLayout container and inflates one
 * of eight layouts, picked by message type (text, picture, voice, file) and by whether the message
 * is the user's own. Head and file taps go to the ChatClickListener, and picture taps open an
 * image preview. Voice taps share one MediaPlayer plus the playing icon and its side, so
 * _start_voice_play and _stop_voice_play must be the only code that changes those three fields.
 * History is put in front of the backing list and new messages are appended, each followed by a
 * full refresh.
 */
package hzkj.hzkj_data_library.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hzkj.pro.hzkj_android_data.R
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.square.SquareImageView

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.toast.ToastUtil
import qqkj.qqkj_library.view.recyle.BaseRecyclerAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ChatAdapter (val _chat_listener:ChatClickListener, val _context:Context, val _list:ArrayList<ChatModel>,
                   _layout:Int
): BaseRecyclerAdapter<ChatModel>(_list, _layout) {
    /**
     * Side of the message whose speaker icon is animating; _stop_voice_play uses it to give that
     * icon the right or left idle image, then resets it to false.
     */
    private var _voice_play_msg_mine:Boolean = false
    /**
     * Speaker icon of the clip now playing; null means nothing plays, and _start_voice_play uses
     * that to choose between starting and stopping.
     */
    private var _voice_play_view : ImageView? = null
    /**
     * Player for the current clip, created anew for each playback and released and set to null in
     * _stop_voice_play.
     */
    private var _media_play : MediaPlayer? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: ChatModel?,
        position: Int
    ) {
        // 消息Model
        val chat_model  = model ?: return
        // 对应Item View
        val itemView = holder?.itemView ?: return
        // 基础布局
        val chat_base_layout = itemView.findViewById<View>(R.id._chat_base_layout) as RelativeLayout
        // psw
        val chat_txt_psw = EditText(_context)
        chat_txt_psw.visibility = View.GONE
        // 移除布局
        chat_base_layout.removeAllViews()
        // Holders are reused, so the container is cleared first; without that, each rebind would
        // stack another message layout on top of the old one.
        chat_base_layout.addView(chat_txt_psw)
        // 判断类型
        when(chat_model._msg_type?: ChatMsgType._CHAT_TXT){
            // A null message type is drawn as text; any other unmatched type leaves the container
            // holding only the hidden EditText.
            ChatMsgType._CHAT_TXT->{
                _init_item_txt_view(chat_base_layout, chat_model, chat_model._msg_mine)
            }
            ChatMsgType._CHAT_PIC->{
                _init_item_image_view(chat_base_layout, chat_model, chat_model._msg_mine)
            }
            ChatMsgType._CHAT_VOICE->{
                _init_item_voice_view(chat_base_layout, chat_model, chat_model._msg_mine)
            }
            ChatMsgType._CHAT_FILE->{
                _init_item_file_view(chat_base_layout, chat_model, chat_model._msg_mine)
            }
            else -> { }
        }
        // A tap anywhere on the row broadcasts the "_close_bottom" action to any receiver
        // registered for it.
        itemView.setOnClickListener { _context.sendBroadcast(Intent("_close_bottom")) }
    }

    /**
     * 设置文字消息
     */
    @SuppressLint("SetTextI18n")
    fun _init_item_txt_view(_base_layout : RelativeLayout, _model : ChatModel, _msg_mine : Boolean){
        // The mine and other layouts must both define every id looked up below, or the non-null
        // casts throw.
        val chat_item_view = if (_msg_mine)
            View.inflate(_context, R.layout.activity_chat_mine_txt_layout, null)
        else
            View.inflate(_context, R.layout.activity_chat_other_txt_layout, null)
        // 发送时间显示
        val chat_item_time = chat_item_view.findViewById<View>(R.id._item_chat_time) as TextView
        // 头像
        val chat_item_user_head = chat_item_view.findViewById<View>(R.id._item_chat_user_head) as ImageView
        // 姓名
        val chat_item_user_name = chat_item_view.findViewById<View>(R.id._item_chat_user_name) as TextView
        // 内容
        val chat_item_txt_msg = chat_item_view.findViewById<View>(R.id._item_chat_txt) as TextView
        // 是否显示时间
        if (_model._msg_show_date)
            // INVISIBLE, unlike GONE, keeps the time row's space in the layout.
            chat_item_time.visibility = View.VISIBLE
        else
            chat_item_time.visibility = View.INVISIBLE
        // 时间
        if (!_model._msg_date.isNullOrEmpty())
            // The stored date is parsed by _get_date_3 and reformatted by _get_time_2; a null or
            // empty date shows a blank time.
            chat_item_time.text = DateFormatUtil()
            ._get_time_2(DateFormatUtil()
                ._get_date_3(_model._msg_date))
        else
            chat_item_time.text = ""
        // 姓名
        chat_item_user_name.text = _model._user_name
        // 头像
        ImageUtil.getIns()._load_http_image_circle(_model._user_head, chat_item_user_head, R.mipmap.user_default_head)
        // 内容
        chat_item_txt_msg.text = _model._msg_content
        // 自动适配类
        AutoUtils.auto(chat_item_view)
        // 添加
        _base_layout.addView(chat_item_view)
        // Head Click Listener
        chat_item_user_head.setOnClickListener {
            // Only the sender id goes back to the listener; the adapter does nothing else on a
            // head tap.
            _chat_listener._get_user_head_click(_model._send_user_id)
        }
    }

    /**
     * 设置图片消息
     */
    fun _init_item_image_view(_base_layout : RelativeLayout, _model : ChatModel, _msg_mine : Boolean){
        val chat_item_view = if (_msg_mine)
            View.inflate(_context, R.layout.activity_chat_mine_image_layout, null)
        else
            View.inflate(_context, R.layout.activity_chat_other_image_layout, null)
        // 发送时间显示
        val chat_item_time = chat_item_view.findViewById<View>(R.id._item_chat_time) as TextView
        // 头像
        val chat_item_user_head = chat_item_view.findViewById<View>(R.id._item_chat_user_head) as ImageView
        // 姓名
        val chat_item_user_name = chat_item_view.findViewById<View>(R.id._item_chat_user_name) as TextView
        // 内容
        val chat_item_img_msg = chat_item_view.findViewById<View>(R.id._item_chat_image) as SquareImageView
        // 进度条
        val chat_item_progress = chat_item_view.findViewById<View>(R.id._item_chat_image_load) as RelativeLayout
        // 是否显示时间
        if (_model._msg_show_date)
            chat_item_time.visibility = View.VISIBLE
        else
            chat_item_time.visibility = View.INVISIBLE
        // 时间
        if (!_model._msg_date.isNullOrEmpty())
            chat_item_time.text = DateFormatUtil()
                ._get_time_2(DateFormatUtil()
                    ._get_date_3(_model._msg_date))
        else
            chat_item_time.text = ""
        // 姓名
        chat_item_user_name.text = _model._user_name
        // 头像
        ImageUtil.getIns()._load_http_image_circle(_model._user_head, chat_item_user_head, R.mipmap.user_default_head)
        // 内容
        if (!_model._msg_load){
            // Once loaded, the path gets the imageView2 resize parameters with width and height
            // 320 appended; the full path is kept for the preview.
            chat_item_progress.visibility = View.GONE
            Glide.with(_context).load("${_model._msg_path}?imageView2/2/w/320/h/320").into(chat_item_img_msg)
        } else {
            // While _msg_load is true, the progress overlay shows and the path is loaded without
            // the resize parameters.
            chat_item_progress.visibility = View.VISIBLE
            Glide.with(_context).load(_model._msg_path).into(chat_item_img_msg)
        }
        AutoUtils.auto(chat_item_view)
        // 添加
        _base_layout.addView(chat_item_view)
        // Image Click Listener
        chat_item_img_msg.setOnClickListener {
            // The preview opens at index 0 of a one-item array holding this message's path, not
            // the resized URL.
            _context.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0,
                    PreImageViewActivity._ARRAY_NAME to arrayOf(_model._msg_path))
        }
        // Head Click Listener
        chat_item_user_head.setOnClickListener {
            _chat_listener._get_user_head_click(_model._send_user_id)
        }
    }

    /**
     * 设置语音消息
     */
    @SuppressLint("SetTextI18n")
    fun _init_item_voice_view(_base_layout : RelativeLayout, _model : ChatModel, _param_msg_mine : Boolean){
        // Same time, name and head setup as the other message types; only the length label and
        // play area differ.
        val chat_item_view = if (_param_msg_mine)
            View.inflate(_context, R.layout.activity_chat_mine_voice_layout, null)
        else
            View.inflate(_context, R.layout.activity_chat_other_voice_layout, null)
        // 发送时间显示
        val chat_item_time = chat_item_view.findViewById<View>(R.id._item_chat_time) as TextView
        // 头像
        val chat_item_user_head = chat_item_view.findViewById<View>(R.id._item_chat_user_head) as ImageView
        // 姓名
        val chat_item_user_name = chat_item_view.findViewById<View>(R.id._item_chat_user_name) as TextView
        // 语音时长
        val chat_item_voice_length = chat_item_view.findViewById<View>(R.id._item_chat_length) as TextView
        // 喇叭
        val chat_item_voice_play = chat_item_view.findViewById<View>(R.id._item_chat_voice_play) as ImageView
        // 语音布局
        val chat_item_voice_play_layout = chat_item_view.findViewById<View>(R.id._item_chat_voice_play_layout) as RelativeLayout
        // 是否显示时间
        if (_model._msg_show_date)
            chat_item_time.visibility = View.VISIBLE
        else
            chat_item_time.visibility = View.INVISIBLE
        // 时间
        if (!_model._msg_date.isNullOrEmpty())
            chat_item_time.text = DateFormatUtil()
                ._get_time_2(DateFormatUtil()
                    ._get_date_3(_model._msg_date))
        else
            chat_item_time.text = ""
        // 姓名
        chat_item_user_name.text = _model._user_name
        // 头像
        ImageUtil.getIns()._load_http_image_circle(_model._user_head, chat_item_user_head, R.mipmap.user_default_head)
        // 自动适配类
        AutoUtils.auto(chat_item_view)
        // 添加
        _base_layout.addView(chat_item_view)
        // Head Click Listener
        chat_item_user_head.setOnClickListener {
            _chat_listener._get_user_head_click(_model._send_user_id)
        }
        // 判断时长
        if (!_model._msg_load){
            // The length is divided by 1000 and shown with an "s" suffix, so it is treated as
            // milliseconds.
            chat_item_voice_length.text = "${_model._msg_length/1000}s"
            // Taps toggle playback: the shared player state decides whether this starts the clip
            // or stops whatever is playing.
            chat_item_voice_play_layout.setOnClickListener { _start_voice_play(chat_item_voice_play, _param_msg_mine, _model._msg_path)  }
        }
        else {
            // While sending, the label reads as sending and the play area gets no listener, so
            // taps do nothing until loading ends.
            chat_item_voice_length.text = "发送中..."
            chat_item_voice_play_layout.setOnClickListener(null)
        }
    }

    /**
     * 播放语音
     */
    fun _start_voice_play(_param_view : ImageView, _msg_mine:Boolean, _voice_path : String?){
        // 为空 直接拦截
        _voice_path ?: return
        // 判断
        if (_voice_play_view == null){
            // Reached only when nothing plays; the player is prepared asynchronously, so playback
            // begins in the prepared callback and not here.
            try {
                _media_play = MediaPlayer()
                _media_play?.setDataSource(_voice_path)
                _media_play?.prepareAsync()
                _media_play?.setOnPreparedListener {
                    // The identity check keeps a player from starting if a stop released it or
                    // replaced it before preparation finished.
                    if (it === _media_play) it.start()
                }
                _media_play?.setOnErrorListener { _, _, _ ->
                    _stop_voice_play(_param_view, _msg_mine, _voice_path)
                    ToastUtil.getIns(_context).get_toast_short("语音资源错误...")
                    // Returning false lets MediaPlayer also call the completion listener, so
                    // _stop_voice_play can run twice; the second run finds the player and the
                    // playing view already null and only resets the tapped icon.
                    false
                }
                _media_play?.setOnCompletionListener { _stop_voice_play(_param_view, _msg_mine, _voice_path) }
            } catch (e: Exception) {
                // setDataSource failures land here; stopping discards the half-built player, and
                // the return skips the animation and shared state.
                _stop_voice_play(_param_view, _msg_mine, _voice_path)
                ToastUtil.getIns(_context).get_toast_short("语音播放异常...")
                return
            }
            (_param_view.drawable as AnimationDrawable).start()
            // Recording the view marks playback as active, so the next tap on any voice message,
            // this one or another, stops it instead of starting a second clip.
            _voice_play_view = _param_view
            _voice_play_msg_mine = _msg_mine
        }
        else
            _stop_voice_play(_param_view, _msg_mine, _voice_path)
    }

    /**
     * 停止播放
     */
    fun _stop_voice_play(_param_view : ImageView, _msg_mine:Boolean, _voice_path : String?){
        if (_media_play != null){
            // stop is called only while playing; release and the reset below run in every case,
            // even with no player.
            if (_media_play!!.isPlaying)
                _media_play?.stop()
        }
        _media_play?.release()
        _media_play = null
        (_voice_play_view?.drawable as? AnimationDrawable)?.stop()
        // Both the tapped icon and the previously playing icon get their side's idle image; they
        // differ when a tap on another message stops the current clip.
        if (_msg_mine)
            _param_view.setImageResource(R.drawable.chat_right_voice_play)
        else
            _param_view.setImageResource(R.drawable.chat_left_voice_play)
        if (_voice_play_msg_mine) {
            _voice_play_view?.setImageResource(R.drawable.chat_right_voice_play)
        }
        else {
            _voice_play_view?.setImageResource(R.drawable.chat_left_voice_play)
        }
        // Clearing the view lets the next _start_voice_play start a fresh clip.
        _voice_play_view = null
        _voice_play_msg_mine = false
    }

    /**
     * 设置文件消息
     */
    @SuppressLint("SetTextI18n")
    fun _init_item_file_view(_base_layout : RelativeLayout, _model : ChatModel, _msg_mine : Boolean){
        val chat_item_view = if (_msg_mine)
            View.inflate(_context, R.layout.activity_chat_mine_file_layout, null)
        else
            View.inflate(_context, R.layout.activity_chat_other_file_layout, null)
        // 发送时间显示
        val chat_item_time = chat_item_view.findViewById<View>(R.id._item_chat_time) as TextView
        // 头像
        val chat_item_user_head = chat_item_view.findViewById<View>(R.id._item_chat_user_head) as ImageView
        // 姓名
        val chat_item_user_name = chat_item_view.findViewById<View>(R.id._item_chat_user_name) as TextView
        // 内容
        val chat_item_file_msg = chat_item_view.findViewById<View>(R.id._item_chat_file) as TextView
        // 布局点击
        val chat_item_file_layout = chat_item_view.findViewById<View>(R.id._item_chat_file_layout) as RelativeLayout
        // Loading Layout
        val chat_item_file_load_layout = chat_item_view.findViewById<View>(R.id._item_chat_file_load_layout) as RelativeLayout

        // 是否显示时间
        if (_model._msg_show_date)
            chat_item_time.visibility = View.VISIBLE
        else
            chat_item_time.visibility = View.INVISIBLE
        // Load Layout
        if (!_model._msg_load)
            // The loading overlay follows _msg_load, but the file layout stays clickable even
            // while loading and always passes _msg_path to _get_preview_click.
            chat_item_file_load_layout.visibility = View.GONE
        else
            chat_item_file_load_layout.visibility = View.VISIBLE
        // 时间
        if (!_model._msg_date.isNullOrEmpty())
            chat_item_time.text = DateFormatUtil()
                ._get_time_2(DateFormatUtil()
                    ._get_date_3(_model._msg_date))
        else
            chat_item_time.text = ""
        // 姓名
        chat_item_user_name.text = _model._user_name
        // 头像
        ImageUtil.getIns()._load_http_image_circle(_model._user_head, chat_item_user_head, R.mipmap.user_default_head)
        // 内容
        chat_item_file_msg.text = _model._msg_content
        // 自动适配类
        AutoUtils.auto(chat_item_view)
        // 添加
        _base_layout.addView(chat_item_view)
        // 布局点击
        chat_item_file_layout.setOnClickListener { _chat_listener._get_preview_click(_model._msg_path) }
        // Head Click Listener
        chat_item_user_head.setOnClickListener {
            _chat_listener._get_user_head_click(_model._send_user_id)
        }
    }

    /**
     * 添加历史消息
     */
    fun _add_history_message(_param_message_list:ArrayList<ChatModel>? ){
        // Null or empty input returns without any refresh.
        _param_message_list?: return
        if (_param_message_list.isEmpty()) return

        // Older messages go in at index 0 in the order given, so the incoming list must already
        // run oldest first.
        mList.addAll(0, _param_message_list)
        notifyDataSetChanged()
        // Each change calls both notifyDataSetChanged and the base adapter's
        // notifyListDataSetChanged.
        notifyListDataSetChanged()
    }

    /**
     * 添加新消息
     */
    fun _add_new_message(_param_message:ArrayList<ChatModel>?){
        // Unlike history, an empty list still triggers both refreshes.
        _param_message?:return

        // New messages go at the end, in the order given.
        mList.addAll(_param_message)
        notifyDataSetChanged()
        notifyListDataSetChanged()
    }
}
