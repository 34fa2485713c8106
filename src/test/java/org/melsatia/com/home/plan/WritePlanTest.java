/*
 * Runs the weekly-report form end to end: a type that fails to load, the form built from the
 * fields of a real report type, the camera and picture-picker hooks, two failed sends and then a
 * successful one checked against the server tables, the reopened form, and the sent list. The
 * steps share the plan activity, the started intent and the temporary picture, so their order
 * matters. The picture must exist again, and the removed reports row must be back, before the
 * final send. A second test recreates PlanActivity and counts its WritePlanFragment instances.
 */
package org.melsatia.com.home.plan;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.home.plan.fragment.WatchMySentOutPlanFragment;
import org.melsatia.com.home.plan.fragment.WritePlanFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WritePlanTest extends ServerTest {

    @Test
    public void weeklyReportWithPictureIsStored() throws Exception {
        login();
        // a type whose details fail to load: the server's message, and no submitting
        WritePlanActivity wrong = Robolectric.buildActivity(WritePlanActivity.class,
                new Intent().putExtra("sector_id", "null").putExtra("name", "周报")).setup().get();
        waitFor("the failed type", () -> "汇报类型不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load, the complete button must not be clickable, so nothing can be
        // submitted.
        assertFalse(wrong.findViewById(R.id.btn_complete).isClickable());

        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
        ShadowActivity shadowPlan = shadowOf(plan);
        Intent[] started = new Intent[1];
        // The click is repeated inside the condition until the started intent carries a sector_id
        // other than "null", which is the value a click gets before the report types arrive.
        waitFor("the report types", () -> {
            plan.findViewById(R.id.add_week_report).performClick();
            started[0] = shadowPlan.getNextStartedActivity();
            return started[0] != null && !"null".equals(started[0].getStringExtra("sector_id"));
        });
        WritePlanActivity write = Robolectric.buildActivity(WritePlanActivity.class, started[0]).setup().get();
        LinearLayout fields = write.findViewById(R.id.ll_content);
        // Two rows appear, one per field of the chosen type, and they are filled in that order.
        waitFor("the form", () -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_content)).setText("拜访了三家客户");
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_content)).setText("跟进两份合同");

        // the camera icon hands the camera a file of the app's FileProvider
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both permissions are granted first so that the click goes on to start the capture
        // intent; only that intent's action is checked.
        shadowOf(write.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        write.findViewById(R.id.iv_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(write).getNextStartedActivityForResult().intent.getAction());

        RecyclerView photos = write.findViewById(R.id.rv_photo);
        // Layout creates the photo list's first cell, whose iv click opens the picker.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // The three bytes only make the file non-empty; its path travels in an ImageItem, the form
        // in which the picker returns a result.
        File picture = File.createTempFile("visit", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // receiveResult delivers RESULT_CODE_ITEMS and the item list to the activity's result
        // handling, as a finished pick would.
        shadowOf(write).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        // the picture gone when it is sent: the user is told, and can send again
        assertTrue(picture.delete());
        write.findViewById(R.id.btn_complete).performClick();
        waitFor("the failed upload", () -> "上传失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be enabled again after the failure, so the user can retry.
        assertTrue(write.findViewById(R.id.btn_complete).isEnabled());
        // The file is written again at the same path, so the later sends can upload it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // a report the server no longer holds is refused: the user is told, and can send again
        List<JsonObject> reports = server().table("reports");
        // The table's last row is taken out and kept in held, so the next send is refused; it is
        // added back before the final send.
        JsonObject held = reports.remove(reports.size() - 1);
        // Resetting the toasts keeps the wait from matching the earlier failure toast, which has
        // the same text.
        ShadowToast.reset();
        write.findViewById(R.id.btn_complete).performClick();
        waitFor("the refused report", () -> "上传失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(write.findViewById(R.id.btn_complete).isEnabled());
        reports.add(held);
        write.findViewById(R.id.btn_complete).performClick();
        // Finishing marks the successful send; only then is the toast read.
        waitFor("the report to be sent", write::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject report = server().table("reports").get(server().table("reports").size() - 1);
        // images must hold an uploaded address with this prefix, not the local file path.
        assertTrue(report.get("images").getAsString().startsWith("http://res.sales-report.example/1/upload/"));
        int results = 0;
        // Only rows with this report_id are counted; exactly two, each holding one field's text,
        // show that the failed attempts left no extra result rows.
        for (JsonObject r : server().table("reportResults")) {
            if (r.get("report_id").getAsString().equals(report.get("report_id").getAsString())) {
                results++;
                assertTrue(r.get("result").getAsString().matches("拜访了三家客户|跟进两份合同"));
            }
        }
        assertEquals(2, results);

        // opened again in the same week, the form holds what was written
        LinearLayout again = Robolectric.buildActivity(WritePlanActivity.class, started[0]).setup().get().findViewById(R.id.ll_content);
        waitFor("the written form", () -> again.getChildCount() == 2);
        assertEquals("跟进两份合同", ((EditText) again.getChildAt(1).findViewById(R.id.et_content)).getText().toString());

        // the report heads the sent list
        plan.findViewById(R.id.rl_watch_plan).performClick();
        // The sent list must hold at least three rows; its first row shows the two field texts
        // joined with no separator.
        RecyclerView sent = ReportListTest.shownList(plan, WatchMySentOutPlanFragment.class, 3);
        assertEquals("拜访了三家客户跟进两份合同", ((TextView) sent.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void recreatedScreenShowsOneReportMenu() throws Exception {
        login();
        // recreate destroys and rebuilds the activity; a count of exactly one shows that the
        // restored fragment is not added a second time.
        ActivityController<PlanActivity> plan = Robolectric.buildActivity(PlanActivity.class).setup().recreate();
        assertEquals(1, plan.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WritePlanFragment).count());
    }
}
