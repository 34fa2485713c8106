/*
 * Drives the contract-declaring form end to end against the in-process server. Each test logs in,
 * builds the form as a real Robolectric activity and fills its fields. It stands in for the
 * pickers the form opens, either by handing back their results or by sending the broadcasts they
 * would send, then presses commit. The first test checks the message for a missing number, then
 * the stored contract and its attachment; the second leaves out the sign date and expects that
 * refusal.
 */
package org.melsatia.com.agreement;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementAddActivity;
import org.melsatia.com.agreement.agreement.AgreementAddMainActivity;
import org.melsatia.com.agreement.agreement.AgreementAddResultActivity;
import org.melsatia.com.main.bean.CustomerFragmentRvBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementAddTest extends AgreementTestBase {
    /** Declares a first-purchase contract with a picture; without a number the form says so. */
    @Test
    public void declaresAContract() throws Exception {
        login();
        // Robolectric does not start activities by itself: the hub is built with _type 1, and the
        // form it asks to open is taken from the shadow's next-started queue and built from that
        // intent.
        AgreementAddMainActivity main = Robolectric.buildActivity(AgreementAddMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementAddMainActivity.class).putExtra("_type", 1)).setup().get();
        main.findViewById(R.id._agreement_main_first).performClick();
        AgreementAddActivity add = Robolectric.buildActivity(AgreementAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Kept to read the screens the form starts and to feed their results back.
        ShadowActivity form = shadowOf(add);

        // Committed while empty, the form stops at its first check, the contract number, and shows
        // that message.
        add.findViewById(R.id._agreement_commit).performClick();
        assertEquals("请填写合同编号...", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id._agreement_number)).setText("HT-100");
        ((EditText) add.findViewById(R.id._agreement_name)).setText("晨光幼儿园智慧校园合同");
        ((EditText) add.findViewById(R.id._agreement_money)).setText("20000");
        // The customer row starts a chooser; instead of running it, the test answers that start
        // with a result carrying a list bean under listBean.
        add.findViewById(R.id._agreement_customer_name_relative).performClick();
        CustomerFragmentRvBean.MsgBean.ObjBean.ListBean kinder = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
        kinder.kinder_id = 1;
        kinder.kinder_name = "杭州阳光幼儿园";
        kinder.credit_code = "91330106MA01";
        form.receiveResult(form.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("listBean", kinder));

        // The service types load from the server after the form opens, so wait for the list's
        // adapter, then click a view the adapter makes for position 1, the second type.
        ListView types = add.findViewById(R.id._agreement_right_list);
        waitFor("service types", () -> types.getAdapter() != null);
        types.getAdapter().getView(1, null, types).performClick();
        // Each of the three date rows opens a picker dialog, confirmed with the date it shows.
        for (int id : new int[]{R.id._agreement_sign_date_relative, R.id._agreement_server_start_relative, R.id._agreement_server_end_relative}) {
            add.findViewById(id).performClick();
            confirmDialog("确认");
        }
        // The person pickers answer through broadcasts; the one sent with AGREEMENT_SP carries id
        // 3, which is what the stored contract's checker reads below. Idling the looper delivers
        // both.
        add.sendBroadcast(new Intent("AGREEMENT_JS").putExtra("customerChooseExecutorBean", picked(4, "赵敏")));
        add.sendBroadcast(new Intent("AGREEMENT_SP").putExtra("customerChooseExecutorBean", picked(3, "王强")));
        ShadowLooper.idleMainLooper();
        // A three-byte temporary file is enough to be attached as the picture.
        File picture = File.createTempFile("contract", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(new LocalMedia(picture.getPath(), "image/jpeg"));
        // Laying the screen out creates the picture list's first child, the slot whose click asks
        // for a picture; before layout that child does not exist.
        shown(add);
        ((android.support.v7.widget.RecyclerView) add.findViewById(R.id._agreement_picture_recycler)).getChildAt(0).performClick();
        // The picture selector's answer is given as the media list under extra_result_media.
        form.receiveResult(form.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("extra_result_media", media));

        add.findViewById(R.id._agreement_commit).performClick();
        // Submitting is asynchronous: wait for the success message, after which the form has
        // opened the result screen.
        waitFor("submit", () -> "申请成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AgreementAddResultActivity.class.getName(), form.getNextStartedActivity().getComponent().getClassName());
        // The contract is found by its number HT-100; its checker is the id 3 picked above, its
        // status is Dr, and attachs names an id present in the attachments table.
        JsonObject stored = server().table("contracts").stream().filter(c -> c.get("contract_number").getAsString().equals("HT-100")).findFirst().get();
        assertEquals("3", stored.get("checker").getAsString());
        assertEquals("Dr", stored.get("status").getAsString());
        assertTrue(server().table("attachments").stream().anyMatch(a -> a.get("id").getAsString().equals(stored.get("attachs").getAsString())));
    }

    /** A maintenance contract with no sign date is refused with the form's message. */
    @Test
    public void asksForTheSignDate() throws Exception {
        login();
        // Opened directly as a maintenance contract, type 2, without going through the hub.
        AgreementAddActivity add = Robolectric.buildActivity(AgreementAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementAddActivity.class)
                .putExtra("_agreement_type_int", 2).putExtra("_agreement_type_name", "维护合同")).setup().get();
        ((EditText) add.findViewById(R.id._agreement_number)).setText("HT-101");
        ((EditText) add.findViewById(R.id._agreement_name)).setText("晨光幼儿园维护合同");
        ((EditText) add.findViewById(R.id._agreement_money)).setText("3000");
        add.findViewById(R.id._agreement_customer_name_relative).performClick();
        CustomerFragmentRvBean.MsgBean.ObjBean.ListBean kinder = new CustomerFragmentRvBean.MsgBean.ObjBean.ListBean();
        kinder.kinder_id = 1;
        kinder.credit_code = "91330106MA01";
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("listBean", kinder));
        ListView types = add.findViewById(R.id._agreement_right_list);
        waitFor("service types", () -> types.getAdapter() != null);
        types.getAdapter().getView(1, null, types).performClick();
        // Only the service start and end dates are picked; the sign date row is left untouched.
        for (int id : new int[]{R.id._agreement_server_start_relative, R.id._agreement_server_end_relative}) {
            add.findViewById(id).performClick();
            confirmDialog("确认");
        }
        add.sendBroadcast(new Intent("AGREEMENT_SP").putExtra("customerChooseExecutorBean", picked(3, "王强")));
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id._agreement_commit).performClick();
        assertEquals("请选择合同签订日期...", ShadowToast.getTextOfLatestToast());
    }
}
