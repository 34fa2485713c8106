/*
 * Tests the payment-claim form against the server. Opened from the hub, the form first asks for a
 * contract, which is picked in the real contract chooser. An amount with a leading zero is
 * refused; with an amount, a date and an approver the claim is stored. The second test builds the
 * form directly and shows that 0.5 passes the amount check.
 */
package org.melsatia.com.agreement;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.agreement.agreement.AgreementAddMainActivity;
import org.melsatia.com.agreement.agreement.AgreementAddResultActivity;
import org.melsatia.com.agreement.agreement.AgreementChooseActivity;
import org.melsatia.com.agreement.payment.PaymentAddActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentAddTest extends AgreementTestBase {
    /** Declares a payment on a chosen contract; a 0-led amount is refused with the form's message. */
    @Test
    public void declaresAPayment() throws Exception {
        login();
        AgreementAddMainActivity main = Robolectric.buildActivity(AgreementAddMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementAddMainActivity.class).putExtra("_type", 1)).setup().get();
        main.findViewById(R.id._agreement_main_pay).performClick();
        PaymentAddActivity payment = Robolectric.buildActivity(PaymentAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity form = shadowOf(payment);
        // With nothing filled in, the first refusal is about the contract.
        payment.findViewById(R.id._payment_commit).performClick();
        assertEquals("请选择合同...", ShadowToast.getTextOfLatestToast());

        // The chooser is built from the intent the form started and a row in it is clicked; the
        // chooser's own result code and intent are then handed back to the form by hand, since
        // Robolectric does not deliver them.
        payment.findViewById(R.id._payment_customer_type_relative).performClick();
        Intent chooseIntent = form.getNextStartedActivity();
        AgreementChooseActivity choose = Robolectric.buildActivity(AgreementChooseActivity.class, chooseIntent).setup().get();
        waitFor("contracts to choose", () -> shown(choose).contains("阳光幼儿园二期合同"));
        row(choose, "阳光幼儿园二期合同").performClick();
        form.receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("阳光幼儿园二期合同", ((android.widget.TextView) payment.findViewById(R.id._payment_customer_type)).getText().toString());

        ((EditText) payment.findViewById(R.id._payment_money)).setText("0500");
        payment.findViewById(R.id._payment_commit).performClick();
        assertEquals("请输入正确的金额...", ShadowToast.getTextOfLatestToast());
        ((EditText) payment.findViewById(R.id._payment_money)).setText("5000");
        payment.findViewById(R.id._payment_sign_date_relative).performClick();
        confirmDialog("确认");
        // The approver comes by broadcast; id 3 reappears as the stored checker.
        payment.sendBroadcast(new Intent("PAYMENT_SP").putExtra("customerChooseExecutorBean", picked(3, "王强")));
        ShadowLooper.idleMainLooper();
        payment.findViewById(R.id._payment_commit).performClick();
        waitFor("submit", () -> "申请成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AgreementAddResultActivity.class.getName(), form.getNextStartedActivity().getComponent().getClassName());
        // The stored claim is found by contract id 7, the id of the chosen contract, and records
        // the amount 5000.
        JsonObject stored = server().table("receives").stream().filter(r -> r.get("contract_id").getAsString().equals("7")).findFirst().get();
        assertEquals(5000, stored.get("amt").getAsInt());
        assertEquals("3", stored.get("checker").getAsString());
    }

    /** An amount below one yuan, "0.5", passes the amount check; the form asks for the date next. */
    @Test
    public void takesAnAmountBelowOneYuan() throws Exception {
        login();
        PaymentAddActivity payment = Robolectric.buildActivity(PaymentAddActivity.class).setup().get();
        payment.findViewById(R.id._payment_customer_type_relative).performClick();
        // Instead of running the chooser, the form is handed contract 7 and its title directly,
        // with result code 0.
        shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivity(), 0, new Intent().putExtra("id", 7).putExtra("title", "阳光幼儿园二期合同"));
        ((EditText) payment.findViewById(R.id._payment_money)).setText("0.5");
        payment.findViewById(R.id._payment_commit).performClick();
        // The refusal has moved on to the payment date, so 0.5 passed the amount check.
        assertEquals("请选择回款日期...", ShadowToast.getTextOfLatestToast());
    }
}
