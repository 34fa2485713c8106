/*
 * Shows one information item passed in by intent: its HTML body in a web view, and a comment list
 * that is fetched again from the server each time the screen resumes. onCreate reads the item
 * before it builds the views, because initView and every later handler read fields of listBean.
 * Links in the body load in the same web view. A download started from the body is saved under
 * appdata/file on external storage and then opened with a file intent; if a file of that name is
 * already there, it is opened without downloading. The heart button adds or removes a
 * special-attention mark on the server and copies the result into listBean.is_special, and the
 * comment button opens the comment editor for the same item.
 */
package org.melsatia.com.home.information;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.library.AgentWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.grow.bean.GrowHelpDetailCommentBean;
import org.melsatia.com.home.grow.bean.GrowHelpListBean;
import org.melsatia.com.home.information.adapter.InformationDetailListRvAdapter;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.file.OpenFiles;
import org.json.JSONException;

public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "InformationDetailActivity";

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_time;
    private AgentWebView wv_content;
    private TextView tv_name;
    private TextView tv_type;
    private RecyclerView rv_list;
    /**
     * The item from the intent. Fields of it are read without null checks in initView, onClick and
     * initRv, so it must be present.
     */
    private GrowHelpListBean.MsgBean.ObjBean.ListBean listBean;
    /**
     * Replaced by a new parse on each successful comment load.
     */
    private GrowHelpDetailCommentBean growHelpDetailCommentBean;
    private InformationDetailListRvAdapter informationDetailListRvAdapter;
    private ImageView iv_heart;
    private LinearLayout ll_focus;
    private LinearLayout ll_add_information;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        // Must run before initView, which reads listBean.
        initBundle();
        initView();
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start, so the comment list is fetched again
        // after coming back, for example from the comment editor.
        initRv();
    }

    /**
     * 数据初始化
     */
    private void initRv() {
        // Page 1 with a page size of 999 asks for the item's comments in a single request.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo.<String>post("http://www.api-server.example/api/sale/findInformationListAjax")
                        .params("content_id", listBean.id)
                        .params("pageNo", 1)
                        .params("pageSize", 999);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            // checkRequest may throw JSONException. Only a body that passes it is
                            // parsed; on any failure the list shown so far stays as it is.
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                growHelpDetailCommentBean = gson.fromJson(response.body(), GrowHelpDetailCommentBean.class);
                                // Each successful load builds a new adapter and layout manager,
                                // replacing the whole list. Nested scrolling is turned off so the
                                // RecyclerView takes no part in nested scrolling with its parent.
                                informationDetailListRvAdapter = new InformationDetailListRvAdapter(InformationDetailActivity.this, growHelpDetailCommentBean);
                                rv_list.setLayoutManager(new LinearLayoutManager(InformationDetailActivity.this));
                                rv_list.setAdapter(informationDetailListRvAdapter);
                                rv_list.setNestedScrollingEnabled(false);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取传递的数据源
     */
    private void initBundle() {
        // Returns null if the intent has no "listBean" extra. initView would then fail on its
        // first field read.
        listBean = (GrowHelpListBean.MsgBean.ObjBean.ListBean) getIntent().getSerializableExtra("listBean");
    }


    /**
     * 控件初始化
     */
    private void initView() {

        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        tv_title.setText(listBean.title);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        // recent_date is set first as a fallback. If create_date parses with the pattern below,
        // the text is replaced by its relative form. The + "" turns a null create_date into
        // "null", which fails to parse, so recent_date stays.
        tv_time.setText(listBean.recent_date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateTime = sdf.parse(listBean.create_date + "");
            String time = RelativeDateFormat.format(dateTime);
            tv_time.setText(time + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_type = findViewById(R.id.tv_type);
        wv_content = findViewById(R.id.wv_content);

        tv_name.setText(listBean.creator_name);
        tv_type.setText(listBean.class_name);
        WebSettings settings = wv_content.getSettings();
        // JavaScript must stay enabled for the script that imgReset injects after each page load.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);              //支持js
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        wv_content.setWebViewClient(new MyWebViewClient());
        // The body is HTML text, not a URL. Its charset is given inside the mime type, and the
        // separate encoding argument is null.
        wv_content.loadData(listBean.content, "text/html; charset=UTF-8", null);

        wv_content.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                // The name comes from Content-Disposition first. URLUtil.guessFileName, working
                // from the URL and mime type, is used only when that yields null or an empty
                // string.
                String name = getFileName(contentDisposition);
                if (name == null || name.isEmpty()) {
                    name = URLUtil.guessFileName(url, contentDisposition, mimetype);
                }
                final String fileName = name;
                Log.i("tag", "contentLength=" + contentLength);
                // The name comes from the server and may contain path parts such as "../". The
                // canonical check below drops any file that resolves outside the folder, and it
                // does so silently.
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appdata/file/", fileName);
                if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appdata/file/"), file)) {
                    return;
                }
                L.i(TAG, file.getAbsolutePath());
                // An existing file with the same name is opened as is, so a second download of
                // that name never replaces it.
                if (file.exists()) {
                    // A null intent means no opener was found for the file, and nothing happens.
                    Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                    if (intent == null) {
                        return;
                    }
                    startActivity(intent);
                    return;
                }
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Saves into the same folder and under the same name as file, so onSuccess
                        // can open file's path directly.
                        OkGo.<File>get(url)
                                .execute(new FileCallback(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appdata/file/", fileName) {
                                    @Override
                                    public void onStart(Request<File, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                                        if (intent == null) {
                                            return;
                                        }
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        System.out.println(progress);
                                    }
                                });
                    }
                });

            }
        });

        rv_list = findViewById(R.id.rv_list);
        iv_heart = findViewById(R.id.iv_heart);
        ll_add_information = findViewById(R.id.ll_add_information);
        ll_add_information.setOnClickListener(this);
        ll_focus = findViewById(R.id.ll_focus);
        // equals is called on is_special, so it must be non-null. Only a marked item changes the
        // heart image; otherwise the layout's default image stays.
        if (listBean.is_special.equals("special_attention")) {
            iv_heart.setImageResource(R.drawable.focus_red_heart);
        }
        ll_focus.setOnClickListener(this);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();//重置webview中img标签的图片大小
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view. Returning true tells the WebView that the
            // app has handled the URL itself.
            view.loadUrl(url);//强制在当前WebView中加载url
            return true;
        }
    }

    /**
     * 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
     **/
    private void imgReset() {
        // The script runs after every page finish. It caps each img at the view's width, and
        // height auto keeps the aspect ratio.
        wv_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];    " +
                "img.style.maxWidth = '100%';" +
                "img.style.height='auto';" +
                "}" +
                "})()");
    }

    /**
     * 控件点击
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (i == R.id.ll_focus) {
            //收藏
            String url = "http://www.api-server.example/api/sale/addSpecialAttentionAjax";

            // Read at click time. A marked item calls the delete endpoint and an unmarked one
            // calls the add endpoint.
            final boolean isDelete = listBean.is_special.equals("special_attention");
            if (isDelete) {
                url = "http://www.api-server.example/api/sale/deleteSpecialAttentionAjax";
            }
            final String finalUrl1 = url;
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // CommonUtil.userInfo must already hold the logged-in user, or this chain
                    // fails on a null. context_type "i" is the same code the list screen sends as
                    // content_type.
                    PostRequest<String> request = OkGo.<String>post(finalUrl1)
                            .params("userId", CommonUtil.userInfo.msg.obj.id)
                            .params("kinder_id", listBean.id)
                            .params("context_type", "i");
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            L.i(TAG, response.body());
                            try {
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    // On success both the icon and is_special flip, so the next
                                    // click goes to the other endpoint. On failure nothing
                                    // changes.
                                    if (isDelete) {
                                        iv_heart.setImageResource(R.drawable.focus_black_heart);
                                        listBean.is_special = "no_attention";
                                    } else {
                                        iv_heart.setImageResource(R.drawable.focus_red_heart);
                                        listBean.is_special = "special_attention";
                                    }

                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else if (i == R.id.ll_add_information) {
            //填写评论
            Intent intent = new Intent(this, InformationAddCommentActivity.class);
            // The editor receives the same item object the server calls here used.
            intent.putExtra("listBean", listBean);
            startActivity(intent);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator added
     * to base stops a sibling such as "file2" from matching "file". Example: with the name
     * "../a.txt", the file resolves to .../appdata/a.txt, which does not start with
     * .../appdata/file/, so the result is false. An IOException also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the first "filename=", up to the next ';' or the end of the header,
     * trimmed, with one pair of surrounding quotes removed. Example: for attachment; filename="a
     * b.pdf"; size=3 it skips the 9 characters of "filename=", stops at the ';' and yields a
     * b.pdf. A header with only filename*= does not match. An empty value returns "", and the
     * caller then falls back to guessing.
     */
    private static String getFileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        int start = contentDisposition.indexOf("filename=");
        if (start == -1) {
            return null;
        }
        int end = contentDisposition.indexOf(";", start + 9);
        // the file name may be the last parameter, without a trailing ';'
        if (end == -1) {
            end = contentDisposition.length();
        }
        String name = contentDisposition.substring(start + 9, end).trim();
        // skip the quotes around the file name
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION = 9;

    /**
     * Asks for storage whenever either storage or camera is not granted. The request itself lists
     * only storage.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission. If the system will not show a rationale, as after
        // "don't ask again", it opens this app's settings page; otherwise it only shows a toast.
        if (requestCode == STORAGE_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");

                        Intent permisionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        permisionIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(permisionIntent, REQUEST_PERMISSION_SETTING);
                        return;
                    } else {
                        showToast("需要相关权限才能使用该功能");
                        return;
                    }
                }
            }
        }
    }

    private static final int REQUEST_PERMISSION_SETTING = 11;

    //吐司
    @Override
    protected void showToast(final String msg) {
        // The application context keeps the toast from holding onto this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * URL-encodes the text as UTF-8. It returns an empty string if the encoding throws.
     */
    private String fmtString(String source) {
        String str = "";
        try {
            str = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

}
