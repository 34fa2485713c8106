/*
 * Fills in the new-customer form and checks the kinder row and contact member the fake server
 * stores. Text fields are set directly and the customer type is chosen from a list. The area is
 * picked on a three-wheel dialog, the contact on CustomerAddContactActivity, and the major and
 * minor owners on CustomerAddVisitChooseExecutorActivity through pickPeople. Child screens are
 * built from the intent the form starts. Their results are never passed back by hand, so the test
 * waits for the form to show each change. Choosing the same person as both owners is rejected with
 * a toast before the valid minor owners are picked.
 */
package org.melsatia.com.customer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A new customer with its type, area, a contact and its owners; the same person cannot be major and minor owner. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddActivityTest extends ServerTest {

    /** Taps the first row of a people strip, ticks the named people in the chooser it starts and confirms. */
    private static void pickPeople(CustomerAddActivity activity, int strip, String... names) throws Exception {
        // The first row of the strip, found through Rows.of, holds the iv image whose tap starts
        // the chooser.
        Rows.of(activity.getWindow().getDecorView(), strip).getChildAt(0).findViewById(R.id.iv).performClick();
        CustomerAddVisitChooseExecutorActivity chooser = Robolectric.buildActivity(CustomerAddVisitChooseExecutorActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // The chooser loads people from the server, so its adapter stays null until the load
        // returns.
        waitFor("people", () -> ((RecyclerView) chooser.findViewById(R.id.rv_choose_executor)).getAdapter() != null);
        RecyclerView people = Rows.of(chooser.getWindow().getDecorView(), R.id.rv_choose_executor);
        // Each requested name is matched against every visible row's tv_name. A name that is not
        // shown selects nothing.
        for (String name : names)
            for (int i = 0; i < people.getChildCount(); i++)
                if (((TextView) people.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) people.getChildAt(i).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        waitFor("the choice", () -> true);
    }

    @Test
    public void addCustomer() throws Exception {
        login();
        CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("南京晨光幼儿园");
        ((EditText) activity.findViewById(R.id.et_code)).setText("91320102MA09");
        ((EditText) activity.findViewById(R.id.et_detail_address)).setText("北京东路1号");

        activity.findViewById(R.id.rl_choose_type).performClick();
        ListView types = activity.findViewById(R.id.lv_choose);
        waitFor("the types", () -> types.getAdapter() != null);
        // Position 1 of the type list gives the 普通客户 label checked next and the stored cust_level
        // of 2.
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals("普通客户", ((TextView) activity.findViewById(R.id.tv_choose_type)).getText().toString());

        activity.findViewById(R.id.rl_choose_area).performClick();
        // The dialog's content view has one child. Its first child is a button bar and its second
        // a row of wheels. The third wheel is set to its first entry and the bar's third button
        // confirms.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The label joins the three chosen names. The area codes are filled in separately, hence
        // the wait on the areaCode field.
        assertEquals("江苏省南京市玄武区", ((TextView) activity.findViewById(R.id.tv_choose_area)).getText().toString());
        waitFor("the area codes", () -> ReflectionHelpers.getField(activity, "areaCode") != null);

        // The contact strip's first row starts CustomerAddContactActivity, which is built from
        // that started intent.
        Rows.of(activity.getWindow().getDecorView(), R.id.rv_contact).getChildAt(0).findViewById(R.id.iv).performClick();
        Activity contact = Robolectric.buildActivity(CustomerAddContactActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) contact.findViewById(R.id.et_name)).setText("孙园长");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13900000031");
        contact.findViewById(R.id.btn_complete).performClick();
        // The count label turns to 1人 once the contact screen's entry reaches the form.
        waitFor("the contact", () -> ((TextView) activity.findViewById(R.id.tv_contact_number)).getText().toString().equals("1人"));

        pickPeople(activity, R.id.rv_major, "李娜");
        assertEquals("1人", ((TextView) activity.findViewById(R.id.tv_major_number)).getText().toString());
        // Choosing the person who is already the major owner for the minor strip is rejected with
        // a toast.
        pickPeople(activity, R.id.rv_minor, "李娜");
        assertEquals("主要负责人和次要负责人不能一致,请检查!", ShadowToast.getTextOfLatestToast());
        // After the rejection the minor strip is picked again with two other people, which gives
        // 2人.
        pickPeople(activity, R.id.rv_minor, "王强", "赵敏");
        assertEquals("2人", ((TextView) activity.findViewById(R.id.tv_minor_number)).getText().toString());

        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("the new customer", activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> kinders = server().table("kinders");
        JsonObject added = kinders.get(kinders.size() - 1);
        assertEquals("南京晨光幼儿园", added.get("kinder_name").getAsString());
        // area_code holds the three chosen codes joined with |, in the same order as the names in
        // the label.
        assertEquals("320000|320100|320102", added.get("area_code").getAsString());
        assertEquals(kinders.get(2).get("province").getAsString(), added.get("province").getAsString()); // as the seeded 南京彩虹幼儿园 reads
        assertEquals("2", added.get("cust_level").getAsString());
        // actors holds four ids, one more than the three owners chosen.
        assertEquals("1,2,3,4", added.get("actors").getAsString());
        // The contact is stored in members, linked to the new kinder through org_id. The check
        // finds a member with the contact's name and that org.
        assertNotNull(server().table("members").stream().filter(m -> m.get("name").getAsString().equals("孙园长")
                && m.get("org_id").getAsString().equals(added.get("kinder_id").getAsString())).findFirst().orElse(null));
    }
}
