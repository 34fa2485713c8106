/*
 * Shows a customer's contacts from a caller-supplied list in which each bean's type picks the
 * cell: type 0 draws an add button that opens CustomerAddContactActivity, and type 1 draws a
 * contact name with a delete icon. The list is kept by reference, so a delete here changes the
 * caller's list. After each removal the contact-count TextView passed in is rewritten and the
 * whole adapter is redrawn. Beans whose type is neither 0 nor 1 leave the holder as it was last
 * bound.
 */
package org.melsatia.com.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.CustomerAddContactActivity;
import org.melsatia.com.customer.bean.CustomerContactBean;

public class CustomerAddContactRvAdapter extends RecyclerView.Adapter {
    /**
     * Label owned by the caller; only the delete handler writes to it.
     */
    TextView tv_contact_number;
    private Context context;
    /**
     * Same list object the caller passed in, not a copy, so removals are seen by the caller too.
     */
    private List<CustomerContactBean> contactBeens;
    /**
     * Never changed in the shown code, so the add button always sends 0 as the "type" extra.
     */
    private int type = 0;

    public CustomerAddContactRvAdapter(Context context, List<CustomerContactBean> contactBeans, TextView tv_contact_number) {
        this.context = context;
        this.contactBeens = contactBeans;
        this.tv_contact_number = tv_contact_number;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_add_customer_contact, parent, false);

        return new ContactViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemCount returns the list size with no extra cells, so position indexes the list
        // directly.
        final CustomerContactBean customerContactBean = contactBeens.get(position);

        // type 0 is the "add" entry, type 1 an existing contact
        if (customerContactBean.type == 0) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            contactViewHolder.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            contactViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CustomerAddContactActivity.class)
                            .putExtra("type", type));
                }
            });
            contactViewHolder.tv_name.setText("添加");
            // Hidden explicitly because a recycled holder may come from a contact cell where it
            // was made visible.
            contactViewHolder.iv_delete.setVisibility(View.GONE);
        } else if (customerContactBean.type == 1) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            contactViewHolder.iv.setImageResource(R.drawable.customer_default_head);
            contactViewHolder.tv_name.setText(customerContactBean.name);
            contactViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; the notifyDataSetChanged below
                    // rebinds every cell so later handlers capture the shifted positions.
                    contactBeens.remove(position);
                    // Subtracts one from the size, e.g. an add entry plus three contacts (size 4)
                    // drops to size 3 after one delete and shows 2.
                    tv_contact_number.setText(contactBeens.size() - 1 + "人");
                    notifyDataSetChanged();
                }
            });
            // Set visible again for holders recycled from the add cell.
            contactViewHolder.iv_delete.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return contactBeens.size();
    }

    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        TextView tv_name;
        ImageView iv_delete;

        ContactViewHolder(View view) {
            super(view);
            this.view = view;

            iv = (ImageView) view.findViewById(R.id.iv);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
