/*
 * Conversation list screen, refreshed on each onResume and each get_new_msg broadcast. A refresh
 * posts the user's un_id with OkGo. When the answer passes NetWorkUtils.checkRequest, Gson parses
 * it into SampleModel and a fresh SampleFragmentAdapter is set on the list. The receiver is
 * registered on the activity in onCreateView and unregistered in onDestroyView, so it lives as
 * long as the view.
 */
package org.melsatia.com.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.main.fragment.adapter.SampleFragmentAdapter;
import org.melsatia.com.main.fragment.model.SampleModel;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.NetWorkUtils;
import org.json.JSONException;

/**
 * 消息：与同事的会话列表（每位同事最后一条聊天记录和未读条数，最新的在前，selectUserSessionList）。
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
        // Registered on the activity rather than the fragment, so it must be paired with the
        // unregister in onDestroyView; each new view registers a new receiver.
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
                // un_id comes from CommonUtil.userInfo, which the login fills, so it must be set
                // before this list loads.
                OkGo.<String>post("https://www.crm.example/api/user/selectUserSessionList")
                        .params("un_id", CommonUtil.userInfo.msg.obj.un_id + "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    // The list and context are checked because the answer can
                                    // arrive after the view is gone or the fragment is detached;
                                    // such an answer is dropped.
                                    if (NetWorkUtils.checkRequest(response.body()) && sample_list != null && getContext() != null) {
                                        // Each refresh builds a new adapter from the parsed answer
                                        // instead of updating the old one.
                                        sample_list.setAdapter(new SampleFragmentAdapter(getContext(), new Gson().fromJson(response.body(), SampleModel.class)));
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
