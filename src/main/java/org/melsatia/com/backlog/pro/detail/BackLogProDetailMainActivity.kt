/*
 * Shows the full detail of one feedback item: its text, type and urgency icons, a grid of image
 * and video attachments, and a two-page pager of handling records and comments. onCreate builds
 * the top tabs and the pager once. Every onResume refetches the item, then initByValue fills the
 * views and rebuilds the bottom action tabs for that state. Bottom tabs confirm reading on the
 * server, or open the handling or comment screen with the loaded model. Top tabs and pager pages
 * are kept in step through two listeners.
 */
package org.melsatia.com.backlog.pro.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import kotlinx.android.synthetic.main.activity_backlog_pro_detaile_main.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.model.BLAttachModel
import org.melsatia.com.backlog.model.BLProModel
import org.melsatia.com.backlog.pro.comment.BackLogProCommentActivity
import org.melsatia.com.backlog.pro.comment.BackLogProCommentFragment
import org.melsatia.com.backlog.pro.deal.BackLogProDealMineActivity
import org.melsatia.com.backlog.pro.deal.BackLogProDealOtherActivity
import org.melsatia.com.backlog.pro.record.BackLogProRecordFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.model.TabEntity
import org.melsatia.com.utils.refresh.SuperAdapter
import org.melsatia.com.utils.refresh.SuperViewHolder
import org.jetbrains.anko.internals.AnkoInternals

