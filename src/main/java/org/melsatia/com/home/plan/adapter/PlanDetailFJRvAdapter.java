/*
 * Lists a plan's attachments read-only. Each row shows the attachment name with its delete icon
 * hidden. Tapping a row opens WebMainActivity with a title and a viewer url that carries the
 * attachment's file_url. setData can swap the list, but it does not notify the RecyclerView by
 * itself.
 */
package org.melsatia.com.home.plan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.bean.PlanDetailBean;
import org.melsatia.com.web.WebMainActivity;

public class PlanDetailFJRvAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    List<PlanDetailBean.MsgBean.ObjBean.AttachListBean> attachList;

    public PlanDetailFJRvAdapter(Context context, List<PlanDetailBean.MsgBean.ObjBean.AttachListBean> attachList) {
        this.context = context;
        this.attachList = attachList;
    }

    /**
     * Only replaces the reference; the caller must call a notify method before the rows show the
     * new list.
     */
    public void setData(List<PlanDetailBean.MsgBean.ObjBean.AttachListBean> attachList) {
        this.attachList = attachList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_plan_accessory,
                parent, false);
        return new AccessoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccessoryViewHolder accessoryViewHolder = (AccessoryViewHolder) holder;
        // Declared final because the click listener below reads it after this method returns.
        final PlanDetailBean.MsgBean.ObjBean.AttachListBean attachListBean = attachList.get(position);

        // The same item_write_plan_accessory layout serves the editable attachment list, so the
        // delete icon is hidden here to keep rows read-only.
        accessoryViewHolder.iv_del.setVisibility(View.GONE);
        accessoryViewHolder.tv_name.setText(attachListBean.attach_name);
        accessoryViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh intent from the context given at construction.
                Intent intent = new Intent(context, WebMainActivity.class);
                intent.putExtra("title","文件预览");
                // Online document preview of the attachment
                intent.putExtra("url","http://ow365.cn/?i=OW365_APP_ID&furl="+attachListBean.file_url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return attachList == null ? 0 : attachList.size();
    }

    private static class AccessoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;
        ImageView iv_del;
        RelativeLayout rl;

        AccessoryViewHolder(View view) {
            super(view);
            this.view = view;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
        }
    }
}
