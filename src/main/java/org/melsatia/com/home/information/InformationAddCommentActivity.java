/*
 * Lets the user write a comment on an item passed in through the launching intent, attach camera
 * photos shown in a four-column grid, and submit. Tapping the complete button fetches an upload
 * token on a pool thread, then uploads the images one at a time with Qiniu's UploadManager, each
 * completion starting the next through the shared counter up_i and adding the remote URL to imgs.
 * After the last image, the text and the comma-joined URLs are posted with OkGo. Any failure goes
 * to up_fail_handler, which shows a toast and closes the screen. Photos arrive through
 * checkPermission, the camera intent and onActivityResult, which appends file URIs to imgList.
 */
package org.melsatia.com.home.information;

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

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean;
import org.melsatia.com.home.grow.bean.GrowHelpListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationAddCommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout relativeLayout;
    private Button btn_complete;
    private EditText et_content;
    private LinearLayout rl_content;
    private ImageView iv_camera;
    private RecyclerView rv_photo;

    private static final String TAG = "CustomerAddScheduleRecordActivity";
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Directory for camera output, built once when the class loads; checkPermission creates it if
     * needed and names each photo by the current time in milliseconds.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/saleApp/camera/";// 拍照路径

    private ArrayList<Uri> imgList;

    /**
     * Index of the next image to upload, which is also the count already uploaded; it only
     * advances on a successful upload.
     */
    private int up_i = 0;

    private String cameraPath;
    private Uri imageUri;
    // 从相机或相册回来的标识码
    private static final int IMAGE_PICKER = 100;
    private CustomerAddScheduleRecordRvAdapter customerAddScheduleRecordRvAdapter;
    private CustomerScheduleDetailBean customerScheduleDetailBean;
    private GrowHelpListBean.MsgBean.ObjBean.ListBean listBean;

    //动态权限申请请求码
    private static final int PHOTO_PERMISSION = 2;

    //手机设置返回码
    private static final int REQUEST_PERMISSION_SETTING = 11;

    /**
     * Written on the pool thread in getToken before uploadPic runs, so every upload in one chain
     * uses the same token.
     */
    private String token;

    private String file_name;
    private String file_path;
    private String file_url;
    /**
     * Per-image object key, rebuilt by uploadPic before each upload; the file extension is
     * appended only when the key is passed to put.
     */
    private String key;

    /**
     * Remote URLs in upload order; upload() joins them into the images field.
     */
    private List<String> imgs = new ArrayList<>();

    /**
     * up_i counts finished uploads, so while the second of three images is at 45% the button reads
     * "(1/3)45%".
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            String progressLog = "正在上传图片...(" + up_i + "/" + imgList.size() + ")" + (int) (percent * 100) + "%";
            btn_complete.setText(progressLog);
        }
    };

    /**
     * Created on the main thread, so its messages run on the main looper; worker threads and
     * callbacks send it an empty message to get the toast and finish() off the pool threads.
     */
    private Handler up_fail_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast("添加碎片失败,请检查您的网络!");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_information_comment);
        initBundle();
        initView();
    }

    private void initBundle() {
        // upload() reads id and title from this bean, so the launching intent has to supply it
        // under "listBean".
        listBean = (GrowHelpListBean.MsgBean.ObjBean.ListBean) getIntent().getSerializableExtra("listBean");
    }

    private void initView() {
        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        relativeLayout = findViewById(R.id.relativeLayout);
        btn_complete = findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any non-empty text, including spaces, enables the button; clearing the field
                // disables it and swaps the background back.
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
        rl_content = findViewById(R.id.rl_content);
        iv_camera = findViewById(org.melsatia.com.huazhansale.R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        rv_photo = findViewById(org.melsatia.com.huazhansale.R.id.rv_photo);

        // Runs last so imgList exists before any click or activity result can touch it.
        initRv();
    }

    private void getToken() {
        // Disabling first keeps a second tap from starting another token and upload chain while
        // this one runs.
        btn_complete.setEnabled(false);
        btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
        //在开始上传之前获取token
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A response without "uptoken", or any network exception, lands in the catch
                    // and ends the screen through up_fail_handler.
                    String result = NetWorkUtils.request("http://www.sale-app.example/uptoken", "");
                    JSONObject jsonObject = new JSONObject(result);
                    token = jsonObject.getString("uptoken");
                    // Called on the pool thread; with no photos attached it goes straight to
                    // upload().
                    uploadPic();
                } catch (Exception e) {
                    e.printStackTrace();
                    up_fail_handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void uploadPic() {
        // Base case of the chain: once up_i has passed the last index, only the text post remains.
        if (up_i >= imgList.size()) {
            //图片已经全都上传完了，开始上传文字
            upload();
        } else {
            // Requires the logged-in user info in CommonUtil to be loaded; its id becomes the
            // first path segment of the key.
            String userCode = CommonUtil.userInfo.msg.obj.id + "";
            Date date = new Date();
            file_name =  date.getTime() + "";
            // getYear() counts from 1900 and getMonth() from 0, hence the offsets; for user 42 in
            // the third month the key is "42/upload/<year>/3/<millis>", the month having no
            // leading zero.
            key = userCode + "/upload/" + (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + file_name;
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Configuration config = new Configuration.Builder().build();
                    UploadManager uploadManager = new UploadManager(config);
                    Uri uri = imgList.get(up_i);
                    File uploadFile = new File(uri.getPath());
                    // The extension is the text after the last dot, so "1234.png" gives "png",
                    // while a name with no dot yields the whole name as the extension.
                    final String[] nameSplit = uploadFile.getName().split("\\.");
                    uploadManager.put(uploadFile, key + "." + nameSplit[nameSplit.length - 1], token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // Advanced before the recursive call so the next uploadPic picks
                                // the next image and the progress text counts this one as done.
                                up_i++;
                                try {
                                    // The URL is built from the key the server reports, not from
                                    // the locally built key.
                                    file_url = response.getString("key");
                                    file_path = "http://res.sale-app.example/" + file_url;
                                    L.i(TAG, file_path);
                                    imgs.add(file_path);

                                    // Not deep recursion: each call hands a new runnable to the
                                    // pool, so the next upload starts only from this completion
                                    // callback.
                                    uploadPic();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A failed upload stops the chain; images already uploaded are not
                                // sent in any post.
                                up_fail_handler.sendEmptyMessage(0);
                            }
                        }
                    }, new UploadOptions(null, null, false, progressHandler, null, null));
                }
            });
        }
    }

    private void upload() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 图片地址用逗号隔开
                String img = "";
                // Joins with commas and none after the last, e.g. ["a","b","c"] becomes "a,b,c";
                // an empty list gives "".
                for (int i = 0; i < imgs.size(); i++) {
                    if (i == imgs.size() - 1) {
                        img = img + imgs.get(i);
                    } else {
                        img = img + imgs.get(i) + ",";
                    }
                }
                new ArrayList<>();
                OkGo.<String>post("http://www.sale-app.example/api/sale/addInformationAjax")
                        .params("content_id", listBean.id)
                        .params("content", et_content.getText().toString())
                        .params("title", listBean.title)
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .params("images", img)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    // Only a true result closes the screen; a JSONException while
                                    // parsing is treated like a network failure.
                                    boolean isSuccess = NetWorkUtils.checkRequest(response.body());
                                    if (isSuccess) {
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    up_fail_handler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // HTTP or network errors take the same path as upload failures:
                                // toast, then finish.
                                up_fail_handler.sendEmptyMessage(0);
                            }
                        });
            }
        });
    }

    private void initRv() {
        // Four images per row; the adapter shares imgList, so later additions are shown after
        // notifyDataSetChanged.
        rv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        imgList = new ArrayList<>();
        customerAddScheduleRecordRvAdapter = new CustomerAddScheduleRecordRvAdapter(this, imgList);
        rv_photo.setAdapter(customerAddScheduleRecordRvAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == org.melsatia.com.huazhansale.R.id.iv_camera) {
            // The camera button stops at nine attachments before any permission check or camera
            // launch.
            if (imgList.size() == 9) {
                Toast.makeText(this, "已经达到最大图片数量了", Toast.LENGTH_SHORT).show();
                return;
            }
            checkPermission();
        } else if (id == org.melsatia.com.huazhansale.R.id.btn_complete) {
            getToken();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //PERMISSION_PHOTO权限请求的requestCode，通过检查requestCode与相应的权限请求码确定当前权限请求
        if (requestCode == PHOTO_PERMISSION) {
            //遍历用户授权结果
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //返回false不再提示-用户选择了禁此后if判断为true
                    //返回true，提示后由用户再次点击时申请
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("需要相关权限才能使用该功能");
                        return;
                    } else {
                        //不再提示则跳转到手机设置页面允许用户授予全部权限
                        //获取当前app包名Uri
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri packageURI = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(packageURI);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void checkPermission() {
        // Both storage and camera access are needed; if either is missing both are requested, and
        // the camera opens only on a later tap.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PHOTO_PERMISSION);
        } else {
            // 打开相机
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 外部存储可用
                // Kept in a field because the camera result does not carry the path;
                // onActivityResult rebuilds the URI from it.
                this.cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";// 图片的保存路径
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(SAVED_IMAGE_DIR_PATH);
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    this.imageUri = FileProvider.getUriForFile(this, "com.hwazhansale.fileprovider", new File(this.cameraPath));//通过FileProvider创建一个content类型的Uri
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    try {
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);// 启动相机程序
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Older versions accept a plain file URI, after the directory is created.
                    File file = new File(SAVED_IMAGE_DIR_PATH);
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件路径夹
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.cameraPath)));
                    try {
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);// 启动相机程序
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without mounted external storage there is nowhere to write the photo, so nothing
                // is launched.
                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "onActivityResult" + "requestCode" + requestCode + "resultCode" + resultCode + "Activity.RESULT_OK" + RESULT_OK);
        // -1 is RESULT_OK; cancelled camera results fall through and add nothing.
        if (resultCode == -1) {//用户操作成功
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Same nine-image cap as the camera button, checked again when the photo comes
                    // back.
                    if (imgList.size() == 9) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Both branches store the disk path as a file URI, not the content URI
                        // given to the camera, so uploadPic can open it with getPath().
                        Uri uri = Uri.parse("file://" + cameraPath);

                        imgList.add(uri);
                        customerAddScheduleRecordRvAdapter.setData(imgList);
                        customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                    } else {
                        Uri uri = Uri.parse("file://" + cameraPath);
                        imgList.add(uri);
                        customerAddScheduleRecordRvAdapter.setData(imgList);
                        customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        } else if (resultCode == 1004) {//系统相册选中回来处理（选中回来的data不为空,表示是点击了OK按钮）
            /**
             * 从数据获取选中的图片列表
             */
            if (data == null) return;
            // Image-picker results come back with result code 1004, are accepted only for request
            // code IMAGE_PICKER, and require non-null data.
            if (requestCode == IMAGE_PICKER) {
                L.i(TAG, "IMAGE_PICKER");
                ArrayList<ImageItem> selectItem = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < selectItem.size(); i++) {
                    // Each picked item's path is wrapped as a file URI, so these entries upload
                    // the same way as camera photos.
                    Uri uri = Uri.parse("file://" + selectItem.get(i).path);
                    imgList.add(uri);
                    customerAddScheduleRecordRvAdapter.setData(imgList);
                    customerAddScheduleRecordRvAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
