/*
 * Loads the logged-in user's customers in CustomerAddVisitChooseCustomerActivity, searches them by
 * text and taps one. The search hint shows the count as 共N家, so the test uses it to tell when the
 * load and the search have finished. After the tap, the screen's result, its last broadcast and
 * its finishing state are all checked.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The user's customers listed and searched by name; the tapped one goes back as the result and as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddVisitChooseCustomerActivityTest extends ServerTest {

    @Test
    public void pickCustomer() throws Exception {
        login();
        CustomerAddVisitChooseCustomerActivity activity = Robolectric.setupActivity(CustomerAddVisitChooseCustomerActivity.class);
        RecyclerView customers = activity.findViewById(R.id.rv_choose_customer);
        EditText search = activity.findViewById(R.id.et_search);
        waitFor("the customers", () -> customers.getAdapter() != null);
        // The hint is compared with the adapter's own count, so the check holds for any number of
        // seeded customers.
        assertEquals("共" + customers.getAdapter().getItemCount() + "家", search.getHint().toString());
        assertEquals(true, customers.getAdapter().getItemCount() >= 4);

        search.setText("杭州");
        // The search is triggered by sending an Enter key-down to the field.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the search", () -> "共2家".equals(search.getHint().toString()));
        // The two matches are listed in this order, and the second is the one with kinder_id 1.
        RecyclerView rows = Rows.of(activity.getWindow().getDecorView(), R.id.rv_choose_customer);
        assertEquals("杭州星辰幼儿园", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("杭州阳光幼儿园", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(1).performClick();
        // The tap sets result code 1 with the customer as the listBean extra.
        assertEquals(1, Shadows.shadowOf(activity).getResultCode());
        CustomerFragmentRvBean.MsgBean.ObjBean.ListBean picked = (CustomerFragmentRvBean.MsgBean.ObjBean.ListBean)
                Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("listBean");
        assertEquals(1, picked.kinder_id);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast the application sent is checked.
        assertEquals("BackLogAdd", sent.get(sent.size() - 1).getAction());
        assertEquals(true, activity.isFinishing());
    }
}
