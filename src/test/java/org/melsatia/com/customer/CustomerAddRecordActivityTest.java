/*
 * Adds a follow record for the seeded customer with kinder_id 2 and then checks it in
 * CustomerRecordFragment. The detail screen is loaded first, because its click puts the customer
 * info into the intent it starts. The CustomerInfoBean from that same intent is given to the
 * fragment, hosted in a plain FragmentActivity. From the fragment the test opens a record's detail
 * screen and then the filter screen, whose result is delivered by hand. It then waits for the list
 * to drop to one row.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.fragment.CustomerRecordFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The follow record reached from the customer detail's 写跟进记录, then listed by the customer's work-record fragment. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddRecordActivityTest extends ServerTest {

    @Test
    public void addAndListFollowRecord() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("kinder_id", "2");
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
        // The detail bean is loaded from the server and is what the 写跟进记录 click puts into the
        // started intent, so the test waits until the field is set.
        waitFor("the detail", () -> ReflectionHelpers.getField(info, "customerInfoBean") != null);
        info.findViewById(R.id.ll_add_record).performClick();
        Intent started = Shadows.shadowOf(info).getNextStartedActivity();
        CustomerAddRecordActivity activity = Robolectric.buildActivity(CustomerAddRecordActivity.class, started).setup().get();
        // The form's model bean is loaded from the server, and the test waits for it before
        // filling the fields.
        waitFor("the form", () -> ReflectionHelpers.getField(activity, "customerAddRecordModelBean") != null);
        ((EditText) activity.findViewById(R.id.et_title)).setText("电话回访");
        ((EditText) activity.findViewById(R.id.et_record)).setText("园长同意下周演示");
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("the record", activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> acts = server().table("custActs");
        assertEquals("2", acts.get(acts.size() - 1).get("cust_id").getAsString());
        // The new row's results array has two entries, the same count as the two fields filled.
        assertEquals(2, acts.get(acts.size() - 1).getAsJsonArray("results").size());

        CustomerRecordFragment records = new CustomerRecordFragment();
        // The fragment gets the customer through setData before it is attached, using the bean
        // from the intent the detail screen started.
        records.setData((CustomerInfoBean) started.getSerializableExtra("CustomerInfoBean"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        RecyclerView list = records.getView().findViewById(R.id.rv_record);
        waitFor("the records", () -> list.getAdapter() != null);
        RecyclerView rows = Rows.of(records.getView(), R.id.rv_record);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString().trim());
        // Two or more rows are needed here, so the drop to one row after filtering shows the
        // filter removed some.
        assertTrue(shown.size() >= 2);
        assertTrue(shown.toString(), shown.contains("园长同意下周演示"));

        // shown was built from the children in order, so its index is also the child's index.
        rows.getChildAt(shown.indexOf("园长同意下周演示")).performClick();
        // The fragment starts activities through its host, so the started intent is read from the
        // host's shadow.
        CustomerFollowDetailActivity detail = Robolectric.buildActivity(CustomerFollowDetailActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        records.getView().findViewById(R.id.ll_choose).performClick();
        // The filter is started for a result, and this call returns the intent that receiveResult
        // needs to deliver the answer.
        Intent filter = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        CustomerRecordChooseActivity choose = Robolectric.buildActivity(CustomerRecordChooseActivity.class, filter).setup().get();
        // The first schedule type is ticked before confirming; the wait below expects one row
        // afterwards.
        Rows.of(choose.getWindow().getDecorView(), R.id.rv_choose_schedule_type).getChildAt(0).performClick();
        choose.findViewById(R.id.btn_choose_3_confirm).performClick();
        Shadows.shadowOf(host).receiveResult(filter, Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());
        waitFor("the follow records only", () -> list.getAdapter().getItemCount() == 1);
    }
}
