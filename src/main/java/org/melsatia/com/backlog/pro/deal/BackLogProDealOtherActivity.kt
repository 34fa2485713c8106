/*
 * Records how a backlog item (a BLProModel passed in the launching intent) was handled. The user
 * enters text, an expected resolve time and up to 9 photos, says whether the item is solved, and
 * can optionally hand it to one receiver and copy others. People are picked on a separate chooser
 * screen, and the picks come back through broadcasts that br1 and br2 handle. On submit, onSub
 * validates the input and then does one of two things: it calls sendRequest at once, or it runs
 * getToken, upload and finally sendRequest once no image is still local. btn_complete's enabled
 * flag doubles as the "submitting" state that finish checks.
 */
package org.melsatia.com.backlog.pro.deal

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.lzy.imagepicker.bean.ImageItem
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_backblog_pro_deal_other.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.MyUpCompletionHandler
import org.melsatia.com.backlog.model.BLProModel
import org.melsatia.com.backlog.pro.ProPersonAdapter
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.home.plan.adapter.WritePlanPicRvAdapter
import org.melsatia.com.home.plan.bean.WriteImageBean
import org.melsatia.com.utils.CcThreadPoolUtils
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.melsatia.com.utils.http.StringUtils
import org.melsatia.com.utils.toggle.SwitchView
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("HandlerLeak")
class BackLogProDealOtherActivity : BaseActivity() {


    /**
     * This list instance is shared with writePlanPicRvAdapter. Camera and picker results append to
     * it, upload rewrites entries in place (filePath, name, isLocal), and sendRequest serializes
     * it.
     */
    internal var imgList: ArrayList<WriteImageBean> = ArrayList()
    /**
     * Upload token read from the "uptoken" field by getToken. It must be set before upload issues
     * any put.
     */
    internal var token: String? = null
    /**
     * Overwritten for every image in the upload loop. Each completion handler gets the value
     * current at the moment it is constructed.
     */
    internal var file_name: String? = null
    /**
     * Receiver picks, filled by br1. It stays null until the chooser broadcasts back, and onSub
     * checks it before a transfer.
     */
    private var customerChooseExecutorBean: CustomerChooseExecutorBean? = null
    /**
     * Copy-recipient picks, filled by br2. sendRequest treats null as no recipients.
     */
    private var customerChooseExecutorBean2: CustomerChooseExecutorBean? = null

    /**
     * Request code for the camera intent. onActivityResult matches it only when the result is
     * RESULT_OK.
     */
    private val CAMERA_REQUEST_CODE = 0x01
    private var writePlanPicRvAdapter: WritePlanPicRvAdapter? = null
    private val PHOTO_PERMISSION = 2
    private val REQUEST_PERMISSION_SETTING = 11
    private var imageUri: Uri? = null
    /**
     * Picker results are matched against this request code together with result code 1004.
     */
    private val IMAGE_PICKER = 100
    private val REC_REQUESTCODE = 101
    /**
     * Set in checkPermission just before the camera starts. onActivityResult reads it to find the
     * captured file.
     */
    private lateinit var cameraPath: String


    var pvTime: TimePickerView? = null
    /**
     * Last picked time. It seeds the picker so reopening starts from the previous choice.
     */
    var chooseDate: Date? = null

    var backLogProModel: BLProModel? = null

    /**
     * True means solved. It starts true to match the first switch being set on in initView.
     */
    var isOk = true
    /**
     * True means hand the item over. It only affects the request when isOk is false.
     */
    var isZhuanJiao = false;

    var SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().path + "/hwazhanSale/camera/"
    /**
     * Expected time in getTime's format, or empty until a time is picked. onSub requires it, and
     * sendRequest compares it with the model's est_time.
     */
    var okTime = ""
    private val RL_NAME = 1