/** 大类详情列表页面 */
@Suppress("SENSELESS_COMPARISON", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
@SuppressLint("HandlerLeak")
class BackLogProDetailMainActivity : BaseActivity(), OnTabSelectListener {
    /**
     * Set once the grid spacing decoration has been added, so later refreshes do not stack another
     * one.
     */
    private var _space = false

    var ques_id: Int = 0//大类id
    /**
     * Compared with the logged-in user's id when the handling action is chosen; 0 if the extra is
     * absent.
     */
    var creator_id: Int = 0//创建者
    /** 回复流程 */
    var backLogProModel: BLProModel? = null

    /** 显示当前处于哪一个栏目位置 */
    var position = 0

    /** 上方Tab的标题 */
    protected var mTitles = arrayOf("处理记录", "评论")
    /** 未被选中的图标 */
    private val mIconUnselectIds = intArrayOf(R.drawable.backblog_tab_re, R.drawable.backblog_tab_review)

    /** 被选中的图标 */
    private val mIconSelectIds = intArrayOf(R.drawable.backblog_tab_re_clk, R.drawable.backblog_tab_review_clk)

    /** 用来装标题 */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /** 用来装下边的标题 */
    private val mTabEntitiesBottom = ArrayList<CustomTabEntity>()

    /**ViewPager的数据源  */
    protected var fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        //获取当前大类
        ques_id = intent.getIntExtra("pro_id", 0)
        creator_id=intent.getIntExtra("creator_id", 0)
        setContentView(R.layout.activity_backlog_pro_detaile_main)
        // Titles and both icon arrays are read by the same index, so all three must have the same
        // length.
        val len = mTitles!!.size
        for (i in 0..len - 1) {
            mTabEntities!!.add(TabEntity(mTitles!![i], mIconSelectIds[i], mIconUnselectIds!![i]))
        }
        tablayout1?.setTabData(mTabEntities)
        AutoUtils.autoSize(appBarLayout)
        /**初始化标题 */
        initTitle()
        // Placeholder title; initByValue replaces it with one that includes the status name after
        // each load.
        title_text?.text = "反馈详情"
        initView()
        // Runs only here, so the pager pages are built once per activity instance, while the item
        // content reloads on every resume.
        setFragments(0)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume means returning from the handling or comment screens shows
        // the updated status and actions.
        getDetail()
    }

    /** 获取当前的数据 */
    protected fun getDetail() {
        // Query built from the current user's id and this item's id.
        val url = "https://www.backlog-api.example/api/sale/selectQuestionDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&ques_id=${ques_id}"

        HttpUtils().setUrl(url).get(object : HttpHandler() {
            // A failed fetch shows a message and leaves the previous values on screen.
            override fun hasError() {
                showToast("获取详情失败")
            }

            override fun dealMessage(msg: Message) {
                // Parses the response object into the model, then repopulates every view from it.
                backLogProModel = getObject(result!!.obj.toString(), BLProModel::class.java)
                initByValue()
            }
        })
    }

    fun initByValue() {
        userName.text = backLogProModel?.user_name
        begin_time.text = backLogProModel?.create_date
        t_title.text = backLogProModel?.title
        content.text = backLogProModel?.content
        // Chooses the type icon by the exact type name; any other name or a null model gets
        // resource 0, which leaves the image empty.
        if ("销售问题" == backLogProModel?.type_name) {
            statuImg.setImageResource(R.drawable.backblog_pro_type_scales)
        } else if ("技术问题" == backLogProModel?.type_name) {
            statuImg.setImageResource(R.drawable.backblog_pro_type_tec)
        } else statuImg.setImageResource(0)

        title_text?.text = "反馈详情(${backLogProModel?.status_name})"

        // Urgency levels 1 to 5 each get their own icon; any other value, null included, falls
        // back to the level-5 icon.
        when (backLogProModel?.level) {
            1 -> hotImg.setImageResource(R.drawable.hieroneicon)
            2 -> hotImg.setImageResource(R.drawable.hiertwoicon)
            3 -> hotImg.setImageResource(R.drawable.hierthreeicon)
            4 -> hotImg.setImageResource(R.drawable.hierfouricon)
            5 -> hotImg.setImageResource(R.drawable.hierfiveicon)
            else -> hotImg.setImageResource(R.drawable.hierfiveicon)
        }
        rv_accessory.layoutManager = GridLayoutManager(this@BackLogProDetailMainActivity, 3)
        // The adapter is only replaced when attachments exist; otherwise the grid keeps whatever
        // adapter it had.
        backLogProModel?.attachs?.let {
            rv_accessory.adapter = AttachRvAdapter(this@BackLogProDetailMainActivity, backLogProModel!!.attachs!!)
        }
        rv_accessory.isNestedScrollingEnabled = false

        if (!_space) {
            _space = true
            //网格间距只添加一次
            rv_accessory.addItemDecoration(GridSpacingItemDecoration(3,5,true))
        }
        // The bottom tab list is cleared and rebuilt on each load, so repeated resumes do not
        // duplicate entries.
        tablayout2.visibility = View.VISIBLE
        //底下的按钮
        mTabEntitiesBottom.clear()
        // Read flag "yes" adds a confirm-read tab, any deal type other than "no" adds a handling
        // tab, and the comment tab is always last. For example, flag "yes" with deal type "no"
        // gives [confirm read, comment].
        if ("yes" == backLogProModel?.read_flag) {
            if ("no" != backLogProModel?.deal_type) {
                mTabEntitiesBottom.add(TabEntity("确认阅读", R.drawable.backblog_tab_sure, R.drawable.backblog_tab_sure))
                mTabEntitiesBottom.add(TabEntity("处理", R.drawable.backblog_tab_deal, R.drawable.backblog_tab_deal))
                mTabEntitiesBottom.add(TabEntity("评论", R.drawable.backblog_tab_comment, R.drawable.backblog_tab_comment))
            } else {
                mTabEntitiesBottom.add(TabEntity("确认阅读", R.drawable.backblog_tab_sure, R.drawable.backblog_tab_sure))
                mTabEntitiesBottom.add(TabEntity("评论", R.drawable.backblog_tab_comment, R.drawable.backblog_tab_comment))
            }
        } else {
            if ("no" != backLogProModel?.deal_type) {
                mTabEntitiesBottom.add(TabEntity("处理", R.drawable.backblog_tab_deal, R.drawable.backblog_tab_deal))
                mTabEntitiesBottom.add(TabEntity("评论", R.drawable.backblog_tab_comment, R.drawable.backblog_tab_comment))
            } else {
                mTabEntitiesBottom.add(TabEntity("评论", R.drawable.backblog_tab_comment, R.drawable.backblog_tab_comment))
            }
        }
        tablayout2.setTabData(mTabEntitiesBottom)
        tablayout2.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                clickBottom(position)
            }

            // Reselection also runs the action, so tapping the same tab again repeats it.
            override fun onTabReselect(position: Int) {
                clickBottom(position)
            }
        })
    }

    fun clickBottom(position: Int) {
        // Matches on the tab title, not the index, because the same index means different actions
        // depending on which tabs were built.
        when (mTabEntitiesBottom[position].tabTitle) {
            "确认阅读" -> {
                showToast("确认阅读")
                // Marks the item as read for the current user, using the model's read_parent_id.
                HttpUtils().setUrl("https://www.backlog-api.example/api/sale/updateUserRead?" + "user_id=" + CommonUtil.userInfo.msg.obj.id + "&read_parent_id=" + backLogProModel!!.read_parent_id)
                        .get(object : HttpHandler() {

                            override fun hasError() {
                                showToast("确认阅读失败")
                            }

                            override fun dealMessage(msg: Message) {
                                showToast("已阅读")
                                // After success, the broadcast lets listeners refresh their lists,
                                // and then this screen closes.
                                sendBroadcast(Intent("refreshProread"))
                                finish()
                            }
                        })
            }
            "处理" -> {
                // The creator gets a different handling screen from other users. Both receive the
                // item id and the model as a Parcelable.
                if (CommonUtil.userInfo.msg.obj.id == creator_id) {
                    startActivity(Intent(baseContext, BackLogProDealMineActivity::class.java).putExtra("pro_id", ques_id).putExtra("backLogProModel", backLogProModel as Parcelable?))
                } else {
                    startActivity(Intent(baseContext, BackLogProDealOtherActivity::class.java).putExtra("pro_id", ques_id).putExtra("backLogProModel", backLogProModel as Parcelable?))
                }
            }
            "评论" -> {
                startActivity(Intent(baseContext, BackLogProCommentActivity::class.java).putExtra("pro_id", ques_id).putExtra("backLogProModel", backLogProModel as Parcelable?))
            }
        }
    }

    fun initView() {
        initTitle()
        InitViewPager()
    }

    /**
     * Builds the pager from the fragment list and links it to the top tabs in both directions,
     * then shows the requested page.
     */
    fun setFragments(default_index: Int) {
        getListFragment()
        position = default_index
        if (fragments.size > 0) {
            myViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)
            // The limit equals the page count (two), so neither fragment's page is released while
            // the user switches between them.
            myViewPager.offscreenPageLimit = fragments.size
            tablayout1?.setOnTabSelectListener(object : OnTabSelectListener {

                override fun onTabSelect(tab2: Int) {//选择TAB 的时候
                    // Top-tab selection drives the pager.
                    myViewPager.currentItem = tab2
                }

                override fun onTabReselect(tab2: Int) {//重新选择TAB的时候

                }
            })
            //翻页时同步上方的TAB
            myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(pos: Int) { //当改变TAB的时候
                    // The pager drives the top tab, so swipes and taps stay in step.
                    tablayout1.setCurrentTab(pos)
                }

                override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(pos: Int) {

                }
            })
            //设置当前的选项
            myViewPager.currentItem = default_index
        }
    }

    /**
     * Only records the selected index; paging is handled by the listeners set in setFragments.
     */
    override fun onTabSelect(tab: Int) {//选择TAB 的时候
        position = tab
    }

    override fun onTabReselect(tab: Int) {//重新选择TAB的时候
        position = tab
    }

    /** 得到需要切换的Fragment列表  */
    fun getListFragment(): List<Fragment> {

        //处理记录
        fragments.add(BackLogProRecordFragment("deal", ques_id))
        //评论
        fragments.add(BackLogProCommentFragment("comment", ques_id))

        // The fragments are appended to the shared field that setFragments reads, so the same list
        // is returned here.
        return fragments
    }

    private fun InitViewPager() {

    }

    /** ViewPager的适配器  */
    inner class SimpleFragmentPagerAdapter
    /**
     * 构造器初始化
     * @param fm
     */
    (fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        // 每个页面的Title数据
        override fun getPageTitle(position: Int): CharSequence {
            return if (mTitles!!.size < position - 1) "" else mTitles!![position]
        }

        // Returns the prebuilt fragment for the page rather than creating a new one.
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * 附件列表的适配器，传进来附件的集合
     */
    class AttachRvAdapter(context: Context, mData: List<BLAttachModel>) : SuperAdapter<BLAttachModel>(context, mData, R.layout.activity_attach_info_pic_layout) {
        /**
         * 保存所有图片的地址
         */
        private val uris = ArrayList<String>()

        /**
         * Collects preview URLs for image attachments only, in list order, with a resize suffix
         * for 720 by 1280. The image preview is indexed into this list.
         */
        init {
            uris.clear()
            for (i in 0 until mData.size) {
                mData[i].file_type?.let {
                    if (it.contains(Regex("image"))) {
                        var imag = "${mData[i].file_url}?imageView2/2/w/720/h/1280"
                        uris.add(imag)
                    }
                }
            }
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BLAttachModel?) {
            item?.let {
                val view = helper.itemView.findViewById<View>(R.id.iv_float)
                // A type containing "image" is shown as a cropped thumbnail with the float overlay
                // hidden; anything else, including a null type, is treated as video.
                if (it.file_type != null && it.file_type.contains(Regex("image"))){
                    view.visibility = View.GONE
                    val options = RequestOptions()
                            .centerCrop()
                    Glide.with(context)
                            .load(it.file_url+"?imageView2/2/w/320/h/320")
                            .apply(options)
                            .into(helper.findViewById(R.id.iv))

                    helper.itemView.setOnClickListener {
                        val intent = Intent(context, PreImageViewActivity::class.java)
                        // The preview index is the number of image items before this one. For
                        // example, for [video, image, image], tapping position 2 counts one image
                        // in subList(0, 2) and opens preview index 1, the second URL in uris.
                        intent.putExtra(PreImageViewActivity._POSITION_NAME, mData.subList(0, layoutPosition).count { a -> a.file_type?.contains(Regex("image")) == true })
                        intent.putExtra(PreImageViewActivity._ARRAY_NAME, uris.toTypedArray())
                        // The new-task flag is needed because this starts the activity from the
                        // adapter's context rather than from the activity itself.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }else{
                    // The video thumbnail is requested as the frame at offset 0, and the float
                    // overlay is shown to mark the item as a video.
                    Glide.with(context)
                            .load("${it.file_url}?vframe/jpg/offset/0")
                            .into(helper.findViewById(R.id.iv))
                    view.visibility = View.VISIBLE
                    helper.itemView.setOnClickListener {
                        // Passes this item's file_url to the video player under its path key.
                        AnkoInternals.internalStartActivity(context, VideoPlayActivity::class.java, arrayOf(VideoPlayActivity._VIDEO_PATH to mData.get(layoutPosition).file_url))
                    }
                }
            }
        }
    }

    /**
     * 设置itemd的间距
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Positions 0 to 3 get no offset; from position 4 on, each item gets a top gap of 10
         * scaled by AutoUtils to the screen height.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view) //item position
            //一行多列 设置上部的间距
            //前四个位置不需要间隔
            if (position > 3) {
                outRect.top = AutoUtils.getPercentHeightSize(10)
            }
        }
    }

}
