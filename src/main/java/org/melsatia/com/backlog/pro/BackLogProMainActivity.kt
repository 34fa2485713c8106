/*
 * Shows a four-tab pager of BackLogProFragment lists ("my", "deal", "read", "all"), with a search
 * entry and a title button that opens BackLogProAddActivity. Each onResume calls getCount, which
 * fetches the current user's deal and read counts. The first reply, or the first error, picks the
 * default tab and builds the pager through setFragments. Every later reply, once the pager exists,
 * updates the badges on tabs 1 and 2. Tab callbacks keep position in step with the visible tab,
 * and search sends that position and the keyword to BackLogProSearchMainActivity.
 */
package org.melsatia.com.backlog.pro

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

import kotlinx.android.synthetic.main.activity_backlog_pro_main.*
import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.pro.add.BackLogProAddActivity
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.http.StringUtils
import org.jetbrains.anko.startActivity

@SuppressLint("HandlerLeak")
class BackLogProMainActivity: BaseActivity(), OnTabSelectListener {

    /**
     * Index of the chosen tab. It is set by the first count reply, by setFragments and by the tab
     * callbacks, and it is sent with each search.
     */
    var position: Int = 0
    /**
     * Tab titles are indexed by pager position, in the same order as the fragments built in
     * getListFragment.
     */
    protected var titles = arrayOf<String>("我的", "待办", "待阅", "全部")
    protected var fragments: ArrayList<android.support.v4.app.Fragment> = ArrayList<android.support.v4.app.Fragment>()
    /**
     * Stays true until the first count reply or error. It guards setFragments so the pager is
     * built, and fragments are appended, only once per activity instance.
     */
    var isFirst: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {

        type =1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backlog_pro_main)

        initTitle()
        title_text.text =  "问题反馈"
        title_right.visibility =  View.VISIBLE
        title_right.text =  "反馈问题"
        title_right.setOnClickListener(object: View.OnClickListener {
            //setOnClickListener()方法用于给按钮绑定监听事件
            override fun onClick(v: View) {

                var intent: Intent = Intent(baseContext, BackLogProAddActivity::class.java)
                startActivity(intent)
            }
        })


        initView()

        //已动态加载的方式注册监听器
        ll_search.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A new search dialog is created on each click, and its callback passes the typed
                // keyword to search.
                var fragment: SearchFragment =  SearchFragment.newInstance()
                fragment.setOnSearchClickListener(object: IOnSearchClickListener {
                    override fun OnSearchClick(keyword: String) {

                        search(keyword)
                    }

                })
                fragment.show(supportFragmentManager, "SearchFragment")
            }

        })


    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one after onCreate, so the first call also
        // builds the pager and later calls refresh the badges.
        getCount()

    }

    //获取待办、待阅数量：首次加载时据此选择默认标签，并显示角标
    protected fun getCount() {

        // The query carries the logged-in user's id taken from CommonUtil.userInfo.
        var url = "http://www.service.example/api/sale/selectDealCount"
                .plus("?user_id=").plus(CommonUtil.userInfo.msg.obj.id)


        HttpUtils().setUrl(url).get(object: HttpHandler() {
            override fun dealMessage(msg: Message) {

                // Both fields are cast straight to Int, so the reply must hold them as integers.
                var dealCount = getJsonData<Any>(result!!.obj.toString(), "dealCount") as Int
                var readCount = getJsonData<Any>(result!!.obj.toString(), "readCount") as Int
                if (isFirst!!) {
                    isFirst = false
                    // Worked example: dealCount 0 and readCount 3 give position 2, opening 待阅; if
                    // both are 0 the screen opens on 我的 at index 0.
                    if (dealCount > 0) position = 1
                    else if (readCount > 0) position = 2
                    else position = 0

                    setFragments(position)
                }
                // Badges are set only after setFragments has filled fragments, so the tab layout
                // already has its tabs.
                if (!fragments.isEmpty()) {

                    if (dealCount > 0) {
                        // For example, dealCount 5 shows 5 on the 待办 tab at index 1. A count of 0
                        // hides the badge instead.
                        tablayout2.showMsg(1,dealCount)
                        tablayout2.setMsgMargin(1,10f,10f)
                    } else  tablayout2.hideMsg(1)

                    if (readCount > 0) {
                        tablayout2.showMsg(2,readCount)
                        tablayout2.setMsgMargin(2,10f,10f)
                    } else  tablayout2.hideMsg(2)

                }


            }

            // A failed first request still builds the pager at the current position, 0 unless a
            // tab was already chosen, so the screen is not left empty. Badges stay untouched.
            override fun hasError() {
                if (isFirst!!) {
                    isFirst = false
                    setFragments(position)
                }

            }
        })


    }

    private fun InitViewPager() {


    }


    fun initView(){
        initTitle()
        InitViewPager()

    }


    /**
     * Fills fragments, attaches a new adapter over that same list, selects defaultIndex, and then
     * binds the tab layout to the pager.
     */
    fun setFragments(defaultIndex: Int){
        getListFragment()
        position =  defaultIndex
        if (fragments.size>0){

            myViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,fragments)


            // Setting the limit to the page count keeps all four pages alive while switching tabs.
            myViewPager.offscreenPageLimit = fragments.size
            myViewPager.currentItem = defaultIndex
               tablayout2.setViewPager(myViewPager)

            // Registered after setViewPager, so tab taps update position, which search later
            // forwards.
            tablayout2.setOnTabSelectListener(this)
        }
    }


    override fun onTabSelect(position: Int) {

        this.position = position
    }

    override fun onTabReselect(position: Int) {

        this.position = position
    }

    /**
     * Appends the four fragments to the shared list and returns that list. The second argument is
     * empty here, while the search activity passes the keyword in its place.
     */
    fun getListFragment(): List<Fragment>{
        var fragment: Fragment?

        fragment = BackLogProFragment("my","")
        fragments.add(fragment)

        fragment = BackLogProFragment("deal","")
        fragments.add(fragment)

        fragment = BackLogProFragment("read","")
        fragments.add(fragment)

        fragment = BackLogProFragment("all","")
        fragments.add(fragment)

        return fragments
    }


    fun search(search_text: String) {

        // Blank keywords start nothing.
        if (StringUtils.checkNotEmpty(search_text)) {
            // These extra keys are the ones BackLogProSearchMainActivity reads in onCreate.
            startActivity<BackLogProSearchMainActivity>(
                    "search_text" to search_text,"position" to position)
        }

    }


    /**
     * The adapter keeps the list reference it is given, so page i is fragments[i] and its title is
     * titles[i].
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
            // Titles come from the outer activity's titles array.
            return titles[position]

        }




    }


}
