/*
 * Screen where the current user records their own handling of a backlog problem: content text, two
 * switches, a receiver, copy recipients and photo attachments. Receiver and copy-recipient choices
 * come back from CustomerAddVisitChooseExecutorActivity as broadcasts caught by br1 and br2.
 * Photos come from the camera or the image picker and collect in imgList. Submitting goes onSub,
 * then sendRequest directly if there are no photos, otherwise getToken, then upload, then
 * sendRequest once no photo is still local. The submit button's enabled state doubles as the
 * "submission in progress" flag that finish() checks.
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

import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.UpProgressHandler

import java.io.File
import java.io.Serializable
import java.util.Date

import kotlinx.android.synthetic.main.activity_backblog_pro_deal_mine.*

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
//我的处理
class BackLogProDealMineActivity : BaseActivity(){

    /**
     * Holds the receiver selection; bean2 holds the copy recipients. Each stays null until its
     * chooser broadcasts a whole bean for the first time.
     */
    private var customerChooseExecutorBean: CustomerChooseExecutorBean? = null
    private var customerChooseExecutorBean2: CustomerChooseExecutorBean? = null
    /**
     * Handles the "CustomerAddActivity1" broadcast. Type 1 swaps only the chooseList of a bean
     * that must already exist (the !! throws otherwise); any other type replaces the whole bean.
     * The list and the count label are then rebuilt from the result.
     */
    private val br1 = object : BroadcastReceiver() {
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
            // The adapter gets the same name as the broadcast action.
            val det_top_bar_adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean!!.msg.chooseList, "CustomerAddActivity1")
            rv_choosen_person.adapter = det_top_bar_adapter

            // An empty choice clears the label; otherwise it shows the count, for example three
            // people gives "3人".
            if(customerChooseExecutorBean!!.msg.chooseList.size==0){
                tv_person.text=""
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
            }else{
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
                tv_person.text="${customerChooseExecutorBean!!.msg.chooseList.size}人"
            }
        }
    }
    /**
     * Same flow as br1, but for the copy recipients held in customerChooseExecutorBean2, the
     * "CustomerAddActivity2" action and the second list and label.
     */
    private val br2 = object : BroadcastReceiver() {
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
            val det_top_bar_adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean2!!.msg.chooseList, "CustomerAddActivity2")
            rv_choosen_person2.adapter = det_top_bar_adapter
            if(customerChooseExecutorBean2!!.msg.chooseList.size==0){
                tv_person2.text=""
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
            }else{
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
                tv_person2.text="${customerChooseExecutorBean2!!.msg.chooseList.size}人"
            }
        }
    }

    /**
     * Overwritten on every loop pass in upload(). Each upload handler gets its own string built
     * from it at the moment it is created.
     */
    lateinit var file_name:String
    /**
     * Comes from the launching intent. Its id and ques_actor_id are read with !! in sendRequest,
     * so it must be present.
     */
    var backLogProModel: BLProModel?=null
    private var writePlanPicRvAdapter: WritePlanPicRvAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backblog_pro_deal_mine)
        // Read before initView so that sendRequest always has the problem model.
        backLogProModel=intent.getParcelableExtra<BLProModel>("backLogProModel")
        // Receivers are registered before the chooser can be opened, so a chooser result is never
        // missed.
        initBr()
        initView()
    }

    fun initView(){
        ll_back.setOnClickListener {
            finish()
        }

        tv_cannel.setOnClickListener {
            finish()
        }

        tv_title.text="跟进处理"

        rv_photo.layoutManager = GridLayoutManager(this,4)
        writePlanPicRvAdapter = WritePlanPicRvAdapter(this,imgList)
        rv_photo.adapter = writePlanPicRvAdapter
        iv_camera.setOnClickListener {
            // The camera path stops at nine attachments; onActivityResult checks the same limit
            // again.
            if(imgList.size==9){
                Toast.makeText(this@BackLogProDealMineActivity,"已经达到最大图片数量了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            checkPermission()
        }

        rl_person.setOnClickListener {
            val intent = Intent(baseContext,CustomerAddVisitChooseExecutorActivity::class.java)
            // Passes the current selection, possibly null, so the chooser can show what is already
            // picked. br_name matches the action that br1 listens on.
            intent.putExtra("customerChooseExecutorBean",customerChooseExecutorBean as Serializable?)
            intent.putExtra("default_type",11)
            intent.putExtra("br_name","CustomerAddActivity1")
            startActivity(intent)
        }
        rl_person2.setOnClickListener {
            val intent = Intent(baseContext,CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean",customerChooseExecutorBean2 as Serializable?)
            intent.putExtra("default_type",12)
            intent.putExtra("br_name","CustomerAddActivity2")
            startActivity(intent)
        }

        // "Meets work order" switch. When on, isCanable is true, rl_close is hidden and no
        // receiver is required.
        sv_remind_ring1.setOnStateChangedListener(object :SwitchView.OnStateChangedListener{
            override fun toggleToOn() {
                sv_remind_ring1.toggleSwitch(4)
                isCanable=true
                rl_close.visibility= View.GONE
            }

            override fun toggleToOff() {
                sv_remind_ring1.toggleSwitch(1)
                isCanable=false
                rl_close.visibility= View.VISIBLE
            }

        })
        // "Close problem" switch. When on, isClose is true and the receiver picker is hidden,
        // because sendRequest then keeps the current user as receiver.
        sv_remind_ring2.setOnStateChangedListener(object :SwitchView.OnStateChangedListener{
            override fun toggleToOn() {
                sv_remind_ring2.toggleSwitch(4)
                isClose=true
                rl_choose_person_all.visibility= View.GONE
            }

            override fun toggleToOff() {
                sv_remind_ring2.toggleSwitch(1)
                isClose=false
                rl_choose_person_all.visibility= View.VISIBLE
            }

        })

        btn_complete.setOnClickListener {
            onSub()
        }

    }

    fun initBr(){
        // Each receiver is registered under the same name the matching rl_person click sends as
        // br_name.
        addReceivers("CustomerAddActivity1",br1)
        addReceivers("CustomerAddActivity2",br2)
    }

    private var cameraPath: String? = null               //拍照图片路径
    /**
     * Opens the camera only when both storage and camera permission are held; otherwise it asks
     * for both under PHOTO_PERMISSION and does nothing else.
     */
    private fun checkPermission(){
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            //检测SD卡是否可用
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Toast.makeText(applicationContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show()
                return
            }
            // A millisecond timestamp names each shot. onActivityResult reads cameraPath back, so
            // it must be set before the camera starts.
            cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png"
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= 24) {
                val file = File(SAVED_IMAGE_DIR_PATH)
                if (!file.exists()) {
                    // The camera app writes into this directory, so it has to exist before the
                    // capture starts.
                    file.mkdirs()
                }

                 imageUri = FileProvider.getUriForFile(this@BackLogProDealMineActivity, "com.hwazhansale.fileprovider", File(cameraPath))
                intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                try {
                    startActivityForResult(intent, CAMERA_REQUEST_CODE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                val file = File(SAVED_IMAGE_DIR_PATH)
                if (!file.exists()) {
                    file.mkdirs()
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(cameraPath)))
                try {
                    startActivityForResult(intent, CAMERA_REQUEST_CODE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {//没有权限，向用户请求权限
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), PHOTO_PERMISSION)
        }
    }
    /**
     * Request codes that link startActivityForResult and requestPermissions to the branches in
     * onActivityResult.
     */
    private val CAMERA_REQUEST_CODE = 0x01
    private val PHOTO_PERMISSION = 0x02
    private val REQUEST_PERMISSION_SETTING = 0x0b
    private val IMAGE_PICKER = 0x64
    private val REC_REQUESTCODE = 0x65
    /**
     * Directory for camera output, created on demand in checkPermission.
     */
    var SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().path + "/hwazhanSale/camera/"
    /**
     * Shared attachment list read by the adapter. isLocal is true until upload() replaces filePath
     * with the remote URL.
     */
    var imgList = ArrayList<WriteImageBean>()
    private var imageUri: Uri? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_REQUEST_CODE -> {
                    // Repeats the nine-image cap in case the camera returns while the list is
                    // already full.
                    if(imgList.size==9){
                        return
                    }
                    val wbean = WriteImageBean()
                    if (Build.VERSION.SDK_INT >= 24) {
                        wbean.uri = Uri.parse("file://"+cameraPath)
                        wbean.isLocal=true
                        imgList.add(wbean)
                        writePlanPicRvAdapter!!.setData(imgList)
                        writePlanPicRvAdapter!!.notifyDataSetChanged()

                    }else{
                        wbean.uri = Uri.parse("file://"+cameraPath)
                        wbean.isLocal=true
                        imgList.add(wbean)
                        writePlanPicRvAdapter!!.setData(imgList)
                        writePlanPicRvAdapter!!.notifyDataSetChanged()

                    }
                    // Setting filePath after add still reaches the listed item, because the list
                    // holds this same object.
                    wbean.filePath=cameraPath
                }
                REC_REQUESTCODE -> {
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                for (i in images.indices) {
                    val imageItem = images[i]
                    val file = File(imageItem.path)
                    // Each picked path is wrapped in a content URI through the same FileProvider
                    // authority the camera uses.
                    val uri = FileProvider.getUriForFile(this@BackLogProDealMineActivity,"com.hwazhansale.fileprovider",file)
                    val wbean = WriteImageBean()
                    wbean.filePath=imageItem.path
                    wbean.uri=uri
                    wbean.isLocal=true
                    imgList.add(wbean)
                    writePlanPicRvAdapter!!.setData(imgList)
                    writePlanPicRvAdapter!!.notifyDataSetChanged()
                }
                return
            }
        }
    }
    lateinit var token:String
    /**
     * Disables submit and fetches the upload token on a pool thread. token must be set before
     * upload() runs, because each put uses it.
     */
    private fun getToken() {
        btn_complete.isEnabled=false
        CcThreadPoolUtils.execute(Runnable {
            try {
                val uri = "http://www.sales.example/uptoken"
                val response = NetWorkUtils.request(uri, "")
                val backData = JSONObject(response)
                token = backData.getString("uptoken")
                // This local isUpload shadows the property; it only records whether any image is
                // still local.
                var isUpload=false
                for(i in 0 until imgList.size){
                    if(imgList[i].isLocal){
                        isUpload=true
                        break
                    }
                }
                if(isUpload){
                    upload()
                    return@Runnable
                }else{
                    sendRequest()
                }
            }catch (e:Exception){
                showSafeToast("提交失败")
                handler.post {
                    btn_complete.isEnabled=true
                    btn_complete.text="提 交"
                }

                e.printStackTrace()
            }
        })

    }
    /**
     * Acts as an abort flag for upload(). It is reset to true at the start of each upload; a
     * failed image sets it false, so images not yet queued skip put and report failure instead.
     */
    var isUpload: Boolean=true
        get() {
            return field
        }
    set(value) {
        field=value
    }
    fun upload(){
        //上传

        isUpload=true
        CcThreadPoolUtils.execute(Runnable {
            // Queues one Qiniu put per local image. The puts complete on their own, and the
            // completion callbacks decide when to call sendRequest.
            for(i in 0 until imgList.size){
                val data=imgList[i]
                if(data.isLocal){
                    val date = Date()
                    val oldfile_name=date.time
                    file_name="${oldfile_name}_$i"
                    // getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1.
                    // For user id 7, time 1000 and index 2, the key begins "7/upload/" followed by
                    // year and month, then "/1000_2".
                    val key = "${CommonUtil.userInfo.msg.obj.id}"+"/upload/"+"${date.year+1900}/${date.month+1}/$file_name"
                    val config = Configuration.Builder().build()
                    val uploadManager = UploadManager(config)
                    val file = File(data.filePath)
                    file.exists()
                    val name = file.name
                    // Takes the text after the last dot as the extension. "a.jpg" gives ".jpg",
                    // while "a." splits to ["a", ""]; the trailing empty part is dropped, giving
                    // ".a", and a name without a dot becomes ".name".
                    val ss = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val filePath = "."+ss[ss.size-1]
                    if(isUpload){

                        uploadManager.put(file, key+filePath, token, object :MyUpCompletionHandler("$file_name.${ss[ss.size - 1]}",i){
                            override fun complete(key: String,message:ResponseInfo, response: JSONObject?) {
                                // On success the item switches to its remote URL and is marked
                                // non-local. Every callback rescans the list, and only the one
                                // that finds no local item left calls sendRequest.
                                if(message.isOK){
                                    try{
                                        val data=imgList[position]
                                        data.filePath = "http://res.sales.example/"+response?.getString("key")
                                        data.name = fileNames
                                        data.isLocal = false
                                        var isAllDone = true
                                        for (j in 0..imgList.size-1) {
                                            if (imgList[j].isLocal) {
                                                isAllDone=false
                                                break
                                            }
                                        }
                                        if(isAllDone){
                                            sendRequest()
                                        }
                                    }catch (e:Exception) {
                                        isUpload=false
                                        showSafeToast("上传图片失败")
                                        handler.post {
                                            btn_complete.isEnabled=true
                                            btn_complete.text="提 交"
                                        }
                                        e.printStackTrace()
                                    }
                                    return
                                }else{
                                    // A failed upload sets the abort flag and restores the submit
                                    // button on the main thread.
                                    isUpload=false
                                    showSafeToast("上传图片失败")
                                    handler.post {
                                        btn_complete.isEnabled=true
                                        btn_complete.text="提 交"
                                    }
                                }
                            }
                        }, UploadOptions(null, null, false, imgProgressHandler, null, null))
                    }else{
                        showSafeToast("上传图片失败")
                        handler.post {
                            btn_complete.isEnabled=true
                            btn_complete.text="提 交"
                        }
                    }
                }
            }
        })
    }
    /**
     * Called repeatedly while any image uploads; it only changes the button text and does not show
     * a percentage.
     */
    val imgProgressHandler = UpProgressHandler { _, _ ->
        btn_complete.text = "正在上传...."
    }
    /**
     * Builds four JSON payloads (action, quesObj, actors, attachs) and sends them in one request.
     */
    fun sendRequest(){
        //a action
        var jsonObj = org.json.JSONObject()
        jsonObj.put("actor", CommonUtil.userInfo.msg.obj.id)
        jsonObj.put("ques_id", backLogProModel!!.id)
        jsonObj.put("ques_actor_id", backLogProModel!!.ques_actor_id)
        jsonObj.put("time_flag", "2")//我的处理传2
        jsonObj.put("deal_content",tv_content.text.toString())
        jsonObj.put("close_flag",if(isClose)"1" else "0")   //是否关闭问题
        jsonObj.put("fit_bill",if(isCanable)"1" else "0")   //是否满足工单
        jsonObj.put("creator", CommonUtil.userInfo.msg.obj.id)   //提交人id

        //b 问题对象
        var quesObj = org.json.JSONObject()
        // cur_receiver defaults to the current user. It changes only when neither switch is on,
        // and then it becomes the first chosen receiver; onSub has already checked that such a
        // receiver exists.
        var curreciver = CommonUtil.userInfo.msg.obj.id
        //计划人
        if(!isCanable && !isClose){
            if(customerChooseExecutorBean!=null){
                curreciver = customerChooseExecutorBean!!.msg.chooseList[0].id
            }else{
                throw NullPointerException()
            }

        }
        quesObj.put("id", backLogProModel!!.id)
        quesObj.put("cur_receiver", curreciver)  //执行人

        //c actors
        var jsonArr = org.json.JSONObject()
        var copywriter = ""
        if(customerChooseExecutorBean2!=null){
            // Joins the copy-recipient ids with commas, for example ids 3, 5 and 8 give "3,5,8".
            // The result is empty when bean2 is null or its list is empty, because 0..-1 does not
            // iterate.
            for(i in 0..customerChooseExecutorBean2!!.msg.chooseList.size-1){
                val mainPerson = customerChooseExecutorBean2!!.msg.chooseList[i]
                if(i==customerChooseExecutorBean2!!.msg.chooseList.size-1){
                    copywriter += mainPerson.id.toString()
                }else{
                    copywriter += mainPerson.id.toString()+","
                }
            }
        }
        jsonArr.put("ques_id", backLogProModel!!.id)
        jsonArr.put("receiver", curreciver)     //真正的接收人
        jsonArr.put("copywriter", copywriter)
        jsonArr.put("creator",CommonUtil.userInfo.msg.obj.id)
        //d 附件
        val jsonattachArr = JSONArray()
        // After upload(), filePath holds the remote URL, so file_url and file_path get the same
        // value. When there are no images the array is sent empty.
        for(i in 0 until  imgList.size){
            val jsons = org.json.JSONObject()
            val data=imgList[i]
            jsons.put("name", data.name)
            jsons.put("file_url", data.filePath)
            jsons.put("file_path", data.filePath)
            jsonattachArr.put(jsons)
        }


        //网络请求
        HttpUtils().setUrl("http://www.sales.example/api/sale/addDealCommentActionAjax")
                .setParams("content_type", "deal",
                "action", jsonObj.toString(),
                "quesObj", quesObj.toString(),
                "actors", jsonArr.toString(),
                "attachs", jsonattachArr.toString())
                .get(object :HttpHandler(){
                    // Re-enables the button so that the user can retry or leave.
                    override fun hasError() {
                        showToast("提交失败")
                        btn_complete.isEnabled=true
                        btn_complete.text="提 交"
                    }

                    override fun dealMessage(msg: Message) {
                        sendBroadcast(Intent("refreshProRecord"))
                        // The button must be enabled before finish(), because the overridden
                        // finish refuses to close while it is disabled.
                        btn_complete.isEnabled=true
                        showToast("提交成功")
                        finish()
                    }

                })
    }


    var isCanable=false//是否满足工单
    var isClose=false//是否关闭问题
    /**
     * Validates in order: content first, then, only when neither switch is on, a non-empty
     * receiver list. Nothing is sent until both checks pass.
     */
    fun onSub(){
        //验证字段
        if(!StringUtils.checkNotEmpty(tv_content.text,
                        "请输入内容")){
            return
        }
        if(!isCanable&&!isClose){
            if(customerChooseExecutorBean==null){
                showToast("请选择接收人")
                return
            }
            if(customerChooseExecutorBean!!.msg.chooseList.size==0){
                showToast("请选择接收人")
                return
            }
        }
        // Disabling here marks the submission as in progress, which blocks finish() until the
        // request succeeds or fails.
        btn_complete.isEnabled=false
        // Without images there is nothing to upload, so the token step is skipped.
        if(imgList.isEmpty()){
            sendRequest()
        }else{
            getToken()
        }
    }
    /**
     * Back and cancel both go through here, so leaving the screen is refused while a submission is
     * in progress.
     */
    override fun finish() {
        if(btn_complete.isEnabled){
            super.finish()
        }else{
            showToast("正在提交中,请稍后...")
        }

    }
}
