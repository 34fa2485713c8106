/*
 * Shows the home menu entries held in menuModel.childs as icon tiles: each tile loads its image
 * from func_url, shows func_name, and carries a badge TextView. For the "DBSX" entry a POST
 * request runs through CcThreadPoolUtils and OkGo, and the badge shows the returned number when it
 * is above zero. A click on a tile compares func_code with a fixed set of codes and then starts an
 * activity, sends a "get_page" broadcast or shows a toast. The five period ids given to the
 * constructor decide whether the report-writing entries open WritePlanActivity or only show a
 * toast. Badge updates go back through runOnUiThread on the context cast to Activity, so the
 * adapter expects an Activity as its context.
 */
package org.melsatia.com.main.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementAddMainActivity;
import org.melsatia.com.agreement.agreement.AgreementListMainActivity;
import org.melsatia.com.agreement.payment.PaymentAddActivity;
import org.melsatia.com.backlog.BackLogMainActivity;
import org.melsatia.com.backlog.pro.BackLogProMainActivity;
import org.melsatia.com.bonus.bonus.BonusListMainActivity;
import org.melsatia.com.chat.util.CcImageLoaderUtil;
import org.melsatia.com.customer.CustomerAddActivity;
import org.melsatia.com.customer.CustomerAddNewVisitActivity;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.home.grow.GrowHelpActivity;
import org.melsatia.com.home.information.InformationListActivity;
import org.melsatia.com.home.plan.PlanActivity;
import org.melsatia.com.home.plan.WritePlanActivity;
import org.melsatia.com.main.fragment.model.MenuModel;
import org.melsatia.com.protect.ProtectAllMainActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.web.WebMainActivity;
import org.jetbrains.anko.ToastsKt;
import org.json.JSONObject;

/**
 * Uses the untyped RecyclerView.Adapter, so onBindViewHolder casts each holder back to the private
 * ViewHolder created in onCreateViewHolder.
 */
public class HomeNewMenuAdapter extends RecyclerView.Adapter {


    /**
     * Used for inflating, image loading, starting activities, broadcasts and toasts, and cast to
     * Activity in the count callbacks to reach the UI thread.
     */
    Context context;


    /**
     * Single source of tiles; its childs list gives both the item count and the bean for each
     * position.
     */
    MenuModel.MsgModel.ObjModel menuModel;
    /**
     * A null id means that period is unavailable: the matching entry (XRB, XZB, XYB, XJB, XNB)
     * then shows a toast instead of opening WritePlanActivity.
     */
    private String dayId = null, weekId = null, monthId = null, quarterId = null, yearId = null;

