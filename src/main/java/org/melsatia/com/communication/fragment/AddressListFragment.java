/*
 * Fragment that shows the company contact list, grouped by organisation and filtered by the search
 * box text. Each text change, and Enter while online, runs initData. initData posts the trimmed
 * text and the current user's id on a pool thread. When the callback's text still matches the box,
 * it builds a fresh group adapter. Each group row nests its own RecyclerView with a member
 * adapter. Tapping a member's call icon opens the dialer, and tapping the row opens
 * CommunicationPersonInfoActivity with that member.
 */
package org.melsatia.com.communication.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.communication.CommunicationPersonInfoActivity;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.glide.GlideCircleTransform;
import org.json.JSONException;

public class AddressListFragment extends Fragment {
    private static final String TAG = "AddressListFragment";
    private View view;
    private EditText et_search;
    private RecyclerView rv_address_list;
    /**
     * Replaced by a new instance on every accepted response rather than updated.
     */
    private AddressListGroupAdapter addressListGroupAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        initView(view);
        // Runs after initView because initData reads et_search. The first load sends the empty
        // text, which is the unfiltered request.
        initData();
        return view;
    }

    private void initView(View view) {
        et_search = (EditText) view.findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        rv_address_list = (RecyclerView) view.findViewById(R.id.rv_address_list);
        //监听搜索框输入
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request, so typing "abc" sends three. The name check in
                // onSuccess keeps only the reply that matches the box.
                initData();
            }
        });
        //监听回车键
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed only on key-down. Its key-up and all other keys return false,
                // so the EditText still handles them.
                if(KeyEvent.KEYCODE_ENTER == keyCode){
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        L.i(TAG, "KEYCODE_ENTER");
                        String et_search_content = et_search.getText().toString().trim();
                        // Offline, Enter is swallowed without a request. Online, the list reloads
                        // and the soft keyboard is hidden using the focused view's window token.
                        if ( NetWorkUtils.isOffline ){
                            //离线时不进入搜索
                        }else{
                            //网络环境下，可以进入搜索
                            initData();
                            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The search text is read inside the pool task, not when initData is called. The callback then
     * updates the views directly.
     */
    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Kept final so the callback can compare it with the box text when the reply
                // arrives.
                final String name = et_search.getText().toString().trim();
                OkGo.<String>post("https://www.crm.example/api/sale/selectCompanyMemberAjax")
                        .params("name", name)
                        .params("user_id", CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> responses) {
                                L.e(TAG, responses.body());
                                // Drops stale replies. Example: the box holds "ab", then "abc". If
                                // the "ab" reply arrives after the change, it no longer matches
                                // and is ignored, so only the latest query is shown.
                                if (!name.equals(et_search.getText().toString().trim())) {
                                    return;
                                }
                                try {
                                    // The body is parsed only when checkRequest accepts it. A
                                    // JSONException from that check is only printed, and the old
                                    // list stays on screen.
                                    if (NetWorkUtils.checkRequest(responses.body())) {
                                        AddressListBean addressListBean = new Gson().fromJson(responses.body(), AddressListBean.class);
                                        //adapter
                                        addressListGroupAdapter = new AddressListGroupAdapter(addressListBean);
                                        rv_address_list.setAdapter(addressListGroupAdapter);
                                        rv_address_list.setLayoutManager(new LinearLayoutManager(getContext()));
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
     * 通讯录group
     */
    private class AddressListGroupAdapter extends RecyclerView.Adapter{
        /**
         * Holds the whole response; each entry of msg.obj becomes one group row.
         */
        AddressListBean addressListBean;
        AddressListGroupAdapter(AddressListBean addressListBean){
            this.addressListBean = addressListBean;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rv_customer_info_group, parent , false);
            ContactViewHolder viewHolder = new ContactViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactViewHolder currentHolder = (ContactViewHolder) holder;
            // Each bind builds a new member adapter for this group and attaches it to the row's
            // nested RecyclerView with its own LinearLayoutManager.
            AddressListBean.MsgModel.ObjModel objBean = addressListBean.msg.obj.get(position);
            currentHolder.groupName.setText(objBean.org_name);

            //adapter
            AddressListAdapter addressListAdapter = new AddressListAdapter(objBean);
            currentHolder.groupRecycle.setAdapter(addressListAdapter);
            currentHolder.groupRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        @Override
        public int getItemCount() {
            // An absent group list gives zero group rows.
            return addressListBean.msg.obj==null?0:addressListBean.msg.obj.size();
        }

        /**
         * Holds the group title and the nested list that shows the group's members.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder{
            TextView groupName;
            RecyclerView groupRecycle;
            ContactViewHolder(View view){
                super(view);
                groupName = ( TextView) view.findViewById(R.id.groupName);
                groupRecycle = ( RecyclerView) view.findViewById(R.id.groupRecycle);
            }
        }

    }

    /**
     * 通讯录条目
     */
    private class AddressListAdapter extends RecyclerView.Adapter {
        /**
         * Despite its name, this holds a single group entry; the rows come from its user_list.
         */
        AddressListBean.MsgModel.ObjModel userList;

        AddressListAdapter(AddressListBean.MsgModel.ObjModel userList) {
            this.userList = userList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rv_customer_info_contact, parent, false);
            ContactViewHolder holder = new ContactViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            final AddressListBean.MsgModel.ObjModel.UserListModel objBean = userList.user_list.get(position);
            //最后一条的横线去掉
            if (position+1 == userList.user_list.size()){
                viewHolder.line.setVisibility(View.GONE);
            }else{
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_name.setText(""+objBean.name);
            //设置头像
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.customer_default_head_circle) //添加占位图
                    .transform(new GlideCircleTransform(getContext()))
                    .error(R.drawable.customer_default_head_circle);
            // Glide loads head_pic cropped to a circle, and shows the default head drawable while
            // loading and on error.
            Glide.with(getContext()).load(objBean.head_pic).apply(options).into(viewHolder.iv_head);
            //设置手机号
            viewHolder.tv_sub_name.setText(objBean.mobile_phone);
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call.
            viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNum = objBean.mobile_phone;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum)); //打开拨号界面
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
                    startActivity(intent);
                }
            });
            // The member is passed whole under "objBean", which works because UserListModel is
            // Serializable.
            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CommunicationPersonInfoActivity.class);
                    intent.putExtra("objBean",objBean);
                    startActivity(intent);
                }
            });

            // The logged-in user's own entry is hidden with GONE and given zero-size layout
            // params, so it takes no space in the list.
            if (CommonUtil.userInfo.msg.obj.id == objBean.user_id) {
                viewHolder.itemView.setVisibility(View.GONE);
                //隐藏当前用户自己的条目
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
                viewHolder.itemView.setLayoutParams(params);
            }
        }

        @Override
        public int getItemCount() {
            // A null group or a null member list gives zero rows.
            return userList==null||userList.user_list==null?0:userList.user_list.size();
        }

        //客户联系人viewholder
        class ContactViewHolder extends RecyclerView.ViewHolder {
            /**
             * tv_sub_name is bound to the tv_phone view and shows the member's mobile number.
             */
            View view;
            ImageView iv_head, iv_call;
            TextView tv_name, tv_sub_name;
            View line;
            RelativeLayout rl;
            ContactViewHolder(View view) {
                super(view);
                this.view = view;
                line = view.findViewById(R.id.line);
                iv_head = (ImageView) view.findViewById(R.id.iv_head);
                tv_name= (TextView) view.findViewById(R.id.tv_name);
                tv_sub_name= (TextView) view.findViewById(R.id.tv_phone);
                iv_call = (ImageView) view.findViewById(R.id.iv_call);
                rl = (RelativeLayout) view.findViewById(R.id.rl);
            }
        }
    }
}
