/*
 * Shows the draft received from the write screen and, on complete, posts it to the server.
 * initBundle copies six string extras into fields, initView fills the title, content, author name
 * and column labels, and onClick sends those fields as form parameters. The complete button stays
 * disabled while a request is in flight. It is enabled again on a rejected response, on a parse
 * failure or on a network error. On success the write screen is destroyed through BaseApplication
 * under the key it registered, and this screen finishes, so both leave the back stack.
 */
package org.melsatia.com.home.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.app.BaseApplication;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class InformationWriteArticlePreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InformationWriteArticlePreviewActivity";
    private TextView tv_name,tv_time,tv_type,tv_content,tv_title;
    private TextView tv_watch_time,tv_talk_time,tv_thumb_time;

    private LinearLayout ll_thumb;
    private ImageView iv_thumb;
    private Button btn_complete;

    /**
     * Each field holds the extra of the same name; any key the sender omitted leaves its field
     * null.
     */
    private String content_id,context_type,content_name,content,title,userId;
    private LinearLayout ll_back;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_write_preview);

        // initBundle has to come first, because initView displays the fields it sets.
        initBundle();
        initView();
    }

    private void initBundle() {
      Intent intent = getIntent();
        content_id = intent.getStringExtra("content_id");
        context_type = intent.getStringExtra("context_type");
        content_name = intent.getStringExtra("content_name");
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        userId = intent.getStringExtra("userId");
    }

    private void initView() {
        view = (View) findViewById(R.id.view);
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_content = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
        tv_watch_time = (TextView) findViewById(R.id.tv_watch_time);
        tv_talk_time = (TextView) findViewById(R.id.tv_talk_time);
        iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
        tv_thumb_time = (TextView) findViewById(R.id.tv_thumb_time);
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);

        tv_title.setText(title);
        tv_content.setText(content);
        // The author name comes from the logged-in user info, not from the intent, which is the
        // same source the write screen used for userId.
        tv_name.setText(CommonUtil.userInfo.msg.obj.name);
        // content_name is only displayed; it is not sent with the post.
        tv_type.setText(content_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case org.melsatia.com.huazhansale.R.id.btn_complete:
                //做网络请求
                btn_complete.setEnabled(false);
                // The post is submitted from a CcThreadPoolUtils pool thread, using the field
                // values captured in initBundle.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The parameter names match the extra keys, so the server receives the
                        // same five values the write screen sent.
                        OkGo.<String>post("http://www.company.example/api/sale/addContentAjax")
                                .params("content_id",content_id)
                                .params("context_type",context_type)
                                .params("content",content)
                                .params("title",title)
                                .params("userId",userId)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG,response.body());
                                        try {
                                            // checkRequest judges success from the response body
                                            // and can throw JSONException, which is handled below
                                            // the same way as a rejection.
                                            if(NetWorkUtils.checkRequest(response.body())){
                                                Toast.makeText(InformationWriteArticlePreviewActivity.this, "发表成功!", Toast.LENGTH_SHORT).show();
                                                // This key must match the one used in
                                                // addDestoryActivity by the write screen, or that
                                                // screen stays on the back stack.
                                                BaseApplication.destoryActivity("InformationWriteArticleActivity");
                                                finish();
                                            } else {
                                                btn_complete.setEnabled(true);
                                                Toast.makeText(InformationWriteArticlePreviewActivity.this, "发表失败!", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            btn_complete.setEnabled(true);
                                            Toast.makeText(InformationWriteArticlePreviewActivity.this, "发表失败!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // On a network error only the button is enabled again.
                                        // Unlike the other failure paths, no toast is shown.
                                        btn_complete.setEnabled(true);
                                    }
                                });
                    }
                });


              break;
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
        }
    }
}
