/*
 * Shows contract attachments as thumbnails. An entry whose file_type contains "image" loads an
 * image built from file_path plus a query suffix. Any other non-null type is treated as video: it
 * loads a frame image from a different suffix and shows an overlay icon. Tapping an image gathers
 * every image path in the list and opens PreImageViewActivity at the tapped image's position,
 * while tapping a video opens VideoPlayActivity with its path. Entries with a null file_type get
 * no binding and no click listener.
 */
package org.melsatia.com.agreement.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.util.ArrayList

import org.melsatia.com.R
import org.melsatia.com.agreement.model.AgreementDetailModel
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.BaseRecyclerAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 合同基本信息页面-照片和视频的适配器
 */
class AgreementInfoPicAdpater: BaseRecyclerAdapter<AgreementDetailModel.MsgModel.ObjModel.Attachments> {

    /**
     * This may be any Context, which is why the image preview intent adds FLAG_ACTIVITY_NEW_TASK.
     */
    private val _context: Context
    /**
     * The same list is given to super; the click handler scans all of it to build the preview
     * gallery.
     */
    private val _list: ArrayList<AgreementDetailModel.MsgModel.ObjModel.Attachments>

    constructor(_context: Context , _list: ArrayList<AgreementDetailModel.MsgModel.ObjModel.Attachments> ,_layout: Int):super(_list,_layout){
        this._context = _context
        this._list = _list
    }

    fun get_context(): Context {
        return _context
    }

    fun get_list(): ArrayList<AgreementDetailModel.MsgModel.ObjModel.Attachments> {
        return _list
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AgreementDetailModel.MsgModel.ObjModel.Attachments?, _index: Int) {
        if (_model != null) {
            if (_model.file_type != null){
                if (_holder != null) {
                    // An overlay icon that is hidden for images and shown for videos.
                    val _floaing = _holder.itemView.findViewById<View>(R.id._agreement_info_video_float) as ImageView

                    // This is a substring match, so "image/jpeg" takes the image branch and
                    // "video/mp4" takes the video branch.
                    if (_model.file_type.contains(Regex("image"))){
                        //照片
                        _floaing.visibility = View.GONE
                        //显示图片
                        ImageUtil.getIns()._load_http_image_none("${_model.file_path}?imageView2/2/w/480/h/480",
                                _holder.itemView?.findViewById<View>(R.id._agreement_info_pic_list_item) as ImageView)
                    } else {
                        //视频
                        _floaing.visibility = View.VISIBLE
                        //显示视频首帧
                        ImageUtil.getIns()._load_http_image_none("${_model.file_path}?vframe/jpg/offset/0",
                                _holder.itemView?.findViewById<View>(R.id._agreement_info_pic_list_item) as ImageView)
                    }

                    // The type is tested again at click time to choose between the gallery preview
                    // and video playback.
                    _holder.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            if (_model.file_type.contains(Regex("image"))){

                                // Image paths are collected in list order, skipping null and
                                // non-image types; for example, [video A, image B, image C]
                                // becomes [B, C].
                                val _image_arr = ArrayList<String>()
                                for (item in 0 until get_list().size){
                                    if (get_list().get(item).file_type != null){
                                        if (get_list().get(item).file_type.contains(Regex("image"))){
                                            _image_arr.add(get_list().get(item).file_path)
                                        }
                                    }
                                }
                                // _num becomes the tapped path's index within _image_arr and stays
                                // 0 if no match is found; tapping C in the example above gives 1.
                                var _num = 0
                                for (item in 0 until get_list().size){
                                    if (_image_arr[item] == _model.file_path){
                                        _num =item
                                        break
                                    }
                                }

                                //照片放大预览
                                _start_image_preview(_num,_image_arr.toTypedArray())
                            } else {
                                //视频放大预览
                                _start_video_view(_model.file_path)
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     *图片预览
     */
    fun _start_image_preview(_postion:Int , _pic_list: Array<String>){
        // The preview screen receives the start position and the full path array under its own
        // extra keys.
        val _intent: Intent = Intent(_context, PreImageViewActivity::class.java)
        _intent.putExtra(PreImageViewActivity._POSITION_NAME,_postion)
        _intent.putExtra(PreImageViewActivity._ARRAY_NAME,_pic_list)
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context.startActivity(_intent)
    }
    
    /**
     * 视频查看
     */
    fun _start_video_view(_video_path: String) {

        // Anko's startActivity puts the path under "_video_path", the same string as
        // VideoPlayActivity._VIDEO_PATH.
        _context.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }


}
