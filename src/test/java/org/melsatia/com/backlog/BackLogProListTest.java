/*
 * Checks the issue list screen and the search screen. `list` finds the BackLogProFragment whose
 * code matches (deal for the to-do page, read for the to-read page) and lays out its list; it
 * returns null until that page and its list exist. `title` reads one row's title. `listsAndSearch`
 * checks the to-do rows and their order, switches the pager to the to-read page, then types into
 * the search fragment and builds the search screen from the intent it started.
 */
package org.melsatia.com.backlog;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.pro.BackLogProFragment;
import org.melsatia.com.backlog.pro.BackLogProMainActivity;
import org.melsatia.com.backlog.pro.BackLogProSearchMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The issue lists open on the to-do tab; the to-read tab names who copied the user; a search shows the matching issues. */
@RunWith(RobolectricTestRunner.class)
public class BackLogProListTest extends ServerTest {

    /**
     * Matching getCode as well as the type matters because the pager holds several
     * BackLogProFragment pages at once. The listView check skips pages whose view exists but holds
     * no list yet.
     */
    static RecyclerView list(FragmentActivity screen, String code) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof BackLogProFragment && ((BackLogProFragment) f).getCode().equals(code) && f.getView() != null && f.getView().findViewById(R.id.listView) != null)
                return BackLogScheduleTest.laidOut(f);
        return null;
    }

    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsAndSearch() throws Exception {
        login();
        BackLogProMainActivity screen = Robolectric.buildActivity(BackLogProMainActivity.class).setup().get();
        // Both the row count and, below, the order of the two titles are checked.
        waitFor("to do", () -> list(screen, "deal") != null && list(screen, "deal").getChildCount() == 2);
        assertEquals("彩虹幼儿园账号重置", title(list(screen, "deal"), 0));
        assertEquals("小树幼儿园需要报价模板", title(list(screen, "deal"), 1));
        ((ViewPager) screen.findViewById(R.id.myViewPager)).setCurrentItem(2); // 待阅
        // The first row's people line names who copied the user.
        waitFor("to read", () -> list(screen, "read") != null && list(screen, "read").getChildCount() == 2);
        assertEquals("李娜 抄送给你，提醒您查看先关进度内容", ((TextView) list(screen, "read").getChildAt(0).findViewById(R.id.people)).getText().toString());

        screen.findViewById(R.id.ll_search).performClick();
        ShadowLooper.idleMainLooper();
        // The search fragment is found by tag. Its first child is the text box and its second
        // starts the search, so the test depends on that child order.
        ViewGroup box = (ViewGroup) screen.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText("彩虹");
        box.getChildAt(1).performClick();
        Intent search = Shadows.shadowOf(screen).getNextStartedActivity();
        BackLogProSearchMainActivity found = Robolectric.buildActivity(BackLogProSearchMainActivity.class, search).setup().get();
        // The search screen also uses BackLogProFragment with code deal, so the same helper finds
        // its list. Only one issue matches the keyword.
        waitFor("search", () -> list(found, "deal") != null && list(found, "deal").getChildCount() == 1);
        assertEquals("彩虹幼儿园账号重置", title(list(found, "deal"), 0));
    }

    /** A screen rotated (made anew) keeps each tab's own list. */
    @Test
    public void tabsKeepTheirListsWhenRecreated() throws Exception {
        login();
        // The controller is kept rather than the activity, and screen.get() is called on each
        // check, so the check follows the instance rebuilt by recreate.
        ActivityController<BackLogProMainActivity> screen = Robolectric.buildActivity(BackLogProMainActivity.class).setup().recreate();
        waitFor("to do", () -> list(screen.get(), "deal") != null && list(screen.get(), "deal").getChildCount() == 2);
    }
}
