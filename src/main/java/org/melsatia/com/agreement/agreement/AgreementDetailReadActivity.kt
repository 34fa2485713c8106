/*
 * Shows one contract's details in read-only form. onCreate reads the contract id, receive id and
 * page mode from the launching Intent, builds two tabs and links them to a ViewPager holding
 * review-record and comment fragments. Each onResume fetches the contract over HTTP, parses the
 * response obj into _detail_model and calls initByValue, which fills the text fields, status
 * badges, attachment grid and bottom action bar. _detail_page chooses between a comment-only bar
 * and a bar that can also mark the contract read. Marking it read calls the server, sends two
 * refresh broadcasts and closes the screen.
 */
package org.melsatia.com.agreement.agreement

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_agreement_detail_read.*

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementInfoPicAdpater
import org.melsatia.com.agreement.fragment.AgreementCommentFragment
import org.melsatia.com.agreement.fragment.AgreementReviewRecordFragment
import org.melsatia.com.agreement.model.AgreementDetailModel
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.http.ResultModel
import org.melsatia.com.utils.model.TabEntity
import org.melsatia.com.utils.number.NumberUtil
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.toast.ToastUtil

/**
 * 合同管理 合同详情
 */
@SuppressLint("HandlerLeak")
class AgreementDetailReadActivity : BaseActivity(),OnTabSelectListener {

    /**
     * Rebuilt on every initByValue call from the latest attachments, so it never holds data from
     * an earlier response.
     */
    private var _adapter: AgreementInfoPicAdpater? = null
    /**
     * Read from the Intent with a default of 0 when the extra is missing. Sent as contract_id in
     * the detail query and passed to both tab fragments.
     */
    public var _agreement_id = 0
    /**
     * Also defaults to 0 when absent. Used only as contract_receive_id in the detail query.
     */
    public var _agreement_receive_id = 0
    /**
     * initByValue runs on every resume, and each addItemDecoration call adds another decoration
     * whose spacing would stack. This flag lets the grid spacing be added only the first time.
     */
    private var _item_space_first = false

    /**
     * Null until the first successful response. Each fetch replaces the whole object rather than
     * merging into it.
     */
    public var _detail_model: AgreementDetailModel.MsgModel.ObjModel? = null
    /**
     * A value of 0 shows the single add-comment bar. Any other value shows the bar with both the
     * read and comment actions.
     */
    public var _detail_page = 0


    /**
     * Holds the last index passed to setFragments or to this activity's onTabSelect/onTabReselect.
     * Nothing shown here reads it back.
     */
    var position = 0
    /**
     * Index-aligned with the icon arrays and with the fragment order from getListFragment: index 0
     * is the review-record page and index 1 is the comment page.
     */
    protected var mTitles = arrayOf("审核记录", "留言")
    /**
     * The onCreate loop indexes both icon arrays by mTitles.indices, so each must have at least as
     * many entries as mTitles.
     */
    private val mIconUnselectIds = intArrayOf(R.drawable.backblog_tab_re, R.drawable.backblog_tab_review)
    private val mIconSelectIds = intArrayOf(R.drawable.backblog_tab_re_clk, R.drawable.backblog_tab_review_clk)
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mTabEntitiesBottom = ArrayList<CustomTabEntity>()

    /**
     * Filled by getListFragment in the same order as mTitles, then handed to the pager adapter.
     */
    protected var fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when BaseActivity's onCreate
        // runs.
        this.type = 1
        super.onCreate(savedInstanceState)

        _agreement_id = this.intent.getIntExtra("_agreement_id", 0)
        _agreement_receive_id = this.intent.getIntExtra("_agreement_receive_id", 0)
        _detail_page = this.intent.getIntExtra("_detail_page", 0)

        // Must come before any use of the synthetic views (tablayout1, appBarLayout, title_text,
        // myViewPager). Those are looked up in this layout.
        this.setContentView(R.layout.activity_agreement_detail_read)

