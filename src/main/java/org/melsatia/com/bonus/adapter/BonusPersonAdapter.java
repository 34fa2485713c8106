/*
 * Backs a RecyclerView that lists chosen bonus people, each with one editable value. Row 0 is an
 * add button that opens CustomerAddVisitChooseExecutorActivity with _bean, which is a copy of
 * choosenList without its first entry. Every other row shows a picture, a name, an EditText whose
 * text goes into _input_list at the same index, and a delete button. A delete edits both lists and
 * _bean, then broadcasts the new state under the action brName.
 */
package org.melsatia.com.bonus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.utils.glide.GlideRoundTransform;

/**
 * 奖金人员列表
 */

public class BonusPersonAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, so deletes here change the caller's list. Entry 0 only supplies the add
     * row's id.
     */
    private List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList;
    /**
     * Every BONUS_SCROLL broadcast from this adapter carries this same value, whichever row has
     * focus.
     */
    private int scroll_index = 0;
    /**
     * Passed on to the chooser, and also used as the action of the delete broadcast, so a receiver
     * must listen for this exact string.
     */
    private String brName = "";
    /**
     * Parallel to choosenList, so row p shows _input_list.get(p) and the list needs at least as
     * many entries; index 0 is never read.
     */
    private ArrayList<String> _input_list = null;

    /**
     * Kept aside so it can be put back at the front of _bean's chooseList after a delete.
     */
    private CustomerChooseExecutorBean.MsgBean.ObjBean _temp_bean = null;
    /**
     * Stays null when choosenList has one entry or fewer.
     */
    private CustomerChooseExecutorBean _bean;


    public BonusPersonAdapter(Context mContext, List<CustomerChooseExecutorBean.MsgBean.ObjBean> choosenList, int position, String brName, ArrayList<String> _input_list) {
        this.context = mContext;
        this.choosenList = choosenList;
        this.scroll_index = position;
        this.brName = brName;
        this._input_list = _input_list;

        // Calls size() at once, so _input_list must not be null.
        Log.e("_input_list", "" + _input_list.size());

        // For choosenList [A, B, C] this sets _temp_bean to A and chooseList to [B, C]; the work
        // is done on the copy _list, so choosenList itself is not changed.
        if (choosenList.size() > 1) {
            _bean = new CustomerChooseExecutorBean();
            _bean.msg = new CustomerChooseExecutorBean.MsgBean();

            List<CustomerChooseExecutorBean.MsgBean.ObjBean> _list = new ArrayList<>();
            _list.addAll(choosenList);

            _temp_bean = _list.get(0);
            _list.remove(0);

            _bean.msg.chooseList.addAll(_list);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact_input, parent, false);
        ExecutorViewHolder holder = new ExecutorViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the reuse pool, so a TextWatcher added on bind does not end up
        // on an EditText later bound to another row.
        holder.setIsRecyclable(false);
        ExecutorViewHolder vh = (ExecutorViewHolder) holder;

        if (position == 0) {
            final CustomerChooseExecutorBean.MsgBean.ObjBean objBean = choosenList.get(position);

            vh.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the first entry's id, brName and _bean, which is null when
                    // choosenList had one entry or fewer.
                    context.startActivity(new Intent(context, CustomerAddVisitChooseExecutorActivity.class)
                            .putExtra("default_type", objBean.id)
                            .putExtra("br_name", brName)
                            .putExtra("customerChooseExecutorBean", _bean));
                }
            });
            vh.tv_name.setText("添加");
            vh.tv_input.setVisibility(View.GONE);
            vh.iv_delete.setVisibility(View.GONE);
        } else {
            final CustomerChooseExecutorBean.MsgBean.ObjBean bean = choosenList.get(position);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.customer_default_head)
                    .transform(new GlideRoundTransform())
                    .error(R.drawable.customer_default_head);
            Glide.with(context).load(bean.head_pic).apply(options).into(vh.iv);
            vh.tv_name.setText(bean.name);

            vh.tv_input.setVisibility(View.VISIBLE);
            // Throws IndexOutOfBoundsException if _input_list is shorter than choosenList.
            vh.tv_input.setText(_input_list.get(position));

            vh.iv_delete.setVisibility(View.VISIBLE);

            vh.tv_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Intent intent = new Intent("BONUS_SCROLL");
                        intent.putExtra("_scroll_index", scroll_index);
                        context.sendBroadcast(intent);
                    }
                }
            });

            vh.tv_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stores the whole current text on every change.
                    _input_list.set(position, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            vh.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists so they stay aligned.
                    choosenList.remove(position);
                    _input_list.remove(position);

                    if (_bean != null && _bean.msg != null) {
                        if (_bean.msg.chooseList != null && _bean.msg.chooseList.size() > 0) {
                            // chooseList has no add row, so row p maps to index p - 1. For
                            // example, deleting row 2 from [A, B, C] turns [B, C] into [B].
                            _bean.msg.chooseList.remove(position - 1);
                            if (_bean.msg.chooseList.size() != 0) {
                                // _temp_bean is put back first when the new first entry has a
                                // non-null name or an id other than 11 and 12; in the example B
                                // has a name, so chooseList becomes [A, B].
                                if (_bean.msg.chooseList.get(0).name != null || (_bean.msg.chooseList.get(0).id != 11 && _bean.msg.chooseList.get(0).id != 12)) {
                                    _bean.msg.chooseList.add(0, _temp_bean);
                                }
                            }
                        }
                    }

                    // The adapter calls no notify method itself, so the rows change on screen only
                    // if the receiver rebuilds them from these extras.
                    Intent intent = new Intent(brName);
                    intent.putExtra("customerChooseExecutorBean", _bean);
                    intent.putStringArrayListExtra("_input_list", _input_list);
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return choosenList.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;
        ImageView iv_delete;
        EditText tv_input;

        ExecutorViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv = (ImageView) view.findViewById(R.id.iv);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            tv_input = (EditText) view.findViewById(R.id.tv_input);
        }
    }
}
