/*
 * Opens the customer tab and checks it against the kinders table: the count in the search hint and
 * the list of customers with the actor id 1, a search for "杭州", and the 长期未跟进 ordering. The
 * expected numbers are computed from the table, so the test follows the data. The search hint
 * serves as the sign that each load has finished.
 */
package org.melsatia.com.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.main.fragment.CustomerFragment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer tab counts the user's customers; searching a name lists only the matching ones; 长期未跟进 orders them by the last visit. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest extends ShellTest {

    @Test
    public void searchingANameListsOnlyMatchingCustomers() throws Exception {
        MainActivity main = openTab(R.id.main_tab_customer);
        View page = page(main, CustomerFragment.class);
        TextView search = page.findViewById(org.melsatia.com.huazhansale.R.id.et_search);
        RecyclerView list = page.findViewById(R.id.rv_customer);
        // The hint starts with "共" once the count has loaded.
        waitFor("the customer count", () -> search.getHint() != null && search.getHint().toString().startsWith("共"));
        int mine = 0, mineInHangzhou = 0;
        for (JsonObject k : server().table("kinders")) {
            // actors holds comma-separated ids; wrapping it in commas matches id 1 exactly, so
            // "11,21" becomes ",11,21," with no match, while "1,3" becomes ",1,3," and matches.
            if (("," + k.get("actors").getAsString() + ",").contains(",1,")) {
                mine++;
                mineInHangzhou += k.get("kinder_name").getAsString().contains("杭州") ? 1 : 0;
            }
        }
        assertEquals("共" + mine + "家", search.getHint().toString());
        assertEquals(mine, texts(list, R.id.tv_name).size());
        // tv_person must show names, such as "张伟,李娜", rather than the ids stored in actors.
        assertTrue(texts(list, org.melsatia.com.huazhansale.R.id.tv_person).contains("张伟,李娜")); // names, not the stored ids

        main.findViewById(org.melsatia.com.huazhansale.R.id.ll_search).performClick();
        // Idling lets the click's fragment transaction run, so the fragment tagged SearchFragment
        // can be found.
        ShadowLooper.idleMainLooper();
        // In the search fragment's view, child 0 is the input and child 1 the button that runs the
        // search.
        ViewGroup box = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText("杭州");
        box.getChildAt(1).performClick();
        // After a search the hint shows the search term instead of the count.
        waitFor("the search result", () -> "杭州".equals(String.valueOf(search.getHint())));
        List<String> names = texts(list, R.id.tv_name);
        assertEquals(mineInHangzhou, names.size());
        assertTrue(names.contains("杭州阳光幼儿园") && names.contains("杭州星辰幼儿园"));
        for (String name : names) assertTrue(name, name.contains("杭州"));

        page.findViewById(R.id.ll_choose_1).performClick(); // 长期未跟进: the longest since the last visit first
        Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_choose_long).performClick();
        // The hint turns back to the "共" count once the reordered list has loaded.
        waitFor("长期未跟进", () -> String.valueOf(search.getHint()).startsWith("共"));
        assertEquals(Arrays.asList("南京彩虹幼儿园", "杭州星辰幼儿园", "南京蓝天幼儿园", "杭州阳光幼儿园"), texts(list, R.id.tv_name));
    }
}
