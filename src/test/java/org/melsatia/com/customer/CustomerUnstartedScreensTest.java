/*
 * Starts two customer screens directly. The first is the contracted-customer chooser, whose search
 * hint should report the count of four loaded customers. The second is CustomerScheduleFragment,
 * hosted in a bare FragmentActivity and given a bean that carries only kinder_id 1. For the
 * fragment, the test waits for the next schedule's person count and then checks its status text.
 */
package org.melsatia.com.customer;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.melsatia.com.customer.fragment.CustomerScheduleFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Customer screens that nothing starts yet work when started: the contracted-customer chooser and a customer's next schedule. */
@RunWith(RobolectricTestRunner.class)
public class CustomerUnstartedScreensTest extends ServerTest {

    @Test
    public void contractedCustomersAndNextSchedule() throws Exception {
        login();
        // The hint is read only after the adapter is set, as the expected count of four comes with
        // the loaded list.
        CustomerAddVisitChooseCodeCustomerActivity chooser = Robolectric.setupActivity(CustomerAddVisitChooseCodeCustomerActivity.class);
        RecyclerView customers = chooser.findViewById(R.id.rv_choose_customer);
        waitFor("the customers", () -> customers.getAdapter() != null);
        assertEquals("共4家", ((EditText) chooser.findViewById(R.id.et_search)).getHint().toString());

        CustomerInfoBean customer = new CustomerInfoBean();
        customer.msg = new CustomerInfoBean.MsgBean();
        customer.msg.obj = new CustomerInfoBean.MsgBean.ObjBean();
        customer.msg.obj.kinder_id = 1;
        // setData runs before the fragment is added, so the bean is in place when the fragment's
        // view is created.
        CustomerScheduleFragment schedule = new CustomerScheduleFragment();
        schedule.setData(customer);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so getView below is non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, schedule).commitNow();
        TextView persons = schedule.getView().findViewById(R.id.tv_person_number);
        waitFor("the next schedule", () -> persons.getText().toString().equals("1人"));
        assertEquals("未开始", ((TextView) schedule.getView().findViewById(R.id.tv_process)).getText().toString());
    }
}
