/*
 * Lets the user write a comment on one article, identified by the content_id extra, and posts it.
 * A watcher on the comment box restyles the publish label, and the click handler refuses an empty
 * box, so the label's look and its action agree. On a positive server reply, the keyboard is
 * hidden, an "update_commend" broadcast is sent and the screen closes.
 */
package org.melsatia.com.home.grow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class GrowHelpWriteCommentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GrowHelpWriteCommentActivity";
    private LinearLayout ll_back;
    private TextView tv_publish;
    private TextView tv_title;
    private EditText et_comment;
    private String content_id;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_help_write_comment);
        initBundle();
        initView();
    }

    /**
     * content_id names the article being commented on, and title only labels the screen; neither
     * is checked for null here.
     */
    private void initBundle() {
        Intent intent = getIntent();
        content_id = intent.getStringExtra("content_id");
        title = intent.getStringExtra("title");
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        tv_publish.setOnClickListener(this);
        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        et_comment = (EditText) findViewById(R.id.et_comment);

        tv_title.setText(title);
        // Only the colour and background change here. The label stays clickable, which is why
        // onClick repeats the empty check.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty means zero characters, so spaces alone count as text and switch the label
                // to its active style.
                if (et_comment.getText().toString().equals("")) {
                    tv_publish.setTextColor(Color.parseColor("#b0dceb"));
                    tv_publish.setBackground(getResources().getDrawable(R.drawable.shape_btn_publish_comment_unenable));
                }else {
                    tv_publish.setTextColor(Color.parseColor("#15a2d1"));
                    tv_publish.setBackground(getResources().getDrawable(R.drawable.select_btn_publish_comment_enable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.tv_publish:
                // Guards against an empty post, since the label can be tapped whatever its style.
                if (et_comment.getText().toString().equals(""))return;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The comment text is read from the box when this runs on the pool thread,
                        // not at the tap. The title is a fixed placeholder, and the user id comes
                        // from the logged-in user info rather than from an extra.
                        OkGo.<String>post("http://www.shop.example/api/sale/addInformationAjax")
                                .params("content_id", content_id)
                                .params("content", et_comment.getText().toString())
                                .params("title", "comment_default")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        L.i(TAG, response.body());
                                        try {
                                            // Only a reply that passes checkRequest does anything;
                                            // a reply that fails the check shows no message and
                                            // leaves the screen open.
                                            if (NetWorkUtils.checkRequest(response.body())) {
                                                Toast.makeText(GrowHelpWriteCommentActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                                                // The keyboard is hidden with the decor view's
                                                // window token before finishing, so it does not stay
                                                // open over the previous screen.
                                                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                if (manager != null){
                                                    manager.hideSoftInputFromWindow(GrowHelpWriteCommentActivity.this.getWindow().getDecorView().getWindowToken(),0);
                                                }
                                                // Any receiver registered for the "update_commend"
                                                // action is notified; the intent carries no extras.
                                                Intent intent = new Intent("update_commend");
                                                sendBroadcast(intent);
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            // A body that cannot be parsed shows the failure
                                            // toast, and the screen stays open with the text
                                            // intact for another try.
                                            e.printStackTrace();
                                            Toast.makeText(GrowHelpWriteCommentActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }

                });
                break;
        }
    }

}
