/*
 * Hosts a two-tab screen whose tabs show kindergarten protection and area protection, plus a
 * filter panel that picks a province, city, district and protection state. Searching and filtering
 * never touch the fragments directly: each one sends a broadcast whose action depends on the
 * current tab, carrying a search value, a state code and a comma-joined area code. The area lists
 * load in a chain: provinces load first, and each selection broadcast from a list adapter triggers
 * loading the next level with the chosen code as the parent code. The three selection receivers
 * are registered in onResume and unregistered in onPause, so a selection only cascades while the
 * screen is resumed.
 */
package org.melsatia.com.protect

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

import kotlinx.android.synthetic.main.activity_protect_main.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.customer.adapter.CustomerChoose3CityRvAdapter
import org.melsatia.com.customer.adapter.CustomerChoose3DistrictRvAdapter
import org.melsatia.com.customer.adapter.CustomerChoose3ProvinceRvAdapter
import org.melsatia.com.protect.adapter.ProtectStateAdapter
import org.melsatia.com.protect.fragment.ProtectAllAreaFragment
import org.melsatia.com.protect.fragment.ProtectAllKinderFragment
import org.melsatia.com.protect.model.ProtectStateModel
import org.melsatia.com.utils.CcThreadPoolUtils
import org.melsatia.com.utils.L
import org.melsatia.com.utils.NetWorkUtils
import org.melsatia.com.utils.model.CityCodeInfo
import org.json.JSONException

@SuppressLint("HandlerLeak")
class ProtectAllMainActivity : BaseActivity(), OnTabSelectListener {

