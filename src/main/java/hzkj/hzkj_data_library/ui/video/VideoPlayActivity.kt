/*
 * Plays a single video whose path arrives as an intent extra, using the GSY player view
 * `_video_play`. onCreate reads the path, then configures the player with GSYVideoOptionBuilder.
 * One OrientationUtils instance is shared by the player callbacks, the lock listener, the
 * fullscreen button and onConfigurationChanged, and it only becomes active once playback is
 * prepared. The lifecycle overrides send pause, resume and release to whichever player is current:
 * the fullscreen window player if one exists, otherwise the inline one. `_is_play` and `_is_pause`
 * decide when release and rotation handling take place.
 */
package hzkj.hzkj_data_library.ui.video

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.hzkj.pro.hzkj_android_data.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import hzkj.hzkj_data_library.base._hzkj_toast
import hzkj.hzkj_data_library.ui.base.BaseAllActivity
import kotlinx.android.synthetic.main.activity_video_play_layout.*

/**
 * 视频播放
 */
class VideoPlayActivity : BaseAllActivity(), View.OnClickListener {

    // Read from the extra keyed by _VIDEO_PATH and handed to the builder as the playback URL.
    private var _video_path: String? = null

    // No runtime permissions are requested, so _get_user_permission has nothing to do.
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_play_layout)

        // _init_bundle has to run first, because _load_video reads _video_path as the URL;
        // _init_view is empty.
        _init_bundle()
        _init_view()
        _load_video()
    }

    private fun _init_bundle() {
        // A missing extra gives null; that case shows an error toast and finishes the activity.
        _video_path = intent.getStringExtra(_VIDEO_PATH)
        if (_video_path == null) {
            _hzkj_toast(this, "视频路径错误！")
            finish()
        }
    }

    // Set in onPrepared; onDestroy releases the player and onConfigurationChanged reacts only
    // after this becomes true.
    private var _is_play: Boolean = false
    // True from onPause until onResume, so rotations that arrive while paused are ignored.
    private var _is_pause: Boolean = false
    // Created in _load_video for `_video_play` and used again by every orientation-related
    // callback and by onDestroy.
    private var _orientation_util: OrientationUtils? = null

    private fun _load_video() {
        var _url: String? = _video_path

        val activity = this

        // Starts disabled so device rotation does nothing before the video is ready; onPrepared
        // and the lock listener turn it on and off.
        _orientation_util = OrientationUtils(activity, _video_play)
        //设置旋转
        _orientation_util?.setEnable(false)

        val _gsy_option: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
        // Touch gestures, auto rotation and the fullscreen animation are off, fullscreen needs the
        // lock, and build() at the end applies all of it to `_video_play`.
        _gsy_option.setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f)
                .setUrl(_url)
                .setCacheWithPlay(false)// 设置不读取缓存
                .setStandardVideoAllCallBack(object : SampleListener() {
                    // Logs the first two callback objects, then enables orientation handling and
                    // marks playback as started.
                    override fun onPrepared( url: String, vararg objects: Any) {
                        Debuger.printfError("***** onPrepared **** " + objects[0])//title
                        Debuger.printfError("***** onPrepared **** " + objects[1])//当前第几个视频
                        super.onPrepared(url, objects)
                        //开始播放了才能旋转和全屏
                        _orientation_util?.setEnable(true)
                        _is_play = true
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any) {
                        super.onEnterFullscreen(url, objects)
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0])//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1])//当前第几个视频
                    }

                    override fun onAutoComplete(url: String, vararg objects: Any) {
                        super.onAutoComplete(url, objects)
                    }

                    override fun onClickStartError(url: String, vararg objects: Any) {
                        super.onClickStartError(url, objects)
                    }

                    // When fullscreen is left, OrientationUtils.backToProtVideo is called, which
                    // pairs with the resolveByClick done by the fullscreen button.
                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        super.onQuitFullscreen(url, objects)
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0])//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1])//当前第几个视频
                        if (_orientation_util != null) {
                            _orientation_util?.backToProtVideo()
                        }
                    }
                }).setLockClickListener(object : LockClickListener {
                    // Locking disables orientation listening and unlocking enables it again, so a
                    // locked screen stops reacting to rotation.
                    override fun onClick(view: View?, lock: Boolean) {
                        if (_orientation_util != null) {
                            //配合下方的onConfigurationChanged
                            _orientation_util?.setEnable(!lock)
                        }
                    }
                }).setGSYVideoProgressListener(GSYVideoProgressListener { progress, secProgress, currentPosition, duration -> })
                .build(_video_play)

        //全屏按钮
        _video_play.fullscreenButton
                .setOnClickListener(object : View.OnClickListener {
                    // resolveByClick changes orientation first, then the player opens its
                    // fullscreen window with the action bar and status bar hidden.
                    override fun onClick( v: View?) {//直接横屏
                        _orientation_util?.resolveByClick()

                        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                        _video_play.startWindowFullscreen(this@VideoPlayActivity, true, true)
                    }
                })
    }

    private fun _init_view() {
    }

    // Lifecycle calls must reach the player the user sees, so the fullscreen window player wins
    // whenever it exists.
    private fun _get_cur_play(): GSYVideoPlayer {
        return if (_video_play.getFullWindowPlayer() != null) {
            _video_play.getFullWindowPlayer()
        } else _video_play
    }

    override fun onClick(v: View?) {
    }

    // The current player is paused before super.onPause, and the paused flag is set afterwards.
    override fun onPause() {
        _get_cur_play()?.onVideoPause()
        super.onPause()

        _is_pause = true
    }

    override fun onResume() {
        _get_cur_play()?.onVideoResume()
        super.onResume()

        _is_pause = false
    }

    // Only a player that reached onPrepared is released; releaseListener stops OrientationUtils
    // from listening.
    override fun onDestroy() {
        super.onDestroy()
        if (_is_play) {
            _get_cur_play()?.release()
        }
        if (_orientation_util != null) {
            _orientation_util?.releaseListener()
        }
    }

    // A rotation is forwarded to the player only while it is playing and not paused; the player
    // can then switch fullscreen with the shared OrientationUtils.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //如果旋转了就全屏
        if (_is_play && !_is_pause) {
            _video_play.onConfigurationChanged(this, newConfig, _orientation_util)
        }
    }

    // The key is the same literal "_video_path" that AgreementInfoPicAdpater passes when it starts
    // this activity.
    companion object {
        val _VIDEO_PATH = "_video_path"
    }
}