    /**
     * Keeps the references it is given; later changes to menuModel.childs only show up after the
     * adapter is told to refresh.
     */
    public HomeNewMenuAdapter(Context context, MenuModel.MsgModel.ObjModel menuModel, String dayId, String weekId, String monthId, String quarterId, String yearId) {
        this.context = context;
        this.menuModel = menuModel;
        this.dayId = dayId;
        this.weekId = weekId;
        this.monthId = monthId;
        this.quarterId = quarterId;
        this.yearId = yearId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_icon_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is always below childs.size() because getItemCount reports that size, so childs
        // is non-null whenever a bind happens.
        final MenuModel.MsgModel.ObjModel.ChildsModel listBean = menuModel.childs.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        CcImageLoaderUtil.getIns(context).display(listBean.func_url, viewHolder.icon_img);
        viewHolder.icon_title.setText(listBean.func_name);
        // The bean is stored as the badge's tag before any request starts, so _get_count can later
        // check that the view still shows the same bean when its response arrives.
        viewHolder._show_icon.setTag(listBean);
        // Only DBSX gets a badge; every other code hides it explicitly, since a recycled holder
        // that last showed DBSX could still have its badge visible.
        if ("DBSX".equals(listBean.func_code)) {
            // For DBSX the badge keeps its current visibility until the response reports a count
            // above zero.
            _get_count(viewHolder._show_icon);
        } else {
            viewHolder._show_icon.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, and it captures listBean, so a click always acts on
        // the bean that was bound most recently.
        viewHolder.icon_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Each test puts the literal first, so a null func_code matches no branch; a null
                // or unknown code makes the click do nothing.
                if ("XSGJ".equals(listBean.func_code)) {
                    intent = new Intent(context, WebMainActivity.class);
                    intent.putExtra("title", "销售跟进");
                    // The page is identified by the current user's id from CommonUtil.userInfo;
                    // XSGJ passes purpose=F and JSGJ passes purpose=T, otherwise the two entries
                    // are the same.
                    intent.putExtra("url", "http://www.crm.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id + "&purpose=F");
                    Log.e("xsgj", "http://www.crm.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id + "&purpose=F");
                    context.startActivity(intent);
                } else if ("JSGJ".equals(listBean.func_code)) {
                    intent = new Intent(context, WebMainActivity.class);
                    intent.putExtra("title", "技术跟进");
                    intent.putExtra("url", "http://www.crm.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id + "&purpose=T");
                    Log.e("jsgj", "http://www.crm.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id + "&purpose=T");
                    context.startActivity(intent);
                } else if ("XZRC".equals(listBean.func_code)) {
                    // Opens the visit screen with act_type "v", default_type 2, and the current
                    // user already chosen as executor.
                    intent = new Intent(context, CustomerAddNewVisitActivity.class);
                    intent.putExtra("act_type", "v");
                    intent.putExtra("default_type", 2);
                    // bean.msg.chooseList is used right after construction, so the bean's
                    // constructor must create both msg and chooseList.
                    CustomerChooseExecutorBean bean = new CustomerChooseExecutorBean();
                    CustomerChooseExecutorBean.MsgBean.ObjBean bean1 = new CustomerChooseExecutorBean.MsgBean.ObjBean();
                    bean1.id = CommonUtil.userInfo.msg.obj.id;
                    bean1.head_pic = CommonUtil.userInfo.msg.obj.head_pic;
                    bean1.name = CommonUtil.userInfo.msg.obj.name;
                    // Inserting at index 0 puts the current user first in the chosen list.
                    bean.msg.chooseList.add(0, bean1);
                    intent.putExtra("chooseBean", bean);
                    context.startActivity(intent);
                } else if ("DBSX".equals(listBean.func_code)) {
                    intent = new Intent(context, BackLogMainActivity.class);
                    context.startActivity(intent);
                } else if ("XZKH".equals(listBean.func_code)) {
                    intent = new Intent(context, CustomerAddActivity.class);
                    context.startActivity(intent);
                } else if ("WTFK".equals(listBean.func_code)) {
                    intent = new Intent(context, BackLogProMainActivity.class);
                    context.startActivity(intent);
                } else if ("XRB".equals(listBean.func_code)) {
                    // Only a non-null id opens the editor; the id goes out as sector_id and the
                    // report name goes out as "name".
                    if (dayId != null) {
                        intent = new Intent(context, WritePlanActivity.class);
                        // Adding "" yields the same text as dayId, since the null case was already
                        // handled.
                        intent.putExtra("sector_id", dayId + "");
                        intent.putExtra("name", "日报");
                        context.startActivity(intent);
                    } else {
                        ToastsKt.toast(context, "获取dayId失败,请联系管理员!");
                    }
                } else if ("XZB".equals(listBean.func_code)) {
                    if (weekId != null) {
                        intent = new Intent(context, WritePlanActivity.class);
                        intent.putExtra("sector_id", weekId + "");
                        intent.putExtra("name", "周报");
                        context.startActivity(intent);
                    } else {
                        ToastsKt.toast(context, "获取weekId失败,请联系管理员!");
                    }
                } else if ("XYB".equals(listBean.func_code)) {
                    if (monthId != null) {
                        intent = new Intent(context, WritePlanActivity.class);
                        intent.putExtra("sector_id", monthId + "");
                        intent.putExtra("name", "月报");
                        context.startActivity(intent);
                    } else {
                        ToastsKt.toast(context, "获取monthId失败,请联系管理员!");
                    }
                } else if ("XJB".equals(listBean.func_code)) {
                    if (quarterId != null) {
                        intent = new Intent(context, WritePlanActivity.class);
                        intent.putExtra("sector_id", quarterId + "");
                        intent.putExtra("name", "季报");
                        context.startActivity(intent);
                    } else {
                        ToastsKt.toast(context, "获取quarterId失败,请联系管理员!");
                    }
                } else if ("XNB".equals(listBean.func_code)) {
                    if (yearId != null) {
                        intent = new Intent(context, WritePlanActivity.class);
                        intent.putExtra("sector_id", yearId + "");
                        intent.putExtra("name", "年报");
                        context.startActivity(intent);
                    } else {
                        ToastsKt.toast(context, "获取yearId失败,请联系管理员!");
                    }
                } else if ("SBHT".equals(listBean.func_code)) {
                    intent = new Intent(context, AgreementAddMainActivity.class);
                    context.startActivity(intent);
                } else if ("SBHK".equals(listBean.func_code)) {
                    intent = new Intent(context, PaymentAddActivity.class);
                    context.startActivity(intent);
                } else if ("CZKH".equals(listBean.func_code)) {
                    // CZKH, WDRC and TXL start no activity; each sends a "get_page" broadcast with
                    // page 2, 3 or 1 for whatever receiver switches the main pages.
                    context.sendBroadcast(new Intent("get_page").putExtra("page", 2));
                } else if ("CKBB".equals(listBean.func_code)) {
                    // CKBB, XSRC and APXS only show a toast and have no target screen.
                    ToastsKt.toast(context, "敬请期待新功能!");
                } else if ("CKHB".equals(listBean.func_code)) {
                    intent = new Intent(context, PlanActivity.class);
                    context.startActivity(intent);
                } else if ("WDRC".equals(listBean.func_code)) {
                    context.sendBroadcast(new Intent("get_page").putExtra("page", 3));
                } else if ("XSRC".equals(listBean.func_code)) {
                    ToastsKt.toast(context, "敬请期待新功能!");
                } else if ("APXS".equals(listBean.func_code)) {
                    ToastsKt.toast(context, "敬请期待新功能!");
                } else if ("TXL".equals(listBean.func_code)) {
                    context.sendBroadcast(new Intent("get_page").putExtra("page", 1));
                } else if ("CXBH".equals(listBean.func_code)) {
                    intent = new Intent(context, ProtectAllMainActivity.class);
                    context.startActivity(intent);
                } else if ("HTGL".equals(listBean.func_code)) {
                    // HTGL and JJFP both pass an empty "_page_position" extra to their list
                    // screens.
                    intent = new Intent(context, AgreementListMainActivity.class).putExtra("_page_position", "");
                    context.startActivity(intent);
                } else if ("QB".equals(listBean.func_code)) {
                    intent = new Intent(context, InformationListActivity.class);
                    context.startActivity(intent);
                } else if ("CZHZ".equals(listBean.func_code)) {
                    intent = new Intent(context, GrowHelpActivity.class);
                    context.startActivity(intent);
                } else if ("JJFP".equals(listBean.func_code)) {
                    intent = new Intent(context, BonusListMainActivity.class);
                    context.startActivity(intent.putExtra("_page_position", ""));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null childs list counts as an empty menu rather than throwing.
        return menuModel.childs == null ? 0 : menuModel.childs.size();
    }


    /**
     * Caches the four view lookups once per inflated item so binding does no findViewById calls.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_img;
        TextView icon_title, _show_icon;
        LinearLayout icon_view;

        ViewHolder(View view) {
            super(view);
            icon_img = view.findViewById(R.id.icon_image);
            icon_title = view.findViewById(R.id.icon_name);
            icon_view = view.findViewById(R.id.icon_view);
            // _show_icon is the count badge; its tag holds the bound bean for the stale-response
            // check.
            _show_icon = view.findViewById(R.id._show_icon);

        }

    }

    /**
     * Written by the _get_count response callback and read later by the UI-thread runnable, so the
     * value shown is whatever the field holds when that runnable runs.
     */
    private int count = 0;

    /**
     * Reads the badge's tag first, then submits a task to the pool that posts user_id to the
     * pending-count endpoint. On success the body is parsed as JSON, its "msg" value is parsed
     * again as JSON, and "obj" is read as an integer. For example, a msg of {"obj":"5"} sets count
     * to 5 and shows "5"; an obj of "0" leaves the badge untouched.
     */
    private void _get_count(final TextView tx) {
        final Object tag = tx.getTag();


        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.crm.example/api/sale/selectAllWaiDealCount").params("user_id", CommonUtil.userInfo.msg.obj.id).execute(new StringCallback() {
                                                                                                                                                @Override
                                                                                                                                                public void onSuccess(Response<String> response) {
                                                                                                                                                    Log.e("main_count", response.body());
                                                                                                                                                    try {
                                                                                                                                                        // msg is read as a string and parsed a second time,
                                                                                                                                                        // so the call works whether msg arrives as nested
                                                                                                                                                        // JSON text or as an object, which getString turns
                                                                                                                                                        // into text.
                                                                                                                                                        String msg = new JSONObject(response.body()).getString("msg");
                                                                                                                                                        String obj = new JSONObject(msg).getString("obj");
                                                                                                                                                        // A non-numeric obj throws NumberFormatException,
                                                                                                                                                        // which the catch below prints; the badge stays
                                                                                                                                                        // unchanged.
                                                                                                                                                        count = Integer.parseInt(obj);
                                                                                                                                                        if (count > 0) {
                                                                                                                                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                                                                                                                                @Override
                                                                                                                                                                public void run() {
                                                                                                                                                                    // Compares by reference with the tag captured at
                                                                                                                                                                    // request time; if the holder was rebound to another
                                                                                                                                                                    // bean meanwhile, the tag differs and the stale
                                                                                                                                                                    // count is dropped.
                                                                                                                                                                    if (tx.getTag() != tag) return;
                                                                                                                                                                    // Badge text is the shared field read at run time,
                                                                                                                                                                    // turned into its decimal string.
                                                                                                                                                                    tx.setText(count + "");
                                                                                                                                                                    tx.setVisibility(View.VISIBLE);
                                                                                                                                                                }
                                                                                                                                                            });
                                                                                                                                                        }

                                                                                                                                                    } catch (Exception e) {
                                                                                                                                                        e.printStackTrace();
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                );
            }
        });
    }

    /**
     * Fetches the deal count in three parse steps (msg, then obj, then dealCount) and passes the
     * resulting string to _get_count2, which adds a second count before anything is shown.
     */
    private void _get_count1(final TextView tx) {

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Posts the same user_id to the deal-count endpoint; nothing reaches the UI from
                // this method itself.
                OkGo.<String>post("http://www.crm.example/api/sale/selectDealCount").params("user_id", CommonUtil.userInfo.msg.obj.id).execute(new StringCallback() {
                                                                                                                                       @Override
                                                                                                                                       public void onSuccess(Response<String> response) {
                                                                                                                                           Log.e("main_count", response.body());
                                                                                                                                           try {
                                                                                                                                               String msg = new JSONObject(response.body()).getString("msg");
                                                                                                                                               String obj = new JSONObject(msg).getString("obj");
                                                                                                                                               // obj must itself be JSON text or an object holding
                                                                                                                                               // dealCount; otherwise the JSONException is caught
                                                                                                                                               // and _get_count2 is never called.
                                                                                                                                               String dealCount = new JSONObject(obj).getString("dealCount");
                                                                                                                                               // The second request starts only after this one
                                                                                                                                               // succeeds, so the two requests are strictly
                                                                                                                                               // ordered.
                                                                                                                                               _get_count2(tx, dealCount);

                                                                                                                                           } catch (Exception e) {
                                                                                                                                               e.printStackTrace();
                                                                                                                                           }
                                                                                                                                       }
                                                                                                                                   }
                );
            }
        });
    }

    /**
     * Requests a second count and shows the sum of it and count1. For example, count1 "3" and an
     * obj of "4" give 7, so the badge reads "7". Unlike _get_count it captures no tag, so it does
     * not check whether the view was rebound in the meantime.
     */
    private void _get_count2(final TextView tx, final String count1) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Same user_id parameter and the same msg/obj response layout as _get_count.
                OkGo.<String>post("http://www.crm.example/api/sale/selectCountKuiScheme").params("user_id", CommonUtil.userInfo.msg.obj.id).execute(new StringCallback() {
                                                                                                                                                @Override
                                                                                                                                                public void onSuccess(Response<String> response) {
                                                                                                                                                    Log.e("main_count", response.body());
                                                                                                                                                    try {
                                                                                                                                                        String msg = new JSONObject(response.body()).getString("msg");
                                                                                                                                                        String obj = new JSONObject(msg).getString("obj");
                                                                                                                                                        // This local count hides the field, and the runnable
                                                                                                                                                        // below reads this final local. A null count1 counts
                                                                                                                                                        // as 0, and either string failing to parse as an int
                                                                                                                                                        // sends control to the catch.
                                                                                                                                                        final int count = (count1 != null ? Integer.parseInt(count1) : 0) + (obj != null ? Integer.parseInt(obj) : 0);

                                                                                                                                                        // A sum of zero or less leaves the badge's text and
                                                                                                                                                        // visibility unchanged.
                                                                                                                                                        if (count > 0) {
                                                                                                                                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                                                                                                                                @Override
                                                                                                                                                                public void run() {
                                                                                                                                                                    // Runs on the UI thread through the Activity cast of
                                                                                                                                                                    // context; a non-Activity context throws
                                                                                                                                                                    // ClassCastException inside the try and is only
                                                                                                                                                                    // printed.
                                                                                                                                                                    tx.setText(count + "");
                                                                                                                                                                    tx.setVisibility(View.VISIBLE);
                                                                                                                                                                }
                                                                                                                                                            });
                                                                                                                                                        }

                                                                                                                                                    } catch (Exception e) {
                                                                                                                                                        e.printStackTrace();
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                );

            }
        });
    }
}
