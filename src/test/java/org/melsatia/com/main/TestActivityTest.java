/*
 * Logs in, builds TestActivity directly and checks that its pager has five pages. After moving to
 * page 2, it waits until the customer fragment's search hint shows a positive count.
 */
package org.melsatia.com.main;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.main.fragment.CustomerFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** TestActivity, which nothing starts: its five-page pager holds the customer list at page 2. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends ShellTest {

    @Test
    public void startedItShowsFivePagesWithTheCustomerList() throws Exception {
        login();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewPager pager = test.findViewById(R.id.fragment_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Page 2 is selected before page() looks the customer fragment up among the manager's
        // fragments.
        pager.setCurrentItem(2);
        TextView search = page(test, CustomerFragment.class).findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        // The hint must be 共, a number with no leading zero, then 家. So 共12家 passes, while 共0家 and
        // 共家 keep the wait going.
        waitFor("the customer count", () -> String.valueOf(search.getHint()).matches("共[1-9][0-9]*家"));
    }
}
