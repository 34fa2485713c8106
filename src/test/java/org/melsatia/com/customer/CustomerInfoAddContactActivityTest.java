/*
 * Opens the add-contact screen for org_id 2 and submits three times. A ten-digit phone gets a
 * format toast at once. An eleven-digit phone adds one members row with the entered name and
 * org_id 2 and finishes the screen. The same phone sent again must not add a second row.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A contact person added to a customer; a phone that is not a mobile number, or is already on file, is refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoAddContactActivityTest extends ServerTest {

    @Test
    public void addContact() throws Exception {
        login();
        // org_id 2 is expected on the stored member row below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoAddContactActivity.class).putExtra("org_id", "2");
        CustomerInfoAddContactActivity activity = Robolectric.buildActivity(CustomerInfoAddContactActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("钱老师");
        EditText phone = activity.findViewById(R.id.et_phone);
        // Ten digits: the button is still enabled, so the format check runs on click, and the
        // toast is asserted without waiting.
        phone.setText("1370000009");
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());
        activity.findViewById(R.id.btn_complete).performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());

        // before is both the old size and the index the new contact takes, as rows are appended at
        // the end.
        int before = server().table("members").size();
        phone.setText("13700000099");
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor("the contact", activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server().table("members").size());
        assertEquals("钱老师", server().table("members").get(before).get("name").getAsString());
        assertEquals("2", server().table("members").get(before).get("org_id").getAsString());

        activity.findViewById(R.id.btn_complete).performClick(); // the same phone again, now on file
        // The wait ends after three seconds, or as soon as a second row appears; the next
        // assertion then fails if the repeated phone was stored.
        long end = System.currentTimeMillis() + 3000;
        waitFor("the phone check", () -> System.currentTimeMillis() > end || server().table("members").size() > before + 1);
        assertEquals(before + 1, server().table("members").size());
    }
}
