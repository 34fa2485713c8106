/*
 * Shows the help posts of one information column in a pull-to-refresh RecyclerView and lets the
 * user like or unlike each post. The host passes the column through setData before the view is
 * created. onCreateView then builds the views and fires the first list request, and the refresh
 * and load-more listeners fire it again. Each response replaces the whole bean held by the inner
 * adapter, which binds avatar, author, time, counts, title and like icon per row. Tapping a row
 * opens the detail activity with that row's bean; tapping the like area posts an add or delete
 * request and updates the row once the reply passes NetWorkUtils.checkRequest.
 */
package org.melsatia.com.home.grow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.melsatia.com.R;
import org.melsatia.com.home.grow.GrowHelpDetailActivity;
import org.melsatia.com.home.grow.bean.GrowHelpListBean;
import org.melsatia.com.home.grow.bean.InformationTypeBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.glide.GlideCircleTransform;
import org.json.JSONException;

public class GrowHelpListFragment extends Fragment {

    private static final String TAG = "InformationListFragment";
    private View view;
    private RecyclerView rv;
    private SmartRefreshLayout srl;

    /**
     * Rows asked for in one request. Every request asks for page 1, so load-more grows this by 10
     * and refetches. After two load-mores, the request asks for page 1 with 30 rows.
     */
    private int pageSize = 10;

    private GrowHelpListFragmentRvAdapter growHelpListFragmentRvAdapter;

