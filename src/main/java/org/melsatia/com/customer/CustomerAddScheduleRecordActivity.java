/*
 * Lets a user write a text result for a customer schedule item, attach up to nine camera photos,
 * and submit it. On create it reads the schedule detail from the intent, wires the views, and
 * fetches the form field definitions for type "S". Pressing complete fetches a Qiniu upload token
 * on a pool thread. It then uploads the images one at a time, each success starting the next, and
 * collects their public URLs. Last, it posts one JSON result per text-type field and closes on a
 * successful reply. The fields imgList, up_i, imgs, token and key carry this state between steps.
 */
package org.melsatia.com.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerAddScheduleRecordRvAdapter;
import org.melsatia.com.customer.bean.CustomerAddRecordModelBean;
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles back, complete and camera clicks through one onClick switch, so each new clickable view
 * needs a matching case there.
 */
public class CustomerAddScheduleRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerAddScheduleRecordActivity";
    // 照片保存位置
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/salesApp/camera/";
    /**
     * Request code for the combined storage and camera permission request;
     * onRequestPermissionsResult only reacts to this code.
     */
    private static final int PHOTO_PERMISSION = 2;
    /**
     * Request code that onActivityResult pairs with result code 1004 to read picked images.
     */
    private static final int IMAGE_PICKER = 100;
    /**
     * Request code for the camera intent; onActivityResult only adds a photo for this code with
     * RESULT_OK.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int REQUEST_PERMISSION_SETTING = 11;
    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout relativeLayout;
    private Button btn_complete;
    private LinearLayout rl_content;
    private ImageView iv_camera;
    private RecyclerView rv_photo;
    private CustomerAddScheduleRecordRvAdapter customerAddScheduleRecordRvAdapter;
    private ArrayList<Uri> imgList;
    private CustomerAddRecordModelBean customerAddRecordModelBean;
    /**
     * Content URI handed to the camera on Android 7.0 and later; the result handler builds its own
     * URI from cameraPath instead.
     */
    private Uri imageUri;
    /**
     * Full path the camera is told to write to, kept so onActivityResult can find the photo, since
     * the capture result carries no path back.
     */
    private String cameraPath;
    /**
     * Schedule passed in by the caller; its id, act_id and act_cnt are sent with the submitted
     * result.
     */
    private CustomerScheduleDetailBean customerScheduleDetailBean;
    private EditText et_content;
    // 七牛存储资源
    private String token;
    private String file_name;
    private String key;
    private String file_path;
    private String file_url;
    /**
     * Index of the next image to upload, which is also the count already uploaded. It is never
     * reset here, so a second submit in the same activity starts from where the first stopped.
     */
    private int up_i = 0;
    /**
     * Public URLs of uploaded images in upload order; upload() joins them with commas.
     */
    private List<String> imgs = new ArrayList<>();
    private UpProgressHandler progressHandler=new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            // The cast truncates, so a percent of 0.456 shows as "45%".
            String bfb = (int) (percent * 100) + "%";
            // up_i counts finished uploads, so while the third of five images is uploading the
            // label reads (2/5).
            String jd = "正在上传图片...(" + up_i + "/" + imgList.size() + ")" + bfb;
            btn_complete.setText(jd);
        }
    };
    //上传图片失败消息处理引擎
    private Handler up_fail_handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast("添加碎片失败,请检查您的网络!");
            btn_complete.setEnabled(true);
            // An upload failure ends the screen, and the typed text and photos are dropped.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule_record);
        initBundle();
        initView();
        initId();
    }

    /**
     * 初始化传递过来的值
     */
    private void initBundle(){
        // Throws later in upload() if the caller put no "customerScheduleDetailBean" extra,
        // because its msg.obj fields are read without a null check.
        customerScheduleDetailBean=(CustomerScheduleDetailBean)getIntent().getSerializableExtra("customerScheduleDetailBean");
    }
    /**
     * 初始化字段ID
     */
    private void initId() {
        // Asynchronous; customerAddRecordModelBean stays null until the reply arrives, and
        // upload() treats null as having no field IDs.
        PostRequest postRequest=(PostRequest)OkGo.post("http://www.company.example/api/sale/selectformByFormAjax")
                .params("type","S");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson=new Gson();
                gson.serializeNulls();
                // Replaces the field definitions on every call, so the refetch from getToken
                // overwrites the earlier result when it returns.
                customerAddRecordModelBean=gson.fromJson(response.body(),CustomerAddRecordModelBean.class);
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {

        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        // Keeps complete enabled only while the content box has text, so a record cannot be
        // started with an empty result.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_content.getText().toString().equals("")) {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                    btn_complete.setEnabled(false);
                } else {
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                    btn_complete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_content = (LinearLayout) findViewById(R.id.rl_content);
        iv_camera = (ImageView) findViewById(org.melsatia.com.huazhansale.R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        rv_photo = (RecyclerView) findViewById(org.melsatia.com.huazhansale.R.id.rv_photo);
        // Must run after rv_photo is found, because it sets that view's layout manager and
        // adapter.
        initRv();
    }

    /**
     * 获取七牛云,上传uptoken,并上传到七牛
     */
    private void getToken() {
        // Starts a fresh field fetch but does not wait for it; upload() uses whatever bean is
        // present when it runs.
        initId();
        // Disabling the button before the async work keeps a double tap from starting two upload
        // chains that share up_i and imgs.
        btn_complete.setEnabled(false);
        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread because the request is a blocking call. A network
                    // failure or a reply without "uptoken" lands in the catch below.
                    String result = NetWorkUtils.request("http://www.company.example/uptoken", "");
                    JSONObject jsonObject = new JSONObject(result);
                    token = jsonObject.getString("uptoken");
                    uploadPic();//开始七牛上传
                } catch (Exception e) {
                    e.printStackTrace();
                    // View changes must happen on the main thread, hence runOnUiThread in this
                    // background catch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_complete.setEnabled(true);
                            btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                            showToast("添加碎片失败,请检查您的网络!");
                        }
                    });
                }
            }
        });
    }

    /**
     * 七牛上传
     */
    private void uploadPic() {
        /**
         * 七牛上传规则：
         * 图片名：按时间戳给图片命名
         * 图片路径：用户id/upload/按月存放/xxx.jpg*/
        if (up_i >= imgList.size()) {
            upload();
        } else {
            //图片路径：用户id/upload/按月存放/xxx.jpg
            String uid = CommonUtil.userInfo.msg.obj.id + "";
            Date date = new Date();
            file_name = date.getTime() + "";
            key = uid + "/upload/" + (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + file_name;
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Configuration config = new Configuration.Builder().build();
                    UploadManager uploadManager = new UploadManager(config);
                    Uri uri = imgList.get(up_i);
                    File localFile = new File(uri.getPath());
                    // The suffix is taken after the last dot, so "photo.png" becomes ".png". A
                    // name with no dot yields the whole name, for example ".photo".
                    String[] filename = localFile.getName().split("\\.");
                    String suffix = "." + filename[filename.length - 1];
                    uploadManager.put(localFile, key + suffix, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                // Advances only on success, then recurses, so images upload
                                // strictly one after another in list order.
                                up_i = up_i + 1;
                                try {
                                    // The response's "key" is the stored object key, and the
                                    // resource host prefix turns it into the URL saved in imgs.
                                    file_url = res.getString("key");
                                    file_path = "http://res.company.example/" + file_url;
                                    L.i(TAG, file_path);
                                    imgs.add(file_path);
                                    uploadPic();
                                } catch (Exception e) {
                                    // A response without "key" stops the chain here with the
                                    // button re-enabled, and the record is not submitted.
                                    btn_complete.setEnabled(true);
                                    e.printStackTrace();
                                }
                            } else {
                                up_fail_handler.sendEmptyMessage(0);
                            }
                        }
                    }, new UploadOptions(null, null, false, progressHandler, null, null));
                }
            });
        }
    }

    /**
     * 传入图片路径提交
     */
    private void upload() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String imgPath = "";
                // Joins with commas and no trailing separator, so URLs a and b give "a,b".
                for (int i = 0; i < imgs.size(); i++) {
                    if (i == imgs.size() - 1) {
                        imgPath += imgs.get(i);
                    } else {
                        imgPath += imgs.get(i) + ",";
                    }
                }
                // json
                List<JsonObject> result_json_list = new ArrayList<>();
                // Each null check guards a level of the fetched form; if any level is missing,
                // control falls to the toast at the end.
                if (customerAddRecordModelBean != null) {
                    if (customerAddRecordModelBean.msg != null) {
                        if (customerAddRecordModelBean.msg.obj != null) {
                            for (int i = 0; i < customerAddRecordModelBean.msg.obj.size(); i++) {
                                CustomerAddRecordModelBean.MsgBean.ObjBean bean = customerAddRecordModelBean.msg.obj.get(i);
                                // Only fields whose input_way is "mt" or "st" get an entry. Each
                                // entry carries the same typed text and the same image list.
                                if (bean.input_way.equals("mt") || bean.input_way.equals("st")) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("field_id", bean.id);
                                    jsonObject.addProperty("act_id", customerScheduleDetailBean.msg.obj.act_id + "");
                                    jsonObject.addProperty("actor", CommonUtil.userInfo.msg.obj.id);
                                    jsonObject.addProperty("result", et_content.getText().toString());
                                    jsonObject.addProperty("ref_id", "");
                                    jsonObject.addProperty("required", "");
                                    jsonObject.addProperty("images", imgPath);
                                    // Sends the schedule's current act_cnt plus one; a stored
                                    // count of 2 is sent as 3.
                                    jsonObject.addProperty("act_cnt", customerScheduleDetailBean.msg.obj.act_cnt + 1);
                                    result_json_list.add(jsonObject);
                                }
                            }
                            // List.toString joins the JsonObject strings inside brackets with ",
                            // ", which the server receives as a JSON array.
                            PostRequest postRequest = (PostRequest) OkGo.post("http://www.company.example/api/sale/addActResultAjax")
                                    .params("result", result_json_list.toString())
                                    .params("scheme_id",customerScheduleDetailBean.msg.obj.id);
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    L.i(TAG,response.body());
                                    try {
                                        // The screen closes only when checkRequest accepts the
                                        // body; otherwise it stays open with the button re-enabled
                                        // by onFinish.
                                        if (NetWorkUtils.checkRequest(response.body())){
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Runs after both success and failure, so the button is usable
                                    // again even when the post fails.
                                    btn_complete.setEnabled(true);
                                }
                            });
                            // Skips the missing-ID toast below once the post has been sent.
                            return;
                        }
                    }
                }
                // Reached when the form definitions never arrived or had no msg or obj; the
                // uploaded images are kept in imgs but not submitted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_complete.setEnabled(true);
                        Toast.makeText(CustomerAddScheduleRecordActivity.this, "未获取到上传ID", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * 初始化RecyclerView
     */
    private void initRv() {
        // Four thumbnails per row, so the nine-image cap fills at most three rows.
        rv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        imgList = new ArrayList<>();
        // The adapter receives the same list object that the result handlers append to before
        // notifying it.
        customerAddScheduleRecordRvAdapter = new CustomerAddScheduleRecordRvAdapter(this, imgList);
        rv_photo.setAdapter(customerAddScheduleRecordRvAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete:
                getToken();
                break;
            case org.melsatia.com.huazhansale.R.id.iv_camera:
                // Nine is the cap checked before opening the camera; onActivityResult checks it
                // again.
                if (imgList.size() == 9) {
                    Toast.makeText(this, "已经达到最大图片数量了", Toast.LENGTH_SHORT).show();
                } else {
                    //判断权限，调用相机
                    checkPermission();
                }
                break;
        }
    }

    /**
     * 权限判断
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED. The first denied permission decides the
                // message and ends the loop.
                if (grantResults[i] == -1) {
                    // False here after a denial means the system will no longer show the prompt,
                    // so the app settings page is opened instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");
                        //用户选择了不在询问，或者硬件设备管理员禁止了一个应用程序使用特定权限，跳转的指定的权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        return;
                    } else {
                        showToast("需要相机和存储权限才能拍照");
                        return;
                    }
                }
            }
        }
    }

    /**
     * 打印toast
     *
     * @param mString
     */
    @Override
    protected void showToast(String mString) {
        Toast.makeText(getApplicationContext(), mString, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断相机权限 系统 6.0
     */
    private void checkPermission() {
        // Both storage and camera are needed; if either is missing, both are requested, and the
        // camera opens only on a later tap.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, PHOTO_PERMISSION);
        } else {
            //校验SD卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The file name is the current time in milliseconds, so each shot gets its own
                // path and earlier photos are not overwritten.
                cameraPath = SAVED_IMAGE_DIR_PATH
                        + System.currentTimeMillis() + ".png";// 照片命名
                Intent intent = new Intent();
                // 判断Android版本 7.0之后获取Uri的方式是以前的方式无法获取
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The directory must exist before the camera app is asked to write into it.
                    File file = new File(SAVED_IMAGE_DIR_PATH); // 创建路径
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件夹
                    }
                    // 在这里使用androidManifest的provider
                    imageUri = FileProvider.getUriForFile(this, "com.hwazhansale.fileprovider", new File(cameraPath));
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Lets the camera app use the content URI it is given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    try {
                        // Catching here keeps a device with no camera activity from crashing the
                        // screen.
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 判断Android版本 7.0之前
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(SAVED_IMAGE_DIR_PATH);
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件夹
                    }
                    // Before 7.0 a plain file URI can be handed to the camera app.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                    try {
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 拍照/相册/返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG,"onActivityResultrequestCode"+requestCode+ "resultCode" + resultCode + "Activity.RESULT_OK-1");
        // -1 is Activity.RESULT_OK, so a cancelled camera adds nothing.
        switch (resultCode) {
            case -1:
                // 拍照
                if (requestCode == CAMERA_REQUEST_CODE) {
                    if (imgList.size() == 9) {
                        return;
                    } else {
                        // 适配7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = Uri.parse("file://" + cameraPath);
                            imgList.add(photoURI);
                            customerAddScheduleRecordRvAdapter.setData(imgList);
                            customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                        } else {
                            Uri photoURI = Uri.parse("file://" + cameraPath);
                            imgList.add(photoURI);
                            customerAddScheduleRecordRvAdapter.setData(imgList);
                            customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            //相册
            case 1004:
                // Unlike the camera path, picked images are appended without checking the
                // nine-image cap.
                if (data != null && requestCode == IMAGE_PICKER) {
                    L.i(TAG,"IMAGE_PICKER");
                    // Throws if the extra is absent, because images is used without a null check.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    for (int i = 0; i < images.size(); i++) {
                        Uri photoURI = Uri.parse("file://" + images.get(i).path);
                        imgList.add(photoURI);
                        customerAddScheduleRecordRvAdapter.setData(imgList);
                        customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
