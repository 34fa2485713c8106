/*
 * Opens a colleague's profile from a contact model and checks its three pager pages: base details,
 * schedules, and customers followed this year. It then checks two actions. Adding work starts the
 * visit form with act_type e, and that form's complete button starts disabled. Sending a message
 * starts the chat list with the colleague's un_id and user_id as string extras.
 */
package org.melsatia.com.communication;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.communication.bean.AddressListBean;
import org.melsatia.com.customer.CustomerAddNewVisitActivity;
import org.melsatia.com.kotlin.chat.person.ChatPersonListActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A colleague's profile with its three pages; add a task for them; message them. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationPersonInfoActivityTest extends ServerTest {

    @Test
    public void showsColleagueAndStartsTaskAndChat() throws Exception {
        login();
        // The profile gets the contact model under objBean. The numeric user_id and un_id come
        // back later as string extras, so 2 becomes "2".
        AddressListBean.MsgModel.ObjModel.UserListModel li = new AddressListBean.MsgModel.ObjModel.UserListModel();
        li.name = "李娜";
        li.user_id = 2;
        li.un_id = 1002;
        CommunicationPersonInfoActivity activity = Robolectric.buildActivity(CommunicationPersonInfoActivity.class,
                new Intent().putExtra("objBean", li)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_fragment);
        waitFor("three pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        View base = pages.getItem(0).getView();
        // Page 0 counts as filled once the phone number appears; the other fields are read only
        // after that.
        waitFor("base info", () -> "13800000002".equals(((TextView) base.findViewById(R.id.tv_call)).getText().toString()));
        assertEquals("示例企业", ((TextView) base.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("销售专员", ((TextView) base.findViewById(R.id.tv_department)).getText().toString());
        RecyclerView schedules = pages.getItem(1).getView().findViewById(R.id.rv);
        waitFor("her schedules", () -> schedules.getAdapter() != null);
        // measure(0, 0) is an unspecified measure spec; together with the fixed layout it makes
        // the rows attach. The first row must not be the empty-placeholder text.
        schedules.measure(0, 0);
        schedules.layout(0, 0, 1000, 3000);
        assertNotEquals("暂无日程安排", ((TextView) schedules.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        View follows = pages.getItem(2).getView();
        // rl_year switches the follow page to this year's customers before its list is read.
        follows.findViewById(R.id.rl_year).performClick();
        RecyclerView customers = follows.findViewById(R.id.rv);
        waitFor("customers she followed this year", () -> customers.getAdapter() != null && customers.getAdapter().getItemCount() > 0);

        // One shadow is kept, and each getNextStartedActivity takes the oldest start still queued:
        // first the task form, then the chat.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ll_add_work).performClick();
        Intent task = shadow.getNextStartedActivity();
        assertEquals(CustomerAddNewVisitActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("e", task.getStringExtra("act_type"));
        // The visit form is built from that same intent to check that its complete button starts
        // disabled.
        assertFalse(Robolectric.buildActivity(CustomerAddNewVisitActivity.class, task).setup().get().findViewById(R.id.btn_complete).isEnabled());
        activity.findViewById(R.id.ll_send_msg).performClick();
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatPersonListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("_un_id"));
        assertEquals("2", chat.getStringExtra("user_id"));
    }
}