    /**
     * The column whose posts are listed. It must be set through setData before onCreateView,
     * because the first request reads objBean.id.
     */
    InformationTypeBean.MsgBean.ObjBean objBean;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_recycler, null);
        initView(view);
        // The first request runs as soon as the views exist. isFirst is true, so a fresh adapter
        // is installed.
        initData(true);
        return view;
    }

    /**
     * Posts the list query for the current column and pageSize. Once the body passes
     * NetWorkUtils.checkRequest, Gson parses it into a GrowHelpListBean that replaces the whole
     * displayed list. Since pageNo is always 1, each response holds every row shown so far, not
     * only the new ones.
     */
    private void initData(final boolean isFirst) {
        OkGo.<String>post("http://www.salesapp.example/api/sale/findInfoListAjax")
                .params("userId", CommonUtil.userInfo.msg.obj.id)
                .params("context_type", "g")
                .params("pageNo", 1)
                .params("pageSize", pageSize)
                .params("info_class", objBean.id)
                .execute(new StringCallback() {
                    private GrowHelpListBean growHelpListBean;

                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                growHelpListBean = gson.fromJson(response.body(), GrowHelpListBean.class);
                                // A new adapter and layout manager are installed on the first load
                                // or when no adapter exists yet. Later loads swap the bean into
                                // the existing adapter and redraw it.
                                if (growHelpListFragmentRvAdapter == null || isFirst) {
                                    growHelpListFragmentRvAdapter = new GrowHelpListFragmentRvAdapter(growHelpListBean);
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(growHelpListFragmentRvAdapter);
                                } else {
                                    growHelpListFragmentRvAdapter.setData(growHelpListBean);
                                    growHelpListFragmentRvAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                    @Override
                    public void onFinish() {
                        // Runs when the request ends. The same request serves both pull-to-refresh
                        // and load-more, so both finish calls are made to stop whichever indicator
                        // started it.
                        srl.finishRefresh();
                        srl.finishLoadmore();
                    }
                });
    }

    /**
     * Only stores the column and does not reload. Calling it after the view is built takes effect
     * on the next refresh or load-more.
     */
    public void setData(InformationTypeBean.MsgBean.ObjBean objBean) {
        this.objBean = objBean;
    }

    private void initView(View view) {
        rv = view.findViewById(R.id.rv);
        srl = view.findViewById(R.id.srl);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Grows the page before refetching page 1, for example from 10 to 20 rows.
                pageSize = pageSize + 10;
                initData(false);
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps the current pageSize. After a load-more, it reloads the enlarged
                // first page rather than going back to 10 rows.
                initData(false);
            }
        });
    }

    /**
     * Non-static inner adapter, so it can call the fragment's getActivity, getContext,
     * getResources and startActivity. It holds one GrowHelpListBean at a time; setData only swaps
     * it, and the caller must call notifyDataSetChanged afterwards.
     */
    private class GrowHelpListFragmentRvAdapter extends RecyclerView.Adapter {
        GrowHelpListBean growHelpListBean;

        private GrowHelpListFragmentRvAdapter(GrowHelpListBean growHelpListBean) {
            this.growHelpListBean = growHelpListBean;
        }

        public void setData(GrowHelpListBean growHelpListBean) {
            this.growHelpListBean = growHelpListBean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grow_help_list, parent, false);
            GrowHelpViewHolder growHelpViewHolder = new GrowHelpViewHolder(view);
            return growHelpViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GrowHelpViewHolder growHelpViewHolder = (GrowHelpViewHolder) holder;
            // listBean is final so the click listeners and request callbacks below can update this
            // same object's like state and count.
            final GrowHelpListBean.MsgBean.ObjBean.ListBean listBean = growHelpListBean.msg.obj.list.get(position);

            //绑定头像
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.customer_default_head_circle)
                    .transform(new GlideCircleTransform(getContext()))
                    .error(R.drawable.customer_default_head_circle);
            Glide.with(getActivity())
                    .load(listBean.head_pic)
                    .apply(requestOptions)
                    .into(growHelpViewHolder.iv_head);

            // recent_date is shown first and stays if create_date fails to parse. On a successful
            // parse, it is replaced by the relative form of create_date.
            growHelpViewHolder.tv_time.setText(listBean.recent_date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                String str = RelativeDateFormat.format(sdf.parse(listBean.create_date + ""));
                growHelpViewHolder.tv_time.setText(str + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            growHelpViewHolder.tv_name.setText(listBean.creator_name);
            // The empty string turns the int into text. setText with a bare int would look the
            // value up as a string resource id instead.
            growHelpViewHolder.tv_thumb_time.setText(listBean.thumb_up_cnt + "");
            growHelpViewHolder.tv_watch_time.setText(listBean.browse_cnt);
            growHelpViewHolder.tv_talk_time.setText(listBean.comment_count);
            growHelpViewHolder.tv_content.setText(listBean.title);
            growHelpViewHolder.tv_type.setText(listBean.class_name);
            // is_special must be non-null here. Any value other than special_attention counts as
            // not liked and is rewritten to no_attention, so the bean and the holder's isThumb
            // agree before any tap.
            if (listBean.is_special.equals("special_attention")) {
                //已点赞
                growHelpViewHolder.iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.home_grow_help_list_thumb_clk));
                growHelpViewHolder.isThumb = true;
                listBean.is_special = "special_attention";
            } else {
                //未点赞
                growHelpViewHolder.iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.select_home_grow_help_list_thumb));
                growHelpViewHolder.isThumb = false;
                listBean.is_special = "no_attention";
            }

            //点击详情
            growHelpViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GrowHelpDetailActivity.class);
                    intent.putExtra("listBean", listBean);
                    startActivity(intent);
                }
            });
            // The current isThumb picks the request: delete when liked, add when not. The icon,
            // flag, is_special and count change only after the reply passes checkRequest, so a
            // failed request leaves the row as it was.
            growHelpViewHolder.ll_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (growHelpViewHolder.isThumb) {
                        CcThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                //已点赞
                                OkGo.<String>post("http://www.salesapp.example/api/sale/deleteSpecialAttentionAjax")
                                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                                        .params("kinder_id", listBean.id)
                                        .params("context_type", "g")
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                L.i(TAG, response.body());
                                                try {
                                                    if (NetWorkUtils.checkRequest(response.body())) {
                                                        //没点赞
                                                        growHelpViewHolder.iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.select_home_grow_help_list_thumb));
                                                        growHelpViewHolder.isThumb = false;
                                                        listBean.is_special = "no_attention";
                                                        // The count is kept locally. An unlike lowers
                                                        // thumb_up_cnt by one, for example from 5 to 4, and
                                                        // the label is redrawn from the bean without
                                                        // reloading the list.
                                                        listBean.thumb_up_cnt--;
                                                        growHelpViewHolder.tv_thumb_time.setText(listBean.thumb_up_cnt + "");
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        });
                    } else {
                        //没点赞
                        CcThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                OkGo.<String>post("http://www.salesapp.example/api/sale/addSpecialAttentionAjax")
                                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                                        .params("kinder_id", listBean.id)
                                        .params("context_type", "g")
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                L.i(TAG, response.body());
                                                try {
                                                    if (NetWorkUtils.checkRequest(response.body())) {
                                                        //点赞
                                                        growHelpViewHolder.iv_thumb.setImageDrawable(getResources().getDrawable(R.drawable.home_grow_help_list_thumb_clk));
                                                        growHelpViewHolder.isThumb = true;
                                                        listBean.is_special = "special_attention";
                                                        // A like raises the count by one, for example from 4
                                                        // to 5, mirroring the unlike branch.
                                                        listBean.thumb_up_cnt++;
                                                        growHelpViewHolder.tv_thumb_time.setText(listBean.thumb_up_cnt + "");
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
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows; msg and obj must be non-null.
            return growHelpListBean.msg.obj.list == null ? 0 : growHelpListBean.msg.obj.list.size();
        }

        /**
         * Holds the row's views plus isThumb, the like state that the next tap reads.
         * onBindViewHolder sets isThumb from is_special on every bind.
         */
        private class GrowHelpViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_head;
            boolean isThumb;
            View view;
            ImageView iv_thumb;
            TextView tv_thumb_time;
            TextView tv_name;
            TextView tv_type;
            TextView tv_talk_time;
            TextView tv_time;
            TextView tv_content;
            TextView tv_watch_time;
            LinearLayout ll_thumb;
            LinearLayout ll;

            GrowHelpViewHolder(View view) {
                super(view);
                this.view = view;
                iv_head = view.findViewById(R.id.iv_head);
                tv_name = view.findViewById(R.id.tv_name);
                tv_time = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
                tv_type = view.findViewById(R.id.tv_type);
                tv_watch_time = view.findViewById(R.id.tv_watch_time);
                tv_talk_time = view.findViewById(R.id.tv_talk_time);
                iv_thumb = view.findViewById(R.id.iv_thumb);
                tv_thumb_time = view.findViewById(R.id.tv_thumb_time);
                ll_thumb = view.findViewById(R.id.ll_thumb);
                tv_content = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
                // Starts false. onBindViewHolder sets the real value before any tap can read it.
                isThumb = false;
                ll = view.findViewById(R.id.ll);
            }
        }
    }
}
