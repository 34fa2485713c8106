/*
 * Lets the user write a visit description and returns it to the caller. initBundle must run before
 * initView so the text passed as the "content" extra is there to prefill the box. Confirm returns
 * the box text under "desc" with result code RL_DESCRI, while back returns nothing; both hide the
 * soft keyboard before finishing.
 */
package org.melsatia.com.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;

public class CustomerAddVisitWriteDescActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code sent with a returned description.
     */
    private static final int RL_DESCRI = 3;
    //内容
    private EditText et_desc;
    private TextView tv_confirm;
    private LinearLayout ll_back;
    /**
     * Null when the caller passes no "content" extra, which leaves the box empty.
     */
    private String content = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_customer_add_visit_write_desc);
        initBundle();
        initView();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        et_desc = (EditText) findViewById(R.id.et_desc);
        if (content != null) {
            et_desc.setText(content);
        }
    }

    private void initBundle() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // This local shadows the content field; an empty box returns an empty string, not
                // null.
                String content = et_desc.getText().toString();
                intent.putExtra("desc", content);
                setResult(RL_DESCRI, intent);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
