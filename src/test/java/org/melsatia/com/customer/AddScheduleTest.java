/*
 * Adds schedule entries through the two add-visit screens and checks the rows the fake server
 * writes to its "schedules" table. Each test logs in and starts a screen with intent extras. It
 * fills the description through a child screen whose result is delivered by hand with
 * receiveResult, and sets dates on the picker dialog through pick(). It then taps the complete
 * button and waits for the activity to finish. presetCustomer builds the extras a customer's "+"
 * passes, and pick with collect drives whichever picker dialog is newest. Toast text is read
 * through ShadowToast after each rejected or accepted choice.
 */
package org.melsatia.com.customer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.melsatia.com.utils.CommonUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddScheduleTest extends ServerTest {

    /** A visit for a customer, from the customer detail's "+", with a reminder. */
    @Test
    public void addVisitWithReminder() throws Exception {
        login();
        // The preset extras already carry the customer and one participant, so the person label
        // reads 1人 without opening the chooser.
        CustomerAddNewVisitActivity activity = Robolectric.buildActivity(CustomerAddNewVisitActivity.class, presetCustomer("v")).setup().get();
        ListView eventTypes = activity.findViewById(R.id.lv_event_type);
        // The event types arrive from the server, so the test waits until the list adapter exists
        // and has at least one entry.
        waitFor("event types", () -> eventTypes.getAdapter() != null && eventTypes.getAdapter().getCount() > 0);
        assertEquals("1人", ((TextView) activity.findViewById(R.id.tv_person)).getText().toString());

        activity.findViewById(R.id.rl_descri).performClick();
        // The description screen is built from the captured intent, and its result code and intent
        // are fed back by hand. Robolectric does not pass results between activities built
        // separately.
        Intent descIntent = shadowOf(activity).getNextStartedActivity();
        CustomerAddVisitWriteDescActivity desc = Robolectric.buildActivity(CustomerAddVisitWriteDescActivity.class, descIntent).setup().get();
        ((EditText) desc.findViewById(R.id.et_desc)).setText("介绍新版系统");
        desc.findViewById(R.id.tv_confirm).performClick();
        shadowOf(activity).receiveResult(descIntent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());

        activity.findViewById(R.id.rl_begintime).performClick();
        // Only three values are given, so pick sets just the first three wheels it finds. The
        // stored begin time below, 2021-06-15 09:00:00, is what the screen produces for that date.
        pick(2021, 6, 15);
        // With the reminder switched on, the end-time row picks the reminder time. That is why its
        // rejection toast below concerns the visit date, and why the accepted value is stored as
        // remind_time.
        activity.findViewById(R.id.sv_remind_ring).performClick();
        activity.findViewById(R.id.rl_endtime).performClick();
        // A reminder on the 16th falls after the visit on the 15th. The screen rejects it with a
        // toast and leaves the end-time text empty.
        pick(2021, 6, 16, 10, 0);
        assertEquals("提醒时间不能大于拜访日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_endtime)).getText().toString());
        activity.findViewById(R.id.rl_endtime).performClick();
        // The 14th at 08:30 is before the visit, so it is accepted and the complete button becomes
        // enabled.
        pick(2021, 6, 14, 8, 30);
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());

        // Counting first lets the test confirm that exactly one row is added.
        int before = server().table("schedules").size();
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("saved", activity::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = server().table("schedules");
        assertEquals(before + 1, rows.size());
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("介绍新版系统", row.get("content").getAsString());
        // cust_id comes from kinder_id 1 set in presetCustomer.
        assertEquals("1", row.get("cust_id").getAsString());
        assertEquals("2021-06-15 09:00:00", row.get("begin_time").getAsString());
        // The reminder is stored with seconds, in the same format as begin_time.
        assertEquals("2021-06-14 08:30:00", row.get("remind_time").getAsString());
    }

    /** A visit from a colleague's 添加业务: nobody is picked, so the creator alone takes part. */
    @Test
    public void addEventWithoutParticipants() throws Exception {
        login();
        // Only act_type is passed, so the screen starts with no customer and no participants. The
        // customer is then supplied as the result of the name-row tap.
        CustomerAddNewVisitActivity activity = Robolectric.buildActivity(CustomerAddNewVisitActivity.class, new Intent().putExtra("act_type", "e")).setup().get();
        activity.findViewById(R.id.rl_name).performClick();
        // The whole preset intent is delivered as the chooser's result, with result code 1.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, presetCustomer("e"));
        activity.findViewById(R.id.rl_descri).performClick();
        // The description is delivered directly as result code 3 with a desc extra, without
        // building the description screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 3, new Intent().putExtra("desc", "电话回访"));
        activity.findViewById(R.id.rl_begintime).performClick();
        pick(2021, 6, 15);
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("saved", activity::isFinishing);
        List<JsonObject> rows = server().table("schedules");
        assertEquals("电话回访", rows.get(rows.size() - 1).get("content").getAsString());
        assertEquals("1", rows.get(rows.size() - 1).get("actors").getAsString());
    }

    /** CustomerAddVisitActivity, which nothing starts: a training with begin and end times and a reminder. */
    @Test
    public void addTrainingOnTheOlderScreen() throws Exception {
        login();
        // act_type "t" gives the title checked next and is stored unchanged in the row's act_type.
        CustomerAddVisitActivity activity = Robolectric.buildActivity(CustomerAddVisitActivity.class, presetCustomer("t")).setup().get();
        assertEquals("新增培训", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.rl_begintime).performClick();
        pick(2021, 6, 15, 9, 0);
        activity.findViewById(R.id.rl_endtime).performClick();
        // An end at 08:00 before the 09:00 start is rejected with a toast. The later pick at 11:00
        // is accepted.
        pick(2021, 6, 15, 8, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_endtime).performClick();
        pick(2021, 6, 15, 11, 0);
        activity.findViewById(R.id.rl_descri).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 3, new Intent().putExtra("desc", "新版系统培训"));
        activity.findViewById(R.id.rl_remind).performClick();
        ListView times = activity.findViewById(R.id.lv_choose);
        // Position 3 of the reminder list is the entry whose label and stored remind_adv are
        // checked as 提前15分钟 and 15.
        times.getAdapter().getView(3, null, times).performClick();
        assertEquals("提前15分钟", ((TextView) activity.findViewById(R.id.tv_remind)).getText().toString());

        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("saved", activity::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = server().table("schedules");
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("t", row.get("act_type").getAsString());
        assertEquals("新版系统培训", row.get("content").getAsString());
        // This screen stores end_time without seconds, unlike begin_time in addVisitWithReminder.
        assertEquals("2021-06-15 11:00", row.get("end_time").getAsString());
        assertEquals("15", row.get("remind_adv").getAsString());
    }

    /** The extras a customer's "+" gives: the customer and the logged-in user as the one participant. */
    static Intent presetCustomer(String actType) {
        CustomerFragmentRvBean.MsgBean.ObjBean.ListBean listBean = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
        listBean.kinder_name = "杭州阳光幼儿园";
        listBean.kinder_id = 1;
        CustomerChooseExecutorBean chooseBean = new CustomerChooseExecutorBean();
        CustomerChooseExecutorBean.MsgBean.ObjBean me = new CustomerChooseExecutorBean.MsgBean.ObjBean();
        me.id = CommonUtil.userInfo.msg.obj.id;
        me.name = CommonUtil.userInfo.msg.obj.name;
        chooseBean.msg.chooseList.add(me);
        return new Intent().putExtra("act_type", actType).putExtra("default_type", 1)
                .putExtra("listBean", listBean).putExtra("chooseBean", chooseBean);
    }

    /** Sets the open picker's wheels (year, month, day[, hour, minute]) and confirms. */
    static void pick(int... values) {
        // It acts on ShadowDialog.getLatestDialog(), so the picker must have been opened by the
        // row tap just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // The view tree is flattened parent before children, so wheels are met in layout order and
        // matched to the values in that order.
        collect(dialog.getWindow().getDecorView(), views);
        int i = 0;
        for (View v : views) {
            // Wheels past values.length keep their values. pick(2021, 6, 15, 9, 0), for example,
            // fills the first five wheels in turn.
            if (v instanceof NumberPicker && i < values.length) ((NumberPicker) v).setValue(values[i++]);
        }
        for (View v : views) {
            // Every TextView whose text is exactly 确认 is clicked, because the loop does not stop
            // at the first match.
            if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
        }
    }

    /**
     * A pre-order walk: it adds v, then recurses into each child of a ViewGroup in index order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
