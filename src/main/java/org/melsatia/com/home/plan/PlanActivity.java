/*
 * Hosts the write-plan and watch-plan fragments in one frame and switches between them by hiding
 * every fragment already created and then showing the chosen one. Fragments are added lazily under
 * fixed tags, so after recreation onCreate can recover them by tag instead of adding second
 * copies. The "_page_position" extra picks the starting tab: 0 opens the write tab, and any other
 * value opens the watch tab and later passes that value to WatchPlanFragment as its page. Tab
 * icons are swapped on each switch to mark the selection.
 */
package org.melsatia.com.home.plan;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.home.plan.fragment.WatchPlanFragment;
import org.melsatia.com.home.plan.fragment.WritePlanFragment;

public class PlanActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_write_plan;
    private RelativeLayout rl_watch_plan;
    private RelativeLayout rl_count;
    private ImageView iv_write_plan;
    private TextView tv_write_plan;
    private ImageView iv_watch_plan;
    private TextView tv_watch_plan;
    private ImageView iv_count;
    private TextView tv_count;
    private WritePlanFragment writePlanFragment;
    private WatchPlanFragment watchPlanFragment;
    private FrameLayout frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        // After recreation the fragment manager restores the fragments on its own; looking them up
        // by tag keeps the null checks below from adding duplicates into the frame.
        if (savedInstanceState != null) {
            writePlanFragment = (WritePlanFragment) getSupportFragmentManager().findFragmentByTag("write_plan");
            watchPlanFragment = (WatchPlanFragment) getSupportFragmentManager().findFragmentByTag("watch_plan");
        }
        initView();
    }

    private void initView() {
        frame = (FrameLayout) findViewById(R.id.frame);
        iv_write_plan = (ImageView) findViewById(R.id.iv_write_plan);
        tv_write_plan = (TextView) findViewById(R.id.tv_write_plan);
        rl_write_plan = (RelativeLayout) findViewById(R.id.rl_write_plan);
        rl_write_plan.setOnClickListener(this);
        iv_watch_plan = (ImageView) findViewById(R.id.iv_watch_plan);
        tv_watch_plan = (TextView) findViewById(R.id.tv_watch_plan);
        rl_watch_plan = (RelativeLayout) findViewById(R.id.rl_watch_plan);
        rl_watch_plan.setOnClickListener(this);
        iv_count = (ImageView) findViewById(R.id.iv_count);
        tv_count = (TextView) findViewById(R.id.tv_count);
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        rl_count.setOnClickListener(this);
        if (getIntent().getIntExtra("_page_position", 0) == 0) {
            initWritePlanFragment();
        } else {
            initWatchPlanFragment();

            // give the fragment time to be attached before selecting its page
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same extra is read again, so a value of 2 both selects the watch tab and
                    // calls setPagePostion(2).
                    watchPlanFragment.setPagePostion(getIntent().getIntExtra("_page_position", 0));
                }
            }, 1000);

        }
    }

    /**
     * Creates the fragment on first use, hides all existing fragments, then shows this one. show
     * must come after hideFragment, because hideFragment also hides the fragment being selected.
     */
    private void initWritePlanFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (writePlanFragment == null) {
            writePlanFragment = new WritePlanFragment();
            fragmentTransaction.add(R.id.frame, writePlanFragment, "write_plan");
        }
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(writePlanFragment);
        fragmentTransaction.commit();

        // Pressed icon for the write tab, normal icon for the watch tab; initWatchPlanFragment
        // sets the reverse.
        iv_write_plan.setImageResource(R.drawable.plan_write_plan_btn_clk);
        iv_watch_plan.setImageResource(R.drawable.select_plan_see_plan_btn);
    }

    private void initWatchPlanFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (watchPlanFragment == null) {
            watchPlanFragment = new WatchPlanFragment();
            fragmentTransaction.add(R.id.frame, watchPlanFragment, "watch_plan");
        }
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(watchPlanFragment);
        fragmentTransaction.commit();

        iv_write_plan.setImageResource(R.drawable.select_plan_write_plan_btn);
        iv_watch_plan.setImageResource(R.drawable.plan_see_plan_btn_clk);
    }

    /**
     * Tabs never opened are still null and are skipped.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (writePlanFragment != null) {
            fragmentTransaction.hide(writePlanFragment);
        }
        if (watchPlanFragment != null) {
            fragmentTransaction.hide(watchPlanFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_write_plan:
                initWritePlanFragment();
                break;
            case R.id.rl_watch_plan:
                initWatchPlanFragment();
                break;
        }
    }

}
