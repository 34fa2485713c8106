/*
 * Shows five fragments in a ViewPager through CustomerInfoFragmentAdapter: SampleFragment on pages
 * 0, 1, 3 and 4, and CustomerFragment on page 2.
 */
package org.melsatia.com.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.customer.adapter.CustomerInfoFragmentAdapter;
import org.melsatia.com.main.fragment.CustomerFragment;
import org.melsatia.com.main.fragment.SampleFragment;

public class TestActivity extends BaseActivity {
    private ViewPager fragment_pager;/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // initView has to run first, because initFragment sets the adapter on fragment_pager and
        // would find it null otherwise.
        initView();
        initFragment();
    }
    public void initView() {
        fragment_pager = (ViewPager) findViewById(R.id.fragment_pager);

    }

    private void initFragment() {
        List<Fragment> list = new ArrayList<>();
        list.add(new SampleFragment());
        list.add(new SampleFragment());
        list.add(new CustomerFragment());
        list.add(new SampleFragment());
        list.add(new SampleFragment());
        CustomerInfoFragmentAdapter adapter = new CustomerInfoFragmentAdapter(getSupportFragmentManager(), list);
        fragment_pager.setAdapter(adapter);

    }


}
