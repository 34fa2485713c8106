/*
 * Loads a report form for one sector from the server, builds an editable text row for each
 * text-type field and shows the images and attachments already saved. The user can add camera
 * photos and picked files. On submit, getToken fetches an upload token. Any image or attachment
 * still flagged isLocal is then sent to Qiniu storage through upload(), and sendRequest posts
 * every field value with the comma-joined file URLs and names. imgList, attachListBeen,
 * writeFieldBeen, token and writePlanBean are shared across these steps. initData must have filled
 * writePlanBean before a submit, because sendRequest reads its report_id.
 */
package org.melsatia.com.home.plan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.CustomerAddScheduleRecordActivity;
import org.melsatia.com.home.plan.adapter.WritePlanFJRvAdapter;
import org.melsatia.com.home.plan.adapter.WritePlanPicRvAdapter;
import org.melsatia.com.home.plan.bean.WriteFieldBean;
import org.melsatia.com.home.plan.bean.WriteImageBean;
import org.melsatia.com.home.plan.bean.WritePlanBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.ContentUriUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;
import org.json.JSONObject;

import qqkj.qqkj_library.toast.ToastUtil;

/**
 * Acts as the single click listener for the back area, the submit button, the add-attachment icon
 * and the camera icon, branching on the view id in onClick.
 */
