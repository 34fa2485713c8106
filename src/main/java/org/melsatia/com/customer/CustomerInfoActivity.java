/*
 * Shows one customer's details, chosen by the "kinder_id" intent extra, in a collapsing-header
 * screen with three tabbed fragments, and opens follow-up, visit, backlog and record screens from
 * it. onCreate reads the extra, binds views and click handlers, then initData posts the id with
 * the logged-in user's id. On a good reply, the success callback parses a CustomerInfoBean, fills
 * in the title and follow state, installs the header scroll listener and builds the fragments.
 * customerInfoBean and isError are the shared state that onClick checks before any action other
 * than back. The follow toggle posts an add or delete request and flips the bean's flag only when
 * the reply passes the check.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.backlog.pro.BackLogProFragment2;
import org.melsatia.com.backlog.pro.add.BackLogProAddActivity;
import org.melsatia.com.customer.adapter.CustomerInfoFragmentAdapter;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.bean.CustomerInfoBottomBean;
import org.melsatia.com.customer.fragment.CustomerInfoFragment;
import org.melsatia.com.customer.fragment.CustomerNewRecordFragment;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.UiTools;
import org.melsatia.com.web.WebMainActivity;
import org.json.JSONException;

/**
 * Implements View.OnClickListener so that a single onClick serves every registered view, telling
 * them apart by comparing object identity against the view fields.
 */
