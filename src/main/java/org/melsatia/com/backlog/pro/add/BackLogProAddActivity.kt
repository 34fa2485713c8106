/*
 * Lets the user fill in a question form (title, content, type, level, one or more receivers, copy
 * recipients, an optional linked customer and pictures) and submit it to a server endpoint.
 * Receivers and copy recipients come back from a chooser activity as broadcasts that br1 and br2
 * handle. The linked customer arrives through br3 or onActivityResult, and pictures are collected
 * into _pic_list from CameraUtil results. On submit, onSub validates the form, then either calls
 * sendRequest directly or, when pictures exist, calls getToken and upload, whose callbacks call
 * sendRequest once every picture has been stored. btn_complete's enabled state also marks an
 * active submission: it is turned off while submitting, and finish refuses to close while it is
 * off.
 */
package org.melsatia.com.backlog.pro.add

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
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.imagepicker.bean.ImageItem
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import java.io.File
import java.io.Serializable
import java.util.Date

import kotlinx.android.synthetic.main.activity_backblog_pro_add.*

import org.melsatia.com.R
import org.melsatia.com.app.BaseActivity
import org.melsatia.com.backlog.MyUpCompletionHandler
import org.melsatia.com.backlog.pro.ProPersonAdapter
import org.melsatia.com.backlog.view.MyRadioButtonGroup
import org.melsatia.com.customer.CustomerAddVisitChooseCustomerActivity
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean
import org.melsatia.com.home.plan.adapter.WritePlanPicRvAdapter
import org.melsatia.com.home.plan.bean.WriteImageBean
import org.melsatia.com.main.bean.CustomerFragmentRvBean
import org.melsatia.com.utils.CcThreadPoolUtils
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.melsatia.com.utils.http.StringUtils
import org.melsatia.com.utils.toggle.SwitchView
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Keeps all form state in fields that the broadcast receivers, click listeners and activity-result
 * handling write, and that onSub and sendRequest read at submit time.
 */
@SuppressLint("HandlerLeak")
class BackLogProAddActivity : BaseActivity() {

    private var customerChooseExecutorBean: CustomerChooseExecutorBean? = null   //沟通人的ID
    private var customerChooseExecutorBean2: CustomerChooseExecutorBean? = null   //抄送人的ID

    private var listBean: CustomerFragmentRvBean.MsgBean.ObjBean.ListBean? = null   //客户的ID
    /**
     * Replaced with a new adapter on every _update_pic_list call rather than updated in place.
     */
    private var _pick_image_adapter: PickImageAdpater? = null
    /**
     * Mirrors the linked-customer switch; it decides whether onSub checks listBean and whether
     * sendRequest sends the customer's kinder_id or 0.
     */
    var isAboutPerson = false

    //图片相关的一系列
    private var writePlanPicRvAdapter: WritePlanPicRvAdapter? = null
    /**
     * Entries with isLocal true hold device files; upload adds entries with isLocal false that
     * carry the stored remote path, and sendRequest sends every entry as an attachment.
     */
    var imgList = java.util.ArrayList<WriteImageBean>()
    private var cameraPath: String? = null
    private val CAMERA_REQUEST_CODE = 1
    private val PHOTO_PERMISSION = 2
    private val REQUEST_PERMISSION_SETTING = 11
    private val IMAGE_PICKER = 100
    private val REC_REQUESTCODE = 101

    private var imageUri: Uri? = null
    /**
     * Written by getToken on a pool thread and read by upload for each put call.
     */
    var token: String? = null

    var file_name: String? = null


    var SAVED_IMAGE_DIR_PATH: String = Environment.getExternalStorageDirectory().path + "/hwazhanSale/camera/"

    /**
     * "" and -1 mean nothing has been chosen yet, and onSub rejects both.
     */
    var pro_type: String = ""
    var pro_level: Int = -1

    /**
     * Pictures returned by CameraUtil; a non-empty list sends onSub down the token-and-upload path
     * instead of a direct sendRequest.
     */
    var _pic_list: ArrayList<LocalMedia> = ArrayList();


