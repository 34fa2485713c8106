/*
 * Shows the chosen people for a new problem, as copied persons or executors, each with a rounded
 * avatar, a name and a delete button. The list passed in is held, not copied, and deleting removes
 * the entry from it directly. After each removal the adapter sends a broadcast whose action is the
 * brName given to the constructor, carrying type 1 and the changed list, so a receiver can refresh
 * from it.
 */
package org.melsatia.com.backlog.pro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideRoundTransform;

/*
* description 创建问题，抄送人员，执行人的adapter
* */
public class ProPersonAdapter extends RecyclerView.Adapter {
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    Context context;
    /**
     * Action string used for the broadcast sent after a deletion.
     */
    String brName;

    public ProPersonAdapter(Context context, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, String brName) {
        this.context = context;
        this.choosenList = choosenList;
        this.brName = brName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, parent, false);
        return new ExecutorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CustomerChooseExecutorBean.MsgBean.ObjBean bean = choosenList.get(position);
        ExecutorViewHolder eh = (ExecutorViewHolder) holder;

        // The default head serves as both placeholder and error image, so rows without an avatar
        // URL or with a failed load still show a picture.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head)
                .transform(new GlideRoundTransform())
                .error(R.drawable.customer_default_head);
        Glide.with(context).
                load(bean.head_pic)
                .apply(options)
                .into(eh.iv);
        eh.tv_name.setText(bean.name);

        eh.iv_delete.setVisibility(View.VISIBLE);
        eh.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the size check stops remove from
                // throwing when the list has since shrunk below it.
                if (position < choosenList.size()) {
                    // The list is cast to Serializable to fit it in the Intent, so its runtime
                    // class must implement Serializable or the cast throws.
                    choosenList.remove(position);
                    //删除之后发送广播，传递更新后的列表
                    context.sendBroadcast(new Intent(brName).putExtra("type", 1)
                            .putExtra("chooseList", (Serializable) choosenList));
                }
            }
        });
    }



    @Override
    public int getItemCount() { return choosenList.size(); }

    /**
     * Looks up the avatar, name and delete views once per row so binding does not search the
     * layout again.
     */
    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;
        ImageView iv_delete;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv=view.findViewById(R.id.iv);
            tv_name = view.findViewById(R.id.tv_name);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }
}
