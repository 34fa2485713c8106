/*
 * Shows one article received as the serializable "listBean" extra: its title, author, relative
 * time, type, counts and HTML body in a web view. On every resume it fetches the article's
 * comments and rebuilds the comment list. An "update_commend" broadcast bumps the displayed
 * comment count without a refetch. Tapping the thumb area either adds or removes the like through
 * a server call, and updates the bean and counter only after a successful reply. Attachments
 * linked from the body are saved under hwazhan/file on external storage and opened with an intent
 * from OpenFiles, with no new download when the file already exists.
 */
package org.melsatia.com.home.grow;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.library.AgentWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.grow.adapter.GrowHelpDetailCommentRvAdapter;
import org.melsatia.com.home.grow.bean.GrowHelpDetailCommentBean;
import org.melsatia.com.home.grow.bean.GrowHelpListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.file.OpenFiles;
import org.json.JSONException;

public class GrowHelpDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InformationDetailActivity";
    private LinearLayout ll_back;
    private RelativeLayout rl_write_comment;
    private TextView tv_title;
    /**
     * The article being shown. Its is_special and thumb_up_cnt fields are changed in place when
     * the like state toggles.
     */
    private GrowHelpListBean.MsgBean.ObjBean.ListBean listBean;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_type;
    private AgentWebView wv_content;
    private TextView tv_watch_time;
    private TextView tv_talk_time;
    private ImageView iv_thumb;
    private TextView tv_thumb_time;
    private LinearLayout ll_thumb;
    private RecyclerView comment_recyclerview;
    private GrowHelpDetailCommentRvAdapter growHelpDetailCommentRvAdapter;
    private GrowHelpDetailCommentBean growHelpDetailCommentBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_help_detail);
        // Must run before initView, which reads listBean throughout.
        initBundle();
        initBr();
        initView();
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume makes comments posted from GrowHelpWriteCommentActivity appear
        // after returning here.
        initRv();
    }

    /**
     * Seeded from listBean.comment_count in initView and increased by one per "update_commend"
     * broadcast. It only counts up here.
     */
    private int commendCount = 0;

    private void initBr() {
        IntentFilter intentFilter = new IntentFilter("update_commend");
        registerReceiver(_br, intentFilter);
    }

    private BroadcastReceiver _br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast adds exactly one, so a count of 3 becomes 4 regardless of what the
            // intent carries.
            commendCount++;
            tv_talk_time.setText(commendCount + "");
        }
    };

    private void initRv() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Requests page 1 with a page size of 999, so up to 999 comments arrive in a
                // single reply.
                OkGo.<String>post("http://www.hwazhan.com/api/sale/findInformationListAjax")
                        .params("content_id", listBean.id)
                        .params("pageNo", 1)
                        .params("pageSize", 999)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    // Only an accepted reply replaces the adapter; a JSONException
                                    // from checkRequest is only printed and the old list stays.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        growHelpDetailCommentBean = gson.fromJson(response.body(), GrowHelpDetailCommentBean.class);
                                        growHelpDetailCommentRvAdapter = new GrowHelpDetailCommentRvAdapter(GrowHelpDetailActivity.this, growHelpDetailCommentBean);
                                        comment_recyclerview.setLayoutManager(new LinearLayoutManager(GrowHelpDetailActivity.this));
                                        comment_recyclerview.setAdapter(growHelpDetailCommentRvAdapter);
                                        // The list does not take part in nested scrolling.
                                        comment_recyclerview.setNestedScrollingEnabled(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    private void initBundle() {
        listBean = (GrowHelpListBean.MsgBean.ObjBean.ListBean) getIntent().getSerializableExtra("listBean");
    }


    private static final int STORAGE_PERMISSION = 9;
    private static final int REQUEST_PERMISSION_SETTING = 11;

    private void checkPermission() {
        // The request is made when either storage or camera permission is missing, and in both
        // cases it asks for the storage permission alone.
        if (ContextCompat.checkSelfPermission(GrowHelpDetailActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(GrowHelpDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GrowHelpDetailActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION) {
            // Stops at the first denied entry. If the system reports no rationale should be shown,
            // the user is sent to this app's settings page; otherwise a toast explains the
            // permission is needed.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(GrowHelpDetailActivity.this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        return;
                    } else {
                        showToast("需要相关权限才能使用该功能");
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

    private void initView() {
        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        tv_title.setText(listBean.title);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        // Serves as a fallback: the next step replaces it with a relative time, and if create_date
        // does not parse as yyyy-MM-dd HH:mm:ss, recent_date stays on screen.
        tv_time.setText(listBean.recent_date);
        try {
            tv_time.setText(RelativeDateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("" + listBean.create_date)) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_type = findViewById(R.id.tv_type);
        wv_content = findViewById(R.id.wv_content);
        tv_watch_time = findViewById(R.id.tv_watch_time);
        tv_talk_time = findViewById(R.id.tv_talk_time);
        iv_thumb = findViewById(R.id.iv_thumb);
        tv_thumb_time = findViewById(R.id.tv_thumb_time);
        ll_thumb = findViewById(R.id.ll_thumb);
        ll_thumb.setOnClickListener(this);
        rl_write_comment = findViewById(R.id.rl_write_comment);
        tv_name.setText(listBean.creator_name);
        tv_thumb_time.setText(listBean.thumb_up_cnt + "");
        tv_watch_time.setText(listBean.browse_cnt);
        // comment_count must be a decimal integer string, or parseInt throws a
        // NumberFormatException during onCreate.
        commendCount = Integer.parseInt(listBean.comment_count);
        tv_talk_time.setText(commendCount + "");
        tv_type.setText(listBean.class_name);
        rl_write_comment.setOnClickListener(this);
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must stay enabled for imgReset to run its script after each page load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        wv_content.setWebViewClient(new MyWebViewClient());
        // The HTML body is loaded as inline data rather than from a URL, so relative links in it
        // have no base to resolve against.
        wv_content.loadData(listBean.content, "text/html; charset=UTF-8", null);
        //网页中的附件：已下载过则直接打开，否则先下载再打开
        wv_content.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                String name = getFileName(contentDisposition);
                // A name found in Content-Disposition wins; if it is null or empty,
                // URLUtil.guessFileName derives one from the URL, the header and the MIME type.
                final String fileName = name == null || name.isEmpty() ? URLUtil.guessFileName(url, contentDisposition, mimetype) : name;
                Log.i("tag", "contentLength=" + contentLength);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", fileName);
                // Guards against names such as "../x", whose canonical path leaves the download
                // folder. Such a download is dropped silently.
                if (!isInsideDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/"), file)) {
                    return;
                }
                L.i(TAG, file.getAbsolutePath());
                // An existing file with the same name is opened as is, with no check of its size
                // or contents against contentLength.
                if (!file.exists()) {
                    CcThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The download writes to the same folder and name as file, so the
                            // success handler can open file's path directly.
                            OkGo.<File>get(url)
                                    .execute(new FileCallback(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", fileName) {
                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {
                                            super.onStart(request);
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                                            // A null intent from OpenFiles means nothing is opened
                                            // and no message is shown.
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
                } else {
                    Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                    if (intent == null) {
                        return;
                    }
                    startActivity(intent);
                }
            }
        });

        comment_recyclerview = findViewById(R.id.comment_recyclerview);

        if (listBean.is_special.equals("special_attention")) {
            iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.home_grow_help_list_thumb_clk));
        }
    }

    /**
     * 从Content-Disposition中取出文件名（去掉引号），没有时返回null
     */
    private static String getFileName(String disposition) {
        // Returns null when the header is null or has no "filename=". The 9 skipped characters are
        // the length of "filename=". For attachment; filename="a.pdf"; size=3, the value runs up
        // to the next semicolon, is trimmed to "a.pdf" with its quotes, then the quotes are
        // stripped to give a.pdf. Without a later semicolon the value runs to the end of the
        // header.
        int indexStart = disposition == null ? -1 : disposition.indexOf("filename=");
        if (indexStart == -1) {
            return null;
        }
        int indexEnd = disposition.indexOf(";", indexStart + 9);
        String name = disposition.substring(indexStart + 9, indexEnd == -1 ? disposition.length() : indexEnd).trim();
        // A lone quote character has length 1 and is returned as is rather than stripped to an
        // empty name.
        return name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links before comparing. The trailing
            // separator stops a sibling such as .../file2/x from matching the prefix .../file. An
            // IOException is treated as outside the folder.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void imgReset() {
        // Runs inline JavaScript in the loaded page that caps every img at the page width and
        // keeps its aspect ratio through auto height.
        wv_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "   img.style.maxWidth = '100%';img.style.height='auto';" +
                "}" +
                "})()");
    }

    /*格式化Url防乱码*/
    private String fmtString(String value) {
        // Returns the UTF-8 URL encoding of value, for example "a b" becomes "a+b", or an empty
        // string if the encoding is rejected.
        String returnData = "";
        try {
            returnData = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return returnData;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_thumb) {
            // The string "special_attention" marks the article as already liked by this user, so
            // the tap removes the like; any other value adds it.
            if (listBean.is_special.equals("special_attention")) {
                //需要取消点赞
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the logged-in user's id from CommonUtil.userInfo, which must
                        // already be set, with the article id and content type "g".
                        OkGo.<String>post("http://www.hwazhan.com/api/sale/deleteSpecialAttentionAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("kinder_id", listBean.id)
                                .params("context_type", "g")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG, response.body());
                                        try {
                                            // The icon, flag and counter change only after the
                                            // server accepts, so a failed call leaves the screen
                                            // showing the old state.
                                            if (NetWorkUtils.checkRequest(response.body())) {
                                                iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.select_home_grow_help_list_thumb));
                                                listBean.is_special = "no_attention";
                                                // Decrements the bean's own counter, so a count of 5
                                                // shows 4, and the same bean object reflects the
                                                // change while it stays in memory.
                                                listBean.thumb_up_cnt--;
                                                tv_thumb_time.setText(listBean.thumb_up_cnt + "");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
            } else {
                //需要添加点赞
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.<String>post("http://www.hwazhan.com/api/sale/addSpecialAttentionAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("kinder_id", listBean.id)
                                .params("context_type", "g")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG, response.body());
                                        try {
                                            if (NetWorkUtils.checkRequest(response.body())) {
                                                iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.home_grow_help_list_thumb_clk));
                                                listBean.is_special = "special_attention";
                                                // Mirrors the removal branch: it sets the flag back
                                                // and raises the counter, for example from 4 to 5.
                                                listBean.thumb_up_cnt++;
                                                tv_thumb_time.setText(listBean.thumb_up_cnt + "");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
            }
        } else if (id == R.id.rl_write_comment) {
            Intent intent = new Intent(GrowHelpDetailActivity.this, GrowHelpWriteCommentActivity.class);
            // The comment screen receives only the article id and title; when a comment is posted,
            // this screen learns of it through the "update_commend" broadcast and its refetch on
            // resume.
            intent.putExtra("content_id", listBean.id);
            intent.putExtra("title", listBean.title);
            startActivity(intent);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, including links opened inside the view, so images are
            // resized on each page.
            imgReset();//重置webview中img标签的图片大小
        }

        @Override
        public boolean shouldOverrideUrlLoading(final android.webkit.WebView view, String url) {
            // Every link is loaded in this same view and true is returned, so no link is passed to
            // an outside browser.
            view.loadUrl(url);
            return true;//返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
        }
    }
}