    /**
     * Removes the picture at the "position" extra (0 when absent) and rebuilds the preview grid
     * from the remaining list.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {

                val index = intent.getIntExtra("position", 0);
                _pic_list.removeAt(index);
                _update_pic_list();
            }
        }
    }

    //选择关联客户
    private val RL_NAME = 10001
    /**
     * 响应发送到CustomerAddActivity1的广播.
     *
     */
    private val br1 = object : BroadcastReceiver() {
        // Type 1 replaces only chooseList on the receiver bean already held; any other type
        // replaces the whole bean with the one sent by the chooser.
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("type", 0)
            if (type == 1) {
                val list_temp = intent.getSerializableExtra("chooseList") as (List<CustomerChooseExecutorBean.MsgBean.ObjBean>)
                customerChooseExecutorBean!!.msg.chooseList = list_temp

            } else {
                customerChooseExecutorBean = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            }

            /**
             * 同一个用户不能既抄送，又接收
             */
            var flag = false; //false:验证通过
            // Rejects any id that appears in both lists; for example, receivers with ids 3 and 8
            // and copy recipients with id 8 set flag to true.
            val receiverList = customerChooseExecutorBean?.msg?.chooseList
            val ccList = customerChooseExecutorBean2?.msg?.chooseList
            if (receiverList != null && ccList != null) {
                for (bean2 in ccList) {
                    hzkj_log("br1_testtest2" + bean2.name);
                    for (user in receiverList) {
                        hzkj_log("br1_testtest1" + user.name);
                        if (bean2.id == user.id) {
                            hzkj_log("br1_testtest1_temp_1");
                            flag = true;
                        }
                    }
                }
            }
            if (flag == true) {
                // Clears the whole receiver selection, not only the shared id, and returns before
                // the grid and count label are rebuilt, so those still show the earlier state.
                customerChooseExecutorBean = null;
                showToast("抄送人和接收人不能一致,请检查!");
                return;
            }

            // A new five-column adapter is built from the current list on every broadcast.
            rv_choosen_person.isNestedScrollingEnabled = false
            rv_choosen_person.layoutManager = GridLayoutManager(baseContext, 5)
            val proPersonAdapter = ProPersonAdapter(baseContext, customerChooseExecutorBean!!.msg.chooseList, "CustomerAddActivity1")
            rv_choosen_person.adapter = proPersonAdapter

            // The label shows the count, for example "3人" for three people, or stays empty for
            // zero.
            if (customerChooseExecutorBean!!.msg.chooseList.size == 0) {
                tv_person.text = ""
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
            } else {
                tv_person.setTextColor(Color.parseColor("#15a2d1"))
                tv_person.text = "${customerChooseExecutorBean!!.msg.chooseList.size}人"
            }
        }
    }

    /**
     * 响应发送到吗CustomerAddActivity2的广播.
     */
    private val br2 = object : BroadcastReceiver() {
        // Same handling as br1 but for the copy-recipient bean; on a clash it is the
        // copy-recipient selection that gets cleared.
        override fun onReceive(context: Context, intent: Intent) {

            val type = intent.getIntExtra("type", 0)
            if (type == 1) {
                val list_temp = intent.getSerializableExtra("chooseList") as (List<CustomerChooseExecutorBean.MsgBean.ObjBean>)
                customerChooseExecutorBean2!!.msg.chooseList = list_temp
            } else {
                customerChooseExecutorBean2 = intent.getSerializableExtra("customerChooseExecutorBean") as CustomerChooseExecutorBean
            }

            //同一个用户不能既抄送，又接收
            var flag = false; //false:验证通过
            val receiverList = customerChooseExecutorBean?.msg?.chooseList
            val ccList = customerChooseExecutorBean2?.msg?.chooseList
            if (receiverList != null && ccList != null) {
                for (bean2 in ccList) {
                    for (user in receiverList) {
                        if (bean2.id == user.id) {
                            flag = true;
                        }
                    }
                }
            }
            if (flag == true) {
                customerChooseExecutorBean2 = null;
                showToast("抄送人和接收人不能一致,请检查!");
                return;
            }

            rv_choosen_person2.isNestedScrollingEnabled = false
            rv_choosen_person2.layoutManager = GridLayoutManager(baseContext, 5)
            var adapter = ProPersonAdapter(baseContext, customerChooseExecutorBean2!!.msg.chooseList, "CustomerAddActivity2")
            rv_choosen_person2.adapter = adapter

            if (customerChooseExecutorBean2!!.msg.chooseList.size == 0) {
                tv_person2.text = ""
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
            } else {
                tv_person2.setTextColor(Color.parseColor("#15a2d1"))
                tv_person2.text = "${customerChooseExecutorBean2!!.msg.chooseList.size}人"
            }
        }
    }

    /**
     * 选择关联客户的广播.
     */

    private val br3 = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The safe cast yields null for a missing or differently typed extra, which leaves
            // listBean null and the label empty.
            listBean = intent.getSerializableExtra("listBean") as? CustomerFragmentRvBean.MsgBean.ObjBean.ListBean

            tv_name_pro.text = listBean?.kinder_name
        }
    }

    /**
     * Receivers are registered before the views are wired, and the storage and camera permissions
     * are requested as soon as the screen opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backblog_pro_add)
        initBr()
        initView()
        initBundle()
        checkPermission()
    }

    fun initBundle() {
        // When the caller passes a positive kinder_id together with a name, the linked customer is
        // prefilled and the switch is set to on.
        val kinder_id = intent.getIntExtra("kinder_id", 0)
        val kinder_name = intent.getStringExtra("kinder_name")

        if (kinder_id > 0 && kinder_name != null) {
            listBean = CustomerFragmentRvBean.MsgBean.ObjBean.ListBean()
            listBean?.kinder_id = kinder_id
            listBean?.kinder_name = kinder_name
            tv_name_pro.text = kinder_name
            sv_remind_ring.setState(true)
        }
    }

    private fun _update_pic_list() {
        // Converts the whole _pic_list on each call, so the grid always matches the list after an
        // add or a removal.
        val list = PickResConvertUtil._get_local_media_to_select_file_model(this._pic_list);
        val all_type = PickImageAdpater._pick_image_type_all

        _pick_image_adapter = PickImageAdpater(this, list, R.layout.activity_pick_image_item, all_type);
        rv_photo?.adapter = _pick_image_adapter;
    }

    fun initView() {
        ll_back.setOnClickListener { finish() }
        tv_cannel.setOnClickListener { finish() }

        // Four-column picture grid with 10 spacing; writePlanPicRvAdapter is only given imgList
        // changes from onActivityResult.
        rv_photo.layoutManager = GridLayoutManager(this, 4)
        rv_photo.addItemDecoration(GridSpacingItemDecoration(4, 10, false))
        writePlanPicRvAdapter = WritePlanPicRvAdapter(this, imgList)
        _update_pic_list();

        // The camera button is hidden, but its handler still refuses once imgList holds 9
        // pictures.
        iv_camera.visibility = View.GONE
        iv_camera.setOnClickListener {
            if (imgList.size == 9) {
                Toast.makeText(this, "已经达到最大图片数量了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            checkPermission();
        }

        rl_person.setOnClickListener {
            // br_name matches the action br1 is registered under, so the chooser's reply reaches
            // br1; rl_person2 uses the br2 action and default type 12 instead.
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean as Serializable?)//将bean打包到intent中去
            intent.putExtra("default_type", 11)
            intent.putExtra("br_name", "CustomerAddActivity1")
            startActivity(intent)
        }

        rl_person2.setOnClickListener {
            val intent = Intent(baseContext, CustomerAddVisitChooseExecutorActivity::class.java)
            intent.putExtra("customerChooseExecutorBean", customerChooseExecutorBean2 as Serializable?)//将bean打包到intent中去
            intent.putExtra("default_type", 12)
            intent.putExtra("br_name", "CustomerAddActivity2")
            startActivity(intent)
        }

        //点击radio获得的结果
        myRadioButtonGroup.onMyRadioButtonSingleSelect = object : MyRadioButtonGroup.OnMyRadioButtonSingleSelect {
            override fun onSelect(view: View, position: Int, index: Int) {
                // Index 0 maps to "s" and any other index to "t".
                pro_type = if (index == 0) "s" else "t"
            }
        }

        myRadioButtonGroupLevel.onMyRadioButtonSingleSelect = object : MyRadioButtonGroup.OnMyRadioButtonSingleSelect {
            override fun onSelect(view: View, position: Int, index: Int) {
                // The raw index is stored, so the first option gives level 0; -1 stays reserved
                // for "not chosen".
                pro_level = index
            }
        }

        rl_person3.visibility = View.GONE;
        sv_remind_ring.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_remind_ring.toggleSwitch(4);
                isAboutPerson = true;


                rl_person3.visibility = View.VISIBLE;

                // Posting waits until the now-visible row has been laid out, because its height
                // can still read 0 before that; the scroll then moves by that height to bring the
                // row into view.
                rl_person3.post(Runnable {
                    val height = rl_person3.height
                    scrollView.smoothScrollBy(0, height)
                })
            }

            override fun toggleToOff() {
                sv_remind_ring.toggleSwitch(1)
                isAboutPerson = false;
                rl_person3.visibility = View.GONE;
            }

        })

        rl_person3.setOnClickListener({
            // The reply is read in onActivityResult, where the branch tests the result code
            // against RL_NAME.
            intent = Intent(this, CustomerAddVisitChooseCustomerActivity::class.java)
            startActivityForResult(intent, RL_NAME)
        })

        btn_complete.setOnClickListener({
            onSub();
        })
    }

    /**
     * 动态接收广播
     */
    fun initBr() {
        // Each action string here must match the br_name or action that the sending screens use.
        addReceivers("CustomerAddActivity1", br1)
        addReceivers("CustomerAddActivity2", br2)
        addReceivers("BackLogAdd", br3)

        // Registered through BroadCastUtil and unregistered in finish or onDestroy, separately from the
        // receivers added above.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br);
    }

    private fun checkPermission() {
        // Both permissions are requested together if either is missing; the code does not wait for
        // the answer before going on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    PHOTO_PERMISSION);
        }
    }


    /**
     * 凡是涉及返回结果，毛选要在这里做处理.
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Appends the returned pictures to _pic_list; a null or empty result leaves the list
        // unchanged.
        if (requestCode == 188) {
            val resutList = CameraUtil()._get_result(data);
            if (resutList == null || resutList.isEmpty()) {
                return;
            }
            this._pic_list.addAll(resutList);
            _update_pic_list()
            return ;
        }

        // Matches on resultCode rather than requestCode, so the customer chooser has to return
        // RL_NAME as its result code; data is assumed non-null here.
        if (resultCode == RL_NAME) {
            listBean = data!!.getSerializableExtra("listBean") as CustomerFragmentRvBean.MsgBean.ObjBean.ListBean

            tv_name_pro.text = listBean?.kinder_name
            return
        }


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // Drops the new photo without a message once 9 pictures are held.
                if (imgList.size == 9) {
                    return
                }
                val bean = WriteImageBean()
                if (Build.VERSION.SDK_INT >= 24) {
                    bean.uri = Uri.parse("file://$cameraPath")
                    bean.isLocal = true;
                    imgList.add(bean)
                    writePlanPicRvAdapter!!.setData(imgList)
                    writePlanPicRvAdapter!!.notifyDataSetChanged()
                } else {
                    bean.uri = Uri.parse("file://$cameraPath")
                    bean.isLocal = true;
                    imgList.add(bean)
                    writePlanPicRvAdapter!!.setData(imgList)
                    writePlanPicRvAdapter!!.notifyDataSetChanged()
                }
                // filePath is set after the bean is added, which still reaches the list entry
                // because it is the same object.
                bean.filePath = cameraPath
            } else if (requestCode == REC_REQUESTCODE) {

            }
        } else if (resultCode == 1004 && data != null && requestCode == IMAGE_PICKER) {
            /**
             * 图片选择器返回处理
             */
            val images = data.getSerializableExtra("extra_result_items") as java.util.ArrayList<ImageItem>
            // Each picked path becomes a content Uri through the FileProvider, and the adapter is
            // refreshed once per item.
            for (i in 0 until images.size) {
                val item = images[i]
                val file = File(item.path)
                val uri = FileProvider.getUriForFile(this, "com.hwazhansale.fileprovider", file)
                val bean = WriteImageBean()
                bean.filePath = item.path
                bean.uri = uri
                bean.isLocal = true;
                imgList.add(bean)
                writePlanPicRvAdapter!!.setData(imgList)
                writePlanPicRvAdapter!!.notifyDataSetChanged()
            }
        }
    }

    //七牛云存储的相关上传,上传图片，如果有的话要先调用这个方法（获取token）


    private fun getToken() {
        // Disabling the button first also stops finish from closing the screen until a failure
        // path enables it again.
        btn_complete.isEnabled = false;
        CcThreadPoolUtils.execute({

            try {
                var url = "http://www.app.example/uptoken"
                var httpReturnJson = NetWorkUtils.request(url, "")
                var json = JSONObject(httpReturnJson)
                // Any network or JSON failure, including a missing "uptoken" key, lands in the
                // catch block; onSub only reaches here with a non-empty _pic_list, so upload is
                // the usual next step.
                token = json.getString("uptoken")

                //通过token到七牛上去上传图片
                if (_pic_list.size > 0) {
                    upload();
                } else {
                    sendRequest();
                }
            } catch (ex: Exception) {
                // The button is reset through handler.post because this block runs on a pool
                // thread.
                showSafeToast("提交失败")
                handler.post({
                    btn_complete.isEnabled = true;
                    btn_complete.text = "提 交"
                })
                ex.printStackTrace()
            }
        });
    }


    /**
     * Set to false by the first failed upload callback, after which files not yet queued are
     * skipped with a failure toast.
     */
    var isUpload :Boolean = true
    fun upload() {
        isUpload = true
        // Removes remote entries left by an earlier attempt, so a retry does not send duplicate
        // attachments, while keeping local ones.
        imgList.removeAll { it.isLocal != true }
        CcThreadPoolUtils.execute({
            // Queues every picture without waiting; completions arrive later in any order, and
            // _request_index counts the ones that succeed.
            var  size: Int = _pic_list.size
            for (i in 0..size-1) {
                val media = _pic_list[i];
                val uid = "" + CommonUtil.userInfo.msg.obj.id
                var date: Date = Date();
                file_name = "" + date.time + "_" + i

                // The key is uid, "upload", the year field plus 1900, the 0-based month plus 1,
                // the current millis, then file_name ("<millis>_<i>"); the extension is appended
                // in put.
                var key: String = "$uid/upload/${date.year + 1900}/${date.month + 1}/${System.currentTimeMillis()}/$file_name";
                val config: Configuration = Configuration.Builder().build();
                var uploadManager: UploadManager = UploadManager(config);

                val picPath = media?.path;
                val file = File(picPath);
                val isExists = file.exists();

                var picName = file.name;
                // The text after the last dot becomes the extension: "photo.jpg" gives ".jpg",
                // "a.b.png" gives ".png", and a name with no dot such as "photo" gives ".photo".
                var extensionArr = picName.split(Regex("\\."), 0).dropLastWhile { it.isEmpty() }.toTypedArray();
                var extension = "." + extensionArr[extensionArr.size - 1];

                if (isUpload == true) {
                    uploadManager.put(file, key + extension, token, object : MyUpCompletionHandler(file_name + "." + extensionArr[extensionArr.size - 1], i) {
                        override fun complete(key: String, info: ResponseInfo, response: JSONObject?) {
                            if (info.isOK) {
                                // Counted before the attachment is built, so the count advances
                                // even if the code below throws.
                                _request_index++;

                                try {

                                    val bean = WriteImageBean();
                                    // The index passed to the handler finds the same media in
                                    // _pic_list, giving the attachment its picture type.
                                    val media = _pic_list[this.position];
                                    bean.filePath = "http://res.app.example/" + response?.getString("key")
                                    bean.name = this.fileNames;
                                    bean.fileType = media.pictureType
                                    bean.isLocal = false;
                                    imgList.add(bean)

                                    var isLocal = false;
                                    // sendRequest is held back while any local entry remains in
                                    // imgList.
                                    for (i in 0..imgList.size - 1) {
                                        if (imgList[i].isLocal == true) {
                                            isLocal = true;
                                            break;
                                        }
                                    }
                                    if (isLocal == true)
                                        return;

                                    // With three pictures, the third successful callback raises
                                    // _request_index to 3 and triggers the submit.
                                    if (_request_index >= _pic_list.size) {
                                        sendRequest();
                                    }

                                } catch (e: Exception) {
                                    // Resetting the count means a later retry starts counting from
                                    // zero.
                                    _request_index = 0;
                                    isUpload = false;
                                    showSafeToast("上传图片失败");
                                    handler.post({
                                        btn_complete.isEnabled = true;
                                        btn_complete.text = "提 交"
                                    })
                                }
                            } else {
                                isUpload = false;
                                _request_index = 0;
                                showSafeToast("上传图片失败");
                                handler.post({
                                    btn_complete.isEnabled = true;
                                    btn_complete.text = "提 交"
                                })
                            }
                        }

                    }, UploadOptions(null, null, false, imgProgressHandler, null, null));

                } else {
                    showSafeToast("上传图片失败")
                    handler.post({
                        btn_complete.isEnabled = true;
                        btn_complete.text = "提 交"
                    })
                }
            }
        });
    }

    /**
     * The fraction v runs from 0 to 1, so 0.45 shows as 45% on the button.
     */
    val imgProgressHandler: UpProgressHandler = UpProgressHandler { s, v ->
        var tips = "正在上传中，请稍后(${(v * 100).toInt()}%)...."
        btn_complete.setText(tips);
    }

    /**
     * Number of successful upload callbacks in the current attempt; it is reset on upload failures
     * and in hasError.
     */
    private var _request_index: Int = 0;

    fun sendRequest() {
        btn_complete.isEnabled = false;

        // Requires a receiver selection with at least one entry, which onSub checks; only the
        // first receiver's id is sent as cur_receiver.
        val actor_executor_id = customerChooseExecutorBean!!.msg.chooseList[0].id

        val quesObj: JSONObject = JSONObject();
        val attachsObj: JSONObject = JSONObject();

        val attachs = JSONArray();


        quesObj.put("title", et_title.text.toString())
                .put("content", tv_content.text.toString())
                .put("level", pro_level)
                .put("type", pro_type)
                .put("cur_receiver", actor_executor_id)
                .put("status", 0)
                .put("creator", CommonUtil.userInfo.msg.obj.id);
        // The customer id is sent only while the switch is on; otherwise kinder_id is 0 even if a
        // customer was chosen.
        if (isAboutPerson == true) {
            quesObj.put("kinder_id", listBean?.kinder_id);
        } else {
            quesObj.put("kinder_id", 0);

        }


        // Joins the copy-recipient ids with commas and no trailing comma: ids 3, 8, 15 give
        // "3,8,15", and no bean or an empty list gives "".
        var ccId: String = ""
        if (customerChooseExecutorBean2 != null) {
            for ((index, item) in customerChooseExecutorBean2!!.msg.chooseList.withIndex()) {
                if (index == customerChooseExecutorBean2!!.msg.chooseList.size - 1) {
                    ccId += item.id.toString()
                    continue
                }
                ccId += item.id.toString() + ","
            }
        }

        attachsObj.put("receiver", actor_executor_id)
                .put("copywriter", ccId)
                .put("creator", CommonUtil.userInfo.msg.obj.id);

        // Both file_url and file_path carry filePath, which is the stored remote path for uploaded
        // pictures.
        for (i in 0 until imgList.size) {
            var sub_attach = JSONObject();
            val bean = imgList[i];
            sub_attach.put("name", bean.name)
                    .put("file_url", bean.filePath)
                    .put("file_path", bean.filePath)
                    .put("file_type", bean.fileType);
            attachs.put(sub_attach);
        }

        // Sends the question, the receiver and copy data, and the attachment array as three JSON
        // string parameters.
        HttpUtils()
                .setUrl("http://www.app.example/api/sale/insertQuestionFB")
                .setParams("quesObj", quesObj.toString(), "actorObj", attachsObj.toString(), "attachs", attachs.toString())
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // The button is enabled before finish because finish refuses to close
                        // while it is disabled; the four broadcasts tell the question lists to
                        // refresh.
                        btn_complete.isEnabled = true;
                        this@BackLogProAddActivity.sendBroadcast(Intent("refreshPromy"));
                        this@BackLogProAddActivity.sendBroadcast(Intent("refreshProdeal"));
                        this@BackLogProAddActivity.sendBroadcast(Intent("refreshProread"));
                        this@BackLogProAddActivity.sendBroadcast(Intent("refreshProall"));
                        showToast("提交成功");
                        finish();

                    }

                    override fun hasError() {
                        // Leaves imgList unchanged, so the next upload first removes the remote
                        // entries it holds.
                        _request_index = 0;
                        showToast("提交失败");
                        btn_complete.isEnabled = true;
                        btn_complete.text = "提 交"
                    }
                });
    }

    //点击提交时，剖析数据
    fun onSub() {
        // The checks run in form order, and the first failure shows its toast and stops the
        // submit.
        if (!StringUtils.checkNotEmpty(et_title.text, "请输入标题")) {
            return;
        }

        if (!StringUtils.checkNotEmpty(tv_content.text, "请输入内容")) {
            return;
        }

        // Catches both a missing selection and one emptied in the chooser.
        if (customerChooseExecutorBean == null || customerChooseExecutorBean?.msg?.chooseList?.size == 0) {
            showToast("请选择接收人");
            return;
        }

        if (pro_type == "") {
            showToast("请选择问题类型");
            return;
        }
        if (pro_level == -1) {
            showToast("请选择问题重要级别");
            return;
        }
        if (isAboutPerson) {
            if (listBean == null) {
                showToast("请选择关联客户");
                return;
            }
            // A prefilled or chosen customer with an empty name counts as not chosen.
            if (listBean?.kinder_name == "") {
                showToast("请选择关联客户");
                return;
            }
        }

        // Without pictures the form goes straight to the server, and no token is fetched.
        if (_pic_list.isEmpty()) {
            sendRequest();
        } else {
            getToken();
        }
    }


    /**
     * Makes sure _br is unregistered only once, even if finish and onDestroy both run.
     */
    private var _flag = true;

    /**
     * While a submission has btn_complete disabled, back and cancel only show a wait message and
     * the activity stays open.
     */
    override fun finish() {
        if (btn_complete.isEnabled) {
            if (_flag) {
                _flag = false;
                BroadCastUtil.getIns(this)._get_un_broadcast(_br);
            }
            super.finish();
        } else {
            showToast("正在提交中,请稍后...")
        }
    }

    /**
     * Unregisters _br here as well, in case the activity is destroyed without finish having
     * unregistered it.
     */
    override fun onDestroy() {
        if (_flag) {
            _flag = false;
            BroadCastUtil.getIns(this)._get_un_broadcast(_br);
        }
        super.onDestroy()
    }

}
