/*
 * Binds a customer row showing name, area and hint, a state icon, and an action button whose label
 * and visibility depend on status and times. Tapping the button calls doProtect with the row's
 * cust_guard_id, which starts an OkGo POST from a pool thread and parses the JSON reply. On
 * success it shows a toast and sends the refreshProkinder broadcast with empty filter extras so a
 * listening screen can reload. Failures and parse errors each get their own toast.
 */
package org.melsatia.com.protect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.melsatia.com.utils.refresh.SuperViewHolder;
import org.json.JSONObject;

import qqkj.qqkj_library.toast.ToastUtil;

public class ProtectMyKinderAdapter extends SuperAdapter<ProtectModel> {

    private int type = 0;

    /**
     * Kept separately because doProtect's callback needs a context for toasts and for sending the
     * refresh broadcast.
     */
    private Context context;

    public ProtectMyKinderAdapter(Context context, List<ProtectModel> data, int type) {
        super(context, data, R.layout.item_protect_my_kinder);
        this.type = type;
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ProtectModel item) {

        holder.setText(R.id._protect_kinder_item_title, item.cust_name);
        holder.setText(R.id._protect_kinder_item_content, item.area_name);
        holder.setText(R.id._protect_kinder_item_content2, item.hint);


        ImageView _img = (ImageView) holder.itemView.findViewById(R.id._protect_kinder_item_state);

        LinearLayout _click = (LinearLayout) holder.itemView.findViewById(R.id._protect_kinder_item_click);
        ImageView _click_img = (ImageView) holder.itemView.findViewById(R.id._protect_kinder_item_click_icon);

        if (item.status == 1) {
            _img.setImageResource(R.mipmap.protect_item_yes);
        } else _img.setImageResource(R.mipmap.protect_item_no);

        // The button appears only when times is exactly the string "1": with status 1 it offers to
        // extend protection, and with status 0 it offers to protect again. Calling equals on the
        // literal avoids a NullPointerException when times is null.
        if (item.status == 1 && "1".equals(item.times)) {

            holder.setText(R.id._protect_kinder_item_click_content, "延长保护");
            _click_img.setImageResource(R.mipmap.protect_item_time);

            _click.setVisibility(View.VISIBLE);

        } else if (item.status == 0 && "1".equals(item.times)) {
            holder.setText(R.id._protect_kinder_item_click_content, "再次保护");
            _click_img.setImageResource(R.mipmap.protect_item_again);

            _click.setVisibility(View.VISIBLE);

        } else {
            // Any other pair, such as status 1 with times "2" or null, hides the button; this also
            // resets a row recycled from a visible state.
            _click.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled view acts on the item it now
        // shows; item is final so the inner class can capture it.
        _click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doProtect(item.cust_guard_id);

            }
        });
    }

    /**
     * Takes the cust_guard_id of the tapped row; the result is reported only through toasts and
     * the refresh broadcast, not returned.
     */
    private void doProtect(final String id) {

        // The request is started from a pool thread, and its result comes back through the
        // StringCallback below.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Sends cust_guard_id as a form parameter; the empty boolean array fills the
                // replace-flag varargs with nothing, which keeps OkGo's default.
                PostRequest _post = OkGo.post("http://www.app.example/api/custGuard/addSecondGuard").
                        params("cust_guard_id", id, new boolean[0]);

                _post.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {

                            // Expects a body such as {"msg":{"success":true}}; a missing msg
                            // object or success key, or a non-JSON body, throws JSONException and
                            // reaches the catch below.
                            JSONObject _json = new JSONObject(response.body());

                            JSONObject _sub_json = _json.getJSONObject("msg");

                            boolean _success_result = _sub_json.getBoolean("success");

                            if (_success_result) {

                                // Each filter extra is sent as an empty string, so the receiver
                                // gets no search text or filter values for its reload.
                                ToastUtil.getIns(context).get_toast_short("保护成功!");

                                //刷新
                                context.sendBroadcast(new Intent("refreshProkinder").
                                        putExtra("_search_value", "").
                                        putExtra("_state", "").
                                        putExtra("_again_state", "").
                                        putExtra("_expire_days", "").
                                        putExtra("_left_days", ""));

                            } else {

                                ToastUtil.getIns(context).get_toast_short("保护失败");
                            }

                        } catch (Exception e) {

                            ToastUtil.getIns(context).get_toast_short("保护异常");

                        }

                    }
                });

            }
        });
    }
}
