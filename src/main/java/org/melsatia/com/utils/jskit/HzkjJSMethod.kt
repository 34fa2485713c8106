/*
 * Bridge object exposed to a WebView's JavaScript so page scripts can drive native screens. Each
 * constructor stores one host screen and leaves the other host fields null. Every
 * @JavascriptInterface method moves its work to the UI thread with doAsync followed by uiThread,
 * because bridge calls arrive on a WebView background thread and views may only be touched on the
 * main thread. Each method checks that the host it needs is set and does nothing when that host is
 * null.
 */
package org.melsatia.com.utils.jskit

import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout

import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import java.io.Serializable

import org.melsatia.com.R
import org.melsatia.com.customer.CustomerScheduleListActivity
import org.melsatia.com.customer.ScheduleDetailActivity
import org.melsatia.com.customer.fragment.CustomerNewRecordFragment
import org.melsatia.com.promote.PromoteMainActivity
import org.melsatia.com.web.WebMainActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/* 供网页调用的js方法 */
class HzkjJSMethod {
    /**
     * Nullable host fields; the caller chooses one by picking a constructor, and each method reads
     * only the hosts it supports.
     */
    internal var _customer_fragment: CustomerNewRecordFragment? = null
    internal var _schedule_detail_activity: ScheduleDetailActivity? = null
    private var _promote_activity: PromoteMainActivity? = null
    internal var _web_main_activity: WebMainActivity? = null

    /**
     * 构造函数1
     * @param _customer_fragment 客户记录Fragment
     */
    constructor(_customer_fragment: CustomerNewRecordFragment?) {
        this._customer_fragment = _customer_fragment
    }

    /**
     * 构造函数2
     * @param _schedule_detail_activity 日程Activity
     */
    constructor(_schedule_detail_activity: ScheduleDetailActivity?) {
        this._schedule_detail_activity = _schedule_detail_activity
    }

    /**
     * 构造函数 3
     * @param _web_main_activity Web显示界面
     */
    constructor(_web_main_activity: WebMainActivity?) {
        this._web_main_activity = _web_main_activity
    }

    /**
     * 构造函数 4
     * @param _promote_activity 推广界面
     */
    constructor(_promote_activity: PromoteMainActivity?) {
        this._promote_activity = _promote_activity
    }

    /**
     * 播放视频
     * @param _path 视频地址
     */
    @JavascriptInterface
    fun _play_video(_path: String?) {
        // Posting through uiThread lets the activity start on the main thread even though
        // JavaScript called from another thread.
        doAsync {
            uiThread {
                // Hosts are checked in order: web activity, then customer fragment, then schedule
                // activity. A fragment host also needs an attached activity, otherwise nothing
                // starts.
                if (_web_main_activity != null) {
                    if (_web_main_activity != null) {
                        // A null path is sent as an empty string under the "_video_path" extra.
                        _web_main_activity!!.startActivity<VideoPlayActivity>("_video_path" to if(_path!=null) _path else "")
                    }
                } else if (_customer_fragment != null) {
                    if (_customer_fragment!!.activity != null) {
                        _customer_fragment!!.activity!!.startActivity<VideoPlayActivity>("_video_path" to if(_path!=null) _path else "")
                    }
                } else if (_schedule_detail_activity != null) {
                    if (_schedule_detail_activity != null) {
                        _schedule_detail_activity!!.startActivity<VideoPlayActivity>("_video_path" to if(_path!=null) _path else "")
                    }
                }
            }
        }
    }

    /**
     * 显示日程列表
     */
    @JavascriptInterface
    fun _start_all_schedule() {
        doAsync {
            uiThread {
                // Works only for the customer fragment host, and only while its context is
                // non-null; calls from any other host are ignored.
                if (_customer_fragment?.context != null) {
                    val intent = Intent(_customer_fragment?.context, CustomerScheduleListActivity::class.java)
                    // The fragment's cus_info is cast to Serializable and passed under
                    // "customerInfoBean". If cus_info is null, the extra is null.
                    intent.putExtra("customerInfoBean", _customer_fragment?.cus_info as Serializable?)
                    _customer_fragment?.context?.startActivity(intent)
                }
            }
        }
    }

    /**
     * 隐藏标题栏
     */
    @JavascriptInterface
    fun _hide_web_title() {
        doAsync {
            uiThread {
                if (_web_main_activity != null) {
                    // Looks up the title bar by id in the current layout. If the layout has no
                    // such view, the result is null and the call does nothing.
                    val _title_rel = _web_main_activity?.findViewById<RelativeLayout>(R.id._web_title_rel)
                    if (_title_rel != null) {
                        _title_rel.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 显示标题栏
     */
    @JavascriptInterface
    fun _show_web_title() {
        doAsync {
            uiThread {
                if (_web_main_activity != null) {
                    // Same lookup as _hide_web_title. Here the title bar becomes visible again.
                    val _title_rel = _web_main_activity?.findViewById<RelativeLayout>(R.id._web_title_rel)
                    if (_title_rel != null) {
                        _title_rel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 返回界面方法
     */
    @JavascriptInterface
    fun _web_back() {
        doAsync {
            uiThread {
                if (_web_main_activity != null) {
                    // Hands back navigation to the activity's own _back method, so that method
                    // decides what "back" means.
                    _web_main_activity!!._back()
                }
            }
        }
    }

    /**
     * 关闭界面方法
     */
    @JavascriptInterface
    fun _web_finish() {
        doAsync {
            uiThread {
                if (_web_main_activity != null) {
                    // Closes the whole host activity, unlike _web_back, which defers to the
                    // activity's own back handling.
                    _web_main_activity!!.finish()
                }
            }
        }
    }
}
