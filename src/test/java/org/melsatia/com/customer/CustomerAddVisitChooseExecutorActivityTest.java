/*
 * Opens the people chooser with one person pre-selected, ticks two more through searches,
 * confirms, and checks the result and broadcast. The extras give default_type 12, the broadcast
 * action pickedPeople and the pre-selection as customerChooseExecutorBean. Each search is awaited
 * until the list shows one row before that row is tapped. Ticks made under one search survive the
 * next search, so the count reaches three.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** People searched by name and ticked beside a pre-selection; the choice goes back as the result and as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddVisitChooseExecutorActivityTest extends ServerTest {

    /**
     * Keeps list order, so the result can be compared as one joined string.
     */
    private static List<String> names(List<CustomerChooseExecutorBean.MsgBean.ObjBean> people) {
        List<String> names = new ArrayList<>();
        for (CustomerChooseExecutorBean.MsgBean.ObjBean p : people) names.add(p.name);
        return names;
    }

    @Test
    public void pickPeople() throws Exception {
        login();
        CustomerChooseExecutorBean preset = new CustomerChooseExecutorBean();
        CustomerChooseExecutorBean.MsgBean.ObjBean me = new CustomerChooseExecutorBean.MsgBean.ObjBean();
        me.id = 1;
        me.name = "张伟";
        // The pre-selected entry counts toward the confirm button's total, which is why two taps
        // give 3.
        preset.msg.chooseList.add(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddVisitChooseExecutorActivity.class)
                .putExtra("default_type", 12).putExtra("br_name", "pickedPeople").putExtra("customerChooseExecutorBean", preset);
        CustomerAddVisitChooseExecutorActivity activity = Robolectric.buildActivity(CustomerAddVisitChooseExecutorActivity.class, intent).setup().get();
        RecyclerView people = activity.findViewById(R.id.rv_choose_executor);
        // The unfiltered list holds six people before any search.
        waitFor("people", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 6);

        ((EditText) activity.findViewById(R.id.et_search)).setText("王");
        // Searching for 王 narrows the list to one row, which the next tap ticks.
        waitFor("the search", () -> people.getAdapter().getItemCount() == 1);
        Rows.of(activity.getWindow().getDecorView(), R.id.rv_choose_executor).getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("李");
        // The wait also checks the single row's name, so the tap cannot land on a row left from
        // the previous search.
        waitFor("the search", () -> people.getAdapter().getItemCount() == 1
                && ((TextView) Rows.of(activity.getWindow().getDecorView(), R.id.rv_choose_executor).getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("李娜"));
        Rows.of(activity.getWindow().getDecorView(), R.id.rv_choose_executor).getChildAt(0).performClick();
        assertEquals("确定 (3)", ((Button) activity.findViewById(R.id.btn_confirm)).getText().toString());

        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirming sets result code 2, and the choice comes back under the same extra name it
        // was passed in.
        assertEquals(2, Shadows.shadowOf(activity).getResultCode());
        CustomerChooseExecutorBean result = (CustomerChooseExecutorBean) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("customerChooseExecutorBean");
        // The result keeps the pre-selection first, then people in the order they were ticked.
        assertEquals("[张伟, 王强, 李娜]", names(result.msg.chooseList).toString());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("pickedPeople", broadcast.getAction());
        // default_type from the start intent comes back as the broadcast's type extra.
        assertEquals(12, broadcast.getIntExtra("type", 0));
    }
}
