/*
 * Shows a full-screen, swipeable gallery of images, starting at a given index. The caller supplies
 * the paths or URLs as a string array extra and the start page as an int extra, using the
 * companion keys. The inner pager adapter reads the same array to build one page per image, and
 * tapping an image closes the screen.
 */
package hzkj.hzkj_data_library.ui.preview

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hzkj.pro.hzkj_android_data.R
import com.luck.picture.lib.widget.PreviewViewPager

import hzkj.hzkj_data_library.ui.base.BaseAllActivity

class PreImageViewActivity : BaseAllActivity() {

    /**
     * Stays null if the intent lacks the array extra; the adapter then reports zero pages.
     */
    private var _list : Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _init_view(){
        // Called before `setContentView`, because the window feature must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_preview_image)
        _list = intent.getStringArrayExtra(_ARRAY_NAME)
        (findViewById(R.id._preview_image_pager) as PreviewViewPager).setAdapter(_pager_adapter())
        (findViewById(R.id._preview_image_pager) as PreviewViewPager).setCurrentItem(intent.getIntExtra(_POSITION_NAME,0))
    }

    /**
     * Inner class, so it reads the activity's `_list` and can call `finish`.
     */
    inner class _pager_adapter : PagerAdapter() {

        override fun getCount(): Int {
            return _list?.size?:0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view ==`object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each page is newly inflated. Its counter reads 1-based, so position 0 of 5 shows "1
            // / 5".
            val inflate = View.inflate(this@PreImageViewActivity, R.layout.activity_preview_image_item, null)
            val src = inflate.findViewById<View>(R.id._preview_image_item_src) as ImageView
            (inflate.findViewById<View>(R.id._preview_image_item_position) as TextView).setText("${position+1} / ${_list?.size?:0}")
            Glide.with(this@PreImageViewActivity).load(_list?.get(position)).into(src)
            // tapping the image closes the preview
            src.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            })
            // The pager needs the page added to the container, and the returned view serves as its
            // key object, which `isViewFromObject` matches by identity.
            container.addView(inflate)
            return inflate
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that `instantiateItem` returned as the key.
            container.removeView(`object` as View)
        }

    }

    companion object {
        /**
         * Intent extra keys shared with callers such as the pick adapter.
         */
        val _POSITION_NAME = "_preview_image_position"
        val _ARRAY_NAME = "_preview_image_array"
    }

}
