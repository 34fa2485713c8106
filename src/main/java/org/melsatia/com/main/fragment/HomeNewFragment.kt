/*
 * Home screen that loads two server lists in a fixed order. First come the report types, whose ids
 * for the daily, weekly, monthly, quarterly and yearly reports it stores. Then comes the user's
 * menu, which is parsed and passed with those ids to a new list adapter. Pull-to-refresh reloads
 * only the menu and reuses the stored ids. A collapsing app bar shows the title once it has
 * scrolled past half its range.
 */
package org.melsatia.com.main.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.melsatia.com.R
import org.melsatia.com.home.plan.bean.WritePlanTypeBean
import org.melsatia.com.main.fragment.adapter.HomeNewListAdapter
import org.melsatia.com.main.fragment.model.MenuModel
import org.melsatia.com.utils.CcThreadPoolUtils
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.L
import org.melsatia.com.utils.NetWorkUtils
import org.json.JSONException

/**
 * 主页
 */
class HomeNewFragment : Fragment() {
    /**
     * Replaced by a new instance on every menu load; it is never updated in place.
     */
    private var _adapter: HomeNewListAdapter? = null
    /**
     * These ids stay null until getPlanId sees a type with the matching name; a type missing from
     * the response reaches the adapter as null.
     */
    private var _month_id: String? = null
    private var _day_id: String? = null
    private var _quarter_id: String? = null
    private var _year_id: String? = null
    private var _week_id: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater?.inflate(R.layout.fragment_new_home, container, false)!!
    }

    /**
     * initView relies on view being non-null, which holds here because onCreateView has already
     * returned it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        getPlanId()
    }

    fun initView() {
        view!!.findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                    // i is the bar's vertical offset: 0 when it is fully expanded and more
                    // negative as it collapses. With a range of 400 the title shows from offset
                    // -200 on; with 401, integer division also gives 200.
                    if (Math.abs(i) >= appBarLayout.totalScrollRange / 2) {
                        view!!.findViewById<TextView>(R.id.home_title).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.home_title).visibility = View.GONE
                    }
                }
            })

        view!!.findViewById<RecyclerView>(R.id.home_list).layoutManager =
            LinearLayoutManager(context!!)
        view!!.findViewById<SmartRefreshLayout>(R.id.home_smart).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.home_smart)
            .setOnRefreshListener(object : OnRefreshListener {
                // Refresh calls only getMenu, so report ids fetched at start are reused, not
                // reloaded.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    getMenu()
                }
            })
        view!!.findViewById<SmartRefreshLayout>(R.id.home_smart).setEnableLoadMore(false)
    }

    fun getMenu() {
        CcThreadPoolUtils.execute { //菜单
            OkGo.post<String>("http://www.company.example/api/sale/selectFuncByUserId")
                .params("user_id", CommonUtil.userInfo.msg.obj.id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        L.i("responserespone", response.body())
                        try {
                            // Only a body that passes checkRequest replaces the adapter; otherwise
                            // the list keeps what it showed before.
                            if (NetWorkUtils.checkRequest(response.body())) {
                                val menuModel: MenuModel = Gson().fromJson(response.body(), MenuModel::class.java)
                                _adapter = HomeNewListAdapter(
                                    context,
                                    menuModel,
                                    _day_id,
                                    _week_id,
                                    _month_id,
                                    _quarter_id,
                                    _year_id
                                )
                                // The safe calls cover a response that arrives after the view is
                                // gone: the adapter is then built but never shown.
                                view?.findViewById<RecyclerView>(R.id.home_list)?.adapter = _adapter
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                    // onFinish runs after either success or error, so the refresh indicator stops
                    // in both cases.
                    override fun onFinish() {
                        view?.findViewById<SmartRefreshLayout>(R.id.home_smart)?.finishRefresh()
                    }
                })
        }
    }

    fun getPlanId() {
        CcThreadPoolUtils.execute { //周报 日报
            OkGo.post<String>(
                "http://www.company.example/api/report/selectReportType"
            ).params("user_id", CommonUtil.userInfo.msg.obj.id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // Because getMenu sits in finally, the menu loads after any response
                        // reaching onSuccess, even one that fails checkRequest or parsing, using
                        // whatever ids were set; a request that ends in an error never loads the
                        // menu.
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                val gson = Gson()
                                gson.serializeNulls()
                                val typePlan = gson.fromJson(
                                    response.body(),
                                    WritePlanTypeBean::class.java
                                )
                                val select = typePlan.msg.obj
                                // Each type is matched by its exact name string. Unlisted names
                                // are ignored, and a later entry with the same name overwrites the
                                // earlier id.
                                for (i in select.indices) {
                                    val bean = select[i]
                                    when (bean.name) {
                                        "周报" -> {
                                            _week_id = bean.id.toString()
                                        }
                                        "日报" -> {
                                            _day_id = bean.id.toString()
                                        }
                                        "月报" -> {
                                            _month_id = bean.id.toString()
                                        }
                                        "季报" -> {
                                            _quarter_id = bean.id.toString()
                                        }
                                        "年报" -> {
                                            _year_id = bean.id.toString()
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } finally {
                            // the menu needs the report ids, so it is loaded afterwards
                            getMenu()
                        }
                    }
                })
        }
    }
}
