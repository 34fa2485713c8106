/*
 * Shows a tabbed list of information types and refreshes it each time the screen resumes. It posts
 * a request with content_type "g" and parses the reply with Gson into informationTypeBean. It then
 * builds one GrowHelpListFragment per type entry and hands the list to a GrowHelpListVpAdapter on
 * the ViewPager, which the TabLayout then mirrors. A short delayed post widens the tabs through
 * setTabLine. informationTypeBean is shared with onClick, which forwards it to the article-writing
 * screen; it holds the last successfully parsed reply and is null until one arrives.
 */
package org.melsatia.com.home.grow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.grow.adapter.GrowHelpListVpAdapter;
import org.melsatia.com.home.grow.bean.InformationTypeBean;
import org.melsatia.com.home.grow.fragment.GrowHelpListFragment;
import org.melsatia.com.utils.CcThreadPoolUtils;
import org.melsatia.com.utils.L;
import org.melsatia.com.utils.NetWorkUtils;
import org.melsatia.com.utils.UiTools;
import org.json.JSONException;

public class GrowHelpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GrowHelpActivity";
    private LinearLayout ll_back;
    private LinearLayout ll_write;
    private TabLayout tablayout;
    private ViewPager vp_fragment;

    /**
     * Rebuilt from scratch on each successful fetch, in the order of informationTypeBean.msg.obj,
     * so page i shows type entry i.
     */
    private List<Fragment> fragments;
    private InformationTypeBean informationTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_help);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate repeats the request on every return to this
        // screen, and the pager adapter is replaced each time.
        initData();
    }

    private void initView() {
        ll_back = findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_write = findViewById(R.id.ll_write);
        ll_write.setOnClickListener(this);
        tablayout = findViewById(org.melsatia.com.huazhansale.R.id.tablayout);

        vp_fragment = findViewById(R.id.vp_fragment);
        // Keeps up to four pages on each side of the current one alive, so switching among up to
        // nine tabs does not recreate their fragments.
        vp_fragment.setOffscreenPageLimit(4);
    }

    private void initData() {
       CcThreadPoolUtils.execute(new Runnable() {
           @Override
           public void run() {
               OkGo.<String>post("http://www.hwazhan.com/api/sale/selectInformationTypeAjax")
                       .params("content_type","g")
                       .execute(new StringCallback() {
                           @Override
                           public void onSuccess(Response<String> response) {
                               L.i(TAG,response.body());
                               try {
                                   // Only a reply that checkRequest accepts is parsed, so on a
                                   // rejected reply the previous tabs stay as they were; a
                                   // JSONException from the check is only printed.
                                   if(NetWorkUtils.checkRequest(response.body())){
                                       Gson gson = new Gson();
                                       gson.serializeNulls();
                                       informationTypeBean = gson.fromJson(response.body(),InformationTypeBean.class);
                                       fragments = new ArrayList<>();
                                       // One fragment per type entry, each given its own entry
                                       // through setData; an empty obj list leaves the pager with
                                       // no pages.
                                       for (int i = 0; i < informationTypeBean.msg.obj.size(); i++) {
                                           GrowHelpListFragment growHelpListFragment = new GrowHelpListFragment();
                                           growHelpListFragment.setData(informationTypeBean.msg.obj.get(i));
                                           fragments.add(growHelpListFragment);
                                       }
                                       vp_fragment.setAdapter(new GrowHelpListVpAdapter(getSupportFragmentManager(),fragments,informationTypeBean));
                                       tablayout.setupWithViewPager(vp_fragment);
                                       // Deferred by 10 ms on the tab layout's message queue, so
                                       // the margins are applied after this callback has finished
                                       // binding the tabs.
                                       tablayout.postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               setTabLine(tablayout,20,20);
                                           }
                                       },10);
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
     * 设置tab的左右两端空隙
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads the private mTabStrip field declared on the runtime class of the given TabLayout
        // by reflection. If the field is absent or cannot be read, the exception is logged and the
        // tabs keep their current layout.
        Class<?> tabLayout1 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout1.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip's width. The
                // dip margins, 20 on each side from the caller, are converted to pixels through
                // UiTools.dip2px for this activity.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(GrowHelpActivity.this, leftDip));
                params.setMarginEnd(UiTools.dip2px(GrowHelpActivity.this, rightDip));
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.melsatia.com.huazhansale.R.id.ll_back) {
            this.finish();
        } else if (id == R.id.ll_write) {
            Intent intent = new Intent(GrowHelpActivity.this,GrowHelpWriteArticleActivity.class);
            // Forwards the last parsed type list; it is null if no fetch has succeeded yet.
            intent.putExtra("informationTypeBean",informationTypeBean);
            startActivity(intent);
        }
    }


}
