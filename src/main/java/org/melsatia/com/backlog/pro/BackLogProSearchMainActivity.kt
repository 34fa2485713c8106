/*
 * Shows keyword search results in the same four-tab layout, giving each BackLogProFragment the
 * search text. onCreate reads search_text and position from the intent, using the keys
 * BackLogProMainActivity.search sends. It shows the keyword in the search box, then builds the
 * pager at once through initView, opening the tab the user had chosen. Tabs here get no badges and
 * no tab-select listener.
 */
package org.melsatia.com.backlog.pro

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.TextView

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils

import kotlinx.android.synthetic.main.activity_backlog_pro_main.*
import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.utils.CommonUtil

@SuppressLint("HandlerLeak")
class BackLogProSearchMainActivity: BaseActivity()  {

    var position: Int = 0
    protected var titles = arrayOf<String>("我的", "待办", "待阅", "全部")
    protected var fragments: ArrayList<android.support.v4.app.Fragment> = ArrayList<android.support.v4.app.Fragment>()
    var isFirst: Boolean = true
    /**
     * The keyword from the intent, passed to each of the four fragments.
     */
    private var search_text = ""


    override fun onCreate(savedInstanceState: Bundle?) {

        type =1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backlog_pro_main)

        initTitle()
        title_text.text =  "搜索结果"

        search_text = intent.getStringExtra("search_text")
        // If no position extra is present, the screen opens on tab 0 (我的).
        position = intent.getIntExtra("position",0)


        // Echoes the keyword into the layout's search box so the user can see what was searched.
        val et_search = findViewById<View>(R.id.et_search) as TextView
        et_search.setText(search_text)

        initView()

    }


    /**
     * Nothing is refreshed on resume; the pager is built once, from onCreate.
     */
    override fun onResume() {
        super.onResume()

    }

    //获取待办、待阅数量，首次加载时据此选择默认标签
    protected fun getCount() {

        var url = "http://www.service.example/api/sale/selectDealCount"
                .plus("?user_id=").plus(CommonUtil.userInfo.msg.obj.id)


        HttpUtils().setUrl(url).get(object: HttpHandler() {
            override fun dealMessage(msg: Message) {

                var dealCount = getJsonData<Any>(result!!.obj.toString(), "dealCount") as Int
                var readCount = getJsonData<Any>(result!!.obj.toString(), "readCount") as Int


                // Same default-tab choice as the main screen: pending deals select index 1, else
                // unread items select index 2, else index 0.
                if (isFirst!!) {
                    isFirst = false
                    if (dealCount > 0) position = 1
                    else if (readCount > 0) position = 2
                    else position = 0

                    setFragments(position)
                }



            }

            // On error, setFragments runs whether or not isFirst was set, using the current
            // position.
            override fun hasError() {
                if (isFirst!!) {
                    isFirst = false
                }

                setFragments(position)

            }
        })


    }

    private fun InitViewPager() {


    }


    fun initView(){
        initTitle()
        InitViewPager()
        // The pager is built right away with the passed position, without waiting for any count
        // request.
        setFragments(position)

    }


    fun setFragments(defaultIndex: Int){
        // Each call appends four fragments to fragments; the single call from initView therefore
        // yields four tabs.
        getListFragment()
        position =  defaultIndex
        if (fragments.size>0){

            myViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,fragments)


            // Keeps all result pages loaded while switching tabs.
            myViewPager.offscreenPageLimit = fragments.size
            myViewPager.currentItem = defaultIndex
            tablayout2.setViewPager(myViewPager)

        }
    }




    /**
     * Each fragment gets its list type plus the keyword.
     */
    fun getListFragment(): List<Fragment>{
        var fragment: Fragment?

        fragment = BackLogProFragment("my",search_text)
        fragments.add(fragment)

        fragment = BackLogProFragment("deal",search_text)
        fragments.add(fragment)

        fragment = BackLogProFragment("read",search_text)
        fragments.add(fragment)

        fragment = BackLogProFragment("all",search_text)
        fragments.add(fragment)

        return fragments
    }


    fun search(kinder_name: String) {


    }


    /**
     * The adapter is the same as the one on the main screen: page i is fragments2[i], titled
     * titles[i] from the outer activity.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, fragments: List<android.support.v4.app.Fragment>): FragmentPagerAdapter(fm) {

        private val fragments2: List<android.support.v4.app.Fragment> = fragments

        override fun getItem(position: Int): android.support.v4.app.Fragment {
            return fragments2[position]
        }

        override fun getCount(): Int {

            return  fragments2.size
        }

        override fun getPageTitle(position: Int): CharSequence {

            if(
            titles.size<position-1) return ""
            return titles[position]

        }




    }
}