public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerInfoActivity";

    private Toolbar tool_bar;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private AppBarLayout app_bar_layout;
    /**
     * Its measured height sets the scroll threshold at which the collapsed toolbar shows the
     * customer name.
     */
    private ImageView iv_head_bg;
    private LinearLayout ll_focus;
    /**
     * Together with iv_focus, this shows whether the customer is followed; both are switched by
     * initData and by the follow toggle in onClick.
     */
    private TextView tv_focus;
    private ImageView iv_focus;

    private NestedScrollView scrollView;
    private TabLayout tablayout;
    private ViewPager vp_fragment;
    /**
     * Stays null until the detail reply passes NetWorkUtils.checkRequest and parses; onClick
     * returns early while it is null.
     */
    private CustomerInfoBean customerInfoBean;
    private CustomerNewRecordFragment customerRecordFragment = null;

    private ImageView sel_img_1; // 写跟进
    private ImageView sel_img_2; // 写跟进
    /**
     * The third image and text pair opens the visit screen with the current user preselected.
     */
    private ImageView sel_img_3;
    /**
     * The fourth pair opens the backlog add screen for this customer.
     */
    private ImageView sel_img_4;

    private TextView sel_txt_1; // 写跟进
    private TextView sel_txt_2; // 写跟进
    private TextView sel_txt_3;
    private TextView sel_txt_4;

    /**
     * Sent unchanged to the detail request, and later parsed with Integer.parseInt for the visit
     * screen, so a missing or non-numeric extra throws NumberFormatException at that tap.
     */
    private String kinder_id;

    /**
     * Set when the detail request fails or checkRequest throws JSONException; no shown code clears
     * it, so afterwards every tap except back shows a toast and stops.
     */
    private boolean isError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because findViewById needs the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        initBundle();
        // initView must run before initListener, which sets listeners on ll_back and ll_focus,
        // both bound here.
        initView();
        initListener();
        // Runs last because its callbacks write into the views bound above.
        initData();
    }

    @Override
    protected void onResume() {
        // Only delegates to super; the screen does not reload data when it comes back to the
        // foreground.
        super.onResume();
    }

    private void initBundle() {
        // Yields null when the extra is absent; no check is made here.
        kinder_id = getIntent().getStringExtra("kinder_id");
    }

    /**
     * Made visible when the detail request fails or its reply throws JSONException while being
     * checked.
     */
    private LinearLayout error_page;

    /**
     * Receives the rows that initBottom inflates, one per information type.
     */
    private LinearLayout ll_add;

    private void initView() {
        error_page = (LinearLayout) findViewById(R.id.error_page);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);

        vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
        // This view, together with app_bar_layout and ll_back, is looked up through
        // org.melsatia.com.huazhansale.R rather than the R used for the other views.
        tablayout = (TabLayout) findViewById(org.melsatia.com.huazhansale.R.id.tablayout);
        app_bar_layout = (AppBarLayout) findViewById(org.melsatia.com.huazhansale.R.id.app_bar_layout);

        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        collapsing_toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // Makes tool_bar the action bar so that the CollapsingToolbarLayout title is drawn in it.
        setSupportActionBar(tool_bar);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        // initListener registers the same listener on this view again, which simply replaces the
        // first registration.
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);

        collapsing_toolbar_layout.setCollapsedTitleGravity(Gravity.CENTER);// 设置收缩状态下Title的Gravity
        collapsing_toolbar_layout.setExpandedTitleGravity(Gravity.CENTER);// 设置展开状态下Title的Gravity

        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        tv_focus = (TextView) findViewById(R.id.tv_focus);

        ll_back.setOnClickListener(this);

        sel_img_1 = (ImageView) findViewById(R.id.sel_img_1);
        sel_img_2 = (ImageView) findViewById(R.id.sel_img_2);
        sel_img_3 = (ImageView) findViewById(R.id.sel_img_3);
        sel_img_4 = (ImageView) findViewById(R.id.sel_img_4);

        sel_txt_1 = (TextView) findViewById(R.id.sel_txt_1);
        sel_txt_2 = (TextView) findViewById(R.id.sel_txt_2);
        sel_txt_3 = (TextView) findViewById(R.id.sel_txt_3);
        sel_txt_4 = (TextView) findViewById(R.id.sel_txt_4);


        // Image and text of each pair share the same listener, so tapping either one takes the
        // same branch in onClick.
        sel_img_1.setOnClickListener(this);
        sel_img_2.setOnClickListener(this);
        sel_img_3.setOnClickListener(this);
        sel_img_4.setOnClickListener(this);

        sel_txt_1.setOnClickListener(this);
        sel_txt_2.setOnClickListener(this);
        sel_txt_3.setOnClickListener(this);
        sel_txt_4.setOnClickListener(this);

    }

    private void initData() {
        // The request is started from a Runnable handed to CcThreadPoolUtils.execute.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Dereferences CommonUtil.userInfo.msg.obj, so the logged-in user record must
                // already be loaded before this screen opens.
                OkGo.<String>post("http://www.sales-portal.example/api/sale/selectKinderDetailAjax")//
                        .params("kinder_id", kinder_id)
                        .params("userId", CommonUtil.userInfo.msg.obj.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Lets onClick refuse every action except back after the load has
                                // failed.
                                isError = true;
                                error_page.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    // If the check returns false, nothing else happens: no error
                                    // page appears and no fragments are built, and since
                                    // customerInfoBean stays null, taps return silently.
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        customerInfoBean = gson.fromJson(response.body(), CustomerInfoBean.class);
                                        tv_title_name.setText(customerInfoBean.msg.obj.kinder_name);
                                        collapsing_toolbar_layout.setTitle(customerInfoBean.msg.obj.kinder_name);
                                        // Also overwrites kinder_name on the shared
                                        // CommonUtil.userInfo record, so other code reading that
                                        // record sees this customer's name.
                                        CommonUtil.userInfo.msg.obj.kinder_name = customerInfoBean.msg.obj.kinder_name;
                                        // The listener is added only after parsing because it
                                        // reads customerInfoBean on every offset change.
                                        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                            @Override
                                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                                // Example: with a 400 px header the threshold is
                                                // -200, so an offset of -250 shows the scrim and the
                                                // name, while -100 hides the scrim and blanks the
                                                // title.
                                                if (verticalOffset <= -iv_head_bg.getHeight() / 2) {//滑过头部背景一半高度时，toolbar显示标题
                                                    collapsing_toolbar_layout.setScrimsShown(true, true);
                                                    collapsing_toolbar_layout.setTitle(customerInfoBean.msg.obj.kinder_name);
                                                } else {
                                                    collapsing_toolbar_layout.setScrimsShown(false, true);
                                                    collapsing_toolbar_layout.setTitle(" ");
                                                }
                                            }
                                        });
                                        // Only the exact value "Y" switches the heart and label to
                                        // the followed state; any other value, including null,
                                        // leaves the layout's default.
                                        if ("Y".equals(customerInfoBean.msg.obj.special_attention)) {
                                            iv_focus.setImageResource(R.drawable.customer_focus_heart_clk);
                                            tv_focus.setText("已关注");
                                        }

                                        // Called only after customerInfoBean is set, because every
                                        // fragment is built from it.
                                        initFragments();
                                    }
                                } catch (JSONException ee) {
                                    isError = true;
                                    error_page.setVisibility(View.VISIBLE);
                                }
                            }

                        });
            }
        });
    }

    private void initListener() {
        // Both back and follow route to onClick; the add-record row is bound and registered on the
        // next line.
        ll_back.setOnClickListener((View.OnClickListener) this);
        ll_focus.setOnClickListener((View.OnClickListener) this);
        (ll_add_record = (LinearLayout) findViewById(R.id.ll_add_record)).setOnClickListener(this);
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {

        L.i(TAG, "initFragments");

        // The order of insertion fixes the tab order: details, records, then backlog.
        List<Fragment> listFragment = new ArrayList<>();
        CustomerInfoFragment customerInfoFragment = new CustomerInfoFragment();
        customerInfoFragment.setData(customerInfoBean);
        listFragment.add(customerInfoFragment);

        customerRecordFragment = new CustomerNewRecordFragment(customerInfoBean);
        listFragment.add(customerRecordFragment);

        // The bean's kinder_id, rather than the intent extra, is turned into a String for the
        // backlog fragment.
        listFragment.add(new BackLogProFragment2(customerInfoBean.msg.obj.kinder_id + ""));

        CustomerInfoFragmentAdapter customerFragmentAdapter = new CustomerInfoFragmentAdapter(getSupportFragmentManager(), listFragment);
        vp_fragment.setAdapter(customerFragmentAdapter);

        // The "_page_position" extra picks the opening tab, defaulting to the first; it is set
        // before the tabs are linked, so the linked TabLayout starts on that page.
        vp_fragment.setCurrentItem(getIntent().getIntExtra("_page_position", 0));

        // Must come after setAdapter, because the tabs are created from the adapter's pages.
        tablayout.setupWithViewPager(vp_fragment);

        // Defers setTabLine by 10 ms through the tab layout's message queue instead of calling it
        // inline.
        tablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabLine(tablayout, 25, 25);
            }
        }, 10);
    }

    /**
     * Reaches the TabLayout's declared "mTabStrip" field by reflection and gives every tab view an
     * equal share of the width with the given start and end margins. getDeclaredField searches
     * only the exact runtime class, so any class lacking that field throws NoSuchFieldException,
     * which is only logged and leaves the tabs unchanged.
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout2 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout2.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            // The field value is cast to LinearLayout; its children are the individual tab views.
            LinearLayout 记录线 = (LinearLayout) tabStrip.get(tabLayout);

            for (int i = 0; i < 记录线.getChildCount(); i++) {
                View 线 = 记录线.getChildAt(i);
                // Clearing padding leaves the margins as the only spacing around each tab.
                线.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip equally, so with three tabs each gets a
                // third of the width, minus its margins.
                LinearLayout.LayoutParams dirtyHack = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);
                // Dip values are converted to pixels through UiTools.dip2px before they are
                // applied as margins.
                dirtyHack.setMarginStart(UiTools.dip2px(this, leftDip));
                dirtyHack.setMarginEnd(UiTools.dip2px(this, rightDip));
                线.setLayoutParams(dirtyHack);
                线.invalidate();
            }

        } catch (NoSuchFieldException e) {
            // Reflection failures are only printed and logged; the screen still works with the
            // default tab look.
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 初始化底部 +号菜单列表
     */
    private void initBottom() {
        // Posts content_type "s" and, on a good reply, appends one inflated item_bottom_bar row to
        // ll_add for each returned type. The rows get only a label and no click handler here.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post("http://www.sales-portal.example/api/sale/selectInformationTypeAjax")
                        .params("content_type", "s")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                L.i(TAG, response.body());
                                try {
                                    if (NetWorkUtils.checkRequest(response.body())) {
                                        Gson gson = new Gson();
                                        gson.serializeNulls();
                                        CustomerInfoBottomBean bottomBean = gson.fromJson(response.body(), CustomerInfoBottomBean.class);
                                        List<CustomerInfoBottomBean.MsgBean.ObjBean> list = bottomBean.msg.obj;
                                        // An empty list adds nothing; rows are appended without
                                        // clearing ll_add first, so each call adds another full
                                        // set.
                                        for (int i = 0 ; i < list.size() ; i++) {
                                            CustomerInfoBottomBean.MsgBean.ObjBean objBean = list.get(i);
                                            // Passing ll_add with attachToRoot false gives the row
                                            // the container's layout params but returns the row
                                            // itself, which addView then attaches exactly once.
                                            View view = LayoutInflater.from(CustomerInfoActivity.this).inflate(R.layout.item_bottom_bar, ll_add, false);
                                            TextView  tv_name = (TextView) view.findViewById(R.id.tv_name);
                                            // The label is the class_name of the type with a fixed
                                            // prefix in front of it.
                                            tv_name.setText("新增" + objBean.class_name);
                                            ll_add.addView(view);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A JSONException from checkRequest is only printed; the menu
                                    // is left as it was.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    private LinearLayout ll_back;
    private LinearLayout ll_add_record;
    private LinearLayout ll_add_schedule;

    private TextView tv_title_name;

    @Override
    public void onClick(View v) {
        // There is no return after finish, but ll_back matches none of the action branches below.
        if (v == ll_back) {
            finish();
        }

        // Runs before the null check so that a failed load gives feedback instead of ignoring the
        // tap.
        if (isError) {
            showSafeToast("抱歉，数据异常...");
            return;
        }

        // Covers the time before the reply arrives and replies that fail checkRequest; without
        // this guard every branch below would dereference null.
        if (customerInfoBean == null) {
            return;
        }

        // Opens the web form with purpose T. The query carries the user id, the customer id and
        // the name passed through Uri.encode, so a name such as "A&B" arrives as "A%26B" and
        // cannot break the query.
        if (v == sel_img_1 || v == sel_txt_1) {
            startActivity(new Intent(CustomerInfoActivity.this, WebMainActivity.class)
                    .putExtra("title", "技术跟进")
                    .putExtra("url", "http://www.sales-portal.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id
                            + "&purpose=T"
                            + "&cust_id=" + customerInfoBean.msg.obj.kinder_id
                            + "&cust_name=" + Uri.encode(customerInfoBean.msg.obj.kinder_name)));
        } else if (v == sel_img_2 || v == sel_txt_2) {
            // Opens the same form as the previous branch, with purpose F instead of T.
            startActivity(new Intent(CustomerInfoActivity.this, WebMainActivity.class)
                    .putExtra("title", "销售跟进")
                    .putExtra("url", "http://www.sales-portal.example/sales/formFieldAddDetail?user_id=" + CommonUtil.userInfo.msg.obj.id
                            + "&purpose=F"
                            + "&cust_id=" + customerInfoBean.msg.obj.kinder_id
                            + "&cust_name=" + Uri.encode(customerInfoBean.msg.obj.kinder_name)));
        }else if(v == sel_img_3 || v == sel_txt_3){

            // Opens the visit screen with act_type "v" and default_type 1.
            Intent intent = new Intent(this, CustomerAddNewVisitActivity.class);
            intent.putExtra("act_type", "v");
            intent.putExtra("default_type", 1);

            CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
            listBean.kinder_name = customerInfoBean.msg.obj.kinder_name;
            // Parses the intent's kinder_id, not the bean's, so it relies on the extra being
            // numeric.
            listBean.kinder_id =  Integer.parseInt(kinder_id);
            intent.putExtra("listBean", listBean);

            CustomerChooseExecutorBean chooseBean = new CustomerChooseExecutorBean();
            CustomerChooseExecutorBean.MsgBean.ObjBean obj = new CustomerChooseExecutorBean.MsgBean.ObjBean();
            obj.id = CommonUtil.userInfo.msg.obj.id;
            obj.head_pic = CommonUtil.userInfo.msg.obj.head_pic;
            obj.name = CommonUtil.userInfo.msg.obj.name;
            // Puts the current user at the front of the list as the default executor; this relies
            // on the bean's constructor having created msg and chooseList.
            chooseBean.msg.chooseList.add(0, obj);
            intent.putExtra("chooseBean", chooseBean); //添加默认值
            startActivity(intent);
        }else if(v == sel_img_4 || v == sel_txt_4){
            // Hands the bean's id and name to the backlog add screen.
            startActivity(new Intent(CustomerInfoActivity.this, BackLogProAddActivity.class)
                    .putExtra("kinder_id", customerInfoBean.msg.obj.kinder_id)
                    .putExtra("kinder_name", customerInfoBean.msg.obj.kinder_name)
            );
        }else if(v == ll_focus){
            // Only a non-null "N" sends the add request; null, "Y" or any other value takes the
            // delete branch below.
            if (customerInfoBean.msg.obj.special_attention != null && customerInfoBean.msg.obj.special_attention.equals("N")) {
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.<String>post("http://www.sales-portal.example/api/sale/addSpecialAttentionAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("kinder_id", customerInfoBean.msg.obj.kinder_id)
                                .params("context_type", "k")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            // The icon, label and bean flag change only when the
                                            // reply passes the check; a failed request leaves the
                                            // state as it was.
                                            boolean isNormal = NetWorkUtils.checkRequest(response.body());
                                            if (isNormal) {
                                                iv_focus.setImageResource(R.drawable.customer_focus_heart_clk);
                                                Animation shake = AnimationUtils.loadAnimation(CustomerInfoActivity.this, R.anim.scale_big_small); //加载动画资源文件
                                                iv_focus.startAnimation(shake); //给组件播放动画效果

                                                tv_focus.setText("已关注");
                                                // Flipping the flag makes the next tap on ll_focus
                                                // take the delete branch.
                                                customerInfoBean.msg.obj.special_attention = "Y";
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
            } else {
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.<String>post("http://www.sales-portal.example/api/sale/deleteSpecialAttentionAjax")
                                .params("userId", CommonUtil.userInfo.msg.obj.id)
                                .params("kinder_id", customerInfoBean.msg.obj.kinder_id)
                                .params("context_type", "k")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            boolean isNormal = NetWorkUtils.checkRequest(response.body());
                                            if (isNormal) {
                                                iv_focus.setImageResource(R.drawable.customer_focus_heart);
                                                tv_focus.setText("重点关注");
                                                // Restoring "N" makes the next tap send the add
                                                // request again.
                                                customerInfoBean.msg.obj.special_attention = "N";
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
            }
        }else if(v == ll_add_record){
            // Hands the whole parsed bean to the record screen as an extra.
            Intent 写幼儿园跟进 = new Intent(this, CustomerAddRecordActivity.class);
            写幼儿园跟进.putExtra("CustomerInfoBean", customerInfoBean);
            startActivity(写幼儿园跟进);
        }else if(v == ll_add_schedule){
            // Builds the same visit intent as the third image and text pair.
            Intent intent = new Intent(this, CustomerAddNewVisitActivity.class);
            intent.putExtra("act_type", "v");
            intent.putExtra("default_type", 1);

            CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
            listBean.kinder_name = customerInfoBean.msg.obj.kinder_name;
            listBean.kinder_id =  Integer.parseInt(kinder_id);
            intent.putExtra("listBean", listBean);

            CustomerChooseExecutorBean chooseBean = new CustomerChooseExecutorBean();
            CustomerChooseExecutorBean.MsgBean.ObjBean obj = new CustomerChooseExecutorBean.MsgBean.ObjBean();
            obj.id = CommonUtil.userInfo.msg.obj.id;
            obj.head_pic = CommonUtil.userInfo.msg.obj.head_pic;
            obj.name = CommonUtil.userInfo.msg.obj.name;
            chooseBean.msg.chooseList.add(0, obj);
            intent.putExtra("chooseBean", chooseBean); //添加默认值
            startActivity(intent);
        }
    }

}
