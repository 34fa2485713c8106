/*
 * Tests raising an issue from a customer. The form opens with customer id 4 and takes a title,
 * content, type and level. A receiver and a copy are picked in the real colleague chooser, and a
 * picture comes through the picture selector from a JPEG written to the pictures folder. The test
 * checks that one person can't be both receiver and copy. Submitting must then append one question
 * row with the chosen values and an attachment tied to it.
 */
package org.melsatia.com.backlog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.backlog.pro.add.BackLogProAddActivity;
import org.melsatia.com.customer.CustomerAddVisitChooseExecutorActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An issue raised from a customer, with type, level, receiver, copy and a picture; the copy may not be the receiver. */
@RunWith(RobolectricTestRunner.class)
public class BackLogProAddTest extends ServerTest {

    /** Picks a colleague by name in the chooser that the row opened, and confirms. */
    static void choose(Activity form, int row, String name) throws Exception {
        form.findViewById(row).performClick();
        // The chooser is built from the intent the clicked row asked to start.
        Activity chooser = Robolectric.buildActivity(CustomerAddVisitChooseExecutorActivity.class,
                Shadows.shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView people = chooser.findViewById(R.id.rv_choose_executor);
        // Rows come from the server; wait until laidOut(people) shows more than two of them.
        waitFor("colleagues", () -> BackLogScheduleTest.laidOut(people).getChildCount() > 2);
        // Each row whose name matches is clicked.
        for (int i = 0; i < people.getChildCount(); i++)
            if (((TextView) people.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name))
                people.getChildAt(i).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        // Idles so that whatever the confirm sends back reaches the form before the caller checks
        // it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createIssue() throws Exception {
        login();
        BackLogProAddActivity form = Robolectric.buildActivity(BackLogProAddActivity.class, // from the customer's 问题反馈
                new Intent().putExtra("kinder_id", 4).putExtra("kinder_name", "南京蓝天幼儿园")).setup().get();
        // The form shows the linked-customer row for the customer passed in.
        assertTrue(findText((ViewGroup) form.findViewById(R.id.scrollView), "关联客户") != null);
        ((EditText) form.findViewById(R.id.et_title)).setText("蓝天幼儿园打印机故障");
        ((TextView) form.findViewById(R.id.tv_content)).setText("打印机无法连接");
        ((ViewGroup) form.findViewById(R.id.myRadioButtonGroup)).getChildAt(1).performClick();
        ((ViewGroup) form.findViewById(R.id.myRadioButtonGroupLevel)).getChildAt(1).performClick();
        // Picking as copy the same colleague who is already the receiver is refused; picking
        // another one succeeds, and each choice shows as one person.
        choose(form, R.id.rl_person, "赵敏");
        assertEquals("1人", ((TextView) form.findViewById(R.id.tv_person)).getText().toString());
        choose(form, R.id.rl_person2, "赵敏");
        assertEquals("抄送人和接收人不能一致,请检查!", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.rl_person2, "王强");
        assertEquals("1人", ((TextView) form.findViewById(R.id.tv_person2)).getText().toString());

        // A real 8 by 8 JPEG in the public pictures folder gives the gallery one image to list.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "printer.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView photos = form.findViewById(R.id.rv_photo);
        // The first photo slot opens a dialog whose image option starts the picture selector.
        BackLogScheduleTest.laidOut(photos).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id._pick_dialog_image).performClick();
        Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
        PictureSelectorActivity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        GridView grid = findGrid((ViewGroup) gallery.findViewById(android.R.id.content));
        // Clicking grid item 0 selects the picture, and the done button sets the selector's
        // result, which is handed back to the form by hand.
        grid.performItemClick(null, 0, 0);
        findText((ViewGroup) gallery.findViewById(android.R.id.content), "完成").performClick();
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultIntent());

        // Counted before submitting, since the new issue is appended at this index.
        int before = server().table("questions").size();
        form.findViewById(R.id.btn_complete).performClick();
        waitFor("submit", () -> form.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> questions = server().table("questions");
        assertEquals(before + 1, questions.size());
        JsonObject issue = questions.get(before);
        assertEquals("蓝天幼儿园打印机故障", issue.get("title").getAsString());
        // The second type and level buttons are stored as type t and level 2; the receiver and
        // copy ids 4 and 3 come from the chooser.
        assertEquals("t", issue.get("type").getAsString());
        assertEquals(2, issue.get("level").getAsInt());
        assertEquals("4", issue.get("cur_receiver").getAsString());
        assertEquals("3", issue.get("copywriter").getAsString());
        assertEquals(4, issue.get("kinder_id").getAsInt());
        // The newest attachment points at the new issue by ques_id, and its path starts with the
        // upload prefix.
        JsonObject attach = server().table("attachments").get(server().table("attachments").size() - 1);
        assertEquals(issue.get("id").getAsString(), attach.get("ques_id").getAsString());
        assertTrue(attach.get("file_path").getAsString(), attach.get("file_path").getAsString().startsWith("http://res.app.example/1/upload/"));
    }

    /**
     * Returns the first GridView found depth first among g's descendants, or null.
     */
    static GridView findGrid(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof GridView) return (GridView) c;
            if (c instanceof ViewGroup && findGrid((ViewGroup) c) != null) return findGrid((ViewGroup) c);
        }
        return null;
    }

    /**
     * Searches the same way for a TextView with exactly this text; g itself is not checked, and
     * unlike the contract helpers visibility is not considered.
     */
    static View findText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().toString().equals(text)) return c;
            if (c instanceof ViewGroup && findText((ViewGroup) c, text) != null) return findText((ViewGroup) c, text);
        }
        return null;
    }
}
