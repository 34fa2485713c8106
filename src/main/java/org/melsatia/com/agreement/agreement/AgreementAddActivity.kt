/*
 * Runs a form for adding one agreement: the customer comes back from a chooser activity, five
 * person grids are filled by local broadcasts, dates come from a picker dialog, and images come
 * from an activity result with request code 188. Pressing commit runs _commit_param, which
 * validates the fields by agreement type. If images were picked, it uploads them through the
 * presenter, which answers in _get_base_upload_result and then _get_base_insert_upload_result.
 * Both the direct path and the upload path end in commitAgreeMent, which builds the JSON and hands
 * it to CommitAgreementAsync. The _model_* fields are shared by the receivers and the submission;
 * index 0 of each chooseList is never counted as a person. The broadcast receivers are
 * unregistered exactly once, guarded by _br_tag.
 */
package org.melsatia.com.agreement.agreement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base._hzkj_toast
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementPersonAdapter
import org.melsatia.com.agreement.adapter.AgreementServerTypeAdapter
import org.melsatia.com.customer.CustomerAddVisitChooseCustomerActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.main.bean.CustomerFragmentRvBean
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.edittext.EditInputFilter
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.toast.ToastUtil

/**
 * The three ViewBaseUploadInterface callbacks below are where the presenter reports upload
 * progress, the upload result and the file insert result back to this screen.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class AgreementAddActivity : BaseActivity(),
        View.OnClickListener,
        ViewBaseUploadInterface {

    /**
     * Read when the form is submitted. If this adapter or its class_code is null, both validation
     * branches stop with a toast. Otherwise class_code is sent as service_type in the service
     * entry.
     */
    var _server_type_adapter: AgreementServerTypeAdapter? = null
    /** 客户选择列表的请求码**/
    private val CUSTOMER_INFO = 0x0001

    /** 主导人 ， 配合人 ，技术支持 ， 审批人 ， 传阅人列表 **/
    private var _list_zd = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()
    /**
     * Like _list_zd above, each of these lists only seeds its grid at startup. After the matching
     * broadcast arrives, the grid shows the model's chooseList instead, so the submission reads
     * people from the _model_* fields and never from these lists.
     */
    private var _list_ph = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()
    private var _list_js = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()
    private var _list_sp = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()
    private var _list_cs = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()

    /** 人员 Model (主导，协同，服务 ,审批人,传阅 **/
    private var _model_zd: CustomerChooseExecutorBean? = null
    /**
     * Only _model_zd gets a value at startup, in initListZd, where it holds the current user. The
     * other four stay null until their broadcast arrives, so the validation treats null the same
     * as a list holding only its leading entry.
     */
    private var _model_ph: CustomerChooseExecutorBean? = null
    private var _model_js: CustomerChooseExecutorBean? = null
    private var _model_sp: CustomerChooseExecutorBean? = null
    private var _model_cs: CustomerChooseExecutorBean? = null

    /** 人员 Adapter (主导，协同，服务 ,审批人,传阅 **/
    private var _adapter_zd: AgreementPersonAdapter? = null
    /**
     * Each receiver replaces its adapter with a new one that wraps the incoming chooseList, so
     * these references always point at the grid's latest data.
     */
    private var _adapter_ph: AgreementPersonAdapter? = null
    private var _adapter_js: AgreementPersonAdapter? = null
    private var _adapter_sp: AgreementPersonAdapter? = null
    private var _adapter_cs: AgreementPersonAdapter? = null


    /**
     * Each action string is registered in initBr with its receiver and is also passed to the
     * matching AgreementPersonAdapter as its last argument.
     */
    private val _BR_ZD = "AGREEMENT_ZD"          // 主导接收广播
    private val _BR_PH = "AGREEMENT_PH"          // 配合接收广播
    private val _BR_JS = "AGREEMENT_JS"          // 技术支持人员广播
    private val _BR_SP = "AGREEMENT_SP"          // 审批人员广播
    private val _BR_CS = "AGREEMENT_CS"          // 传阅人员广播


    /**
     * Set only in onActivityResult for CUSTOMER_INFO. While it is null, validation fails for types
     * 0, 1 and 2. Its kinder_id becomes both "id" in baseParam and "cust_id" in the main object.
     */
    private var _customer_info: CustomerFragmentRvBean.MsgBean.ObjBean.ListBean? = null                    // 客户名称的获取
    private var _agreement_type_name: String = ""                // 合同类型名称
    /**
     * Values 0 and 1 show the full form, with a leader and a tech support person required. Value 2
     * hides the leader, cooperator and tech support rows and sends "0" for those ids.
     */
    private var _agreement_type_int: Int = 0                   // 合同类型

    /** 开始 时间 / 结束时间 **/
    private var _server_start_date: Date? = null
    /**
     * The start and end dates are stored only from the picker callback in showTimer. That callback
     * refuses an end date earlier than the start date, and the reverse, before it stores either
     * value.
     */
    private var _server_end_date: Date? = null
    private var _sign_date: Date? = null


    /** 创建图片选择列表，并渲染 **/
    private var _pic_list: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
    /**
     * Rebuilt on every call to _update_pic_list rather than updated in place.
     */
    private var _pick_image_adapter: PickImageAdpater? = null


    /** 控制广播回收 **/
    private var _br_tag = true

    /**
     * Created in onCreate. Its results come back asynchronously through the _get_base_upload_* and
     * _get_base_insert_upload_result callbacks.
     */
    private var _presenter_upload: PresenterUploadInterface? = null

    /** 绑定广播 **/

    // 删除图片配合的回收广播
    private val _br_delete = object : BroadcastReceiver() {
        // Removes the picked image at the "position" extra and redraws the grid. For example, with
        // three images and position 1, the second image goes and two remain. A missing extra
        // removes index 0.
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent changes nothing.
            if (intent != null) {
                _pic_list.removeAt(intent.getIntExtra("position", 0))
                this@AgreementAddActivity._update_pic_list()
            }
        }
    }

    // 主导广播
    private var _br_zd = object : BroadcastReceiver() {
        // Replaces _model_zd with the bean sent by the chooser, puts a leading entry in front of
        // it, and rebuilds the grid and its count label from that list.
        override fun onReceive(context: Context?, intent: Intent?) {
            this@AgreementAddActivity
                    ._model_zd = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean

            // 新建头像数据对象
            val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            // Because this entry always sits at index 0, the count label subtracts one and
            // commitAgreeMent reads the chosen person from index 1.
            bean.id = 11
            this@AgreementAddActivity
                    ._model_zd?.msg?.chooseList?.add(0, bean)

            // 渲染列表 - 主导人员
            findViewById<RecyclerView>(R.id._agreement_person_zd)
                    .layoutManager = GridLayoutManager(context, 5)

            // A new adapter over the model's own list, so the grid and the submission see the same
            // entries.
            _adapter_zd = AgreementPersonAdapter(context,
                    _model_zd?.msg?.chooseList,
                    11,
                    _BR_ZD)

            findViewById<RecyclerView>(R.id._agreement_person_zd)
                    .adapter = _adapter_zd

            // A size of 1 means only the leading entry is present. For example, 3 entries show
            // "2人".
            if (_model_zd?.msg?.chooseList?.size == 1) {
                findViewById<TextView>(R.id._agreement_person_zd_select)
                        .text = "请选择"
            } else {
                findViewById<TextView>(R.id._agreement_person_zd_select)
                        .text = "${_model_zd?.msg?.chooseList!!.size - 1}人"
            }

        }
    }

    // 协同广播
    private var _br_ph = object : BroadcastReceiver() {
        // Same flow as the receiver above, for _model_ph. The submission uses only the entry at
        // index 1 as cooperator, and sends "0" when there is none.
        override fun onReceive(context: Context?, intent: Intent?) {

            this@AgreementAddActivity
                    ._model_ph = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean

            // 新建头像数据对象
            val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            bean.id = 11
            this@AgreementAddActivity
                    ._model_ph?.msg?.chooseList?.add(0, bean)

            // 渲染列表 - 协同联动
            findViewById<RecyclerView>(R.id._agreement_person_ph)
                    .layoutManager = GridLayoutManager(context, 5)

            _adapter_ph = AgreementPersonAdapter(context,
                    _model_ph?.msg?.chooseList,
                    11,
                    _BR_PH)

            findViewById<RecyclerView>(R.id._agreement_person_ph)
                    .adapter = _adapter_ph


            if (_model_ph?.msg?.chooseList?.size == 1) {
                findViewById<TextView>(R.id._agreement_person_ph_select)
                        .text = "请选择"
            } else {
                findViewById<TextView>(R.id._agreement_person_ph_select)
                        .text = "${_model_ph?.msg?.chooseList!!.size - 1}人"
            }

        }
    }

    // 技术支持广播
    private var _br_js = object : BroadcastReceiver() {
        // Same flow, for _model_js. Index 1 becomes tech_supportor, and types 0 and 1 reject a
        // list holding only the leading entry.
        override fun onReceive(context: Context?, intent: Intent?) {
            this@AgreementAddActivity
                    ._model_js = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean

            // 新建头像数据对象
            val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            bean.id = 11
            this@AgreementAddActivity
                    ._model_js?.msg?.chooseList?.add(0, bean)

            // 渲染列表 - 技术支持
            findViewById<RecyclerView>(R.id._agreement_person_js)
                    .layoutManager = GridLayoutManager(context, 5)

            _adapter_js = AgreementPersonAdapter(context,
                    _model_js?.msg?.chooseList,
                    11,
                    _BR_JS)

            findViewById<RecyclerView>(R.id._agreement_person_js)
                    .adapter = _adapter_js


            if (_model_js?.msg?.chooseList?.size == 1) {
                findViewById<TextView>(R.id._agreement_person_js_select)
                        .text = "请选择"
            } else {
                findViewById<TextView>(R.id._agreement_person_js_select)
                        .text = "${_model_js?.msg?.chooseList!!.size - 1}人"
            }

        }
    }


    // 审批人员广播
    private var _br_sp = object : BroadcastReceiver() {
        // Same flow, for _model_sp. Index 1 becomes checker, and every type requires at least one
        // pick.
        override fun onReceive(context: Context?, intent: Intent?) {
            this@AgreementAddActivity
                    ._model_sp = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean

            // 新建头像数据对象
            val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            bean.id = 11
            this@AgreementAddActivity
                    ._model_sp?.msg?.chooseList?.add(0, bean)

            // 渲染列表 - 审批人员
            findViewById<RecyclerView>(R.id._agreement_person_sp)
                    .layoutManager = GridLayoutManager(context, 5)

            _adapter_sp = AgreementPersonAdapter(context,
                    _model_sp?.msg?.chooseList,
                    11,
                    _BR_SP)

            findViewById<RecyclerView>(R.id._agreement_person_sp)
                    .adapter = _adapter_sp


            if (_model_sp?.msg?.chooseList?.size == 1) {
                findViewById<TextView>(R.id._agreement_person_sp_select)
                        .text = "请选择"
            } else {
                findViewById<TextView>(R.id._agreement_person_sp_select)
                        .text = "${_model_sp?.msg?.chooseList!!.size - 1}人"
            }
        }
    }


    // 传阅人员广播
    private var _br_cs = object : BroadcastReceiver() {
        // Same flow, for _model_cs. No pick is required, and every entry from index 1 on is joined
        // into transcriber.
        override fun onReceive(context: Context?, intent: Intent?) {
            this@AgreementAddActivity
                    ._model_cs = intent?.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean

            // 新建头像数据对象
            val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
            // The leading entry here gets id 12, matching initListCs.
            bean.id = 12
            this@AgreementAddActivity
                    ._model_cs?.msg?.chooseList?.add(0, bean)

            // 渲染列表 - 传阅人员
            findViewById<RecyclerView>(R.id._agreement_person_cs)
                    .layoutManager = GridLayoutManager(context, 5)

            _adapter_cs = AgreementPersonAdapter(context,
                    _model_cs?.msg?.chooseList,
                    11,
                    _BR_CS)

            findViewById<RecyclerView>(R.id._agreement_person_cs)
                    .adapter = _adapter_cs


            if (_model_cs?.msg?.chooseList?.size == 1) {
                findViewById<TextView>(R.id._agreement_person_cs_select)
                        .text = "请选择"
            } else {
                findViewById<TextView>(R.id._agreement_person_cs_select)
                        .text = "${_model_cs?.msg?.chooseList!!.size - 1}人"
            }

        }
    }


    /** 创建 **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because every later step looks views up with findViewById.
        setContentView(R.layout.activity_add_agreement)

        // Created before any click can reach _commit_param, which calls _upload_file on it.
        _presenter_upload = PresenterHzUploadImpl(this)

        // initBundle must run before initView, which reads _agreement_type_name for the label and
        // _agreement_type_int to hide rows.
        initBundle()
        // The receivers are registered before the user can open any chooser that sends these
        // broadcasts.
        initBr()
        initView()
        // Loads the service types in the background through LoadServerTypeAsync.
        getServerType()

    }

    private fun initBundle() {
        // Only the name extra decides which path is taken. When it is absent, the type falls back
        // to 0 even if "_agreement_type_int" was supplied; for example, no name and an int of 2
        // still give type 0.
        if (intent.getStringExtra("_agreement_type_name") == null) {
            _agreement_type_name = "首次采购合同"
            _agreement_type_int = 0
        } else {
            _agreement_type_name = intent.getStringExtra("_agreement_type_name")
            // An absent int extra with a present name gives type 0.
            _agreement_type_int = intent.getIntExtra("_agreement_type_int", 0)
        }
    }

    private fun initView() {


        // Each grid gets its leading entry before any broadcast can replace its list.
        initListZd()
        initListPh()
        initListJs()
        initListSp()
        initListCs()


        // 客户名称
        findViewById<RelativeLayout>(R.id._agreement_customer_name_relative)
                .setOnClickListener(this)

        // 返回
        findViewById<LinearLayout>(R.id._agreement_back)
                .setOnClickListener(this)

        // 合同签订日期
        findViewById<RelativeLayout>(R.id._agreement_sign_date_relative)
                .setOnClickListener(this)

        // 服务期开始 / 结束
        findViewById<RelativeLayout>(R.id._agreement_server_start_relative)
                .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._agreement_server_end_relative)
                .setOnClickListener(this)

        // 服务类型选择
        findViewById<RelativeLayout>(R.id._agreement_server_type_relative)
                .setOnClickListener(this)

        // 提交
        findViewById<Button>(R.id._agreement_commit)
                .setOnClickListener(this)

        // 合同类型名称的设置
        findViewById<TextView>(R.id._agreement_customer_type)
                .text = _agreement_type_name

        // 当合同类型为 2 时，不需要选择主导,配合,技术支持人员
        if (_agreement_type_int == 2) {
            // For type 2 these rows and their divider lines are hidden. _commit_param does not
            // check them for type 2, and commitAgreeMent sends "0" for leader, cooperator and
            // tech_supportor.
            findViewById<RelativeLayout>(R.id._agreement_person_zd_relative)
                    .visibility = View.GONE
            findViewById<RelativeLayout>(R.id._agreement_person_ph_relative)
                    .visibility = View.GONE
            findViewById<RelativeLayout>(R.id._agreement_person_js_relative)
                    .visibility = View.GONE
            findViewById<View>(R.id._agreement_line_js)
                    .visibility = View.GONE
            findViewById<View>(R.id._agreement_line_zd)
                    .visibility = View.GONE
            findViewById<View>(R.id._agreement_line_ph)
                    .visibility = View.GONE
        }


        val inputFilters = arrayOf<InputFilter>(EditInputFilter(this@AgreementAddActivity))
        findViewById<EditText>(R.id._agreement_money)
                .filters = inputFilters


        // 创建相应列表
        findViewById<RecyclerView>(R.id._agreement_picture_recycler)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 4)

        // Four columns, matching the layout manager set just above.
        findViewById<RecyclerView>(R.id._agreement_picture_recycler)
                .addItemDecoration(GridSpacingItemDecoration(4, 10, false))

        // Shows the empty image grid before any image has been picked.
        _update_pic_list()


    }

    /** 获取照片列表 **/
    private fun _update_pic_list() {

        // Builds a new adapter from the converted _pic_list on each call. It is called after
        // images are appended in onActivityResult and after one is removed by _br_delete.
        _pick_image_adapter = PickImageAdpater(
                this@AgreementAddActivity,
                PickResConvertUtil._get_local_media_to_select_file_model(_pic_list),
                R.layout.activity_pick_image_item,
                PickImageAdpater._pick_image_type_pic
        )

        findViewById<RecyclerView>(R.id._agreement_picture_recycler)
                .adapter = _pick_image_adapter


    }

    override fun _get_base_upload_param(_index: Int, _progress: Int) {

        // For example, _index 2 and _progress 40 show "正在上传中...(40% / 第2张)" on the commit button.
        val msg = "正在上传中...(${_progress}% / 第${_index}张)"
        findViewById<Button>(R.id._agreement_commit)
                .text = msg

    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        // On success the uploaded files go on to _insert_file, whose answer arrives in
        // _get_base_insert_upload_result. On failure the button is made clickable again and its
        // label is restored.
        if (_result) {
            _presenter_upload?._insert_file(_success_file_path)
        } else {
            findViewById<Button>(R.id._agreement_commit).isClickable = true
            findViewById<Button>(R.id._agreement_commit).text = "完  成"
            _hzkj_toast(this@AgreementAddActivity, "文件上传失败!")
        }
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        // Joins the inserted file ids with commas for the "attachs" field. For example, ids 5, 9
        // and 12 give "5,9,12". A null object list leaves ids empty.
        if (_result) {
            var ids = ""
            for (i in 0 until (_file_model?.msg?.obj?.size ?: 0)) {
                ids += _file_model?.msg?.obj?.get(i)?.id ?: ""
                // The comma is left out after the last index only, so there is no trailing comma.
                if (i != (_file_model?.msg?.obj?.size ?: 0) - 1) {
                    ids += ","
                }
            }


            // The same method that _commit_param calls directly with "" when no images were
            // picked.
            commitAgreeMent(ids)


        } else {
            // Re-enabled so the user can press commit again after the insert fails.
            findViewById<Button>(R.id._agreement_commit).isClickable = true
            findViewById<Button>(R.id._agreement_commit).text = "完  成"
            _hzkj_toast(this@AgreementAddActivity, "文件插入失败!")
        }
    }

    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so this screen lists no permissions.
     */
    override fun _set_user_permission(): Array<String> {

        return arrayOf()
    }


    /** 创建主导人列表 **/
    private fun initListZd() {
        // Seeds the leader grid with a leading entry plus the current user, so types 0 and 1 pass
        // the leader check without any broadcast.
        findViewById<RecyclerView>(R.id._agreement_person_zd)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 5)
        // 新建头像数据对象
        val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
        bean.id = 11

        _list_zd.add(0, bean)

        // 添加当前用户的默认数据
        val bean1 = CustomerChooseExecutorBean.MsgBean.ObjBean()
        // Reading CommonUtil.userInfo can throw. In that case the default entry gets id 0 and the
        // user name from the app context, or "" when that is null.
        try {
            bean1.id = CommonUtil.userInfo.msg.obj.id
            bean1.name = CommonUtil.userInfo.msg.obj.name
            bean1.head_pic = CommonUtil.userInfo.msg.obj.head_pic
        } catch (e: Exception) {
            bean1.id = 0
            bean1.name = get_app_context()?.get_user_name() ?: ""
        }

        // _list_zd and the model's chooseList below are separate lists that hold the same two bean
        // objects.
        _list_zd.add(bean1)



        // 设置model
        _model_zd = CustomerChooseExecutorBean()
        _model_zd!!.msg = CustomerChooseExecutorBean.MsgBean()
        _model_zd!!.msg.chooseList = ArrayList<CustomerChooseExecutorBean.MsgBean.ObjBean>()
        _model_zd!!.msg.chooseList.add(0, bean)
        _model_zd!!.msg.chooseList.add(bean1)



        // The grid is backed by _list_zd until the first leader broadcast replaces the adapter
        // with one over the model's list.
        _adapter_zd = AgreementPersonAdapter(this@AgreementAddActivity,
                _list_zd,
                11,
                _BR_ZD)

        findViewById<RecyclerView>(R.id._agreement_person_zd)
                .adapter = _adapter_zd

    }


    // 创建协同人员列表
    private fun initListPh() {
        // Holds only the leading entry, and _model_ph stays null, so the cooperator is sent as "0"
        // unless a broadcast arrives.
        findViewById<RecyclerView>(R.id._agreement_person_ph)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 5)
        // 新建头像数据对象
        val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
        bean.id = 11
        _list_ph.add(0, bean)

        _adapter_ph = AgreementPersonAdapter(this@AgreementAddActivity,
                _list_ph,
                11,
                _BR_PH)

        findViewById<RecyclerView>(R.id._agreement_person_ph)
                .adapter = _adapter_ph
    }


    // 创建技术支持列表
    private fun initListJs() {
        // Starts empty apart from the leading entry. Types 0 and 1 refuse to submit until a
        // broadcast fills _model_js.
        findViewById<RecyclerView>(R.id._agreement_person_js)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 5)
        // 新建头像数据对象
        val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
        bean.id = 11
        _list_js.add(0, bean)

        _adapter_js = AgreementPersonAdapter(this@AgreementAddActivity,
                _list_js,
                11,
                _BR_JS)

        findViewById<RecyclerView>(R.id._agreement_person_js)
                .adapter = _adapter_js
    }


    // 创建审批人员列表
    private fun initListSp() {
        // Starts empty apart from the leading entry. Every type refuses to submit until a
        // broadcast fills _model_sp.
        findViewById<RecyclerView>(R.id._agreement_person_sp)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 5)
        // 新建头像数据对象
        val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
        bean.id = 11
        _list_sp.add(0, bean)

        _adapter_sp = AgreementPersonAdapter(this@AgreementAddActivity,
                _list_sp,
                11,
                _BR_SP)

        findViewById<RecyclerView>(R.id._agreement_person_sp)
                .adapter = _adapter_sp
    }


    // 创建传阅人员列表
    private fun initListCs() {
        // Starts empty apart from the leading entry. With no broadcast, _model_cs stays null and
        // transcriber is sent as "".
        findViewById<RecyclerView>(R.id._agreement_person_cs)
                .layoutManager = GridLayoutManager(this@AgreementAddActivity, 5)
        // 新建头像数据对象
        val bean = CustomerChooseExecutorBean.MsgBean.ObjBean()
        bean.id = 12
        _list_cs.add(0, bean)

        _adapter_cs = AgreementPersonAdapter(this@AgreementAddActivity,
                _list_cs,
                11,
                _BR_CS)

        findViewById<RecyclerView>(R.id._agreement_person_cs)
                .adapter = _adapter_cs
    }


    override fun onClick(v: View?) {
        // All three date rows call showTimer with type 0, so the picker shows year, month and day
        // only.
        when (v?.id) {
        // 客户名称选择
            R.id._agreement_customer_name_relative -> startActivityForResult(
                    Intent(this@AgreementAddActivity,
                            CustomerAddVisitChooseCustomerActivity::class.java),
                    CUSTOMER_INFO)

        // 日期选择
            R.id._agreement_sign_date_relative -> showTimer(findViewById<TextView>(R.id._agreement_sign_date), 0)

        // 服务期开始
            R.id._agreement_server_start_relative -> showTimer(findViewById<TextView>(R.id._agreement_server_start), 0)

        // 服务期结束
            R.id._agreement_server_end_relative -> showTimer(findViewById<TextView>(R.id._agreement_server_end), 0)

        // 服务类型
            R.id._agreement_server_type_relative -> findViewById<DrawerLayout>(R.id.add_server_type_drawer).openDrawer(Gravity.RIGHT)

        // 返回
            R.id._agreement_back -> finish()

        // 提交
            R.id._agreement_commit -> {
                // The button is disabled before validation. Every failed check turns it back on;
                // on success it stays disabled while the upload chain runs, and the upload and
                // insert failure callbacks restore it.
                findViewById<Button>(R.id._agreement_commit).isClickable = false
                _commit_param()
            }

        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, which shows a toast and
     * re-enables commit. Only when every check passes does it either upload the images or call
     * commitAgreeMent("").
     */
    private fun _commit_param() {
        // Type 2 skips the leader and tech support checks. Any other value runs neither branch,
        // and only the sign date check after the when applies.
        when (_agreement_type_int) {
            0, 1 -> {
                if (findViewById<EditText>(R.id._agreement_number).length() == 0) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请填写合同编号...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_customer_info == null) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择客户...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (findViewById<EditText>(R.id._agreement_customer_code).length() == 0) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请填写社会信用码...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (findViewById<EditText>(R.id._agreement_name).length() == 0) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请填写合同名称...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                // Empty text, or a value that parses to 0 or less, is refused. For example, "0"
                // fails and "0.5" passes.
                if ((findViewById<EditText>(R.id._agreement_money).length() == 0)
                        || findViewById<EditText>(R.id._agreement_money).text.toString().toDouble() <= 0) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("金额不能小于0...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                } else {
                    // Types 0 and 1 also reject an amount with a leading '0', so "05" is refused
                    // but "0.5" is not. Type 2 checks only that the amount is above zero.
                    if (findViewById<EditText>(R.id._agreement_money).text.toString().startsWith("0") && !findViewById<EditText>(R.id._agreement_money).text.toString().startsWith("0.")) {
                        ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请输入正确的金额...")
                        findViewById<Button>(R.id._agreement_commit).isClickable = true
                        return
                    }
                }




                // Null either when the adapter has not been set or when no class_code has been
                // chosen yet.
                if (_server_type_adapter?.class_code == null) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择服务类型...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_server_start_date == null) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择服务开始日期...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_server_end_date == null) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择服务结束日期...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }


                // A null model, or a list holding only its leading entry, counts as no pick.
                if (_model_zd == null || _model_zd?.msg?.chooseList?.size == 1) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择主导签约人...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                // Tech support is required only in this branch; type 2 does not check it.
                if (_model_js == null || _model_js?.msg?.chooseList?.size == 1) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择技术支持...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                // The checker is required for every type.
                if (_model_sp == null || _model_sp?.msg?.chooseList?.size == 1) {
                    ToastUtil.getIns(this@AgreementAddActivity).get_toast_short("请选择合同审批人...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

            }
            2 -> {

                // The same field checks as above, without the person checks for leader and tech
                // support.
                if (findViewById<EditText>(R.id._agreement_number).length() == 0) {
                    ToastUtil.getIns(this).get_toast_short("请填写合同编码...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_customer_info == null) {
                    ToastUtil.getIns(this).get_toast_short("请选择客户...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (findViewById<EditText>(R.id._agreement_customer_code).length() == 0) {
                    ToastUtil.getIns(this).get_toast_short("请填写社会信用码...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (findViewById<EditText>(R.id._agreement_name).length() == 0) {
                    ToastUtil.getIns(this).get_toast_short("请填写合同名称...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if ((findViewById<EditText>(R.id._agreement_money).length() == 0)
                        || findViewById<EditText>(R.id._agreement_money).text.toString().toDouble() <= 0) {
                    ToastUtil.getIns(this).get_toast_short("金额不能小于0...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_server_type_adapter?.class_code == null) {
                    ToastUtil.getIns(this).get_toast_short("请选择服务类型...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_server_start_date == null) {
                    ToastUtil.getIns(this).get_toast_short("请选择服务开始日期...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_server_end_date == null) {
                    ToastUtil.getIns(this).get_toast_short("请选择服务结束日期...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

                if (_model_sp == null || _model_sp?.msg?.chooseList?.size == 1) {
                    ToastUtil.getIns(this).get_toast_short("请选择合同审批人...")
                    findViewById<Button>(R.id._agreement_commit).isClickable = true
                    return
                }

            }
        }

        // The sign date is checked after the type branch, so it is required for every type.
        if (_sign_date == null) {
            ToastUtil.getIns(this).get_toast_short("请选择合同签订日期...")
            findViewById<Button>(R.id._agreement_commit).isClickable = true
            return
        }

        // Closes the keyboard before the long-running submission starts.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._agreement_number))

        // The button label stays like this until the upload progress callback overwrites it or a
        // failure callback restores it.
        findViewById<Button>(R.id._agreement_commit).text = "正在处理中,请稍后..."

        // With images, the upload result leads to commitAgreeMent through the two presenter
        // callbacks. Without images, it is called directly with an empty id list.
        if (_pic_list.size > 0) {
            _presenter_upload?._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
        } else {
            commitAgreeMent("")
        }

    }


    /**
     * 时间选择
     * @param type : 选择时间的类型 ， 1 -> 显示到时分  ， 其他 -> 年月日
     */
    private fun showTimer(targetView: TextView?, type: Int?) {
        // The picker opens at the current time, and scrolling is limited to the range from
        // selectedDate to endDate.
        val startDate: Calendar = Calendar.getInstance()

        val selectedDate: Calendar = Calendar.getInstance()

        val endDate: Calendar = Calendar.getInstance()
        // Calendar months count from 0, so the range runs from 1 January 2017 to 1 February 2050.
        selectedDate.set(2017, 0, 1)
        endDate.set(2050, 1, 1)
        //时间选择器
        val pvTime = TimePickerView.Builder(this@AgreementAddActivity, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调

                when {
                    // The target view is compared by identity to decide which date field the
                    // picked value fills.
                    targetView == findViewById<TextView>(R.id._agreement_server_end) -> {
                        if (_server_start_date != null) {
                            // An end date earlier than the stored start date is refused with a
                            // toast. Neither the field nor the text changes. An equal date is
                            // accepted.
                            if (date!!.time < _server_start_date!!.time) {
                                Toast.makeText(this@AgreementAddActivity, "服务开始时间不能大于结束日期", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }

                        _server_end_date = date
                    }
                    targetView == findViewById<TextView>(R.id._agreement_server_start) -> {
                        if (_server_end_date != null) {
                            // A start date later than the stored end date is refused in the same
                            // way.
                            if (_server_end_date!!.time < date!!.time) {
                                Toast.makeText(this@AgreementAddActivity, "服务结束日期不能大于开始日期", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }

                        _server_start_date = date
                    }

                    // The sign date has no ordering check against the service dates.
                    targetView == findViewById<TextView>(R.id._agreement_sign_date) -> _sign_date = date
                }
                // Type 1 adds hours and minutes to the displayed text. Every current caller passes
                // 0, so the text is "yyyy-MM-dd".
                val sdf = SimpleDateFormat((if (type != null && type == 1) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd"))
                targetView?.text = sdf.format(date!!)
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, true, (if (type != null && type == 1) true else false), (if (type != null && type == 1) true else false), false))
                .setCancelText("取消")        //取消按钮文字
                .setSubmitText("确认")        //确认按钮文字
                .setContentSize(18)         //滚轮文字大小
                .setTitleSize(20)           //标题文字大小
                .setTitleText("选择时间")     //标题文字
                .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)             //是否循环滚动
                .setTitleColor(Color.BLACK)

                .setSubmitColor(Color.BLACK)       //确定按钮文字颜色

                .setCancelColor(Color.BLACK)          //取消按钮文字颜色

                .setTitleBgColor(Color.WHITE)          //标题背景颜色

                .setBgColor(Color.WHITE)              //滚轮背景颜色

                .setDate(startDate)               //注：如果不设置，则系统时间为首选时间

                .setRangDate(selectedDate, endDate)        //起始终止年月日设定

                .setLabel("年", "月", "日", "时", "分", "秒")

                .isCenterLabel(false)             //是否只显示中间选中项的label文字，false则每项item全部都带有label。

                .isDialog(true)                   //是否显示为对话框样式

                .build()

        // The dialog is built anew on every click.
        pvTime.show()
    }

    // 绑定广播
    private fun initBr() {
        // All six receivers are registered here. finish and onDestroy unregister the same six.
        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast(_BR_ZD, _br_zd)

        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast(_BR_PH, _br_ph)

        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast(_BR_JS, _br_js)

        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast(_BR_SP, _br_sp)

        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast(_BR_CS, _br_cs)

        // The image-delete receiver is registered under this literal action rather than one of the
        // fields above.
        BroadCastUtil.getIns(this@AgreementAddActivity)
                ._get_broadcast("_delete_pick_list", _br_delete)
    }


    // 移除广播
    override fun finish() {
        // Unregistering in finish stops person broadcasts from reaching the screen while it is
        // closing.
        super.finish()

        // Every receiver registered in initBr must be released here, or in onDestroy when the
        // activity is destroyed without finish.
        if (_br_tag) {
            // The flag is cleared before unregistering, so onDestroy after finish skips a second
            // unregister of the same receivers.
            _br_tag = false

            // 删除图片配合的回收广播
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_delete)

            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_zd)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_ph)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_js)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_sp)

            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_cs)

        }
    }

    /**
     * This covers a destruction that never went through finish, for example when the system
     * destroys the activity.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_delete)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_zd)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_ph)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_js)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_sp)
            BroadCastUtil.getIns(this@AgreementAddActivity)
                    ._get_un_broadcast(_br_cs)
        }
        // super.onDestroy runs after the receivers have been released.
        super.onDestroy()
    }


    /**
     * Builds three objects from the validated form: baseParam with the customer id and credit
     * code, jsonMain with the agreement fields, and a service array with one entry. It then passes
     * them to CommitAgreementAsync in the background.
     */
    private fun commitAgreeMent(_ids: String) {
        var baseParam: JSONObject? = null
        var jsonMain: JSONObject? = null
        val jsonServiceArray: JSONArray? = JSONArray()

        when (_agreement_type_int) {
            0, 1 -> {
                // Every dereference here relies on _commit_param having confirmed the customer,
                // the dates and the picks for this type.
                baseParam = JSONObject(mapOf(
                        "id" to _customer_info?.kinder_id,
                        "credit_code" to findViewById<EditText>(R.id._agreement_customer_code).text.toString()
                ))
                // 抄送人
                var cs_ids = ""
                if (_model_cs?.msg?.chooseList != null) {
                    // Starts at 1 to skip the leading entry. For example, a list of the leading
                    // entry, 4 and 7 builds "4,7," and then trims it to "4,7".
                    for (i in 1 until _model_cs?.msg?.chooseList!!.size) {
                        cs_ids += "${_model_cs?.msg?.chooseList?.get(i)?.id},"
                    }
                    // 去掉末尾的逗号
                    if (cs_ids.isNotEmpty()) {
                        // Removes the trailing comma left by the loop.
                        cs_ids = cs_ids.substring(0, cs_ids.length - 1)
                    }
                }

                // 协同人
                var ph_ids = ""
                // Only the first chosen cooperator at index 1 is sent, even if more were picked.
                if (_model_ph?.msg?.chooseList != null && _model_ph?.msg?.chooseList!!.size > 1) {
                    ph_ids = "${_model_ph?.msg?.chooseList?.get(1)?.id}"
                }
                if (ph_ids == "") {
                    ph_ids = "0"
                }

                // Type 0 sends "fb" and type 1 sends "sb". Dates use the "yyyy-MM-dd HH:mm:ss"
                // pattern, so a date picked as a day is sent with the time of day it carried when
                // picked.
                jsonMain = JSONObject(mapOf(
                        "type" to if (_agreement_type_int == 0) "fb" else "sb",
                        "attachs" to _ids,              // 文件ids
                        "cust_id" to _customer_info?.kinder_id?.toString(),         // 客户ID(幼儿园选择)
                        "contract_number" to findViewById<EditText>(R.id._agreement_number).text.toString(),          // 合同编号
                        "title" to findViewById<EditText>(R.id._agreement_name).text.toString(),                     // 合同名称
                        "money" to findViewById<EditText>(R.id._agreement_money).text.toString(),                   // 合同金额
                        "remark" to findViewById<EditText>(R.id._agreement_remark).text.toString(),              // 合同备注
                        "leader" to _model_zd?.msg?.chooseList?.get(1)?.id.toString(),                      // 主导id(人员id)
                        "cooperator" to ph_ids,                           // 协同人(人员id)
                        "tech_supportor" to _model_js?.msg?.chooseList?.get(1)?.id.toString(),                 // 技术支持(人员id)
                        "status" to "Dr",
                        "checker" to _model_sp?.msg?.chooseList?.get(1)?.id.toString(),                  // 审批人id(人员id)
                        "transcriber" to cs_ids,                       // 传阅id(人员id,多个)
                        "signing_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_sign_date)

                ))

                // 服务列表
                jsonServiceArray?.put(JSONObject(mapOf(
                        "begin_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_server_start_date),
                        "end_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_server_end_date),
                        "service_type" to _server_type_adapter?.class_code,         // 服务选择的id
                        "remark" to findViewById<EditText>(R.id._agreement_remark).text.toString()
                )))
            }
            2 -> {
                // Same customer object as types 0 and 1.
                baseParam = JSONObject(mapOf(
                        "id" to _customer_info?.kinder_id,
                        "credit_code" to findViewById<EditText>(R.id._agreement_customer_code).text.toString()
                ))
                // 抄送人
                var cs_ids = ""
                if (_model_cs?.msg?.chooseList != null) {
                    for (i in 1 until _model_cs?.msg?.chooseList!!.size) {
                        cs_ids += "${_model_cs?.msg?.chooseList?.get(i)?.id},"
                    }
                    // 去掉末尾的逗号
                    if (cs_ids.isNotEmpty()) {
                        cs_ids = cs_ids.substring(0, cs_ids.length - 1)
                    }
                }

                // 协同人
                var ph_ids = ""
                if (_model_ph?.msg?.chooseList != null && _model_ph?.msg?.chooseList!!.size > 1) {
                    ph_ids = "${_model_ph?.msg?.chooseList?.get(1)?.id}"
                }
                if (ph_ids == "") {
                    ph_ids = "0"
                }

                // Leader, cooperator and tech support are fixed at "0" here, matching the rows
                // hidden in initView. Only checker and transcriber come from the person lists.
                jsonMain = JSONObject(mapOf(
                        "type" to "wh",
                        "attachs" to _ids,              // 文件ids
                        "cust_id" to _customer_info?.kinder_id?.toString(),         // 客户ID(幼儿园选择)
                        "contract_number" to findViewById<EditText>(R.id._agreement_number).text.toString(),          // 合同编号
                        "title" to findViewById<EditText>(R.id._agreement_name).text.toString(),                     // 合同名称
                        "money" to findViewById<EditText>(R.id._agreement_money).text.toString(),                   // 合同金额
                        "remark" to findViewById<EditText>(R.id._agreement_remark).text.toString(),              // 合同备注
                        "leader" to "0",                      // 主导id(人员id)
                        "cooperator" to "0",                           // 协同人(人员id)
                        "tech_supportor" to "0",                 // 技术支持(人员id)
                        "status" to "Dr",
                        "checker" to _model_sp?.msg?.chooseList?.get(1)?.id.toString(),                  // 审批人id(人员id)
                        "transcriber" to cs_ids,                       // 传阅id(人员id,多个)
                        "signing_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_sign_date)
                ))
                // 服务列表
                jsonServiceArray?.put(JSONObject(mapOf(
                        "begin_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_server_start_date),
                        "end_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_server_end_date),
                        "service_type" to _server_type_adapter?.class_code,         // 服务选择的id
                        "remark" to findViewById<EditText>(R.id._agreement_remark).text.toString()
                )))
            }
        }

        // Each object is wrapped in a Ref.ObjectRef holding it as Any, and the task runs on a
        // background thread through Anko's doAsync.
        doAsync(task = CommitAgreementAsync(
                activity = this@AgreementAddActivity,
                customerObject = Ref.ObjectRef<Any>().also { it.element = baseParam },
                agreementObject = Ref.ObjectRef<Any>().also { it.element = jsonMain },
                serverArray = Ref.ObjectRef<Any>().also { it.element = jsonServiceArray }
        ))
    }

    /**
     * 获取服务类型
     */
    private fun getServerType() {
        // Runs LoadServerTypeAsync on a background thread through Anko's doAsync.
        doAsync(task = LoadServerTypeAsync(this@AgreementAddActivity))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Neither branch checks resultCode; each one checks only what the returned intent carries.
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            CUSTOMER_INFO -> {
                // No "listBean" extra, for example after the user backs out of the chooser, keeps
                // the previously chosen customer.
                if (data?.getSerializableExtra("listBean") == null) {
                    return
                }
                // Replaces any earlier customer. The name label follows, and the credit code field
                // follows only when the customer has one.
                _customer_info = data.getSerializableExtra("listBean") as CustomerFragmentRvBean.MsgBean.ObjBean.ListBean

                findViewById<TextView>(R.id._agreement_customer_name)
                        .text = _customer_info?.kinder_name

                // Without a credit code, whatever the user has typed stays in the field.
                if (_customer_info?.credit_code != null) {
                    findViewById<EditText>(R.id._agreement_customer_code)
                            .setText(_customer_info?.credit_code.toString())
                }

            }
            // 图片选择结果
            188 -> {
                // Picked images from request code 188 are appended to _pic_list, so repeated picks
                // add up. A null or empty result leaves the list and the grid unchanged.
                val result = CameraUtil()
                        ._get_result(data)
                if (result == null || result.isEmpty()) {
                    return
                }
                _pic_list.addAll(result)
                _update_pic_list()
            }
        }
    }


}
