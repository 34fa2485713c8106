/*
 * Shows a contact's profile page: a header with the avatar and name from the serialized "objBean"
 * extra, and a tabbed pager of detail fragments. onCreate reads the bean, wires up the views, then
 * starts a personal-data request from a pool thread. The response's knowAll flag decides whether
 * the pager holds only base info or also schedule and follow-up-customer pages. The buttons close
 * the page, open the new-visit screen, or open a chat with this person. initBundle must run before
 * initView and initData, since both read objBean.
 */
package org.melsatia.com.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.communication.bean.CommunicationPersonInfoBean;
import org.melsatia.com.communication.fragment.CommunicationBaseInfoFragment;
import org.melsatia.com.communication.fragment.CommunicationFollowUpCustomerFragment;
import org.melsatia.com.communication.fragment.CommunicationScheduleFragment;
import org.melsatia.com.customer.CustomerAddNewVisitActivity;
import org.melsatia.com.kotlin.chat.person.ChatPersonListActivity;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.UiTools;
import org.melsatia.com.utils.glide.GlideCircleTransform;
import org.json.JSONException;

/**
 * 新增通讯录人员详情页
 */

public class CommunicationPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CommunicationPersonInfoActivity";

    private ImageView iv_head_bg; //头像背景
    private ImageView iv_head;    //头像图片
    private TextView tv_title_name; //名字标题
    private Toolbar tool_bar; //toolbar (含标题等)
    private LinearLayout ll_back; //返回

    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private AppBarLayout app_bar_layout;
    private TabLayout tablayout;
    private ViewPager vp_fragment;

    private LinearLayout ll_add_work;
    private LinearLayout ll_send_msg;
    private LinearLayout ll_add;
    private LinearLayout ll_add_record;
    private LinearLayout ll_add_schedule;

    /**
     * Set once from the intent in initBundle, then read by the header, every fragment, the chat
     * extras and the request parameters.
     */
    private AddressListBean.MsgModel.ObjModel.UserListModel objBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_person_info);

        // No fragments are created here; the pager stays empty until the request succeeds and
        // calls initFragments.
        initBundle();
        initView();
        initData();
    }

    /**
     * Builds one to three fragments, each given the same objBean. When knowAll is false, only base
     * info is built and the tab strip is hidden.
     */
    private void initFragments(boolean knowAll) {
        L.i(TAG, "initFragments");

        List<Fragment> list = new ArrayList<>();
        CommunicationBaseInfoFragment fg_base_info = new CommunicationBaseInfoFragment();
        fg_base_info.setData(objBean);
        list.add(fg_base_info);

        if(knowAll){
            CommunicationScheduleFragment fg_schedule = new CommunicationScheduleFragment();
            fg_schedule.setData(objBean);
            list.add(fg_schedule);

            CommunicationFollowUpCustomerFragment fg_follow_customer = new CommunicationFollowUpCustomerFragment();
            fg_follow_customer.setData(objBean);
            list.add(fg_follow_customer);
        }

        CommunicationViewPagerAdapter pagerAdapter = new CommunicationViewPagerAdapter(getSupportFragmentManager(), list);

        // The limit of 4 is above the three possible pages, so every page stays alive once
        // created.
        vp_fragment.setOffscreenPageLimit(4);
        vp_fragment.setAdapter(pagerAdapter);

        if(knowAll) {
            // setupWithViewPager creates one tab per page, titled by getPageTitle.
            tablayout.setupWithViewPager(vp_fragment);

            // 延时设置Tab下标线的间距
            tablayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTabLine(tablayout,25,25);
                }
            },10);
        }else {
            tablayout.setVisibility(View.GONE);
        }

    }

    private void initBundle() {
        // The cast expects the serializable extra to be this exact bean type.
        objBean = (AddressListBean.MsgModel.ObjModel.UserListModel) getIntent().getSerializableExtra("objBean");
    }

    private void initView() {
        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);

        // These ids come from org.melsatia.com.huazhansale.R; onClick compares against the same
        // class.
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        collapsing_toolbar_layout = findViewById(R.id.collapsing_toolbar_layout);
        tablayout = findViewById(org.melsatia.com.huazhansale.R.id.tablayout);
        app_bar_layout = findViewById(org.melsatia.com.huazhansale.R.id.app_bar_layout);
        vp_fragment = findViewById(R.id.vp_fragment);
        ll_add_work = findViewById(R.id.ll_add_work);
        ll_add_work.setOnClickListener(this);
        ll_send_msg = findViewById(R.id.ll_send_msg);
        ll_send_msg.setOnClickListener(this);
        ll_add = findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);

        collapsing_toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        // The toolbar becomes the action bar so the collapsing layout can manage its title.
        setSupportActionBar(tool_bar);
        collapsing_toolbar_layout.setCollapsedTitleGravity(Gravity.CENTER);    //设置收缩后Toolbar上标题的显示状态
        collapsing_toolbar_layout.setExpandedTitleGravity(Gravity.CENTER);     //设置展开后标题的显示状态


        // Crops the avatar to a circle; the default circle head shows while loading and if loading
        // fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.customer_default_head_circle)
                .transform(new GlideCircleTransform(this))
                .error(R.drawable.customer_default_head_circle);
        Glide.with(CommunicationPersonInfoActivity.this)
                .load(objBean.head_pic)
                .apply(options)
                .into(iv_head);
        tv_title_name.setText(objBean.name);
        // The title is a single space, so the toolbar shows no visible text and the name appears
        // only in tv_title_name.
        collapsing_toolbar_layout.setTitle(" ");

    }

    /**
     * 通过反射设置Tab下标线的左右间距
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip field by reflection. If the field is missing or
        // inaccessible, the exception is logged and the tabs keep their default layout.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 shares the strip evenly among the tabs. The start and end
                // margins, converted from dip to pixels, then pull each tab's indicator in from
                // both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(this, leftDip));
                params.setMarginEnd(UiTools.dip2px(this, rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e("test", e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("Test", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back id comes from the same R class used to look it up in initView, so the
        // comparison matches.
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_add_work) { //添加业务
            Intent addWorkIntent = new Intent(CommunicationPersonInfoActivity.this ,CustomerAddNewVisitActivity.class);
            // Opens the new-visit screen with act_type "e" and no data about this contact.
            addWorkIntent.putExtra("act_type", "e");
            startActivity(addWorkIntent);
        } else if (id == R.id.ll_send_msg) { //发消息
            Intent sendMsgIntent = new Intent(CommunicationPersonInfoActivity.this ,ChatPersonListActivity.class);
            sendMsgIntent.putExtra("_user_name", objBean.name);
            // Appending "" turns the ids into strings, so the chat screen gets String extras
            // whatever type the bean uses.
            sendMsgIntent.putExtra("_un_id", objBean.un_id + "");
            sendMsgIntent.putExtra("user_id", objBean.user_id + "");
            sendMsgIntent.putExtra("head", objBean.head_pic);
            startActivity(sendMsgIntent);
        }
    }

    private void initData() {
        //通过userId查询fg_base_info人员详情
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>get("http://www.sales-app.example/api/sale/selectPersonalDateAjax")
                        .params("userId", objBean.user_id)
                        .params("cur_user_id", CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());

                                try {
                                    // When checkRequest rejects the body, nothing is parsed and
                                    // the pager stays empty; a JSONException from it is only
                                    // printed.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        CommunicationPersonInfoBean data = gson.fromJson(response.body(), CommunicationPersonInfoBean.class);
                                        initFragments(data.msg.obj.knowAll);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

    }

    /**
     * Pager over a fixed list of fragments; the count is the list size, from one to three.
     */
    private class CommunicationViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        CommunicationViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if(fragmentList == null) return null;
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the list order: base info, schedule, follow-up customers. When knowAll
            // is false, only position 0 exists and the tabs are hidden.
            switch (position) {
                case 0:
                    return "基本信息";
                case 1:
                    return "日程计划";
                case 2:
                    return "跟进客户";
            }
            // Positions past 2 fall back to the adapter's default title.
            return super.getPageTitle(position);
        }
    }
}
