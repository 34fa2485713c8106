/*
 * Builds ProtectAllMainActivity and waits for its first fragment's list to hold four customers. It
 * then opens the area filter from the title button, picks the second province, waits for its
 * cities and runs the search, expecting one customer. The static helpers list and names are also
 * imported by ProtectMyMainActivityTest.
 */
package org.melsatia.com.protect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.protect.model.ProtectModel;
import org.melsatia.com.utils.refresh.SuperAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** All protections, customers tab, with the area filter. */
@RunWith(RobolectricTestRunner.class)
public class ProtectAllMainActivityTest extends ServerTest {

    /**
     * Depth-first, checking a view before its children. It returns the first RecyclerView found,
     * or null when the subtree has none.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than child views, so no layout is needed. It expects a
        // SuperAdapter whose items are ProtectModel.
        for (Object m : ((SuperAdapter<?>) rv.getAdapter()).getData()) out.add(((ProtectModel) m).cust_name);
        return out;
    }

    @Test
    public void listsCustomersThenFiltersByState() throws Exception {
        login();
        ProtectAllMainActivity activity = Robolectric.buildActivity(ProtectAllMainActivity.class).setup().get();
        RecyclerView rv = list(activity.getFragments().get(0).getView());
        waitFor("customers", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals("杭州阳光幼儿园", names(rv).get(0));

        activity.findViewById(R.id.title_right).performClick();
        RecyclerView provinces = activity.findViewById(R.id._protect_all_select_province_list);
        waitFor("provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getItemCount() == 2);
        // A spec of 0 is UNSPECIFIED with size 0. Measuring and then laying out within 1000 by
        // 1000 makes the list create item views, so getChildAt(1) exists.
        provinces.measure(0, 0);
        provinces.layout(0, 0, 1000, 1000);
        provinces.getChildAt(1).performClick(); // 江苏省
        // The search runs only after the chosen province's city list has loaded.
        waitFor("its cities", () -> ((RecyclerView) activity.findViewById(R.id._protect_all_select_city_list)).getAdapter() != null);
        activity.findViewById(R.id._protect_all_select_search).performClick();
        // Compares names rather than adapter identity, since the filtered result may arrive in the
        // same adapter.
        waitFor("customers in 江苏省", () -> names(rv).equals(java.util.Arrays.asList("南京彩虹幼儿园")));
    }
}
