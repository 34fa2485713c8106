/*
 * Shows a refreshable list of information entries for one category, fetched from the server and
 * rendered by an inner RecyclerView adapter. The host must call setData before the view is
 * created, because onCreateView immediately calls initData, which reads objBean. Every request
 * asks for page 1 at the current pageSize, and the parsed response replaces the whole list shown
 * by the adapter. Pull-to-refresh keeps the size, while load-more raises it first. Tapping a row
 * opens InformationDetailActivity with that row's bean as an extra.
 */
package org.melsatia.com.home.information.fragment;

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
import java.util.Date;

import org.melsatia.com.R;
import org.melsatia.com.home.grow.bean.GrowHelpListBean;
import org.melsatia.com.home.grow.bean.InformationTypeBean;
import org.melsatia.com.home.information.InformationDetailActivity;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.RelativeDateFormat;
import org.melsatia.com.utils.glide.GlideCircleTransform;
import org.json.JSONException;

public class InformationListFragment extends Fragment {

    private static final String TAG = "InformationListFragment";
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private GrowHelpListFragmentRvAdapter growHelpListFragmentRvAdapter;
    /**
     * Category supplied through setData; its id is the default info_class filter sent with every
     * request.
     */
    InformationTypeBean.MsgBean.ObjBean objBean;
    private View view;
    /**
     * Only the load-more listener changes this value, adding 10 each time, and nothing in this
     * class resets it. After two load-mores every request, refreshes included, asks for 30 rows of
     * page 1.
     */
    private int pageSize = 10;
    /**
     * Optional override for the category filter, also set through setData; null or empty leaves
     * objBean.id in force.
     */
    private String param = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_recycler, null);
        initView(view);
        // The first load passes true so that a new adapter and layout manager are attached, with
        // an empty search title.
        initData(true, "");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * isSetAdapter picks between building a new adapter and pushing the response into the existing
     * one, and search_title is sent as the title parameter. The response body is parsed into a
     * GrowHelpListBean.
     */
    public void initData(final boolean isSetAdapter, String search_title) {
        // a non-empty param overrides the category id
        String info_class = objBean.id + "";
        // Example: with objBean.id 5 and param "12" the request sends info_class "12"; with param
        // null or "" it sends "5".
        if (param != null && !"".equals(param)) {
            info_class = param;
        }
        OkGo.<String>post("http://www.company.example/api/sale/findInfoListAjax")
                .params("userId", CommonUtil.userInfo.msg.obj.id)
                .params("context_type", "i")
                .params("title", search_title)
                .params("pageNo", 1)
                .params("pageSize", pageSize)
                .params("info_class", info_class)
                .execute(new StringCallback() {
                    // Holds the most recent parsed response for this request only; each initData
                    // call creates a new callback.
                    GrowHelpListBean growHelpListBean;

                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                growHelpListBean = gson.fromJson(response.body(), GrowHelpListBean.class);
                                // An existing adapter is reused only for refresh and load-more. A
                                // first load, or a refresh that runs before any request has
                                // succeeded (adapter still null), goes to the else branch and
                                // builds and attaches a new adapter.
                                if (growHelpListFragmentRvAdapter != null && !isSetAdapter) {
                                    growHelpListFragmentRvAdapter.setData(growHelpListBean);
                                    growHelpListFragmentRvAdapter.notifyDataSetChanged();
                                } else {
                                    growHelpListFragmentRvAdapter = new GrowHelpListFragmentRvAdapter(growHelpListBean);
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(growHelpListFragmentRvAdapter);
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
                        srl.finishRefresh();
                        srl.finishLoadmore();
                    }
                });
    }

    /**
     * Must run before the fragment's view is created; it only stores the values, and the next
     * initData call uses them.
     */
    public void setData(InformationTypeBean.MsgBean.ObjBean objBean, String info_class) {
        this.objBean = objBean;
        this.param = info_class;
    }

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // loading more reloads the first page with a larger page size
                pageSize = pageSize + 10;
                initData(false, "");
            }
        });
        // Reloads page 1 at the current pageSize, so rows already added by load-more stay in the
        // list.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(false, "");
            }
        });
    }


    /**
     * Draws rows from msg.obj.list of the bean it holds; setData swaps the whole bean, and the
     * caller then calls notifyDataSetChanged.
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
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_information_list, parent, false);
            return new InformationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            InformationViewHolder viewHolder = (InformationViewHolder) holder;
            final GrowHelpListBean.MsgBean.ObjBean.ListBean listBean = growHelpListBean.msg.obj.list.get(position);
            // Avatars are circle-cropped, and the default head drawable is shown while loading and
            // when loading fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.customer_default_head_circle)
                    .transform(new GlideCircleTransform(getContext()))
                    .error(R.drawable.customer_default_head_circle);
            Glide.with(getActivity())
                    .load(listBean.head_pic)
                    .apply(options)
                    .into(viewHolder.iv_head);
            // recent_date is the fallback text. It is replaced by a relative time only when
            // create_date parses as "yyyy-MM-dd HH:mm:ss"; a null create_date becomes "null"
            // through the concatenation, fails to parse, and the fallback stays.
            viewHolder.tv_time.setText(listBean.recent_date);
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(listBean.create_date + "");
                String time22 = RelativeDateFormat.format(date);
                viewHolder.tv_time.setText(time22 + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.tv_name.setText(listBean.creator_name);
            // The ll_new block and the suffix after recent_user_name appear only when
            // recent_content is non-null.
            if (listBean.recent_content == null) {
                viewHolder.ll_new.setVisibility(View.GONE);
                viewHolder.tv_name2.setText(listBean.recent_user_name);
            } else {
                viewHolder.ll_new.setVisibility(View.VISIBLE);
                viewHolder.tv_name2.setText(listBean.recent_user_name + " 提供了情报");
            }
            viewHolder.tv_type.setText(listBean.class_name);
            viewHolder.tv_detail_time.setText(listBean.recent_date);
            viewHolder.tv_title.setText(listBean.title);

            // Only the exact value "special_attention" shows the focus icon; any other value hides
            // it, so a recycled row never keeps an earlier row's icon.
            if (listBean.is_special.equals("special_attention")) {
                viewHolder.iv_focus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_focus.setVisibility(View.GONE);
            }

            // The listener is set on every bind so that a recycled row opens its current bean.
            // Passing it through putExtra requires ListBean to be Serializable or Parcelable.
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                    intent.putExtra("listBean", listBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, but the bean, msg and obj must themselves be
            // non-null.
            return growHelpListBean.msg.obj.list == null ? 0 : growHelpListBean.msg.obj.list.size();
        }

        private class InformationViewHolder extends RecyclerView.ViewHolder {

            View view;
            ImageView iv_head;
            TextView tv_name;
            TextView tv_time;
            TextView tv_type;
            TextView tv_title;
            TextView tv_detail_time;
            TextView tv_name2;
            LinearLayout ll_new;
            LinearLayout ll;
            ImageView iv_focus;

            InformationViewHolder(View view) {
                super(view);
                this.view = view;
                iv_head = view.findViewById(R.id.iv_head);
                tv_name = view.findViewById(R.id.tv_name);
                tv_time = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
                tv_type = view.findViewById(R.id.tv_type);
                tv_title = view.findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
                tv_detail_time = view.findViewById(R.id.tv_detail_time);
                tv_name2 = view.findViewById(R.id.tv_name2);
                ll_new = view.findViewById(R.id.ll_new);
                ll = view.findViewById(R.id.ll);
                iv_focus = view.findViewById(R.id.iv_focus);
            }
        }
    }
}
