/*
 * Fragment that shows one contact's personal details. setData must supply the member before the
 * view is created, because onCreateView calls initData, which reads objBean.user_id. The request
 * sends that member's user id along with the logged-in user's id. On an accepted reply, the body
 * is parsed into CommunicationPersonInfoBean and the text fields are filled in.
 */
package org.melsatia.com.communication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.communication.bean.CommunicationPersonInfoBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

/**
 * @desc 通讯录-个人基本信息
 */
public class CommunicationBaseInfoFragment extends Fragment {
    private static final String TAG = "CommunicationBaseInfoFragment";
    private View view;
    private TextView tv_call, tv_company, tv_department, tv_job, tv_number, tv_qq, tv_email;
    /**
     * Set by setData; it must be non-null by the time onCreateView runs.
     */
    private AddressListBean.MsgModel.ObjModel.UserListModel objBean;
    /**
     * Holds the last parsed reply.
     */
    private CommunicationPersonInfoBean communicationPersonInfoBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication_base_info, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Only stores the member and starts no request, so calling it after the view exists leaves the
     * shown data unchanged.
     */
    public void setData(AddressListBean.MsgModel.ObjModel.UserListModel objBean) {
        this.objBean = objBean;
    }

    private void initView(View view) {
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_job = (TextView) view.findViewById(R.id.tv_job);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // userId is the member being viewed, and cur_user_id is the logged-in user.
                OkGo.<String>post("https://www.crm.example/api/sale/selectPersonalDateAjax")
                        .params("userId",objBean.user_id)
                        .params("cur_user_id",CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> responses) {
                                L.i(TAG, responses.body());
                                try {
                                    // The fields are filled only when checkRequest accepts the
                                    // body. A JSONException is printed, and the fields keep their
                                    // layout text.
                                    if (NetWorkUtils.checkRequest(responses.body())){
                                        //解析
                                        Gson gson = new Gson();
                                        communicationPersonInfoBean = gson.fromJson(responses.body(), CommunicationPersonInfoBean.class);
                                        //显示
                                        tv_call.setText(communicationPersonInfoBean.msg.obj.mobile_phone);
                                        // The company field is always a fixed label, not a value
                                        // from the reply.
                                        tv_company.setText("示例企业");
                                        tv_department.setText(""+communicationPersonInfoBean.msg.obj.position_name);
                                        // When djnames is absent, a placeholder text is shown
                                        // instead.
                                        if (communicationPersonInfoBean.msg.obj.djnames!=null){
                                            tv_job.setText(""+communicationPersonInfoBean.msg.obj.djnames);
                                        }else{
                                            tv_job.setText("暂无");
                                        }
                                        // id is a String here, so the CharSequence overload of
                                        // setText is used. An int would be treated as a resource
                                        // id.
                                        tv_number.setText(communicationPersonInfoBean.msg.obj.id);
                                        tv_qq.setText(communicationPersonInfoBean.msg.obj.qq);
                                        tv_email.setText(communicationPersonInfoBean.msg.obj.email);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
}