    /**
     * Formats with the device's default locale and time zone, as in "yyyy-MM-dd HH:mm:ss". A pick
     * at 14 h 7 min 9 s ends in "14:07:09".
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    /**
     * Order matters: the model must be read before any submit, and the receivers are registered
     * before the chooser can be opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backblog_pro_deal_other)
        backLogProModel = intent.getParcelableExtra("backLogProModel")
        initBr()
        initView()
        // The picker callback updates okTime, the visible label and chooseDate together, so the
        // three always describe the same pick.
        pvTime = TimePickerView.Builder(this, OnTimeSelectListener { date, _ ->
            okTime = getTime(date)
            tv_time.text = okTime
            chooseDate = date
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .setDividerColor(-12303292)
                .setContentSize(21).setDecorView(null)
                .build()
    }

    fun initView() {
        ll_back.setOnClickListener { finish() }
        tv_cannel.setOnClickListener { finish() }

        tv_title.text = "跟进处理"

        rv_photo.layoutManager = GridLayoutManager(this, 4)
        writePlanPicRvAdapter = WritePlanPicRvAdapter(this, imgList)
        rv_photo.adapter = writePlanPicRvAdapter

        iv_camera.setOnClickListener {
            // Caps the grid at 9 photos. When the cap is reached, the camera is not opened at all.
            if (imgList.size == 9) {
                Toast.makeText(this, "已经达到最大图片数量了", Toast.LENGTH_SHORT).show()
            } else {
                checkPermission()
            }
        }

        rl_time.setOnClickListener {
            // The label is empty only before the first pick, when chooseDate is still null.
            // Seeding it with now keeps the non-null assertion below from failing.
            if (!StringUtils.checkNotEmpty(tv_time.text)) {
                chooseDate = Date() //如果之前没有选择过时间 让他从当前时间开始选择
            }

            val calendar = Calendar.getInstance()
            calendar.time = chooseDate!!
            pvTime!!.setDate(calendar)
            pvTime!!.show()
        }

        // The br_name sent here is the same action string registered for br1 in initBr, which
        // routes the chooser's answer back to this screen. Passing the current bean lets the
        // chooser show earlier picks.
        rl_person.setOnClickListener {
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean)
            intent.putExtra("default_type", 11)
            intent.putExtra("br_name", "CustomerAddActivity1")
            startActivity(intent)
        }

        // Same as above for copy recipients: type 12 and the br2 action.
        rl_person2.setOnClickListener {
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean2)
            intent.putExtra("default_type", 12)
            intent.putExtra("br_name", "CustomerAddActivity2")
            startActivity(intent)
        }


        // Turning "solved" on hides rl_is_solved. Turning it off shows that section so the user
        // can choose whether to transfer.
        sv_remind_ring1.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_remind_ring1.toggleSwitch(4)
                isOk = true
                rl_is_solved.visibility = View.GONE
            }

            override fun toggleToOff() {
                sv_remind_ring1.toggleSwitch(1)
                isOk = false
                rl_is_solved.visibility = View.VISIBLE
            }
        })
        //默认已解决
        sv_remind_ring1.setState(true)

        // The transfer switch only shows or hides the receiver row and sets isZhuanJiao.
        // sendRequest ignores it while isOk is true.
        sv_remind_ring2.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_remind_ring2.toggleSwitch(4)
                isZhuanJiao = true
                rl_person_all.visibility = View.VISIBLE
            }

            override fun toggleToOff() {
                sv_remind_ring2.toggleSwitch(1)
                isZhuanJiao = false
                rl_person_all.visibility = View.GONE
            }
        })


        btn_complete.setOnClickListener { onSub() }

    }

    /**
     * Type 1 replaces only chooseList on the bean already held, so it relies on an earlier
     * broadcast having set that bean. Any other type replaces the whole bean. The grid and count
     * label are then rebuilt, for example 3 picks show "3人" and none shows an empty label.
     */
    private val br1: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("type", 0)
            if (type == 1) {
                val list = intent.getSerializableExtra("chooseList") as List<CustomerChooseExecutorBean.MsgBean.ObjBean>
                customerChooseExecutorBean!!.msg.chooseList = list
            } else {
                customerChooseExecutorBean = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            }

