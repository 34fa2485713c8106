/*
 * Binds face entries to items that show each entry's code as text; a null model or holder leaves
 * the item unbound. A tap broadcasts "_GET_CHAT_FACE_NAME" with the code, and any registered
 * receiver acts on it.
 */
package hzkj.hzkj_data_library.ui.chat

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.hzkj.pro.hzkj_android_data.R

import hzkj.hzkj_data_library.data.entity.face.FaceModel

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.BaseRecyclerAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ChatFaceAdpater(val _context:Context, _list:ArrayList<FaceModel.ObjModel> ,
                      _layout:Int): BaseRecyclerAdapter<FaceModel.ObjModel>(_list,_layout) {
    override fun onBindViewHolder(holder: SmartViewHolder?, model: FaceModel.ObjModel?, position: Int) {
        // 数据Model
        val face_model  = model ?: return
        // 对应Item View
        val itemView = holder?.itemView ?: return

        (itemView.findViewById<View>(R.id._chat_face_item_text) as TextView).also {
            it.text = face_model.code
        }
        itemView.setOnClickListener {
            // The "_chat_face_model" extra carries only the code string, not the model object.
            _context.sendBroadcast(
                Intent("_GET_CHAT_FACE_NAME")
                    .putExtra("_chat_face_model", face_model.code))
        }
    }
}
