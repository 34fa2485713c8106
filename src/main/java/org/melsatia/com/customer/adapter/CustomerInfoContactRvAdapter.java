/*
 * Binds a customer's contact list to a RecyclerView, showing each member's name, phone number and
 * a round avatar loaded with Glide. Each row hides its divider when it is the last item and shows
 * it otherwise. The call icon opens the phone dialer with the member's number already filled in.
 * checkPermission either asks the Activity for the CALL_PHONE permission or, if it is already
 * granted, opens the same dialer. The list can be swapped with setData.
 */
package org.melsatia.com.customer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.utils.glide.GlideCircleTransform;

public class CustomerInfoContactRvAdapter extends RecyclerView.Adapter {
    /**
     * Typed as Activity because ActivityCompat.requestPermissions in checkPermission needs an
     * Activity, not a plain Context.
     */
    Activity context;
    List<CustomerInfoBean.MsgBean.ObjBean.MemberListBean> memberList;

    public CustomerInfoContactRvAdapter(Activity context, List<CustomerInfoBean.MsgBean.ObjBean.MemberListBean> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    /**
     * Only replaces the list reference, so the caller must notify the adapter afterwards for the
     * RecyclerView to redraw.
     */
    public void setData(List<CustomerInfoBean.MsgBean.ObjBean.MemberListBean> memberList) {
        this.memberList = memberList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_customer_info_contact, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final CustomerInfoBean.MsgBean.ObjBean.MemberListBean memberListBean = memberList.get(i);
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        // Only the last row hides its divider. The else branch is needed because a recycled holder
        // may come from a row where the divider was hidden. For example, with 3 members, index 2
        // hides it and indexes 0 and 1 show it.
        if (i == memberList.size()-1) {
            contactViewHolder.line.setVisibility(View.GONE);
        } else {
            contactViewHolder.line.setVisibility(View.VISIBLE);
        }

        // Concatenating with "" passes a String to setText, so a null user_name becomes the text
        // "null".
        contactViewHolder.tv_name.setText(memberListBean.user_name+"");
        // The same default round head is used while the image loads and when loading fails.
        // GlideCircleTransform is applied to the loaded image.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.customer_default_head_circle).transform(new GlideCircleTransform(context)).error(R.drawable.customer_default_head_circle);
        Glide.with(context).load(memberListBean.head_pic).apply(requestOptions).into(contactViewHolder.iv_head);
        contactViewHolder.tv_phone.setText(memberListBean.mobile_phone);

        // The listener reads the member captured for this bind, so a recycled row dials the number
        // of the member it now shows.
        contactViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = memberListBean.mobile_phone;
                // ACTION_DIAL only opens the dialer with the number filled in and leaves the call
                // to the user, so this path does not check CALL_PHONE.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // memberList must be non-null here and after every setData call, or the RecyclerView fails
        // when it asks for the count.
        return memberList.size();
    }

    /**
     * Request code passed to requestPermissions. The Activity receives it back in its permission
     * result callback.
     */
    private final static int PERMISSION = 1;

    /**
     * If CALL_PHONE is not granted, the method only asks for it and returns without opening the
     * dialer. When it is granted, it opens the dialer for the given number.
     */
    public void checkPermission(String phone) {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, permissions, PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the row's avatar, call icon, name, phone and divider views, looked up once when the
     * row is created.
     */
    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_head, iv_call;
        TextView tv_name;
        TextView tv_phone;
        View line;

        ContactViewHolder(View view) {
            super(view);
            this.view = view;
            this.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            this.iv_call = (ImageView) view.findViewById(R.id.iv_call);
            this.line = view.findViewById(R.id.line);
        }
    }
}
