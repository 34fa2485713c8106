/*
 * Shows information items in tabs: one tab per category fetched from the server on every resume,
 * with a fixed special-attention tab placed first. Each tab is an InformationListFragment.
 * Pressing Enter in the search box sends the text to the fragment of the current page, and the
 * write button opens the article editor with the fetched categories. fragments and
 * informationTypeBean stay null until the first successful category load, so until then a search
 * does nothing and the editor receives a null extra.
 */
package org.melsatia.com.home.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.grow.adapter.GrowHelpListVpAdapter;
import org.melsatia.com.home.grow.bean.InformationTypeBean;
import org.melsatia.com.home.information.fragment.InformationListFragment;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.UiTools;
import org.json.JSONException;

public class InformationListActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "InformationListActivity";

    private LinearLayout ll_back;
    private LinearLayout ll_write;
    private EditText et_search;
    private TabLayout tablayout;
    private ViewPager vp_fragment;
    private ArrayList<Fragment> fragments;
    private GrowHelpListVpAdapter adapter;
    /**
     * Holds the server categories plus the inserted special-attention entry at index 0.
     */
    private InformationTypeBean informationTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the categories and, on success, rebuilds every fragment and the
        // adapter.
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PostRequest<String> request = OkGo.<String>post("http://www.api-server.example/api/sale/selectInformationTypeAjax")
                        .params("content_type", "i");
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.i(TAG, response.body());
                        try {
                            // checkRequest may throw JSONException. When it fails or returns
                            // false, the existing tabs stay.
                            if (NetWorkUtils.checkRequest(response.body())) {
                                Gson gson = new Gson();
                                gson.serializeNulls();
                                informationTypeBean = gson.fromJson(response.body(), InformationTypeBean.class);

                                // A local category with id "special_care" is inserted at index 0
                                // so it becomes the first tab. Because it is inserted before the
                                // loop, index i of the category list and of fragments always refer
                                // to the same tab.
                                InformationTypeBean.MsgBean.ObjBean objBeans = new InformationTypeBean.MsgBean.ObjBean();
                                objBeans.class_name = "特殊关注";
                                objBeans.id = "special_care";
                                informationTypeBean.msg.obj.add(0, objBeans);
                                fragments = new ArrayList<>();
                                for (int i = 0; i < informationTypeBean.msg.obj.size(); i++) {
                                    InformationListFragment growHelpListFragment = new InformationListFragment();
                                    // Only the first fragment gets "special_care" as its second
                                    // argument; every other fragment gets null.
                                    if (i == 0) {
                                        //特殊关注
                                        growHelpListFragment.setData(informationTypeBean.msg.obj.get(i), "special_care");
                                    } else {
                                        growHelpListFragment.setData(informationTypeBean.msg.obj.get(i), null);
                                    }

                                    fragments.add(growHelpListFragment);
                                }
                                adapter = new GrowHelpListVpAdapter(getSupportFragmentManager(), fragments, informationTypeBean);
                                vp_fragment.setAdapter(adapter);
                                // Called after setAdapter so the tabs are built from the new
                                // pages. Scrollable mode lets many categories fit in one row.
                                tablayout.setupWithViewPager(vp_fragment);
                                tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                tablayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 10);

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
     * Uses reflection to reach TabLayout's private mTabStrip field, and gives each tab view zero
     * width, weight 1 and start/end margins converted from dp, so the tabs share the width
     * equally. If the field is missing or not accessible, it only logs, and the tabs keep their
     * layout.
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout2 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout2.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(this, leftDip));
                params.setMarginEnd(UiTools.dip2px(this, rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

    }

    /**
     * 控件初始化
     */
    private void initView() {
        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_search = findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        tablayout = findViewById(org.melsatia.com.huazhansale.R.id.tablayout);
        vp_fragment = findViewById(R.id.vp_fragment);
        ll_write = findViewById(R.id.ll_write);
        ll_write.setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter and consumes it. Other keys return false and
                // go on to the EditText.
                if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                    L.i(TAG, "KEYCODE_ENTER");
                    String key = et_search.getText().toString().trim();
                    // While offline, or before the first category load, Enter is consumed and does
                    // nothing.
                    if (NetWorkUtils.isOffline) {
                        return true;
                    }
                    if (fragments == null) {
                        return true;
                    }
                    // The current page index is also the fragment's index in fragments, because
                    // the adapter was built from that list. The trimmed text, which may be empty,
                    // is passed on with true.
                    int currentItem = vp_fragment.getCurrentItem();
                    InformationListFragment growHelpListFragment = (InformationListFragment) fragments.get(currentItem);
                    growHelpListFragment.initData(true, key);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 控件点击
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == org.melsatia.com.huazhansale.R.id.ll_back) {
            finish();
        } else if (i == R.id.ll_write) {
            //写文章
            Intent intent = new Intent(this, InformationWriteArticleActivity.class);
            // After a load, this includes the inserted special-attention entry at index 0.
            intent.putExtra("informationTypeBean", informationTypeBean);
            startActivity(intent);
        }
    }

}
