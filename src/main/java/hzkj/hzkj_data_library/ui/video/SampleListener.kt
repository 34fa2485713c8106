package hzkj.hzkj_data_library.ui.video

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack

/**
 * Player callbacks that do nothing; screens override the events they handle.
 */
open class SampleListener : StandardVideoAllCallBack {
    override fun onPrepared(url: String, vararg objects: Any) {}

    override fun onEnterFullscreen(url: String, vararg objects: Any) {}

    override fun onAutoComplete(url: String, vararg objects: Any) {}

    override fun onClickStartError(url: String, vararg objects: Any) {}

    override fun onQuitFullscreen(url: String, vararg objects: Any) {}
}
