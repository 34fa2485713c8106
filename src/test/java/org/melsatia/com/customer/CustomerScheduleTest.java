/*
 * Follows a customer's schedule list into one schedule's detail, then into a new result with
 * photos. A hand-built CustomerInfoBean supplies kinder_id 1 and the name, and each next screen is
 * built from the intent the previous one started. Two files with distinct text bodies are written
 * to the public Pictures folder and chosen in the image picker activity. The picker's result is
 * handed back to the record screen. After saving, the stored image URLs are fetched so their
 * contents can be compared with what was written.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerInfoBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerScheduleTest extends ServerTest {

    /** A customer's schedules, one schedule's native detail, and a result with two photos. */
    @Test
    public void listDetailAndRecordWithPhotos() throws Exception {
        login();
        // Only the id and name are set on the bean; its other fields stay null.
        CustomerInfoBean info = new CustomerInfoBean();
        info.msg = new CustomerInfoBean.MsgBean();
        info.msg.obj = new CustomerInfoBean.MsgBean.ObjBean();
        info.msg.obj.kinder_id = 1;
        info.msg.obj.kinder_name = "杭州阳光幼儿园";
        CustomerScheduleListActivity list = Robolectric.buildActivity(CustomerScheduleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerScheduleListActivity.class).putExtra("customerInfoBean", info)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        waitFor("schedules", () -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount()); // two days, one schedule each
        // A RecyclerView creates its row views only once measured and laid out, so the rows are
        // read after this call.
        layout(rv);
        // Each list row is one day; its ll_content holds that day's schedules, and child 0 is the
        // first of them.
        View first = ((ViewGroup) rv.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("拜访周园长，介绍新版系统", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("09:00", ((TextView) first.findViewById(R.id.tv_start_time)).getText().toString());
        View second = ((ViewGroup) rv.getChildAt(1).findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("签约前确认合同条款", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        // Only the started intent's target class is checked; the add screen itself is not run.
        list.findViewById(R.id.iv_add).performClick();
        assertEquals(CustomerAddNewVisitActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The click starts the detail, and its intent, with the extras the list put in, is used to
        // build the detail activity.
        first.performClick();
        CustomerScheduleDetailActivity detail = Robolectric.buildActivity(CustomerScheduleDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView actors = detail.findViewById(R.id.tv_act_number);
        // The person count is filled from the detail response, so it serves as the sign that
        // loading has finished.
        waitFor("detail", () -> actors.getText().toString().equals("2人"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_work_pro)).getAdapter().getItemCount());
        detail.findViewById(R.id.ll_add).performClick();

        CustomerAddScheduleRecordActivity record = Robolectric.buildActivity(CustomerAddScheduleRecordActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertFalse(record.findViewById(R.id.btn_complete).isEnabled()); // no text yet
        // Two files with different text bodies are written here, so the uploaded copies can be
        // told apart at the end.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "a.png").toPath(), "photo one".getBytes());
        Files.write(new File(pictures, "b.png").toPath(), "photo two".getBytes());
        RecyclerView photos = record.findViewById(R.id.rv_photo);
        layout(photos);
        // The first cell of the laid-out photo list opens the picker; its intent is reused both to
        // build the picker and to return its result.
        photos.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent pickIntent = shadowOf(record).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pickIntent).setup().get();
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Positions 0 and 1 select both files; the order they are listed in is not assumed.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(1).performClick();
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // result code and intent are delivered to the record screen by hand.
        shadowOf(record).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, photos.getAdapter().getItemCount());

        ((EditText) record.findViewById(R.id.et_content)).setText("园长同意试用");
        int before = server().table("results").size();
        record.findViewById(R.id.btn_complete).performClick();
        waitFor("saved", record::isFinishing);
        List<JsonObject> results = server().table("results");
        assertEquals(before + 2, results.size()); // one per text field of form S
        // Saving appends two rows; the last one carries the result text and the photos.
        JsonObject row = results.get(results.size() - 1);
        assertEquals("园长同意试用", row.get("result").getAsString());
        // images is a comma-joined list of URLs, so two pictures give two entries.
        String[] images = row.get("images").getAsString().split(",");
        assertEquals(2, images.length);
        // The upload order is not fixed, so either order of the two bodies is accepted.
        String kept = fetch(images[0]) + "/" + fetch(images[1]);
        assertEquals(true, kept.equals("photo one/photo two") || kept.equals("photo two/photo one"));
    }

    /**
     * Depth-first search of the view tree that returns the first GridView found, or null when
     * there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    /**
     * Exact 1080 by 1920 specs, so that a RecyclerView binds its rows and getChildAt can return
     * them.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The stored file behind an image URL, read back from the stand-in. */
    private static String fetch(String url) throws Exception {
        // Only the path of the image URL is kept; it is resolved against the sale.server system
        // property, so the file is read from the server the test talks to, whatever host the URL
        // names.
        URL u = new URL(url);
        try (InputStream in = new URL(System.getProperty("sale.server") + u.getPath()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The loop reads in 4 KB chunks and stops when read returns -1; the bytes are then
            // decoded as UTF-8 to compare with the text written.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }
}