    /**
     * The Fragments.
     */
    protected var fragments = ArrayList<Fragment>()
    /**
     * Actions for the province, city and district selection broadcasts; each is matched by its own
     * receiver registered in initBr.
     */
    private val BROADCAST_ACTION_PROVINCE = "broad_province"
    private val BROADCAST_ACTION_CITY = "broad_city"
    private val BROADCAST_ACTION_DISTRICT = "broad_district"
    private var provinceBroadcastReceiver: ProvinceBroadcastReceiver? = null
    private var cityBroadcastReceiver: CityBroadcastReceiver? = null
    private var districtBroadcastReceiver: DistrictBroadcastReceiver? = null
    private val BROADCAST_ACTION_PROTECT_STATE = "broad_protect_state"
    internal var customerChoose3ProvinceRvAdapter: CustomerChoose3ProvinceRvAdapter? = null
    internal var customerChoose3CityRvAdapter: CustomerChoose3CityRvAdapter? = null
    internal var customerChoose3DistrictRvAdapter: CustomerChoose3DistrictRvAdapter? = null
    private var protectStateAdapter: ProtectStateAdapter? = null
    /**
     * Holds the areaCode that came with the last selected-province broadcast; it is the parent
     * code for the city request and is re-sent when a city is deselected.
     */
    private var cityCode: String? = null
    /**
     * Holds the areaCode from the last selected-city broadcast; it is the parent code for the
     * district request and is re-sent when a district is deselected.
     */
    private var districtCode: String? = null
    /**
     * Backs protectStateAdapter; initProtectState clears and refills it with the same three
     * options each time.
     */
    private var stateList = ArrayList<ProtectStateModel>()
    var isFirst: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any use of type inside BaseActivity's onCreate
        // already sees 1.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protect_main)
        initTitle()
        title_text.text = "查询保护"
        title_right.visibility = View.GONE
        title_right_img.visibility = View.VISIBLE
        title_right_img.setImageResource(R.mipmap.protect_filter)
        // Clearing runs search with an empty string, which hides this button and re-sends the
        // tab's refresh broadcast with no filter.
        _search_clear.setOnClickListener({
            search("")
        })
        /**
         * 显示隐藏地区和状态
         * */
        title_right_img.setOnClickListener {
            // Toggles between the filter panel and the content so that exactly one of them is
            // visible.
            if (_protect_all_select.visibility == View.VISIBLE) {
                _protect_all_select.visibility = View.GONE
                _protect_all_content.visibility = View.VISIBLE
            } else {
                _protect_all_select.visibility = View.VISIBLE
                _protect_all_content.visibility = View.GONE
            }
        }
        initView()
        ll_search.setOnClickListener {
            val fragment = SearchFragment.newInstance()
            fragment.setOnSearchClickListener(IOnSearchClickListener { keyword -> search(keyword) })
            fragment.show(supportFragmentManager, "SearchFragment")
        }
        _protect_all_select_search.setOnClickListener {
            searchSelect()
        }
        _protect_all_select_clear.setOnClickListener {
            searchClear()
        }
        // setFragments must run before the first search, because search picks its broadcast action
        // from position, which setFragments sets to 0 here.
        setFragments(0)
        initProtectState()
        initProvince()
    }

    override fun onResume() {
        // Fresh receiver instances are made and registered on each resume; the matching unregister
        // calls in onPause rely on this having run first.
        super.onResume()
        initBr()
    }

    override fun onPause() {
        super.onPause()
        // onPause always follows an onResume, so all three receivers are registered at this point.
        unregisterReceiver(provinceBroadcastReceiver)
        unregisterReceiver(cityBroadcastReceiver)
        unregisterReceiver(districtBroadcastReceiver)
    }

    private fun initBr() {
        provinceBroadcastReceiver = ProvinceBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(BROADCAST_ACTION_PROVINCE)
        registerReceiver(provinceBroadcastReceiver, filter)

        cityBroadcastReceiver = CityBroadcastReceiver()
        val filter1 = IntentFilter()
        filter1.addAction(BROADCAST_ACTION_CITY)
        registerReceiver(cityBroadcastReceiver, filter1)

        districtBroadcastReceiver = DistrictBroadcastReceiver()
        val filter2 = IntentFilter()
        filter2.addAction(BROADCAST_ACTION_DISTRICT)
        registerReceiver(districtBroadcastReceiver, filter2)
    }

    /**
     * The Position.
     */
    var position: Int = 0
        set(position) {
            // position is the index of the current tab: 0 sends refreshProkinder broadcasts, any
            // other value sends refreshProarea.
            field = position
        }
        get() = field

    fun initView() {
        initTitle()
        InitViewPager()
    }

    /**
     * Set fragments.
     *
     * @param defaultIndex the default index
     */
    fun setFragments(defaultIndex: Int) {
        getListFragment()
        this@ProtectAllMainActivity.position = defaultIndex
        // With no fragments the pager and tabs are left unset, but search still runs and sends its
        // broadcast.
        if (fragments.size > 0) {
            myViewPager.setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager, fragments))
            // Keeping every page within the offscreen limit stops the ViewPager from destroying
            // the page that is not on screen.
            myViewPager.offscreenPageLimit = fragments.size
            myViewPager.setCurrentItem(defaultIndex)
            tablayout2.setViewPager(myViewPager)
            tablayout2.setOnTabSelectListener(this)
        }
        // Sends the initial unfiltered refresh for the default tab.
        search("")
    }

    /**
     * Switching tabs drops any area and state filter and text search, then asks the newly shown
     * tab to refresh unfiltered.
     */
    override fun onTabSelect(position: Int) {
        this@ProtectAllMainActivity.position = position
        searchClear()
        search("")
    }

    /**
     * Reselecting the current tab does the same full reset as selecting a new one.
     */
    override fun onTabReselect(position: Int) {
        this@ProtectAllMainActivity.position = position
        searchClear()
        search("")
    }

    /**
     * Gets list fragment.
     * 初始化
     * @return the list fragment
     */
    fun getListFragment(): List<Fragment> {
        // Order matters: index 0 is the kindergarten page and index 1 the area page, matching
        // titles and the position checks in search and searchSelect; each call appends both again.
        fragments.add(ProtectAllKinderFragment("kinder", ""))
        fragments.add(ProtectAllAreaFragment("area", ""))
        return fragments
    }

    /**
     * Search.
     *
     * @param searchText the search text
     */
    fun search(searchText: String) {
        // Any non-empty text shows it in the search bar with the clear button; empty text resets
        // both.
        if (searchText.length > 0) {
            et_search.text = searchText
            _search_clear.visibility = View.VISIBLE
        } else {
            et_search.text = ""
            _search_clear.visibility = View.GONE

        }
        // A text search always sends empty state and area codes, so it replaces rather than
        // combines with a panel filter.
        if (position == 0) {
            sendBroadcast(Intent("refreshProkinder").putExtra("_search_value", searchText).putExtra("_state", "").putExtra("_area_code", ""))
        } else {
            sendBroadcast(Intent("refreshProarea").putExtra("_search_value", searchText).putExtra("_state", "").putExtra("_area_code", ""))
        }
    }

    /**
     * 线程
     */
    private inner class InitAreaThread constructor(private val areaCode: String) : Runnable {

        override fun run() {
            getAreas(areaCode)
        }

        private fun getAreas(areaCode: String) {
            // Asks for the areas whose parent is areaCode, here the selected city's code, and
            // shows the result as the district list.
            OkGo.post<String>("http://www.app.example/api/user/selectAdminAreaByParentCode")
                    .params("parentCode",areaCode)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            L.i("city", response.body())
                            try {
                                // Only a body accepted by NetWorkUtils.checkRequest is parsed;
                                // otherwise the district list keeps its previous adapter.
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    val gson = Gson()
                                    gson.serializeNulls()
                                    val info = gson.fromJson(response.body(), CityCodeInfo::class.java)
                                    // A new adapter is built on every load, so any district picked
                                    // in the old list is not carried over.
                                    customerChoose3DistrictRvAdapter = CustomerChoose3DistrictRvAdapter(this@ProtectAllMainActivity, info)
                                    _protect_all_select_area_list.adapter = customerChoose3DistrictRvAdapter
                                    _protect_all_select_area_list.setLayoutManager(GridLayoutManager(this@ProtectAllMainActivity, 3))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    })
        }
    }

    /**
     * 线程
     */
    private inner class InitCityThread constructor(private val areacode: String) : Runnable {


        override fun run() {
            getCitys(areacode)
        }

        private fun getCitys(areacode: String) {
            // Same request as the district loader, but the parent code is the selected province's
            // code and the result fills the city list.
            OkGo.post<String>("http://www.app.example/api/user/selectAdminAreaByParentCode")
                    .params("parentCode",areacode)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            try {
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    val gson = Gson()
                                    gson.serializeNulls()
                                    val info = gson.fromJson(response.body(), CityCodeInfo::class.java)
                                    customerChoose3CityRvAdapter = CustomerChoose3CityRvAdapter(this@ProtectAllMainActivity, info)
                                    _protect_all_select_city_list.adapter = customerChoose3CityRvAdapter
                                    _protect_all_select_city_list.setLayoutManager(GridLayoutManager(this@ProtectAllMainActivity, 3))

                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    })
        }
    }

    /**
     * 线程
     */
    private inner class InitProvinceThread : Runnable {

        override fun run() {
            getProvinces()
        }

        private fun getProvinces() {
            // No parentCode is sent, and the result is shown as the province list.
            OkGo.post<String>("http://www.app.example/api/user/selectAdminAreaByParentCode")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            try {
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    val gson = Gson()
                                    gson.serializeNulls()
                                    val info = gson.fromJson(response.body(), CityCodeInfo::class.java)
                                    // Replacing the province adapter on each load is what drops
                                    // the previous province choice after searchClear or a
                                    // deselect.
                                    customerChoose3ProvinceRvAdapter = CustomerChoose3ProvinceRvAdapter(this@ProtectAllMainActivity, info)
                                    _protect_all_select_province_list.adapter = customerChoose3ProvinceRvAdapter
                                    _protect_all_select_province_list.setLayoutManager(GridLayoutManager(this@ProtectAllMainActivity, 3))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    })
        }
    }

    private fun initArea(areaCode: String) {
        // Each area level is loaded by submitting a Runnable to CcThreadPoolUtils; the response
        // handler then installs a new adapter on its list.
        CcThreadPoolUtils.execute(InitAreaThread(areaCode))
    }

    /**
     * 查初始化市
     *
     */
    private fun initCity(areacode: String) {
        CcThreadPoolUtils.execute(InitCityThread(areacode))
    }


    /**
     * 查初始化省
     *
     *
     */
    private fun initProvince() {
        CcThreadPoolUtils.execute(InitProvinceThread())
    }

    private fun initProtectState() {

        // Clearing first keeps the list at exactly three entries however often this runs.
        stateList.clear()
        var all = ProtectStateModel()
        all.name = "全部客户"
        // The first option starts selected, so a freshly built state list means no state filter
        // has been chosen.
        all.select = true
        var being = ProtectStateModel()
        being.name = "保护中"
        being.select = false
        var overdue = ProtectStateModel()
        overdue.name = "已过期"
        overdue.select = false
        stateList.add(all)
        stateList.add(being)
        stateList.add(overdue)
        protectStateAdapter = ProtectStateAdapter(this@ProtectAllMainActivity, stateList)
        _protect_all_select_state_list.adapter = protectStateAdapter
        _protect_all_select_state_list.layoutManager = GridLayoutManager(this@ProtectAllMainActivity, 3)

    }

    /**
     * 选择省广播
     */

    inner class ProvinceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            L.i("", "onReceive")
            // isSelected true means a province was chosen, so its code becomes the parent for the
            // city load; false means it was deselected, so provinces reload and both lower lists
            // are emptied.
            if (intent.getBooleanExtra("isSelected", false)) {
                cityCode = intent.getStringExtra("areaCode")
                initCity(cityCode!!)
            } else {
                initProvince()
                if (customerChoose3CityRvAdapter != null) {
                    customerChoose3CityRvAdapter?.clear()
                }
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter?.clear()
                }
            }

        }
    }

    /**
     * 选择市广播
     */

    inner class CityBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            L.i("", "onReceive")
            // A chosen city loads its districts; a deselected city empties the district list and
            // reloads cities under the province held in cityCode.
            if (intent.getBooleanExtra("isSelected", false)) {
                districtCode = intent.getStringExtra("areaCode")
                initArea(districtCode!!)
            } else {
                if (customerChoose3DistrictRvAdapter != null) {
                    customerChoose3DistrictRvAdapter?.clear()
                }
                // Depends on a province broadcast having set cityCode earlier, since the city list
                // only exists after a province was chosen.
                initCity(cityCode!!)
            }


        }
    }

    /**
     * 选择区广播
     */

    inner class DistrictBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            L.i("", "onReceive")
            // Picking a district needs no further load; only a deselect reloads the districts
            // under districtCode.
            if (intent.getBooleanExtra("isSelected", false)) {
                return
            }
            initArea(districtCode!!)
        }
    }

    private fun searchClear() {

        // Resets city and district selections and empties both lists, then rebuilds the state
        // options and reloads provinces, which leaves only the province list filled.
        if (customerChoose3CityRvAdapter != null) {
            customerChoose3CityRvAdapter?.cityCode = ""
            customerChoose3CityRvAdapter?.clear()
        }
        if (customerChoose3DistrictRvAdapter != null) {
            customerChoose3DistrictRvAdapter?.distictCode = ""
            customerChoose3DistrictRvAdapter?.clear()
        }

        initProtectState()
        initProvince()
    }

    private fun searchSelect() {

        var areaCode = ""
        // Each level is appended only when every level above it has a code, e.g. province 11, city
        // 1101 and district 110101 give "11,1101,110101", while a city code with no province code
        // gives "".
        if (!customerChoose3ProvinceRvAdapter?.provinceCode.isNullOrEmpty()) {
            areaCode = "" + customerChoose3ProvinceRvAdapter?.provinceCode
            if (!customerChoose3CityRvAdapter?.cityCode.isNullOrEmpty()) {
                areaCode = areaCode + "," + customerChoose3CityRvAdapter?.cityCode
                if (!customerChoose3DistrictRvAdapter?.distictCode.isNullOrEmpty()) {
                    areaCode = areaCode + "," + customerChoose3DistrictRvAdapter?.distictCode
                }
            }
        }
        var stateCode = ""
        // The state code comes from the state adapter's _code and is sent unchanged whenever it is
        // not an empty string.
        if (protectStateAdapter?._code != "") {
            stateCode = protectStateAdapter?._code!!
        }
        // A panel filter always sends an empty search value, the reverse of search, so it replaces
        // any text search.
        if (position == 0) {
            sendBroadcast(Intent("refreshProkinder").putExtra("_search_value", "").putExtra("_state", stateCode).putExtra("_area_code", areaCode))
        } else {
            sendBroadcast(Intent("refreshProarea").putExtra("_search_value", "").putExtra("_state", stateCode).putExtra("_area_code", areaCode))
        }
        // After a filter is applied the panel closes and the content list is shown again.
        _protect_all_content.visibility = View.VISIBLE
        _protect_all_select.visibility = View.GONE

    }

    /**
     * 选择状态广播
     */

    inner class StateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            L.i("", "onReceive")
            // The received list is assigned, but initProtectState then clears it and adds back the
            // three default options.
            stateList = intent.getSerializableExtra("_state_list") as ArrayList<ProtectStateModel>
            initProtectState()
        }
    }

    private fun InitViewPager() {}

    /**
     * The Titles.
     */
    protected var titles = arrayOf("园所保护", "地区保护")

    /**
     * Serves the pages from the list passed in, which setFragments takes from the activity's
     * fragments field.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            return if (titles.size < position - 1) "" else titles[position]
        }

        // The page count is the length of that list, so the number of tabs follows how many
        // fragments getListFragment added.
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }
    }
}
