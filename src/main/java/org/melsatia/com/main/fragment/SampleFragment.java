package org.melsatia.com.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hzkj.hzkj_data_library.base.user.GlobalUserKt;
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel;
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzChatImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.melsatia.com.R;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.main.fragment.adapter.SampleFragmentAdapter;
import org.melsatia.com.main.fragment.model.SampleModel;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

/**
 * 消息：与同事的会话列表（每位同事最后一条聊天记录，最新的在前）。
 * 会话列表没有单独的接口：同事取自通讯录（selectCompanyMemberAjax），
 * 最后一条消息取自聊天记录接口（selectUserChatList，每人取一条）。
 */
public class SampleFragment extends Fragment {

    private RecyclerView sample_list;
    private BroadcastReceiver newMsgReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample, container, false);
        sample_list = (RecyclerView) view.findViewById(R.id.sample_list);
        sample_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // 已读或新消息后刷新
        newMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getMsgList();
            }
        };
        getActivity().registerReceiver(newMsgReceiver, new IntentFilter("get_new_msg"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(newMsgReceiver);
    }

    private void getMsgList() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("https://www.crm.example/api/sale/selectCompanyMemberAjax")
                        .params("name", "")
                        .params("user_id", CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        getLastMessages(new Gson().fromJson(response.body(), AddressListBean.class));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    private void getLastMessages(final AddressListBean addressListBean) {
        final Context context = getContext();
        if (context == null || addressListBean.msg.obj == null) {
            return;
        }
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String branch_id = GlobalUserKt._get_branch_id(context);
                String my_un_id = CommonUtil.userInfo.msg.obj.un_id + "";
                final SampleModel sampleModel = new SampleModel();
                sampleModel.msg = new SampleModel.MsgBean();
                sampleModel.msg.obj = new ArrayList<>();
                Set<Integer> seen = new HashSet<>();
                for (AddressListBean.MsgModel.ObjModel org : addressListBean.msg.obj) {
                    if (org.user_list == null) {
                        continue;
                    }
                    for (AddressListBean.MsgModel.ObjModel.UserListModel user : org.user_list) {
                        if (!seen.add(user.un_id) || my_un_id.equals(user.un_id + "")) {
                            continue;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("_interface_name", "/api/user/selectUserChatList");
                        map.put("page_no", 1);
                        map.put("page_size", 1);
                        map.put("branch_id", branch_id == null ? "0" : branch_id);
                        map.put("user_id", my_un_id);
                        map.put("sendee", user.un_id + "");
                        Object result = new ModelHzChatImpl()._get_chat_list(map, new String[0]);
                        if (!(result instanceof ChatPersonModel) || ((ChatPersonModel) result).obj == null
                                || ((ChatPersonModel) result).obj.isEmpty()) {
                            continue;
                        }
                        ChatPersonModel.ChatModel last = ((ChatPersonModel) result).obj.get(0);
                        SampleModel.MsgBean.ObjBean objBean = new SampleModel.MsgBean.ObjBean();
                        objBean.id = user.id;
                        objBean.user_id = user.user_id;
                        objBean.un_id = user.un_id;
                        objBean.user_name = user.name;
                        objBean.head_pic = user.head_pic;
                        objBean.saying = last.saying;
                        objBean.send_date = last.send_date;
                        try {
                            objBean.msg_type = Integer.parseInt(last.msg_type);
                        } catch (NumberFormatException e) {
                            objBean.msg_type = 0;
                        }
                        sampleModel.msg.obj.add(objBean);
                    }
                }
                Collections.sort(sampleModel.msg.obj, new Comparator<SampleModel.MsgBean.ObjBean>() {
                    @Override
                    public int compare(SampleModel.MsgBean.ObjBean o1, SampleModel.MsgBean.ObjBean o2) {
                        return String.valueOf(o2.send_date).compareTo(String.valueOf(o1.send_date));
                    }
                });
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sample_list != null && getContext() != null) {
                            sample_list.setAdapter(new SampleFragmentAdapter(getContext(), sampleModel));
                        }
                    }
                });
            }
        });
    }
}
