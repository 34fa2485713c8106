/*
 * Lets the user add a follow-up record (a title and a body) for a customer. On creation it fetches
 * the form definition for type "F" from the server and keeps the parsed model. Submission is
 * ignored until that fetch has succeeded. On submit, each form field whose input_way is "st" gets
 * the title and each "mt" field gets the body. These results are posted with a customer-activity
 * object and a task object, and the screen closes when the server check passes.
 */
package org.melsatia.com.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.bean.CustomerAddRecordModelBean;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

public class CustomerAddRecordActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "CustomerAddRecordActivity";

    private LinearLayout ll_back;

    private Button btn_complete;
    private EditText et_title;
    private EditText et_record;

    /**
     * Stays null until the form request succeeds and its body passes checkRequest; onClick reads
     * it to decide whether to submit.
     */
    private CustomerAddRecordModelBean customerAddRecordModelBean;
    /**
     * Its msg.obj.kinder_id becomes cust_id in the submission.
     */
    private CustomerInfoBean customerInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvity_customer_add_record);

        initBundle();

        initView();

        initContent();

        initListener();

    }

    private void initBundle() {

        // The caller must put a serializable extra under the key "CustomerInfoBean".
        customerInfoBean = (CustomerInfoBean) getIntent().getSerializableExtra("CustomerInfoBean");

    }

    private void initContent() {

        // The form request is started from a pool thread; the model is assigned only inside
        // onSuccess.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.crm-server.example/api/sale/selectformByFormAjax";
                OkGo.<String>post(url)
                        .params("type", "F")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                L.i(TAG, response.body());
                                try {
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();

                                        customerAddRecordModelBean = gson.fromJson(response.body(), CustomerAddRecordModelBean.class);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        });



            }
        });
    }

    private void initView() {
        btn_complete = (Button) findViewById(org.melsatia.com.huazhansale.R.id.btn_complete);
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        et_title = (EditText) findViewById(org.melsatia.com.huazhansale.R.id.et_title);
        et_record = (EditText) findViewById(R.id.et_record);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        et_record.addTextChangedListener(new MyTextWatcher());
        et_title.addTextChangedListener(new MyTextWatcher());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == org.melsatia.com.huazhansale.R.id.btn_complete) {

            // A tap before the form definition has loaded does nothing and leaves the button
            // enabled.
            if(customerAddRecordModelBean == null) {
                return;
            }

            // Disabled while the request is in flight so a second tap cannot submit twice;
            // onFinish enables it again.
            btn_complete.setEnabled(false);

            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {

                    List<JsonObject> results = new ArrayList<>();

                    // Only fields with input_way "mt" or "st" produce a result. For example,
                    // fields [st id 5, mt id 7, other id 9] give two results: field 5 with the
                    // title and field 7 with the body.
                    for(int i = 0;i<customerAddRecordModelBean.msg.obj.size();i++){
                        CustomerAddRecordModelBean.MsgBean.ObjBean objBean = customerAddRecordModelBean.msg.obj.get(i);
                        if (objBean.input_way.equals("mt")||objBean.input_way.equals("st")) {

                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("field_id",objBean.id);
                            jsonObject.addProperty("actor",CommonUtil.userInfo.msg.obj.id);
                            // An "st" field takes the title; the only other case reaching here is
                            // "mt", which takes the body.
                            jsonObject.addProperty("result",(objBean.input_way.equals("st") ? et_title : et_record).getText().toString().trim());
                            // ref_id and required are always sent as empty strings.
                            jsonObject.addProperty("ref_id","");
                            jsonObject.addProperty("required","");
                            results.add(jsonObject);
                        }
                    }

                    L.i(TAG,results.toString());

                    // The customer activity uses "f" for both its type and status, with the
                    // current user as assigner.
                    JsonObject custAct = new JsonObject();
                    custAct.addProperty("cust_id",customerInfoBean.msg.obj.kinder_id);
                    custAct.addProperty("act_type","f");
                    custAct.addProperty("status","f");
                    custAct.addProperty("assigner", CommonUtil.userInfo.msg.obj.id);

                    JsonObject actTask = new JsonObject();
                    actTask.addProperty("actor",CommonUtil.userInfo.msg.obj.id);
                    actTask.addProperty("status","f");

                    String url = "http://www.crm-server.example/api/sale/addCustActAndResultAjax";

                    // Each parameter is JSON text. The result list's toString joins the JsonObject
                    // strings inside brackets, which forms a JSON array.
                    OkGo.<String>post(url)
                            .params("custAct", custAct.toString())
                            .params("actTask", actTask.toString())
                            .params("result", results.toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    L.i(TAG, "onSuccess");
                                    try {
                                        // A toast and finish happen only when checkRequest passes;
                                        // otherwise the screen stays open, and onFinish re-enables
                                        // the button for another try.
                                        if (NetWorkUtils.checkRequest(response.body())) {

                                            Toast.makeText(CustomerAddRecordActivity.this, "添加成功", Toast.LENGTH_SHORT).show();

                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    btn_complete.setEnabled(true);
                                    L.i(TAG, "OnFinish");
                                }
                            });


                }
            });

        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields must be non-empty, and the text is not trimmed, so a title made only of
            // spaces still enables the button.
            if (!et_title.getText().toString().equals("") && !et_record.getText().toString().equals("") ) {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.ripple_customer_add_contact));
                btn_complete.setEnabled(true);
            } else {
                btn_complete.setBackground(getResources().getDrawable(R.drawable.shape_customer_add_contact));
                btn_complete.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
