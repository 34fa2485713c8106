/*
 * Main screen with five tabs over a MainViewPaper. The five fragments are built once and all kept
 * by the off-screen limit, and setPage moves the pager and recolours the tab texts together. The
 * get_page broadcast switches tab from elsewhere. The _main_ali_token broadcast repeats the
 * push-device binding that _ali_token skips while no token exists. The static grey_bottom view
 * lets other code grey out the tab bar through setGreyBottom.
 */
package org.melsatia.com.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hzkj.hzkj_data_library.base.GlobalBaseKt;
import hzkj.hzkj_data_library.data.presenter.ekinder.user.PresenterHzUserResultImpl;
import hzkj.hzkj_data_library.data.presenter.ekinder.user.PresenterUserResultInterface;
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerInfoFragmentAdapter;
import org.melsatia.com.main.fragment.CommunicationFragment;
import org.melsatia.com.main.fragment.CustomerFragment;
import org.melsatia.com.main.fragment.HomeNewFragment;
import org.melsatia.com.main.fragment.MineFragment;
import org.melsatia.com.main.fragment.ScheduleFragment;
import org.melsatia.com.utils.widget.MainViewPaper;
import org.jetbrains.annotations.NotNull;

/**
 * 主页：首页、通讯录、客户、日程、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewBaseResultInterface {

    private static View grey_bottom;   // 底部栏遮罩（客户筛选弹窗打开时显示）
    private MainViewPaper main_pager;
    private TextView[] tabs;
    private PresenterUserResultInterface _presenter_user = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initFragment();
        initReceiver();
        _ali_token();
    }

    private void initView() {
        main_pager = (MainViewPaper) findViewById(R.id.main_pager);
        grey_bottom = findViewById(R.id.main_grey_bottom);
        // The tab order must match the fragment order in initFragment, because a tab's index is
        // used as the page index.
        tabs = new TextView[]{
                (TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_communication),
                (TextView) findViewById(R.id.main_tab_customer),
                (TextView) findViewById(R.id.main_tab_schedule),
                (TextView) findViewById(R.id.main_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    private void initFragment() {
        List<Fragment> list = new ArrayList<>();
        list.add(new HomeNewFragment());
        list.add(new CommunicationFragment());
        list.add(new CustomerFragment());
        list.add(new ScheduleFragment());
        list.add(new MineFragment());
        // A limit of size − 1, here 4, keeps every other page alive, so switching tabs does not
        // tear a page down.
        main_pager.setOffscreenPageLimit(list.size() - 1);
        main_pager.setAdapter(new CustomerInfoFragmentAdapter(getSupportFragmentManager(), list));
        setPage(0);
    }

    private void initReceiver() {
        // 首页菜单切换页面（page：1 通讯录，2 客户，3 日程）
        addReceivers("get_page", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing page extra falls back to 0, the home tab.
                setPage(intent.getIntExtra("page", 0));
            }
        });
        // 推送注册成功后绑定设备
        addReceivers("_main_ali_token", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _ali_token();
            }
        });
    }

    private void setPage(int page) {
        main_pager.setCurrentItem(page);
        // The tab whose index equals page gets the blue colour and all others grey; a page outside
        // 0–4 leaves every tab grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == page ? "#15a2d1" : "#999999"));
        }
    }

    /**
     * 绑定推送设备（token 为空时推送尚未注册，等 _main_ali_token 广播）
     */
    private void _ali_token() {
        String token = GlobalBaseKt.get_ali_token();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // A new presenter is made on each call, and it reports back to this activity through
        // ViewBaseResultInterface.
        _presenter_user = new PresenterHzUserResultImpl(this);
        _presenter_user._insert_user_device(token, "android", "", "sale");
    }

    /**
     * 底部栏置灰
     */
    public static void setGreyBottom(boolean grey) {
        // Null when no MainActivity view is held, and the call then does nothing.
        if (grey_bottom != null) {
            grey_bottom.setVisibility(grey ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with each tab, and the matching index becomes
        // the page.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                setPage(i);
            }
        }
    }

    @Override
    public void _get_base_result(boolean _boolean, @NotNull String _type, @org.jetbrains.annotations.Nullable String _msg, @org.jetbrains.annotations.Nullable HashMap<String, Object> _data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view only if it belongs to this activity. Destroying an older
        // MainActivity thus cannot drop the view a newer one set in its initView.
        if (grey_bottom != null && grey_bottom.getContext() == this) {
            grey_bottom = null;
        }
    }
}