        // With two titles this creates two TabEntity objects, each pairing a title with its
        // selected and unselected icon.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]))
        }
        tablayout1.setTabData(mTabEntities)

        AutoUtils.autoSize(appBarLayout)
        this.initTitle()
        this.title_text.setText("合同详情")
        this.initView()
        // Opens on the review-record tab. The contract itself is loaded later, because onResume
        // runs after onCreate.
        setFragments(0)
    }

    override fun onResume() {
        super.onResume()

        // The detail is fetched again on every resume. After returning from
        // AgreementAddCommentActivity, the fields are redrawn from fresh data.
        getDetail()
    }

    protected fun getDetail() {
        // The query combines the logged-in user's id with both ids from the Intent. For example,
        // contract 12 with no receive id sends contract_id=12&contract_receive_id=0.
        val _url = "https://www.agreement-app.example/api/contract/selectContractInfo?user_id=" + CommonUtil.userInfo.msg.obj.id + "&contract_id=" + this._agreement_id + "&contract_receive_id=" + _agreement_receive_id
        HttpUtils()
                .setUrl(_url)
                .get(object : HttpHandler() {
                    // Errors are ignored, so the views keep whatever the previous response put
                    // there, or the layout defaults on the first load.
                    override fun hasError() {

                    }

                    override fun dealMessage(msg: Message) {
                        val _result: ResultModel? = result

                        // Assumes result is non-null whenever dealMessage runs; the parsed
                        // obj replaces the whole model before the views are filled.
                        _detail_model = getObject(_result!!.obj.toString(), AgreementDetailModel.MsgModel.ObjModel::class.java)

                        // Runs only after _detail_model has been replaced, so every field below
                        // comes from the same response.
                        initByValue()
                    }

                })
    }

    public fun initByValue() {
        // The creator name is followed by five spaces and the first ten characters of create_time.
        // substring(0, 10) throws if that string is shorter than ten characters.
        this.find<TextView>(R.id._agreement_detail_read_user_name).setText(_detail_model?.create_name + "     " + _detail_model?.create_time?.substring(0, 10))
        ImageUtil
                .getIns()
                ._load_http_image_circle(_detail_model?.create_head_pic, this.find<ImageView>(R.id._agreement_detail_read_head))
        this.find<TextView>(R.id._agreement_detail_read_no).setText(_detail_model?.contract_number ?: "")
        this.find<TextView>(R.id._agreement_detail_read_name).setText(_detail_model?.title)
        this.find<TextView>(R.id._agreement_detail_read_customer).setText(_detail_model?.kinder_name)
        this.find<TextView>(R.id._agreement_detail_read_code).setText(_detail_model?.credit_code)
        // money and amt are unwrapped with !!, so a response missing either one throws a
        // NullPointerException here.
        this.find<TextView>(R.id._agreement_detail_read_money).setText(NumberUtil._get_double_two(_detail_model?.money!!))
        this.find<TextView>(R.id._agreement_detail_read_pay).setText(NumberUtil._get_double_two(_detail_model?.amt!!))
        // The unpaid amount is derived rather than read from the response. For example, money
        // 1000.0 and amt 400.0 give 600.0 before formatting.
        this.find<TextView>(R.id._agreement_detail_read_pay_no).setText(NumberUtil._get_double_two(_detail_model?.money!! - _detail_model?.amt!!))
        this.find<TextView>(R.id._agreement_detail_read_sign).setText(_detail_model?.signing_time?.substring(0, 10))

        // 服务时间
        var _server_date = ""
        // An empty cpList gives the range 0..-1, which runs zero times and leaves the text empty.
        // Only the last entry omits the trailing blank-line separator, so two entries produce "A,
        // blank line, dates, blank line, B, blank line, dates" with nothing after.
        for (i in 0..(_detail_model?.cpList!!.size - 1)) {
            if (i == (_detail_model?.cpList!!.size - 1))
                _server_date += (_detail_model?.cpList?.get(i)?.service_type_name + " \n\n" + _detail_model?.cpList?.get(i)?.begin_time?.substring(0, 10) + " --- " + _detail_model?.cpList?.get(i)?.end_time?.substring(0, 10))
            else
                _server_date += (_detail_model?.cpList?.get(i)?.service_type_name + " \n\n" + _detail_model?.cpList?.get(i)?.begin_time?.substring(0, 10) + " --- " + _detail_model?.cpList?.get(i)?.end_time?.substring(0, 10) + " \n\n")
        }

        // 回款明细
        var _pay_list = ""
        // Uses the same last-entry rule as the service dates. An entry whose status is "Dr" gets
        // the confirmation-amount label, and any other status gets the plain amount label. Each
        // entry's date is also cut to its first ten characters.
        for (i in 0..(_detail_model?.crList!!.size - 1)) {
            if (i == (_detail_model?.crList!!.size - 1)) {
                if ("Dr" == _detail_model?.crList?.get(i)?.status) {
                    _pay_list += ("到账确认金额    " + _detail_model?.crList?.get(i)?.amt + " \n\n" + "到账时间    " + _detail_model?.crList?.get(i)?.amt_time?.substring(0, 10))
                } else {
                    _pay_list += ("到账金额    " + _detail_model?.crList?.get(i)?.amt + " \n\n" + "到账时间    " + _detail_model?.crList?.get(i)?.amt_time?.substring(0, 10))
                }
            } else {
                if ("Dr" == _detail_model?.crList?.get(i)?.status) {
                    _pay_list += ("到账确认金额    " + _detail_model?.crList?.get(i)?.amt + " \n\n" + "到账时间    " + _detail_model?.crList?.get(i)?.amt_time?.substring(0, 10) + " \n\n")
                } else {
                    _pay_list += ("到账金额    " + _detail_model?.crList?.get(i)?.amt + " \n\n" + "到账时间    " + _detail_model?.crList?.get(i)?.amt_time?.substring(0, 10) + " \n\n")
                }
            }
        }
        this.find<TextView>(R.id._agreement_detail_read_pay_list).setText(_pay_list)

        this.find<TextView>(R.id._agreement_detail_read_server_date).setText(_server_date)
        this.find<TextView>(R.id._agreement_detail_read_zd).setText(_detail_model?.leader_name)
        this.find<TextView>(R.id._agreement_detail_read_ph).setText(_detail_model?.cooperator_name)
        this.find<TextView>(R.id._agreement_detail_read_js).setText(_detail_model?.supportor_name)

        // 状态
        if ("Dr" == _detail_model?.status) {
            this.find<TextView>(R.id._agreement_detail_read_status_1).text = ("合同审核中")
            this.find<TextView>(R.id._agreement_detail_read_status_1).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_1).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            this.find<TextView>(R.id._agreement_detail_read_status_2).visibility = View.GONE
            this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.GONE
        } else if ("R" == _detail_model?.status) {
            this.find<TextView>(R.id._agreement_detail_read_status_1).text = ("合同审核不通过")
            this.find<TextView>(R.id._agreement_detail_read_status_1).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_1).setBackgroundResource(R.drawable.agreement_list_red_background)
            this.find<TextView>(R.id._agreement_detail_read_status_2).visibility = View.GONE
            this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.GONE
        } else if ("Pu" == _detail_model?.status) {
            this.find<TextView>(R.id._agreement_detail_read_status_1).text = ("审核通过")
            this.find<TextView>(R.id._agreement_detail_read_status_1).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)
            // For "Pu", "Ps" and "Pa", badge 2 shows the repayment state. Only "Pu" and "Ps" can
            // then show badge 3, and only when receive_status is "Dr".
            this.find<TextView>(R.id._agreement_detail_read_status_2).text = ("无回款")
            this.find<TextView>(R.id._agreement_detail_read_status_2).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_2).setBackgroundResource(R.drawable.agreement_list_orange_background)
            this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.GONE
            if ("Dr" == _detail_model?.receive_status) {
                this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.VISIBLE
                this.find<TextView>(R.id._agreement_detail_read_status_3).text = ("回款审核中")
                this.find<TextView>(R.id._agreement_detail_read_status_3).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            }
        } else if ("Ps" == _detail_model?.status) {
            this.find<TextView>(R.id._agreement_detail_read_status_1).text = ("审核通过")
            this.find<TextView>(R.id._agreement_detail_read_status_1).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)
            this.find<TextView>(R.id._agreement_detail_read_status_2).text = "部分回款"
            this.find<TextView>(R.id._agreement_detail_read_status_2).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_2).setBackgroundResource(R.drawable.agreement_list_yellow_background)
            this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.GONE
            if ("Dr" == _detail_model?.receive_status) {
                this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.VISIBLE
                this.find<TextView>(R.id._agreement_detail_read_status_3).text = ("回款审核中")
                this.find<TextView>(R.id._agreement_detail_read_status_3).setBackgroundResource(R.drawable.agreement_list_blue_sky_background)
            }
        } else if ("Pa" == _detail_model?.status) {
            this.find<TextView>(R.id._agreement_detail_read_status_1).text = ("审核通过")
            this.find<TextView>(R.id._agreement_detail_read_status_1).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_1).setBackgroundResource(R.drawable.agreement_list_green_background)
            this.find<TextView>(R.id._agreement_detail_read_status_2).text = "全部回款"
            this.find<TextView>(R.id._agreement_detail_read_status_2).visibility = View.VISIBLE
            this.find<TextView>(R.id._agreement_detail_read_status_2).setBackgroundResource(R.drawable.agreement_list_green_background)
            this.find<TextView>(R.id._agreement_detail_read_status_3).visibility = View.GONE
        }

        // A new three-column GridLayoutManager is set on every refresh, while the spacing
        // decoration below is guarded so it is added only once.
        this.find<RecyclerView>(R.id._agreement_detail_read_pic_list).setLayoutManager(GridLayoutManager(this.baseContext, 3))
        if (!_item_space_first) {
            this.find<RecyclerView>(R.id._agreement_detail_read_pic_list).addItemDecoration(GridSpacingItemDecoration(3, 5, true))
            _item_space_first = true
        }

        // A null attachments list falls back to an empty ArrayList, so the grid shows no items
        // instead of failing.
        _adapter = AgreementInfoPicAdpater(this@AgreementDetailReadActivity, _detail_model?.attachments ?: ArrayList(), R.layout.activity_agreement_info_pic_layout)
        this.find<RecyclerView>(R.id._agreement_detail_read_pic_list).setAdapter(_adapter)

        // These listeners are set again on every refresh. setOnClickListener replaces the previous
        // listener instead of adding one, so clicks do not fire twice.
        if (_detail_page == 0) {
            this.find<RelativeLayout>(R.id._agreement_detail_add_comment).setOnClickListener(View.OnClickListener {
                // Passes the id from the fetched model, not _agreement_id from the Intent. Before
                // the first response it would be null.
                startActivity<AgreementAddCommentActivity>("_agreement_id" to _detail_model?.id)
            })

            this.find<RelativeLayout>(R.id._agreement_detail_add_comment).visibility = View.VISIBLE
            this.find<LinearLayout>(R.id._agreement_detail_add_read).visibility = View.GONE
        } else {
            this.find<RelativeLayout>(R.id._agreement_detail_add_comment).visibility = View.GONE
            this.find<LinearLayout>(R.id._agreement_detail_add_read).visibility = View.VISIBLE

            this.find<RelativeLayout>(R.id._agreement_detail_add_read_read).setOnClickListener(View.OnClickListener {
                updateRead()
            })
            this.find<RelativeLayout>(R.id._agreement_detail_add_read_commend).setOnClickListener(View.OnClickListener {
                startActivity<AgreementAddCommentActivity>("_agreement_id" to _detail_model?.id)
            })
        }
    }

    /**
     * Only acts when a model is loaded and its read_flag is exactly "1". Otherwise the tap does
     * nothing and the screen stays open.
     */
    private fun updateRead() {
        if (_detail_model == null)
            return
        if ("1" != _detail_model?.read_flag)
            return
        HttpUtils()
                .setUrl("https://www.agreement-app.example/api/sale/updateUserRead")
                .setParams("user_id", CommonUtil.userInfo.msg.obj.id, "read_parent_id", _detail_model?.unread_ids!!)
                .get(object : HttpHandler() {
                    override fun hasError() {
                        // On failure the user sees a toast and the screen still closes.
                        ToastUtil.getIns(this@AgreementDetailReadActivity).get_toast_short("阅读失败")
                        this@AgreementDetailReadActivity.finish()
                    }

                    override fun dealMessage(msg: Message) {
                        // Broadcasts sent by action name so other screens can refresh their counts
                        // and lists. The second broadcast carries an empty "search" extra.
                        this@AgreementDetailReadActivity.sendBroadcast(Intent("refreshAgreementMainCount"))
                        this@AgreementDetailReadActivity.sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search", ""))
                        this@AgreementDetailReadActivity.finish()
                    }

                })
    }

    // view
    fun initView() {

        initTitle()
        InitViewPager()
    }

    /**
     * Appends the fragments, sets up the pager and links the tabs and pages in both directions.
     * The body runs only when getListFragment produced at least one fragment.
     */
    fun setFragments(defaultIndex: Int) {
        getListFragment()
        position = defaultIndex

        if (fragments.size > 0) {
            myViewPager.adapter = SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments)
            // Setting the limit to the fragment count keeps both pages alive. Switching tabs
            // therefore does not recreate the review or comment fragments.
            myViewPager.setOffscreenPageLimit(fragments.size)
            // Tab taps move the pager. The onPageSelected listener below moves the tab back to
            // match swipes, so the tab and pager stay in step in both directions.
            tablayout1.setOnTabSelectListener(object : OnTabSelectListener {

                override fun onTabSelect(position: Int) {
                    myViewPager.setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {

                }
            })
            myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageSelected(position: Int) {
                    tablayout1.setCurrentTab(position)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            myViewPager.setCurrentItem(defaultIndex)
        }
    }


    /**
     * Only records the index; it does not move the pager.
     */
    override fun onTabSelect(position: Int) {
        this.position=position
    }

    override fun onTabReselect(position: Int) {
        this.position=position
    }


    /**
     * Appends to the shared fragments list rather than replacing it, so each call adds two more
     * fragments. Both receive _agreement_id from the Intent along with a different type tag.
     */
    fun getListFragment(): List<Fragment> {
        fragments.add(AgreementReviewRecordFragment("deal", _agreement_id))
        fragments.add(AgreementCommentFragment("comment", _agreement_id))
        return fragments
    }

    /**
     * Returns the same fragment instances it was given. The pager's fragment manager then reuses
     * them by position instead of building new ones.
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        private val fragments: List<Fragment>

        init {
            this.fragments = fragments
        }

        override fun getItem(index: Int): Fragment {
            return this.fragments[index]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles are looked up by position in mTitles, the same order as the tab labels built
            // in onCreate.
            return if (mTitles.size < position - 1) "" else mTitles[position]
        }
    }


    private fun InitViewPager() {

    }

    /**
     * Adds a top gap, scaled by AutoUtils from 10, to items whose layout position is greater than
     * 3. Positions 0 to 3 get no gap, and position 4 onward does.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) > 3)
                outRect.top = AutoUtils.getPercentHeightSize(10);
        }

        constructor() : super() {

        }
    }
}