public class WritePlanActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WritePlanActivity";
    /**
     * Matched in onActivityResult only together with result code 1004; no call in this class
     * starts an activity with this request code.
     */
    private static final int IMAGE_PICKER = 100;
    /**
     * Request code for the system file chooser that adds attachments; its result is handled in
     * onActivityResult.
     */
    private static final int REC_REQUESTCODE = 101;
    private String sector_id;
    /**
     * Read as a Serializable extra and joined to the title text by string concatenation, so a
     * missing extra shows as the text "null".
     */
    private Serializable name;
    /**
     * Parsed form response from initData; sendRequest reads report_id from it, so it must be set
     * before a submit reaches that point.
     */
    private WritePlanBean writePlanBean;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_complete;
    private ImageView iv_camera;
    private RecyclerView rv_photo;
    private RecyclerView rv_accessory;
    /**
     * Images shown in the photo grid. isLocal true marks a file on the device not yet uploaded;
     * after a successful upload, filePath holds the remote URL and isLocal becomes false.
     */
    private ArrayList<WriteImageBean> imgList;
    /**
     * Request code used when the app's settings page is opened after a permanent permission
     * denial; onActivityResult does not branch on it.
     */
    private static final int REQUEST_PERMISSION_SETTING = 11;
    private static final int PHOTO_PERMISSION = 2;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Absolute path chosen for the next camera photo before the camera starts; onActivityResult
     * turns it into the file URI of the new image.
     */
    private String cameraPath;
    /**
     * Content URI handed to the camera on API 24 and above; it is only assigned in this class.
     */
    private Uri imageUri;
    private WritePlanPicRvAdapter writePlanPicRvAdapter;
    private WritePlanFJRvAdapter writePlanFJRvAdapter;
    private ImageView iv_add_accessory;
    private LinearLayout ll_content;
    /**
     * Previously saved answers, read by the same index as formObj when the rows are filled in.
     */
    private List<WritePlanBean.MsgBean.ObjBean.RdListBean> rdList;
    private List<WritePlanBean.MsgBean.ObjBean.FormObjBean> formObj;
    /**
     * Pairs each created EditText with its form field id; sendRequest reads the current text of
     * these to build the results.
     */
    private List<WriteFieldBean> writeFieldBeen;
    private List<WritePlanBean.MsgBean.ObjBean.AttachListBean> attachListBeen;
    /**
     * Upload token parsed from the token endpoint on a worker thread in getToken; every put call
     * in upload() uses it.
     */
    private String token;
    /**
     * Shared across every file in upload(), each iteration overwrites it before building that
     * file's key.
     */
    private String file_name;

    /**
     * The order matters: initBundle sets name before initView writes the title, and initView
     * creates the lists and adapters that the initData response handler fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_plan);
        initBundle();
        initView();
        initData();


    }

    /**
     * Copies the two intent extras into fields; sector_id is later sent with the form request.
     */
    private void initBundle() {
        sector_id = getIntent().getStringExtra("sector_id");
        name = getIntent().getSerializableExtra("name");
    }

    /**
     * Binds views and registers clicks. It also creates the two lists and hands the same instances
     * to their adapters, so later code changes these lists in place and then calls
     * notifyDataSetChanged.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("写" + name);
        btn_complete = findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        rv_photo = findViewById(R.id.rv_photo);
        iv_add_accessory = findViewById(R.id.iv_add_accessory);
        iv_add_accessory.setOnClickListener(this);
        rv_accessory = findViewById(R.id.rv_accessory);

        ll_content = findViewById(R.id.ll_content);

        // Photos appear in a four-column grid, while attachments below use a vertical list.
        rv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        imgList = new ArrayList<>();
        writePlanPicRvAdapter = new WritePlanPicRvAdapter(this, imgList);
        rv_photo.setAdapter(writePlanPicRvAdapter);
        rv_accessory.setLayoutManager(new LinearLayoutManager(this));
        attachListBeen = new ArrayList<>();
        writePlanFJRvAdapter = new WritePlanFJRvAdapter(this, attachListBeen);
        rv_accessory.setAdapter(writePlanFJRvAdapter);
    }

    /**
     * Handles only the camera/storage request. It stops at the first denied permission. If nothing
     * was denied, it does nothing, and the user has to tap the camera icon again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Permission Denied
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            WritePlanActivity.this, permissions[i]);
                    // A rationale result of true means the user may still be asked again, so only
                    // a toast is shown. Otherwise the app's settings page is opened so the
                    // permission can be granted there.
                    if (showRequestPermission) {
                        showToast("需要相关权限才能使用该功能");
                        return;
                    } else {
                        showToast("点击权限，并打开全部权限");
                        // This action string is the system app-details settings screen; the
                        // "package" URI with this app's package name picks which app it shows.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));

                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    @Override
    protected void showToast(String toastMessage) {
        Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Submits a task that sends an asynchronous POST with the current user's id and name plus
     * sector_id. The success handler adds views and updates adapters directly, so it has to run on
     * the main thread.
     */
    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-report.example/api/report/selectReportTypeDetail").
                        params("user_id", CommonUtil.userInfo.msg.obj.id).
                        params("sector_id", sector_id).
                        params("user_name", CommonUtil.userInfo.msg.obj.name).
                        execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    // checkRequest decides whether the body is a success; it may
                                    // throw JSONException, which the catch below turns into a
                                    // toast and an unclickable submit button.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        writePlanBean = gson.fromJson(response.body(), WritePlanBean.class);
                                        formObj = writePlanBean.msg.obj.formObj;
                                        rdList = writePlanBean.msg.obj.rdList;
                                        writeFieldBeen = new ArrayList<>();
                                        // Only input_way values "mt" and "st" produce a row and a
                                        // WriteFieldBean; other field types are skipped, so
                                        // writeFieldBeen can be shorter than formObj.
                                        for (int i = 0; i < formObj.size(); i++) {
                                            WritePlanBean.MsgBean.ObjBean.FormObjBean formObjBean = formObj.get(i);
                                            switch (formObjBean.input_way) {
                                                case "mt":
                                                case "st":
                                                    final View inflate = LayoutInflater.from(WritePlanActivity.this).inflate(R.layout.item_write, ll_content, false);
                                                    TextView tv_title = inflate.findViewById(R.id.tv_title);
                                                    tv_title.setText(formObjBean.field_name);
                                                    EditText editText = inflate.findViewById(R.id.et_content);
                                                    editText.setHint("请在此输入" + formObjBean.field_name + "...");
                                                    // Inserts the row at the field's position i in
                                                    // formObj rather than appending it to the end of
                                                    // ll_content.
                                                    ll_content.addView(inflate, i);
                                                    //加入集合
                                                    WriteFieldBean writeFieldBean = new WriteFieldBean();
                                                    writeFieldBean.editText = editText;
                                                    writeFieldBean.field_id = "" + formObjBean.id;
                                                    writeFieldBeen.add(writeFieldBean);

                                                    //设置值
                                                    if (rdList.size() == 0) {
                                                        continue;
                                                    }
                                                    editText.setText(rdList.get(i).result.trim());
                                                    break;
                                            }

                                        }
                                        for (int i = 0; i < writeFieldBeen.size(); i++) {
                                            WriteFieldBean writeFieldBean = writeFieldBeen.get(i);
                                        }
                                        //图片
                                        List<WritePlanBean.MsgBean.ObjBean.ImgListBean> imgList = writePlanBean.msg.obj.imgList;
                                        if (imgList != null) {
                                            for (int i = 0; i < imgList.size(); i++) {
                                                WritePlanBean.MsgBean.ObjBean.ImgListBean imgListBean = imgList.get(i);
                                                // Server images are marked not local, so upload()
                                                // skips them and sendRequest sends their file_path
                                                // unchanged.
                                                Uri uri = Uri.parse(imgListBean.file_path);
                                                WriteImageBean writeImageBean = new WriteImageBean();
                                                writeImageBean.filePath = imgListBean.file_path;
                                                writeImageBean.uri = uri;
                                                writeImageBean.isLocal = false;
                                                WritePlanActivity.this.imgList.add(writeImageBean);
                                                writePlanPicRvAdapter.setData(WritePlanActivity.this.imgList);
                                                writePlanPicRvAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        //附件
                                        List<WritePlanBean.MsgBean.ObjBean.AttachListBean> attachList = writePlanBean.msg.obj.attachList;
                                        if (attachList != null) {
                                            // Server attachments are appended to the same list the
                                            // attachment adapter holds, then the adapter is
                                            // refreshed.
                                            attachListBeen.addAll(attachList);
                                            writePlanFJRvAdapter.setData(attachListBeen);
                                            writePlanFJRvAdapter.notifyDataSetChanged();//刷新
                                        }
                                    } else {
                                        // A failed check still parses the body so the server's
                                        // message can be shown. The submit button is then made
                                        // unclickable, because there is no form to submit.
                                        Gson gson = new Gson();
                                        writePlanBean = gson.fromJson(response.body(), WritePlanBean.class);
                                        ToastUtil.getIns(WritePlanActivity.this).get_toast_short(writePlanBean.msg.message);
                                        btn_complete.setClickable(false);
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.getIns(WritePlanActivity.this).get_toast_short("接口异常，请联系管理员...");
                                    btn_complete.setClickable(false);
                                }

                            }
                        });
            }
        });

    }

    /**
     * Disables the submit button and changes its background at once, so repeated taps cannot start
     * a second submission. The token request and the isLocal scan then run on a worker thread. If
     * any image or attachment is still local, the flow continues in upload(); otherwise it goes
     * straight to sendRequest. Any exception, from network or JSON parsing, goes to uploadFailed.
     */
    private void getToken() {
        btn_complete.setEnabled(false);
        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取七牛token
                    String tokenUrl = "http://www.sales-report.example/uptoken";
                    // NetWorkUtils.request is called synchronously here, which is why this block
                    // runs inside the thread-pool task.
                    String result = NetWorkUtils.request(tokenUrl, "");
                    JSONObject jsonObject = new JSONObject(result);
                    token = jsonObject.getString("uptoken");

                    //判断是否需要上传图片
                    boolean isUpload = false;
                    // One local item in either list is enough to require the upload step, so each
                    // scan breaks at the first hit.
                    for (int i = 0; i < imgList.size(); i++) {
                        WriteImageBean writeImageBean = imgList.get(i);
                        if (writeImageBean.isLocal) {
                            isUpload = true;
                            break;
                        }
                    }
                    //判断是否需要上传附件
                    for (int i = 0; i < attachListBeen.size(); i++) {
                        WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachListBeen.get(i);
                        if (attachListBean.isLocal) {
                            isUpload = true;
                            break;
                        }
                    }

                    if (isUpload) {
                        upload();
                    } else {
                        sendRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFailed();
                }
            }
        });
    }

    /**
     * 获取token、上传或提交失败：提示并恢复提交按钮，以便重新提交
     */
    private void uploadFailed() {
        // Callers run on worker threads or in upload callbacks, so the toast and button changes
        // are posted to the main thread. Setting the button text back undoes the progress text set
        // by imgProgressHandler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getIns(WritePlanActivity.this).get_toast_short("上传失败，请重新提交");
                btn_complete.setText("提交");
                btn_complete.setEnabled(true);
            }
        });
    }

    /**
     * Starts one Qiniu put for every local image, then for every local attachment, all from a
     * worker thread. The puts finish asynchronously and in any order. Each completion handler
     * therefore rescans both lists, and whichever one finds no local item left calls sendRequest.
     */
    private void upload() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //上传图片
                for (int i = 0; i < imgList.size(); i++) {
                    final WriteImageBean writeImageBean = imgList.get(i);
                    if (writeImageBean.isLocal) {
                        // Keys take the form "<user
                        // id>/upload/<year>/<month>/<millis>_<index><ext>". getYear()+1900 gives
                        // the full year and getMonth()+1 gives a 1-based month without zero
                        // padding.
                        final String prefix = CommonUtil.userInfo.msg.obj.id + "/upload/";
                        Date date = new Date();
                        // The index suffix keeps keys apart when several files are named within
                        // the same millisecond; image 2 gets "_2".
                        file_name = date.getTime() + "_" + i;
                        final String key = prefix + (date.getYear() + 1900) + "/"
                                + (date.getMonth() + 1) + "/" + file_name;

                        //上传图片到七牛
                        Configuration config = new Configuration.Builder().build();
                        UploadManager uploadManager = new UploadManager(config);
                        File file = new File(writeImageBean.uri.getPath());
                        // The extension is the text after the last dot of the file name. For
                        // example, "photo.png" gives ".png", while a name without a dot such as
                        // "notes" gives ".notes".
                        final String[] split = file.getName().split("\\.");
                        String extra = "." + split[split.length - 1];
                        // The key passed here includes the extension. The handler reads the key
                        // the server actually stored from the response JSON.
                        uploadManager.put(file, key + extra, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                if (info.isOK()) {
                                    try {
                                        // The public URL is the fixed resource host plus the
                                        // returned key. Storing it and clearing isLocal is what
                                        // lets the scan below, and any later getToken, treat this
                                        // image as done.
                                        String realKey = response.getString("key");
                                        String finalUrl = "http://res.sales-report.example/" + realKey;
                                        L.i(TAG, finalUrl);
                                        writeImageBean.filePath = finalUrl;
                                        writeImageBean.isLocal = false;
                                        //判断是否都上传完成
                                        boolean isOver = true;
                                        // The scan covers both lists, because images and
                                        // attachments upload together and only the last completion
                                        // may submit.
                                        for (int i = 0; i < imgList.size(); i++) {
                                            WriteImageBean writeImageBean = imgList.get(i);
                                            if (writeImageBean.isLocal) {
                                                isOver = false;
                                                break;
                                            }
                                        }
                                        //判断附件是否上传完成
                                        for (int i = 0; i < attachListBeen.size(); i++) {
                                            WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachListBeen.get(i);
                                            if (attachListBean.isLocal) {
                                                isOver = false;
                                                break;
                                            }
                                        }

                                        // Only the completion that finds nothing left local sends
                                        // the report, so the request is made once after the final
                                        // upload succeeds.
                                        if (isOver) {
                                            sendRequest();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A failed put shows the retry message and re-enables the
                                    // button; items that did upload keep their URLs and are
                                    // skipped on the next submit.
                                    uploadFailed();
                                }
                            }
                        }, new UploadOptions(null, null, false, imgProgressHandler, null, null));
                    }
                }

                //上传附件
                for (int i = 0; i < attachListBeen.size(); i++) {
                    final WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachListBeen.get(i);
                    if (attachListBean.isLocal) {
                        final String prefix = CommonUtil.userInfo.msg.obj.id + "/upload/";
                        Date date = new Date();
                        // The suffix continues after the image indexes. With 3 images, attachment
                        // 0 gets "_3", so its key cannot match an image key built in the same
                        // millisecond.
                        file_name = date.getTime() + "_" + (imgList.size() + i);
                        final String key = prefix + (date.getYear() + 1900) + "/"
                                + (date.getMonth() + 1) + "/" + file_name;

                        //上传附件到七牛
                        Configuration config = new Configuration.Builder().build();
                        UploadManager uploadManager = new UploadManager(config);
                        File file = new File(attachListBean.file_path);
                        final String[] split = file.getName().split("\\.");
                        String extra = "." + split[split.length - 1];
                        uploadManager.put(file, key + extra, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                if (info.isOK()) {
                                    try {
                                        String realKey = response.getString("key");
                                        String finalUrl = "http://res.sales-report.example/" + realKey;
                                        L.i(TAG, finalUrl);
                                        attachListBean.file_path = finalUrl;
                                        attachListBean.isLocal = false;
                                        //判断是否都上传完成
                                        boolean isOver = true;
                                        for (int i = 0; i < imgList.size(); i++) {
                                            WriteImageBean writeImageBean = imgList.get(i);
                                            if (writeImageBean.isLocal) {
                                                isOver = false;
                                                break;
                                            }
                                        }
                                        //判断附件是否上传完成
                                        for (int i = 0; i < attachListBeen.size(); i++) {
                                            WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachListBeen.get(i);
                                            if (attachListBean.isLocal) {
                                                isOver = false;
                                                break;
                                            }
                                        }

                                        if (isOver) {
                                            sendRequest();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    uploadFailed();
                                }
                            }
                        }, new UploadOptions(null, null, false, imgProgressHandler, null, null));
                    }
                }
            }
        });
    }

    /**
     * Builds a GET request with report_id and user_id. It then adds comma-joined image URLs,
     * attachment URLs and attachment names, plus a JSON array of field results, and executes it. A
     * passing check shows a toast and closes the screen; a failed check, a parse exception or a
     * network error calls uploadFailed.
     */
    private void sendRequest() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                GetRequest getRequest = OkGo.<String>get("http://www.sales-report.example/api/report/addReportDetail").
                        params("report_id", writePlanBean.msg.obj.report_id).
                        params("user_id", CommonUtil.userInfo.msg.obj.id);
                //图片
                String imagePath = "";
                // Joins without a trailing comma. For example, images a, b and c give "a,b,c", and
                // an empty list gives "".
                for (int i = 0; i < imgList.size(); i++) {
                    WriteImageBean writeImageBean = imgList.get(i);
                    if (i == imgList.size() - 1) {
                        imagePath += writeImageBean.filePath;
                    } else {
                        imagePath += writeImageBean.filePath + ",";
                    }
                }

                //附件
                String attachPath = "";
                String attachName = "";
                // Paths and names are joined in the same order, so the n-th name belongs to the
                // n-th URL.
                for (int i = 0; i < attachListBeen.size(); i++) {
                    WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = attachListBeen.get(i);
                    if (i == attachListBeen.size() - 1) {
                        attachPath += attachListBean.file_path;
                        attachName += attachListBean.attach_name;
                    } else {
                        attachPath += attachListBean.file_path + ",";
                        attachName += attachListBean.attach_name + ",";
                    }
                }

                getRequest.params("images", imagePath);
                getRequest.params("attachs", attachPath);
                getRequest.params("attachNames", attachName);

                // One object per WriteFieldBean, carrying that field's id, the user id as
                // "submit", the current EditText text and the report id.
                List<JsonObject> jsonObjects = new ArrayList<>();
                for (int i = 0; i < writeFieldBeen.size(); i++) {
                    WriteFieldBean writeFieldBean = writeFieldBeen.get(i);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("field_id", writeFieldBean.field_id);
                    jsonObject.addProperty("submit", CommonUtil.userInfo.msg.obj.id);
                    jsonObject.addProperty("result", writeFieldBean.editText.getText().toString());
                    // int_flag is the total attachment count, the same value in every field
                    // object.
                    jsonObject.addProperty("int_flag", attachListBeen == null ? 0 : attachListBeen.size());
                    jsonObject.addProperty("report_id", writePlanBean.msg.obj.report_id);
                    jsonObject.addProperty("ref_id", "");
                    jsonObjects.add(jsonObject);

                }
                // List.toString wraps each JsonObject's JSON text in brackets separated by ", ",
                // which forms a JSON array string for the "results" parameter.
                L.i(TAG, jsonObjects.toString());
                getRequest.params("results", jsonObjects.toString()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Toast.makeText(WritePlanActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                uploadFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadFailed();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        uploadFailed();
                    }
                });
            }
        });
    }

    /**
     * Submit starts the token, upload and send chain. The attachment icon opens a chooser limited
     * to openable text/plain documents. The camera icon enforces the image cap before checking
     * permissions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_complete:
                getToken();
                break;
            case R.id.iv_add_accessory:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REC_REQUESTCODE);
                break;

            case R.id.iv_camera:
                // The cap is 9 images; the check is equality, so it relies on the list never going
                // past 9.
                if (imgList.size() == 9) {
                    Toast.makeText(this, "已经达到最大图片数量了", Toast.LENGTH_SHORT).show();
                    return;
                }
                checkPermission();
                break;
        }
    }

    /**
     * With storage and camera permissions both granted and external storage mounted, it picks a
     * new .png path in the shared image directory. It then launches the camera with that file as
     * output. If either permission is missing, it requests both, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(WritePlanActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.
                checkSelfPermission(WritePlanActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {


                // Naming the file by the current millisecond gives each capture its own file in
                // the shared directory.
                cameraPath = CustomerAddScheduleRecordActivity.SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //如果在Android7.0以上,使用FileProvider获取Uri
                    String SAVED_IMAGE_DIR_PATH = CustomerAddScheduleRecordActivity.SAVED_IMAGE_DIR_PATH;
                    File file = new File(SAVED_IMAGE_DIR_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The authority string must match a FileProvider declared for this app, and
                    // the directory must be covered by its path configuration, or getUriForFile
                    // throws.
                    imageUri = FileProvider.getUriForFile(WritePlanActivity.this,
                            "com.example.salesreport.fileprovider", new File(cameraPath));
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // If no app can handle the capture intent, the exception is only printed and
                    // nothing is shown to the user.
                    try {
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    // Below API 24 a plain file URI can be handed to the camera directly.
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    String SAVED_IMAGE_DIR_PATH = CustomerAddScheduleRecordActivity.SAVED_IMAGE_DIR_PATH;
                    File file = new File(SAVED_IMAGE_DIR_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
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
        } else {
            ActivityCompat.requestPermissions(WritePlanActivity.this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PHOTO_PERMISSION);
        }
    }

    /**
     * Handles three results: a camera photo, a picked attachment, and image-picker items returned
     * with result code 1004. Each one adds an entry flagged isLocal, so the next submit uploads
     * it, and then refreshes the matching adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "onActivityResult" + "requestCode" + requestCode + "resultCode" + resultCode + "Activity.RESULT_OK" + Activity.RESULT_OK);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                //回显
                if (imgList.size() == 9) {
                    // Checks the cap again, because a photo can come back after the list has
                    // already reached 9.
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri path = Uri.parse("file://" + cameraPath);
                    WriteImageBean writeImageBean = new WriteImageBean();
                    writeImageBean.uri = path;
                    writeImageBean.isLocal = true;
                    imgList.add(writeImageBean);
                    writePlanPicRvAdapter.setData(imgList);
                    writePlanPicRvAdapter.notifyDataSetChanged();
                } else {
                    Uri path = Uri.parse("file://" + cameraPath);
                    WriteImageBean writeImageBean = new WriteImageBean();
                    writeImageBean.uri = path;
                    writeImageBean.isLocal = true;
                    imgList.add(writeImageBean);
                    writePlanPicRvAdapter.setData(imgList);
                    writePlanPicRvAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REC_REQUESTCODE) {
                //添加附件
                Uri uri = data.getData();
                // ContentUriUtil converts the chooser's content URI into a file path, because
                // upload() opens attachments as a File by path.
                String path = ContentUriUtil.getPath(this, uri);
                L.i(TAG, "path" + uri.toString());
                // If no path can be resolved, a toast is shown and no attachment is added.
                if (path == null) {
                    Toast.makeText(this, "文件路径解析失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                WritePlanBean.MsgBean.ObjBean.AttachListBean attachListBean = new
                        WritePlanBean.MsgBean.ObjBean.AttachListBean();
                attachListBean.file_path = path;
                attachListBean.isLocal = true;
                // The display name is the last path segment; sendRequest sends these names
                // alongside the uploaded URLs.
                attachListBean.attach_name = new File(path).getName();
                attachListBeen.add(attachListBean);
                writePlanFJRvAdapter.setData(attachListBeen);
                writePlanFJRvAdapter.notifyDataSetChanged();

            }

        } else if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                L.i(TAG, "IMAGE_PICKER");
                // The extra holds the picker's selected items; each item's path becomes a local
                // file URI queued for upload.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                        data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < images.size(); i++) {
                    final Uri path = Uri.parse("file://" + images.get(i).path);

                    WriteImageBean writeImageBean = new WriteImageBean();
                    writeImageBean.uri = path;
                    writeImageBean.isLocal = true;
                    imgList.add(writeImageBean);
                    writePlanPicRvAdapter.setData(imgList);
                    writePlanPicRvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 上传进度监听
     */
    private UpProgressHandler imgProgressHandler = new UpProgressHandler() {
        // Shared by every image and attachment put; it ignores the key and percent and only sets
        // the button text to show an upload is running, and uploadFailed sets the text back.
        @Override
        public void progress(String key, double percent) {
            btn_complete.setText("正在上传....");
        }


    };
}
