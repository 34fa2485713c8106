/*
 * Lets the user write an article with a title, a body and a column picked from a side drawer list,
 * then hands the draft to a preview screen. onCreate reads the column data from the intent before
 * building the views, because the list adapter is constructed with it. A text watcher on each of
 * the three text fields keeps the complete button enabled only while every field is non-empty. On
 * complete, the draft and the selected column go out as string extras, and this activity registers
 * itself with BaseApplication so the preview screen can close it after a successful post.
 */
package org.melsatia.com.home.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.app.BaseApplication;
import org.melsatia.com.home.grow.adapter.GrowHelpChooseColumnAdapter;
import org.melsatia.com.home.grow.bean.InformationTypeBean;
import org.melsatia.com.utils.CommonUtil;

public class InformationWriteArticleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InformationWriteArticleActivity";
    private LinearLayout ll_back;
    private EditText et_title;
    private EditText tv_content;
    private RelativeLayout rl_choose_column;
    private Button btn_complete;
    private TextView tv_choose_type;
    private ListView lv_choose;
    private DrawerLayout drawer;
    private GrowHelpChooseColumnAdapter adapter;

    /**
     * Column data from the "informationTypeBean" extra; it is null when the caller sent none and
     * is handed unchanged to the adapter.
     */
    private InformationTypeBean informationTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_write_article);
        // initBundle has to run before initView because the adapter created in initView takes
        // informationTypeBean.
        initBundle();
        initView();
    }

    private void initBundle() {
        informationTypeBean = (InformationTypeBean) getIntent().getSerializableExtra("informationTypeBean");
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_title = (EditText) findViewById(org.melsatia.com.huazhansale.R.id.et_title);
        tv_content = (EditText) findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
        tv_content.setOnClickListener(this);
        rl_choose_column = (RelativeLayout) findViewById(R.id.rl_choose_column);
        rl_choose_column.setOnClickListener(this);
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        lv_choose = (ListView) findViewById(R.id.lv_choose);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // Each field gets its own watcher instance, but every watcher rechecks all three fields,
        // so the order of edits does not matter.
        tv_choose_type.addTextChangedListener(new MyTextWatcher());
        et_title.addTextChangedListener(new MyTextWatcher());
        tv_content.addTextChangedListener(new MyTextWatcher());


        // The adapter receives the drawer and tv_choose_type, and tv_choose_type carries a
        // watcher, so any text the adapter writes there rechecks the complete button.
        adapter = new GrowHelpChooseColumnAdapter(this, informationTypeBean,drawer, tv_choose_type);
        lv_choose.setAdapter(adapter);


    }

    class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check is only for the empty string, so a title of three spaces counts as filled
            // and enables the button.
            if(et_title.getText().toString().equals("")||tv_content.getText().toString().equals("")||tv_choose_type.getText().toString().equals("")) {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                btn_complete.setEnabled(false);
            }else{
                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                btn_complete.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving here discards the draft because nothing is saved.
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
            case R.id.rl_choose_column:
                // The column list lives in the right-hand drawer, which lv_choose fills.
                drawer.openDrawer(Gravity.RIGHT);
                break;
            case org.melsatia.com.huazhansale.R.id.btn_complete:
                Intent intent = new Intent(this, InformationWriteArticlePreviewActivity.class);
                // Concatenation turns the adapter's id and name into text, for example 5 becomes
                // "5". The preview reads every extra with getStringExtra, so each value must be
                // sent as a String.
                intent.putExtra("content_id",""+adapter.id);
                intent.putExtra("content_name",""+adapter.name);
                // The type is fixed to "i" for this screen, and the preview forwards it unchanged
                // as a request parameter.
                intent.putExtra("context_type","i");
                intent.putExtra("content",tv_content.getText().toString());
                intent.putExtra("title",et_title.getText().toString());
                // Reads the id from the static CommonUtil.userInfo, so the logged-in user's info
                // must already be loaded.
                intent.putExtra("userId",""+ CommonUtil.userInfo.msg.obj.id);
                // The key must match the one the preview passes to destoryActivity, which lets it
                // close this screen after posting.
                BaseApplication.addDestoryActivity(this,"InformationWriteArticleActivity");
                startActivity(intent);
                break;

        }
    }




}
