/*
 * Runs the log-in screen against the users table. The first test tries ACCOUNT with a wrong
 * password and then with PASSWORD on the same activity. The second stores a password containing
 * symbols and logs in with it through the login helper.
 */
package org.melsatia.com.login;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.main.MainActivity;
import org.melsatia.com.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A wrong password shows the stand-in's message and stays; the right one saves the account and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Test
    public void wrongPasswordStaysRightPasswordOpensMain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal is recognised by its toast text.
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A null result means the refused log-in started no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Finishing is taken as the sign that the log-in succeeded; the started intent is read
        // only afterwards.
        waitFor("the log-in", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The account must be stored under the "account" key; the "" default applies only when
        // nothing has been stored.
        assertEquals(ACCOUNT, SPUtils.get(login, "account", ""));
    }

    @Test
    public void passwordWithSymbolsLogsIn() throws Exception {
        // The + and & in the password change meaning in a form-encoded body, so this log-in
        // succeeds only if they reach the server unaltered.
        server().table("users").get(1).addProperty("password", "sale+2&34"); // 13800000002's
        login("13800000002", "sale+2&34");
    }
}
