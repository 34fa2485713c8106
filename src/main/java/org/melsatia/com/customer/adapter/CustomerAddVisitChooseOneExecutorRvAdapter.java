/*
 * Shows a list of executors from customerChooseExecutorBean.msg.obj, each with an avatar, a name
 * and a choose icon, and lets a tap add or remove one executor in a chosen list owned by the
 * caller. That same list object is assigned to the CustomerAddVisitChooseExecutorListRvAdapter
 * after every tap and that adapter is refreshed, so both lists show the same choice. The confirm
 * button's label is rewritten with the new count each time. Whether a row counts as chosen is
 * decided by matching ids against the chosen list, both when binding and again inside the click
 * handler.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideCircleTransform;

/**
 * chooser the one executor
 */
public class CustomerAddVisitChooseOneExecutorRvAdapter extends RecyclerView.Adapter{
    private static final String TAG = "CustomerAddVisitChooseExecutorRvAdapter";
    Context context;
    CustomerChooseExecutorBean customerChooseExecutorBean;
    /**
     * Shared by reference with the caller and the list adapter. Presence is tested by id, but the
     * deselect branch removes with List.remove(objBean), which matches by the bean's equals.
     */
    List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    int type = 0;
    /**
     * Receives the same chosen list reference after every tap and is told to redraw all of its
     * rows.
     */
    CustomerAddVisitChooseExecutorListRvAdapter customerAddVisitChooseExecutorListRvAdapter;
    /**
     * Confirm button whose text shows how many executors are in the chosen list.
     */
    Button button;

    public CustomerAddVisitChooseOneExecutorRvAdapter(Context context,
                                                      CustomerChooseExecutorBean customerChooseExecutorBean, CustomerAddVisitChooseExecutorListRvAdapter customerAddVisitChooseExecutorListRvAdapter, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, Button button) {
        this.context = context;
        this.customerChooseExecutorBean = customerChooseExecutorBean;
        this.customerAddVisitChooseExecutorListRvAdapter = customerAddVisitChooseExecutorListRvAdapter;
        this.choosenList = choosenList;
        this.button = button;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_choose_executor,parent,false);
        return new ExecutorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the same msg.obj list that getItemCount measures, so every bound
        // position has a bean.
        final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = customerChooseExecutorBean.msg.obj.get(position);
        final ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;
        /**
         * set head
         */
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.customer_default_head_circle);
        // The avatar is loaded from head_pic and cropped to a circle, with the default circular
        // head shown while loading and when loading fails.
        Glide.with(context)
                .load(objBean.head_pic)
                .apply(options)
                .into(executorViewHolder.iv_head);
        executorViewHolder.tv_name.setText(objBean.name);
        // Sets the flag when any chosen entry has this bean's id. Example: chosen list holds id 7
        // and this row's bean has id 7, so the flag becomes 1 and the "chosen" icon is drawn.
        int boolChoosenFlag = 0;
        for (int i = 0 ;i<choosenList.size();i++){
            if (objBean.id == choosenList.get(i).id){
                boolChoosenFlag = 1;
            }
        }
        if (boolChoosenFlag == 1){
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_on_chooed_icon);
        }else {
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_un_chooed_icon);
        }
        executorViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rescans at click time rather than reusing the bind result, because taps on other
                // rows may have changed the list since this row was bound.
                int boolChoosenFlag = 0;
                for (int i = 0 ;i<choosenList.size();i++){
                    if (objBean.id == choosenList.get(i).id){
                        boolChoosenFlag = 1;
                    }
                }
                if (boolChoosenFlag == 1){

                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_un_chooed_icon);
                    objBean.isChoosed = false;
                    choosenList.remove(objBean);
                    customerAddVisitChooseExecutorListRvAdapter.choosenList = choosenList;

                    customerAddVisitChooseExecutorListRvAdapter.notifyDataSetChanged();
                    // Every row is redrawn, not just this one, so a row whose executor was
                    // replaced or removed gets its icon recomputed against the new list.
                    notifyItemRangeChanged(0,customerChooseExecutorBean.msg.obj.size());
                    // Label shows the new count in parentheses, for example 0 right after removing
                    // the only chosen executor.
                    button.setText("确定 ("+choosenList.size()+")");
                }else {


                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.customer_choose_executor_on_chooed_icon);
                    objBean.isChoosed = true;
                    // only one executor may be chosen: replace the previous one
                    if (choosenList.size()==1){
                        // Example: the list holds executor A and B is tapped, so A is removed here
                        // and the list ends as [B]. An empty list skips this step and B is simply
                        // added.
                        choosenList.remove(0);
                    }
                    choosenList.add(objBean);
                    customerAddVisitChooseExecutorListRvAdapter.choosenList = choosenList;
                    customerAddVisitChooseExecutorListRvAdapter.notifyDataSetChanged();
                    notifyItemRangeChanged(0,customerChooseExecutorBean.msg.obj.size());
                    button.setText("确定 ("+choosenList.size()+")");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return customerChooseExecutorBean.msg.obj.size();
    }
    /**
     * Looks up the choose icon, avatar and name once per inflated row so binding does not search
     * the view tree again.
     */
    private static class ExecutorViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_choose_btn,iv_head;
        TextView tv_name;
        View view;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv_choose_btn = (ImageView)view.findViewById(R.id.iv_choose_btn);
            iv_head = (ImageView)view.findViewById(R.id.iv_head);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
        }
    }
}
