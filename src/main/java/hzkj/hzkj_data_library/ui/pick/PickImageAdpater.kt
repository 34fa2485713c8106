/*
 * Shows the picked media for an upload form as a grid whose optional "add" tile opens a picker,
 * while the other tiles show image or video thumbnails with delete and preview actions. The
 * adapter shares `_list` with its owner and changes it directly only when a file comes back from
 * the all-types dialog. Deletions are not applied here: a broadcast carries the position, and the
 * receiver is expected to update the list. Picture and video picks go through `CameraUtil`, and
 * their results return outside this class.
 */
package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.hzkj.pro.hzkj_android_data.R

import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.io.File

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.BaseRecyclerAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PickImageAdpater(val _context : Activity,val _list : ArrayList<SelectFileModel>,_layout: Int,val _pick_type : String): BaseRecyclerAdapter<SelectFileModel>(_list, _layout) {

    /**
     * Holds the most recently opened all-types dialog; each tap on the add tile replaces it with a
     * new one.
     */
    private var _pick_image_dialog : PickImageDialog? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SelectFileModel?, _index: Int) {

        if(_model != null){
            // The add tile hides the video marker and delete icons, and each file tile shows its
            // delete icon, so every bind sets these views again for the reused holder.
            val img = _holder?.itemView?.findViewById<View>(R.id._pick_image_item_img) as ImageView
            val float_img =  _holder!!.itemView?.findViewById<View>(R.id._pick_image_item_float) as ImageView
            val del_img = _holder.itemView?.findViewById<View>(R.id._pick_image_item_del) as ImageView

            // A `_file_add` entry is the add tile, not a real file.
            if(_model._file_add){
                float_img.visibility = View.GONE
                del_img.visibility = View.GONE
                img.setBackgroundResource(R.mipmap.pick_item_add_background)
                _holder.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(_pick_type == (_pick_image_type_all)){
                            _pick_image_dialog = PickImageDialog(_context)
                            _pick_image_dialog?.show()
                            _pick_image_dialog?._set_type_all(object: PickImageDialog.PickImageDialogInterface{
                                override fun _result_file_path(_path: String, _type: Int) {
                                    // A returned path ending in that DCIM folder path is ignored,
                                    // so nothing is added and no broadcast is sent.
                                    if(!_path.endsWith("/storage/emulated/0/DCIM/")){
                                        // A new file is inserted right after a leading add tile,
                                        // or at the front otherwise; an empty list gets the file
                                        // at 0 and a fresh add tile at 1.
                                        if(_list.size > 0){
                                            if(_list.get(0)._file_add){
                                                _list.add(1,SelectFileModel(_path,_type,false,false,""))
                                            }else {
                                                _list.add(0,SelectFileModel(_path,_type,false,false,""))
                                            }
                                        }else{
                                            _list.add(0, SelectFileModel(_path,_type,false,false,""))
                                            _list.add(1, SelectFileModel("",1,true,false,""))
                                        }
                                        // Sends the `_frag_all_init_name` action so listeners can
                                        // rebuild from the changed `_list`.
                                        _context.sendBroadcast(Intent(_frag_all_init_name))
                                    }
                                }
                            })
                        }else if(_pick_type == (_pick_image_type_pic)){
                            // Asks for up to nine files minus those already listed, counting the
                            // add tile as one list entry: a list of add tile plus three files
                            // gives 9 - 3 = 6.
                            CameraUtil()._get_image_all(_context,9 - (_list.size- 1))
                        }else if(_pick_type == (_pick_image_type_video)){
                            CameraUtil()._get_video_all(_context,9 - (_list.size- 1))
                        }
                    }
                })
            }else{
                del_img.visibility = View.VISIBLE
                // Network files load from their URL. For videos, a frame-query suffix is added to
                // the URL to get a thumbnail, and the play marker is shown.
                if(_model._file_network) {
                    if (_model._file_type == 1) {
                        float_img.visibility = View.GONE
                        ImageUtil.getIns()._load_http_image_none(_model._file_path, img)
                    } else {
                        float_img.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model._file_path + "?vframe/jpg/offset/0", img)
                    }
                }else {
                    // Local images load from their compressed path, while local videos give Glide
                    // a file Uri of the original path.
                    if (_model._file_type == 1) {
                        float_img.visibility = View.GONE
                        ImageUtil.getIns()._load_sdcard_image_none(_model._file_compress_path, img)
                    } else {
                        float_img.visibility = View.VISIBLE
                        Glide.with(_context).load(Uri.fromFile(File(_model._file_path))).into(img)
                    }
                }
                del_img.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // When the add tile leads the list, it shifts positions by one, so the
                        // broadcast position counts only real files: tapping adapter index 2 sends
                        // 1.
                        if(_list.get(0)._file_add){
                            _context.sendBroadcast(Intent("_delete_pick_list").putExtra("position",_index-1))
                        }else {
                            _context.sendBroadcast(Intent("_delete_pick_list").putExtra("position", _index))
                        }
                    }
                })
                _holder.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // For an image tap, only the non-add image paths are gathered in list
                        // order, and the tapped path's place among them becomes the start page.
                        // For list [add, a.jpg, clip.mp4, b.jpg], tapping b.jpg gives [a.jpg,
                        // b.jpg] and start index 1.
                        if(_model._file_type == 1) {
                            val _array = ArrayList<String>()
                            for (i in 0.._list.size-1){
                                if(_list.get(i)._file_type == 1 && !_list.get(i)._file_add){
                                    _array.add(_list.get(i)._file_path)
                                }
                            }
                            var __index = 0
                            for (i in 0.._list.size-1){
                                if(_array.get(i) == _model._file_path){
                                    __index = i
                                    break
                                }
                            }
                            _start_image_preview(__index,_array.toTypedArray())
                        }else {
                            // Any tile whose type is not 1 is treated as a video and opened in the
                            // player.
                            _start_video_view(_model._file_path)
                        }
                    }
                })
            }



        }
    }

    /**
     * Opens the preview at `_postion` within `_pic_list`; the new-task flag lets the launch work
     * from contexts outside an activity task.
     */
    fun _start_image_preview(_postion :Int, _pic_list:Array<String>){
        val _intent = Intent(_context, PreImageViewActivity::class.java)
        _intent.putExtra(PreImageViewActivity._POSITION_NAME,_postion)
        _intent.putExtra(PreImageViewActivity._ARRAY_NAME,_pic_list)
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context.startActivity(_intent)
    }

    fun _start_video_view(_video_path:String){
        // Passes the path under the `_video_path` extra key.
        _context.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }


    companion object {
        /**
         * `_pick_type` is compared with these strings, so they decide what the add tile opens.
         */
        val _pick_image_type_all = "ALL"
        val _pick_image_type_pic = "Picture"
        val _pick_image_type_video = "Video"
        val _frag_all_init_name = "_frag_all_init_name"
    }

}