            rv_choosen_person.isNestedScrollingEnabled = false
            rv_choosen_person.layoutManager = GridLayoutManager(baseContext, 5)
            rv_choosen_person.adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean!!.msg.chooseList, "CustomerAddActivity1")
            if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                tv_person.text = ""
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
            } else {
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
                tv_person.text = customerChooseExecutorBean!!.msg.chooseList.size.toString() + "人"
            }
        }
    }

    /**
     * Mirror of br1 for copy recipients. It writes customerChooseExecutorBean2 and the second grid
     * and label.
     */
    private val br2: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("type", 0)
            if (type == 1) {
                val list = intent.getSerializableExtra("chooseList") as List<CustomerChooseExecutorBean.MsgBean.ObjBean>
                customerChooseExecutorBean2!!.msg.chooseList = list
            } else {
                customerChooseExecutorBean2 = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            }

            rv_choosen_person2.isNestedScrollingEnabled = false
            rv_choosen_person2.layoutManager = GridLayoutManager(baseContext, 5)
            rv_choosen_person2.adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean2!!.msg.chooseList, "CustomerAddActivity2")
            if (customerChooseExecutorBean2!!.msg.chooseList.size == 0) {
                tv_person2.text = ""
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
            } else {
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
                tv_person2.text = customerChooseExecutorBean2!!.msg.chooseList.size.toString() + "人"
            }
        }
    }

    /**
     * 注册需要接收的br
     */
    fun initBr() {
        // These action names are the br_name values sent to the chooser from rl_person and
        // rl_person2.
        addReceivers("CustomerAddActivity1", br1)
        addReceivers("CustomerAddActivity2", br2)
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        // Both storage and camera must already be granted. Otherwise the request is made under
        // PHOTO_PERMISSION and no photo is taken on this tap.
        val activity = this as Activity
        val c1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val c2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
        if (c1 == PackageManager.PERMISSION_GRANTED && c2 == PackageManager.PERMISSION_GRANTED) {
            val state = Environment.getExternalStorageState()
            if (state == Environment.MEDIA_MOUNTED) {
                // A millisecond timestamp gives each capture its own file name in
                // SAVED_IMAGE_DIR_PATH.
                cameraPath = "$SAVED_IMAGE_DIR_PATH${System.currentTimeMillis()}.png"
                val it = Intent()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    val f = File(SAVED_IMAGE_DIR_PATH)
                    // The directory must exist before the camera app tries to write the output
                    // file.
                    if (!f.exists())
                        f.mkdirs()
                    imageUri = FileProvider.getUriForFile(activity, "com.hwazhansale.fileprovider", File(cameraPath))
                    it.action = MediaStore.ACTION_IMAGE_CAPTURE
                    // Lets the camera app write through the content Uri without holding storage
                    // permission itself.
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // With no app able to handle ACTION_IMAGE_CAPTURE, the exception is caught and
                    // only logged.
                    try {
                        startActivityForResult(it, CAMERA_REQUEST_CODE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Before N, a plain file Uri can be shared directly.
                    it.action = MediaStore.ACTION_IMAGE_CAPTURE
                    val f = File(SAVED_IMAGE_DIR_PATH)
                    if (!f.exists())
                        f.mkdirs()
                    //获取URI
                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(cameraPath)))
                    try {
                        startActivityForResult(it, CAMERA_REQUEST_CODE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(applicationContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show()
            }
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), PHOTO_PERMISSION)
        }
    }

    /**
     * Camera results are matched by request code with RESULT_OK. Picker results use result code
     * 1004 instead, so they fall through to the second branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {

                // The cap is re-checked here because the list can change while the camera is open.
                if (imgList.size == 9) {
                    return
                }
                val writeImageBean = WriteImageBean()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    writeImageBean.uri = Uri.parse("file://" + cameraPath)
                    writeImageBean.isLocal = true
                    imgList.add(writeImageBean)
                    writePlanPicRvAdapter!!.data = imgList
                    writePlanPicRvAdapter!!.notifyDataSetChanged()
                } else {
                    val uri = Uri.parse("file://" + cameraPath)
                    writeImageBean.uri = uri
                    writeImageBean.isLocal = true
                    imgList.add(writeImageBean)
                    writePlanPicRvAdapter!!.data = imgList
                    writePlanPicRvAdapter!!.notifyDataSetChanged()
                }
                // Set on the same object already in imgList, so upload sees the path even though
                // it is assigned after add.
                writeImageBean.filePath = cameraPath

            } else if (requestCode == REC_REQUESTCODE) {

            }
        } else if (resultCode == 1004) {
            if (data != null) {
                if (requestCode == IMAGE_PICKER) {
                    // Each picked ImageItem gets a content Uri for display. Its raw path is kept
                    // in filePath, because upload reads the File from there.
                    val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    val tmpSize = images.size
                    for (i in 0 until tmpSize) {
                        val item = images[i]
                        //通过FileProvider创建一个content类型的Uri
                        val outputImage = File(item.path)
                        val imgUri = FileProvider.getUriForFile(this, "com.hwazhansale.fileprovider", outputImage)
                        val writeImageBean = WriteImageBean()

                        writeImageBean.filePath = item.path
                        writeImageBean.uri = imgUri
                        writeImageBean.isLocal = true
                        imgList.add(writeImageBean)
                        writePlanPicRvAdapter!!.data = imgList
                        writePlanPicRvAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * The button stays disabled for the whole token-and-upload chain. The network call runs on the
     * pool thread.
     */
    private fun getToken() {
        btn_complete.isEnabled = false
        CcThreadPoolUtils.execute {
            try {
                val result = NetWorkUtils.request(
                        "http://www.saleapp.example/uptoken", "")
                val json = JSONObject(result)
                token = json.getString("uptoken")

                // Entries uploaded by an earlier, partly failed attempt already have isLocal
                // false. If every entry is remote, the request is sent without uploading again.
                var isUpLoad = false

                for (i in imgList.indices) {
                    if (imgList[i].isLocal) {
                        isUpLoad = true
                        break
                    }
                }
                if (isUpLoad) {
                    upload()
                } else {
                    sendRequest()
                }
            } catch (e: Exception) {
                // UI changes are posted to handler because this catch runs on the pool thread.
                showSafeToast("提交失败")
                handler.post {
                    btn_complete.isEnabled = true
                    btn_complete.text = "提 交"
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Cleared by any failed upload. It is checked as each put is issued, so only puts not yet
     * issued when the failure is seen are skipped.
     */
    var isUpload = true

    /**
     * Only replaces the button text while bytes are sent. The percentage is not shown.
     */
    internal val imgProgressHandler: UpProgressHandler = object : UpProgressHandler {
        override fun progress(key: String?, percent: Double) {
            btn_complete.text = "正在上传...."
        }
    }

    /**
     * Issues one Qiniu put per local image in a single pool task. Completion arrives later through
     * each handler, and only the handler that sees no local entry left calls sendRequest.
     */
    internal fun upload() {
        isUpload = true
        CcThreadPoolUtils.execute(Runnable {
            for (i in imgList.indices) {
                val bean = imgList[i]
                if (bean.isLocal) {
                    // Builds the storage key as "<user id>/upload/<year>/<month>/<millis>_<index>"
                    // plus the extension. Date.year counts from 1900 and Date.month is zero-based,
                    // hence the +1900 and +1. For user 42, index 2 and a file "a.jpg", the key
                    // ends "/42/upload/…_2.jpg" after the user id.
                    var key = CommonUtil.userInfo.msg.obj.id.toString() + ""
                    // 表示它的名字，可以随意取，打印出来就是一串字符，最终该图片上传成功之后，也拿不到id 只能拿到这个key
                    // 保证你的名字不会重复即可
                    val date = Date()
                    file_name = date.time.toString() + "_" + i
                    key = (
                            key
                                    + "/upload/"
                                    + (date.year + 1900)
                                    + "/"
                                    + (date.month + 1) + "/" + file_name)
                    val config = Configuration.Builder()
                            .build()
                    val uploadManager = UploadManager(config)

                    val file = File(imgList[i].filePath)
                    file.exists()
                    // Splits on dots and keeps the last segment as the extension, so "a.b.jpg"
                    // gives ".jpg". A name without a dot yields the whole name, so "photo" gives
                    // ".photo".
                    val files = file.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val filetsh = ".${files[files.size - 1]}"


                    // 上传成功后图片会自动获得后缀名字 xxxxxxx.jpg
                    if (this.isUpload) {
                        // The index i and the display name are given to the handler, and complete
                        // reads them back as position and fileNames to update the matching imgList
                        // entry.
                        uploadManager.put(file, key + filetsh, token, object : MyUpCompletionHandler(this.file_name + "." + files[files.size - 1], i) {
                            override fun complete(key: String, info: ResponseInfo, response: JSONObject?) {
                                // On success the entry's filePath becomes the hosted address built
                                // from the returned key, and isLocal turns false. The rescan then
                                // means only the last upload to finish sends the request.
                                if (info.isOK) {
                                    try {
                                        val tmpBean = imgList[position]
                                        tmpBean.filePath = "http://res.saleapp.example/" + response?.getString("key")
                                        tmpBean.name = fileNames
                                        tmpBean.isLocal = false
                                        //判断是否都已经上传完成，如果都完成就进行提交
                                        var allUpload = true
                                        for (bean in imgList) {
                                            if (bean.isLocal) {
                                                allUpload = false
                                                break
                                            }
                                        }
                                        if (allUpload) {
                                            sendRequest()
                                        }
                                    } catch (e: Exception) {

                                        // Any error while updating the entry counts as an upload
                                        // failure: later puts are stopped and the button is
                                        // re-enabled for a retry.
                                        isUpload = false
                                        showSafeToast("上传图片失败")
                                        handler.post {
                                            btn_complete.isEnabled = true
                                            btn_complete.text = "提 交"
                                        }
                                        e.printStackTrace()
                                    }

                                } else {
                                    // A failed put stops later puts and gives the button back.
                                    // Entries already uploaded keep isLocal false, so the retry
                                    // skips them.
                                    isUpload = false
                                    showSafeToast("上传图片失败")
                                    handler.post {
                                        btn_complete.isEnabled = true
                                        btn_complete.text = "提 交"
                                    }
                                }
                            }
                        }, UploadOptions(null, null, false, imgProgressHandler, null, null))
                    } else {
                        // Reached for images whose put comes after a failure. Each skipped image
                        // shows the failure toast again.
                        showSafeToast("上传图片失败")
                        handler.post {
                            btn_complete.isEnabled = true
                            btn_complete.text = "提 交"
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds four JSON payloads: the action, the question update, the actors and the attachments.
     * They are sent as string parameters of one GET.
     */
    internal fun sendRequest() {
        val jo = JSONObject()

        //action obj
        val timeFlag = if (backLogProModel!!.est_time == "") "0" else if (backLogProModel!!.est_time == okTime) "2" else "1"

        jo.put("actor", CommonUtil.userInfo.msg.obj.id)
        jo.put("ques_id", backLogProModel!!.id)
        jo.put("ques_actor_id", backLogProModel!!.ques_actor_id)
        jo.put("time_flag", timeFlag)
        jo.put("est_time", okTime)
        jo.put("deal_content", tv_content.text.toString())
        jo.put("solve_flag", if (isOk) 1 else 0)

        jo.put("creator", CommonUtil.userInfo.msg.obj.id)

        val jo1 = JSONObject()
        // An unsolved, transferred item goes to the first chosen receiver, which onSub has ensured
        // exists. In every other case the current user stays the receiver.
        val cur_receiver = if (!isOk && isZhuanJiao) {
            customerChooseExecutorBean!!.msg.chooseList[0].id
        } else {
            CommonUtil.userInfo.msg.obj.id
        }

        jo1.put("id", backLogProModel!!.id)
        jo1.put("cur_receiver", cur_receiver)

        //actor obj
        val jo2 = JSONObject()

        // Joins the copy-recipient ids with commas and no trailing comma: ids 5, 8 and 9 give
        // "5,8,9". A null bean or an empty list gives "".
        var copywriterS = ""
        if (customerChooseExecutorBean2 != null) {
            for (i in customerChooseExecutorBean2!!.msg.chooseList.indices) {
                val obj = customerChooseExecutorBean2!!.msg.chooseList[i]
                copywriterS = if (i == customerChooseExecutorBean2!!.msg.chooseList.size - 1) {
                    copywriterS + obj.id
                } else {
                    "$copywriterS${obj.id},"
                }
            }
        }

        jo2.put("ques_id", backLogProModel!!.id)
        jo2.put("receiver", cur_receiver)
        jo2.put("copywriter", copywriterS)
        jo2.put("creator", CommonUtil.userInfo.msg.obj.id)

        //attachs obj
        val jo3 = JSONArray()

        // After upload, filePath holds the hosted address, so file_url and file_path carry the
        // same value. An empty imgList sends "[]".
        for (i in imgList.indices) {
            val j = JSONObject()
            val imgBean = imgList[i]
            j.put("name", imgBean.name)
            j.put("file_url", imgBean.filePath)
            j.put("file_path", imgBean.filePath)
            jo3.put(j)
        }

        HttpUtils()
                .setUrl("http://www.saleapp.example/api/sale/addDealCommentActionAjax")
                .setParams("content_type", "deal", "action", jo.toString(), "quesObj", jo1.toString(), "actors", jo2.toString(), "attachs", jo3.toString())
                .get(object : HttpHandler() {
                    // A failure hands the button back so the user can submit again and leave the
                    // screen.
                    override fun hasError() {
                        showToast("提交失败")
                        btn_complete.isEnabled = true
                        btn_complete.text = "提 交"
                    }

                    // The button is re-enabled before finish because the finish override refuses
                    // to close while it is disabled. The broadcast asks the backlog screens to
                    // reload.
                    override fun dealMessage(msg: Message) {
                        sendBroadcast(Intent("refreshProRecord"))//调用backlog处理 更新数据信息
                        showToast("提交成功")
                        btn_complete.isEnabled = true
                        finish()
                    }
                })

    }

    fun onSub() {
        // The checks run in order and short-circuit, so only the first missing field, content then
        // time, is reported.
        if (StringUtils.checkNotEmpty(tv_content.text, "请输入内容") && StringUtils.checkNotEmpty(okTime, "请选择预期解决时间")) {

            // A transfer needs at least one chosen receiver, because sendRequest takes element 0
            // of chooseList.
            if (!isOk && isZhuanJiao) {
                if (customerChooseExecutorBean == null) {
                    showToast("请选择接收人")
                    return
                }
                if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                    showToast("请选择接收人")
                    return
                }
            }

            // Disabling here blocks a second submit and also blocks finish until a result or
            // failure re-enables it.
            btn_complete.isEnabled = false

            // With no photos there is nothing to upload, so no token is fetched.
            if (imgList.isEmpty()) {
                sendRequest()
            } else {
                getToken()
            }

        }
    }

    /**
     * The back button, cancel and any other finish call are ignored while a submission is running.
     * Every failure path and the success path re-enable the button first.
     */
    override fun finish() {
        if (btn_complete.isEnabled) {
            super.finish()
        } else {
            showToast("正在提交中,请稍后...")
        }
    }

}
