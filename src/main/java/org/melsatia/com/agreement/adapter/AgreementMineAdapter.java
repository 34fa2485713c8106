/*
 * Binds the current user's own agreements and lets their creator withdraw a pending request.
 * onBind derives up to three status badges from status and receive_status, and for the creator
 * shows one action button that, by state, deletes a pending agreement or cancels a pending payment
 * request. Each action sends a GET through HttpUtils; on success it shows a toast and broadcasts
 * five refresh actions, and on a failure it shows a toast and calls notifyDataSetChanged so rows
 * rebind. A tapped button stays disabled until its row is bound again, since onBind is what
 * enables it.
 */
package org.melsatia.com.agreement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melsatia.org.util.http.HttpHandler;
import com.melsatia.org.util.http.HttpUtils;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementDetailReadActivity;
import org.melsatia.com.agreement.model.AgreementListModel;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.number.NumberUtil;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;
import org.jetbrains.annotations.NotNull;

import qqkj.qqkj_library.toast.ToastUtil;

@SuppressLint("HandlerLeak")
public class AgreementMineAdapter extends SuperAdapter<AgreementListModel.MsgModel.ObjModel.ListModel> {

    private AgreementReadInfoAdapter adapter;
    private int type = 0;
    /**
     * Held so the HTTP callbacks can show toasts and send broadcasts after onBind has returned.
     */
    private Context context;

