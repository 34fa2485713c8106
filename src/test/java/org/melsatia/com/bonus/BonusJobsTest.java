/*
 * Drives the bonus pool screens against the test server, mostly through substring checks on
 * `shown`. `shown` lays out a view and joins the text of every visible TextView with '|'. `next`
 * builds whatever activity a screen last started, so each flow moves screen to screen through real
 * intents. `signIn` logs in and drains the application's started-activity queue so later starts
 * are not confused with the main screen. `allocate` runs a full allocation on one contract and
 * returns the result screen; the review and transfer tests call it first, then sign in as another
 * account. `lastRecord` reads the newest bonusRecords row to check what the server saved.
 */
package org.melsatia.com.bonus;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.bonus.bonus.BonusAlreadyActivity;
import org.melsatia.com.bonus.bonus.BonusAuditActivity;
import org.melsatia.com.bonus.bonus.BonusAuditRecoderActivity;
import org.melsatia.com.bonus.bonus.BonusCanDetailActivity;
import org.melsatia.com.bonus.bonus.BonusListMainActivity;
import org.melsatia.com.bonus.bonus.BonusMineActivity;
import org.melsatia.com.bonus.bonus.BonusReadActivity;
import org.melsatia.com.bonus.fragment.BonusReviewRecordFragment;
import org.melsatia.com.bonus.fragment.BonusDealFragment;
import org.melsatia.com.bonus.fragment.BonusReadFragment;
import org.melsatia.com.bonus.model.BonusCanListModel.MsgModel.ObjModel.ListModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BonusJobsTest extends ServerTest {

    /** Every text the view shows, after a layout pass. */
    static String shown(View root) {
        // The fixed size of 1080 by 6000 makes lists attach their rows before any text is
        // collected; a view never laid out would contribute no row text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, so hidden text never
     * matches. Each text is followed by '|', which checks use as a field boundary: "|1200.0|"
     * matches only a whole field, not a longer number.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Logs in, leaving aside the main screen that the log-in opens. */
    static void signIn(String account, String password) throws Exception {
        // Logging in may start the main screen on the application. The loop after this pops every
        // queued start so that a later next() cannot pick it up.
        login(account, password);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Starts the screen that the given one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent, so each started screen can be taken only
        // once. The class is loaded by name from the intent's component, and an intent without a
        // component fails with a NullPointerException.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the first row under the list whose text holds the word. */
    static void clickRow(RecyclerView list, String word) {
        // The whole list is laid out first so its rows exist. Each row matches on its own text
        // only; if none matches, the error shows the list's full text.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (shown(list.getChildAt(i)).contains(word)) {
                list.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError(word + " not in " + shown(list));
    }

    /** The list of one tab, once its page is made. */
    static RecyclerView list(BonusListMainActivity main, Class<?> tab) {
        // Returns null until the tab's page has a view, which callers check inside their wait.
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments())
            if (tab.isInstance(page) && page.getView() != null) return page.getView().findViewById(R.id.listView);
        return null;
    }

    static ViewGroup tabs(Activity main) {
        // The tab strip's first child holds one view per tab, so getChildAt(n) is tab n.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout2)).getChildAt(0);
    }

    /** A bonus allocation as the user drives it: picks the lead salesman, types his share, confirms and submits; returns the result screen. */
    static Activity allocate(String contractId, String person, String amount) throws Exception {
        JsonObject c = null;
        // The last row with the id wins. An unknown id leaves c null, and the next line fails.
        for (JsonObject row : server().table("contracts")) if (row.get("id").getAsString().equals(contractId)) c = row;
        // The model is filled from the server's contract row under the _bonus_model extra,
        // standing in for opening the contract from the pool list.
        ListModel model = new ListModel();
        model.contract_id = contractId;
        model.title = c.get("title").getAsString();
        model.status = c.get("status").getAsString();
        model.money = c.get("money").getAsString();
        model.amt = c.get("amt").getAsString();
        model.allocate_bonus = c.get("allocate_bonus").getAsString();
        model.kinder_name = "";
        Activity detail = Robolectric.buildActivity(BonusCanDetailActivity.class, new Intent().putExtra("_bonus_model", model)).setup().get();
        RecyclerView lead = detail.findViewById(R.id._bonus_person_zd);
        shown(detail);
        // Row 0 of the lead list holds the person picker icon, and row 1 holds the share input
        // used below.
        lead.getChildAt(0).findViewById(R.id.iv).performClick();
        Activity chooser = next(detail);
        RecyclerView people = chooser.findViewById(R.id.rv_choose_executor);
        waitFor("people", () -> shown(people).contains(person));
        clickRow(people, person);
        chooser.findViewById(R.id.btn_confirm).performClick();
        waitFor("chosen", () -> shown(detail).contains(person));
        EditText share = lead.getChildAt(1).findViewById(R.id.tv_input);
        // An oversize share is submitted first, so the refusal message is checked before the real
        // amount is entered.
        share.setText("99999999");
        detail.findViewById(R.id._bonus_can_commit).performClick();
        assertEquals("发放奖金金额不能大于回款基数！", ShadowToast.getTextOfLatestToast());
        share.setText(amount);
        detail.findViewById(R.id._bonus_can_commit).performClick();
        Activity check = next(detail);
        assertTrue(shown(check).contains("奖励" + amount + "元"));
        check.findViewById(R.id._detail_can_bonus_commit).performClick();
        // The result screen starts only after the save returns. peekNextStartedActivity leaves the
        // intent in place for next() to take.
        waitFor("saved", () -> Shadows.shadowOf(check).peekNextStartedActivity() != null);
        return next(check);
    }

    /**
     * The newest allocation is taken to be the last row of bonusRecords.
     */
    static JsonObject lastRecord() {
        java.util.List<JsonObject> records = server().table("bonusRecords");
        return records.get(records.size() - 1);
    }

    /** The tabs list the contracts to allocate, those allocated, the allocations to review and those to read. */
    @Test
    public void bonusPoolListsShowEachTab() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        BonusListMainActivity main = Robolectric.buildActivity(BonusListMainActivity.class, new Intent().putExtra("_page_position", "")).setup().get();
        waitFor("to-do tab", () -> shown(main).contains("李娜提交的奖金分配方案"));
        tabs(main).getChildAt(1).performClick();
        waitFor("allocated tab", () -> shown(main).contains("阳光幼儿园智慧校园合同") && shown(main).contains("彩虹幼儿园续约合同"));
        tabs(main).getChildAt(3).performClick();
        waitFor("to-read tab", () -> shown(list(main, BonusReadFragment.class)).contains("杭州阳光幼儿园"));
        // The tab strip's text must show the to-do count 1 and the to-read count 2, each right
        // after its label and joined by '|'.
        assertTrue(shown(tabs(main)).contains("待办|1|待阅|2"));
    }

    /** Recreated (a rotation, say), the pool's tabs and a contract's review records come back. */
    @Test
    public void screensKeepTheirListsWhenRecreated() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        BonusListMainActivity main = Robolectric.buildActivity(BonusListMainActivity.class, new Intent().putExtra("_page_position", "")).setup().recreate().get();
        waitFor("to-do tab", () -> shown(main).contains("李娜提交的奖金分配方案"));
        for (Class<? extends Activity> screen : Arrays.asList(BonusAlreadyActivity.class, BonusReadActivity.class)) {
            // Both screens get the same contract and audit ids, and each shows its review history
            // through BonusReviewRecordFragment.
            org.robolectric.android.controller.ActivityController<? extends Activity> detail = Robolectric.buildActivity(screen, new Intent().putExtra("_contract_id", "6").putExtra("_audit_id", "1")).setup();
            String[] records = new String[1];
            // The one-slot array lets the lambda keep the first non-empty records text, which must
            // come back exactly after the recreate.
            waitFor("review records", () -> !(records[0] = records(detail.get())).isEmpty());
            detail.recreate();
            waitFor("review records again", () -> records[0].equals(records(detail.get())));
        }
    }

    /**
     * Returns an empty string until the review fragment has a view, so the waits keep going until
     * it is there.
     */
    static String records(Activity screen) {
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (page instanceof BonusReviewRecordFragment && page.getView() != null) return shown(page.getView());
        return "";
    }

    /** A share larger than the payment shows the code's message; a fitting one is stored for the leader's review. */
    @Test
    public void allocateContractBonus() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        Activity result = allocate("2", "李娜", "600");
        assertTrue(shown(result).contains("提交成功，等待审核"));
        JsonObject record = lastRecord();
        assertEquals("2", record.get("contract_id").getAsString());
        assertEquals(600, record.get("allocate_bonus").getAsDouble(), 0.001);
        // The record starts with status Dr and checker 3; reviewAllocation later expects Pu once
        // it is approved.
        assertEquals("3", record.get("checker").getAsString());
        assertEquals("Dr", record.get("status").getAsString());
        Activity history = Robolectric.buildActivity(BonusAuditRecoderActivity.class, new Intent().putExtra("_contract_id", "2")).setup().get();
        waitFor("review history", () -> shown(history).contains("李娜  奖励600"));
    }

    /** The allocation saved by the allocation test is in the leader's to-do; once approved it is allocated and counts in the person's bonus. */
    @Test
    public void reviewAllocation() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        // The test makes its own allocation on contract 1, then signs in as the reviewer and opens
        // the pool at page position 2.
        allocate("1", "李娜", "700");
        signIn("13800000003", "sale345");
        BonusListMainActivity main = Robolectric.buildActivity(BonusListMainActivity.class, new Intent().putExtra("_page_position", "2")).setup().get();
        waitFor("to-do", () -> list(main, BonusDealFragment.class) != null && shown(list(main, BonusDealFragment.class)).contains("张伟提交的奖金分配方案"));
        clickRow(list(main, BonusDealFragment.class), "杭州阳光幼儿园");
        Activity audit = next(main);
        waitFor("detail", () -> shown(audit).contains("奖励700"));
        ((EditText) audit.findViewById(R.id._bonus_audit_remark)).setText("同意");
        audit.findViewById(R.id._bonus_review_yes).performClick();
        waitFor("approved", () -> Shadows.shadowOf(audit).peekNextStartedActivity() != null);
        assertTrue(shown(next(audit)).contains("审核成功"));
        // Approval must change the newest record's status from Dr to Pu.
        assertEquals("Pu", lastRecord().get("status").getAsString());
        // A third account then expects 700 in its own bonus screen.
        signIn("13800000002", "sale234");
        BonusMineActivity mine = Robolectric.buildActivity(BonusMineActivity.class).setup().get();
        waitFor("my bonus", () -> shown(mine).contains("700"));
    }

    /** The review's transfer: the reviewer hands the allocation on to a colleague, who then has it to review. */
    @Test
    public void transferAllocation() throws Exception {
        signIn("13800000002", "sale234");
        allocate("6", "张伟", "300");
        signIn(ACCOUNT, PASSWORD);
        // The audit id is the record_id of the allocation just saved, so the transfer acts on that
        // record.
        Activity audit = Robolectric.buildActivity(BonusAuditActivity.class, new Intent().putExtra("_audit_id", lastRecord().get("record_id").getAsString())).setup().get();
        waitFor("detail", () -> shown(audit).contains("奖励300"));
        audit.findViewById(R.id._bonus_review_other).performClick();
        Activity chooser = next(audit);
        RecyclerView people = chooser.findViewById(R.id.rv_choose_executor);
        waitFor("people", () -> shown(people).contains("王强"));
        clickRow(people, "王强");
        chooser.findViewById(R.id.btn_confirm).performClick();
        waitFor("handed on", () -> Shadows.shadowOf(audit).peekNextStartedActivity() != null);
        assertTrue(shown(next(audit)).contains("转交成功"));
        // The transfer changes the checker to 3, while the status stays Dr because the record
        // still waits for review.
        assertEquals("3", lastRecord().get("checker").getAsString());
        assertEquals("Dr", lastRecord().get("status").getAsString());
    }

    /** An allocated contract's detail and its review history; a bonus to read is marked read. */
    @Test
    public void viewAllocatedAndReadBonus() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        Activity already = Robolectric.buildActivity(BonusAlreadyActivity.class, new Intent().putExtra("_contract_id", "6")).setup().get();
        // All four texts must show at once, so a partly loaded screen does not pass.
        waitFor("allocated detail", () -> shown(already).contains("小树幼儿园运维合同") && shown(already).contains("奖励1200")
                && shown(already).contains("李娜  奖励1200.0元，占基数4.0%") && shown(already).contains("占比6.7%"));
        Activity read = Robolectric.buildActivity(BonusReadActivity.class, new Intent().putExtra("_audit_id", "1")).setup().get();
        waitFor("bonus to read", () -> shown(read).contains("奖励1500"));
        // The loop keeps the last reads row for ref b1 and user 1. Opening the read screen must
        // leave its read flag off "0"; if no such row exists, unread stays false and the check
        // also passes.
        boolean unread = false;
        for (JsonObject r : server().table("reads"))
            if (r.get("ref").getAsString().equals("b1") && r.get("user_id").getAsString().equals("1")) unread = r.get("read").getAsString().equals("0");
        assertTrue(!unread);
    }

    /** This month's bonus by role, the months before, the contracts of a month and one contract's shares; the year is not open. */
    @Test
    public void myBonus() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        BonusMineActivity mine = Robolectric.buildActivity(BonusMineActivity.class).setup().get();
        waitFor("this month", () -> shown(mine).contains("主导销售"));
        // The year entry is not open yet: it only shows a toast and starts no screen.
        mine.findViewById(R.id._bonus_mine_year_layout).performClick();
        assertEquals("功能暂未开放！", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id._bonus_mine_month_layout).performClick();
        Activity months = next(mine);
        // The expected month label comes from today's date as yyyy-MM, with a zero-padded month.
        String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        waitFor("months", () -> shown(months).contains(thisMonth));
        // The month info entry opens this month's contracts, and a contract row opens its shares.
        mine.findViewById(R.id._bonus_mine_month_info).performClick();
        Activity month = next(mine);
        RecyclerView contracts = month.findViewById(R.id._bonus_mine_month_info_agreement_recycler);
        waitFor("contracts", () -> shown(contracts).contains("杭州阳光幼儿园") && shown(contracts).contains("南京彩虹幼儿园"));
        assertTrue(shown(contracts).contains("|1200.0|"));
        clickRow(contracts, "南京彩虹幼儿园");
        assertTrue(shown(next(month)).contains("1000"));
    }
}
