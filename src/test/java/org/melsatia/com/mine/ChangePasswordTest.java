/*
 * Walks the password reset from CheckPhoneActivity to ResetPasswordActivity against the server's
 * users table. The row for ACCOUNT is shared with the server. The code the server writes into it
 * is typed in as the SMS code. Its password field is checked after the change, and it is set back
 * to PASSWORD in finally so later logins in other tests still succeed. The first screen refuses a
 * short number before it asks for a code. The second refuses unequal passwords and, once they
 * match, saves the new one, logs in again and starts MainActivity.
 */
package org.melsatia.com.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.utils.CommonUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS code checks the phone; two different new passwords are refused; equal ones change it and log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends ServerTest {

    @Test
    public void codeThenEqualPasswordsChangeItAndLogIn() throws Exception {
        login();
        JsonObject me = null;
        // Keeps the last users row whose account equals ACCOUNT.
        for (JsonObject u : server().table("users")) if (u.get("account").getAsString().equals(ACCOUNT)) me = u;
        // An effectively final copy, which the lambdas passed to waitFor require.
        final JsonObject user = me;
        try {
            CheckPhoneActivity check = Robolectric.setupActivity(CheckPhoneActivity.class);
            TextView phone = check.findViewById(R.id.reset_phone);
            assertEquals(ACCOUNT, phone.getText().toString());
            // Five digits, which the screen refuses with a toast instead of requesting a code.
            phone.setText("12345");
            check.findViewById(R.id.reset_code_view).performClick();
            waitFor("the phone check", () -> "手机号有误,请检查".equals(ShadowToast.getTextOfLatestToast()));

            phone.setText(ACCOUNT);
            check.findViewById(R.id.reset_code_view).performClick();
            // Waits for the server to store a code on the row and for the code button to turn
            // disabled after the request.
            waitFor("the SMS code", () -> user.has("code") && !check.findViewById(R.id.reset_code_view).isEnabled());
            ((EditText) check.findViewById(R.id.reset_code)).setText(user.get("code").getAsString());
            // With a code typed in, the reset button is expected to be enabled.
            assertTrue(check.findViewById(R.id.reset).isEnabled());
            check.findViewById(R.id.reset).performClick();
            // The tap starts the next screen synchronously, so the intent is read without waiting.
            Intent next = shadowOf(check).getNextStartedActivity();

            ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
            ((EditText) reset.findViewById(R.id.et_name)).setText("张伟");
            ((EditText) reset.findViewById(R.id.et_password)).setText("new456");
            ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("new457");
            reset.findViewById(R.id.btn_confirm).performClick();
            // Runs the tasks posted to the main looper so the mismatch toast exists before it is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

            ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("new456");
            Object before = CommonUtil.userInfo;
            reset.findViewById(R.id.btn_confirm).performClick();
            // Finishing alone is not enough: userInfo must also be a new object, which shows the
            // login with the new password has answered.
            waitFor("the log-in with the new password", () -> reset.isFinishing() && CommonUtil.userInfo != before);
            assertEquals("new456", user.get("password").getAsString());
            assertEquals("张伟", CommonUtil.userInfo.msg.obj.name);
            assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the fixture password on the shared row even when an assertion above fails.
            user.addProperty("password", PASSWORD);
        }
    }
}