    public AgreementMineAdapter(Context context, List<AgreementListModel.MsgModel.ObjModel.ListModel> items, int type) {
        super(context, items, R.layout.activity_agreement_mine_item);
        this.type = type;
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AgreementListModel.MsgModel.ObjModel.ListModel item) {
        // A null item or holder leaves the row as it is.
        if (item == null) {
            return;
        }
        if (holder == null){
            return;
        }
        // Both ids are turned into strings up front because they are appended to request URLs
        // inside click listeners.
        final String _agreement_id = "" + item.id;
        final String _payment_id = "" + item.contract_receive_id;

        final TextView _item_mine_agreement_status_1 = (TextView) holder.itemView.findViewById(R.id._item_mine_agreement_status_1);
        final TextView _item_mine_agreement_status_2 = (TextView) holder.itemView.findViewById(R.id._item_mine_agreement_status_2);
        final TextView _item_mine_agreement_status_3 = (TextView) holder.itemView.findViewById(R.id._item_mine_agreement_status_3);
        final TextView _item_mine_agreement_delete = (TextView) holder.itemView.findViewById(R.id._item_mine_agreement_delete);
        // Rows are recycled, so the action button is hidden and re-enabled on every bind; without
        // this a row could keep the visible or disabled button of an item it showed before.
        _item_mine_agreement_delete.setVisibility(View.GONE);
        _item_mine_agreement_delete.setEnabled(true);
        holder.setText(R.id._item_mine_agreement_number, item.contract_number);
        // Status "Dr" shows only the first badge, in the pending style, and hides the other two.
        if ("Dr".equals(item.status)) {
            _item_mine_agreement_status_1.setText("合同审核中");
            _item_mine_agreement_status_1.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_1.setBackgroundResource(R.drawable.agreement_list_blue_sky_background);
            _item_mine_agreement_status_2.setVisibility(View.GONE);
            _item_mine_agreement_status_3.setVisibility(View.GONE);
            // The action appears only when the logged-in user's id equals the item's creator.
            if (CommonUtil.userInfo.msg.obj.id == item.creator && "Dr".equals(item.status)) {
                _item_mine_agreement_delete.setText("删除合同");
                _item_mine_agreement_delete.setVisibility(View.VISIBLE);
                _item_mine_agreement_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling first keeps repeated taps from sending more than one delete
                        // while the request runs.
                        _item_mine_agreement_delete.setEnabled(false);
                        _delete_agreement(_agreement_id);
                    }
                });
            }
        } else if ("R".equals(item.status)) {
            _item_mine_agreement_status_1.setText("合同审核不通过");
            _item_mine_agreement_status_1.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_1.setBackgroundResource(R.drawable.agreement_list_red_background);
            _item_mine_agreement_status_2.setVisibility(View.GONE);
            _item_mine_agreement_status_3.setVisibility(View.GONE);
        } else if ("Pu".equals(item.status)) {
            _item_mine_agreement_status_1.setText("合同审核通过");
            _item_mine_agreement_status_1.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_1.setBackgroundResource(R.drawable.agreement_list_green_background);
            _item_mine_agreement_status_2.setText("无回款");
            _item_mine_agreement_status_2.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_2.setBackgroundResource(R.drawable.agreement_list_orange_background);
            if ("Dr".equals(item.receive_status)) {
                _item_mine_agreement_status_3.setVisibility(View.VISIBLE);
                _item_mine_agreement_status_3.setText("回款审核中");
                _item_mine_agreement_status_3.setBackgroundResource(R.drawable.agreement_list_blue_sky_background);
            } else {
                _item_mine_agreement_status_3.setVisibility(View.GONE);
            }
            // For the creator with a payment request pending ("Dr"), the button cancels that
            // request by receive id instead of deleting the agreement.
            if (CommonUtil.userInfo.msg.obj.id == item.creator && "Dr".equals(item.receive_status)) {
                _item_mine_agreement_delete.setText("撤销回款申请");
                _item_mine_agreement_delete.setVisibility(View.VISIBLE);
                _item_mine_agreement_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled before the request so it cannot be sent twice; the next bind
                        // enables it again.
                        _item_mine_agreement_delete.setEnabled(false);
                        _delete_payment(_payment_id);
                    }
                });
            }
        } else if ("Ps".equals(item.status)) {
            _item_mine_agreement_status_1.setText("合同审核通过");
            _item_mine_agreement_status_1.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_1.setBackgroundResource(R.drawable.agreement_list_green_background);
            _item_mine_agreement_status_2.setText("部分回款");
            _item_mine_agreement_status_2.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_2.setBackgroundResource(R.drawable.agreement_list_yellow_background);
            if ("Dr".equals(item.receive_status)) {
                _item_mine_agreement_status_3.setVisibility(View.VISIBLE);
                _item_mine_agreement_status_3.setText("回款审核中");
                _item_mine_agreement_status_3.setBackgroundResource(R.drawable.agreement_list_blue_sky_background);
            } else {
                _item_mine_agreement_status_3.setVisibility(View.GONE);
            }
            // Same creator-and-pending rule as for "Pu"; the button cancels the payment request.
            if (CommonUtil.userInfo.msg.obj.id == item.creator && "Dr".equals(item.receive_status)) {
                _item_mine_agreement_delete.setText("撤销回款申请");
                _item_mine_agreement_delete.setVisibility(View.VISIBLE);
                _item_mine_agreement_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _item_mine_agreement_delete.setEnabled(false);
                        _delete_payment(_payment_id);
                    }
                });
            }
        } else if ("Pa".equals(item.status)) {
            _item_mine_agreement_status_1.setText("合同审核通过");
            _item_mine_agreement_status_1.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_1.setBackgroundResource(R.drawable.agreement_list_green_background);
            _item_mine_agreement_status_2.setText("全部回款");
            _item_mine_agreement_status_2.setVisibility(View.VISIBLE);
            _item_mine_agreement_status_2.setBackgroundResource(R.drawable.agreement_list_green_background);
            _item_mine_agreement_status_3.setVisibility(View.GONE);
        }
        // These fields are filled the same way whatever the status.
        holder.setText(R.id._item_mine_agreement_zd, item.leader_name);
        holder.setText(R.id._item_mine_agreement_name, item.title);
        holder.setText(R.id._item_mine_agreement_customer, item.kinder_name);
        // Amounts go through NumberUtil and are joined to an empty string so setText receives
        // text.
        holder.setText(R.id._item_mine_agreement_money, "" + NumberUtil._get_double_two(item.money));
        holder.setText(R.id._item_mine_agreement_pay, "" + NumberUtil._get_double_two(item.amt));
        // Only the first 10 characters of the creation time are shown; a null time gives an empty
        // field.
        if (item.create_time != null) {
            holder.setText(R.id._item_mine_agreement_time, item.create_time.substring(0, 10));
        } else {
            holder.setText(R.id._item_mine_agreement_time, "");
        }
        // The listener is reset on each bind so a recycled row opens its current item; the read
        // detail screen also gets a page index of 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), AgreementDetailReadActivity.class)
                        .putExtra("_agreement_id", item.id)
                        .putExtra("_agreement_receive_id", item.contract_receive_id)
                        .putExtra("_detail_page", 0)
                );
            }
        });
    }

    /**
     * Deletes an agreement by passing its id as a query parameter in a GET request.
     */
    private void _delete_agreement(String id) {
        new HttpUtils()
                .setUrl("https://www.sales-portal.example/api/contract/deleteContractAjax?contract_id=" + id)
                .get(new HttpHandler() {
                    // On a transport error the rows are rebound, which through onBind enables the
                    // button that was disabled on tap.
                    @Override
                    public void hasError() {
                        ToastUtil.getIns(context).get_toast_short("接口错误，请联系管理人员！");
                        AgreementMineAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void dealMessage(@NotNull Message message) {
                        // On success the list is not changed here; the five broadcasts carry the
                        // refresh, four of them with an empty search extra.
                        if (getResult() != null && getResult().success) {
                            ToastUtil.getIns(context).get_toast_short("删除合同成功！");
                            context.sendBroadcast(new Intent("refreshAgreementMainCount"));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentAll").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentDeal").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentRead").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentMine").putExtra("search", ""));
                        } else if (getResult() != null) {
                            ToastUtil.getIns(context).get_toast_short(getResult().message);
                            AgreementMineAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Cancels a payment request by passing its receive id as a query parameter; the result
     * handling matches _delete_agreement.
     */
    private void _delete_payment(String id) {
        new HttpUtils()
                .setUrl("https://www.sales-portal.example/api/contract/deleteContractReceiveAjax?contract_receive_id=" + id)
                .get(new HttpHandler() {
                    // A transport error rebinds the rows so the disabled button is enabled again.
                    @Override
                    public void hasError() {
                        ToastUtil.getIns(context).get_toast_short("接口错误，请联系管理人员！");
                        AgreementMineAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void dealMessage(@NotNull Message message) {
                        // On success the same five refresh broadcasts are sent as after a
                        // deletion.
                        if (getResult() != null && getResult().success) {
                            ToastUtil.getIns(context).get_toast_short("撤销回款申请成功！");
                            context.sendBroadcast(new Intent("refreshAgreementMainCount"));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentAll").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentDeal").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentRead").putExtra("search", ""));
                            context.sendBroadcast(new Intent("refreshAgreementFragmentMine").putExtra("search", ""));
                        } else if (getResult() != null) {
                            ToastUtil.getIns(context).get_toast_short(getResult().message);
                            AgreementMineAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }
}
