/*
 * Exercises the information articles in three categories. The test browses and searches category
 * 1, follows and unfollows one article, and comments on it with an image. It then writes a new
 * article into category 2. Each next screen is built from the intent the previous one started, and
 * lists are read through shown, which also collects the rows' titles. The image picker is not run:
 * a temp file wrapped in an ImageItem is returned as its result. After publishing, resuming the
 * list reloads the categories, and both the list and a search must show the new article first.
 */
package org.melsatia.com.home.information;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.home.grow.adapter.GrowHelpListVpAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationTest extends ServerTest {

    /** The shown category's list, laid out, once it holds the given number of rows; the rows' titles in titles. */
    private static RecyclerView shown(InformationListActivity activity, int rows, List<String> titles) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_fragment);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the articles", () -> {
            Fragment shown = ((GrowHelpListVpAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            list[0] = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.rv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 5000);
        titles.clear();
        for (int i = 0; i < list[0].getChildCount(); i++) {
            titles.add(((TextView) list[0].getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return list[0];
    }

    @Test
    public void browseSearchFollowCommentAndWrite() throws Exception {
        login();
        ActivityController<InformationListActivity> listController = Robolectric.buildActivity(InformationListActivity.class).setup();
        InformationListActivity list = listController.get();
        ViewPager pager = list.findViewById(R.id.vp_fragment);
        waitFor("the categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("行业动态", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        List<String> titles = new ArrayList<>();
        shown(list, 2, titles);
        // The row order is not fixed, so both titles are checked with contains.
        assertTrue(titles.contains("学前教育信息化政策解读") && titles.contains("春季招生趋势分析"));

        // search within the category
        EditText search = list.findViewById(R.id.et_search);
        search.setText("招生");
        // Only an Enter key-down is dispatched to start the search; waiting for a single row makes
        // sure the filtered list is the one read.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = shown(list, 1, titles);
        assertEquals("[春季招生趋势分析]", titles.toString());

        // read it, follow and unfollow it
        found.getChildAt(0).findViewById(R.id.ll).performClick();
        // The detail is built from the intent the row click started, so it opens the article that
        // was found.
        ActivityController<InformationDetailActivity> detailController = Robolectric.buildActivity(
                InformationDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        InformationDetailActivity detail = detailController.get();
        assertEquals("春季招生趋势分析", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Follows of articles are stored with context_type i; the second wait needs no such row at
        // all, so unfollowing must remove the row.
        detail.findViewById(R.id.ll_focus).performClick();
        waitFor("the follow", () -> server().table("follows").stream().anyMatch(f -> f.get("context_type").getAsString().equals("i")));
        detail.findViewById(R.id.ll_focus).performClick();
        waitFor("the unfollow", () -> server().table("follows").stream().noneMatch(f -> f.get("context_type").getAsString().equals("i")));

        // comment on it: nothing to send until there is text
        detail.findViewById(R.id.ll_add_information).performClick();
        InformationAddCommentActivity comment = Robolectric.buildActivity(InformationAddCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The button is disabled while the comment text is empty.
        assertFalse(comment.findViewById(R.id.btn_complete).isEnabled());
        ((EditText) comment.findViewById(R.id.et_content)).setText("<p>园所今年扩招两个班</p>");
        // The photo list is laid out so its first cell, which opens the picker, exists as a child.
        RecyclerView photos = comment.findViewById(R.id.rv_photo);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(0).findViewById(R.id.iv).performClick();
        // getNextStartedActivityForResult keeps the request, so receiveResult can answer it.
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        // A small real file is used, because the comment uploads the file found at the item's
        // path.
        File picture = File.createTempFile("school", ".jpg");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        // The result uses the picker's own code and extra key, with a one-item list holding the
        // temp file.
        shadowOf(comment).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        comment.findViewById(R.id.btn_complete).performClick();
        waitFor("the comment", comment::isFinishing);
        List<JsonObject> stored = server().table("comments");
        // The stored value starts with the upload address, not the local path, so the file was
        // uploaded before the comment was saved.
        assertTrue(stored.get(stored.size() - 1).get("images").getAsString().startsWith("http://res.sale-app.example/1/upload/"));
        // Pausing and resuming the detail lets it fetch the comments again.
        detailController.pause().resume();
        RecyclerView comments = detail.findViewById(R.id.rv_list);
        waitFor("the comment in the detail", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 5000);
        // Comment content is shown in a WebView through loadDataWithBaseURL, so the raw HTML, tags
        // included, is compared.
        assertEquals("<p>园所今年扩招两个班</p>", shadowOf((android.webkit.WebView) comments.getChildAt(0).findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data);

        // write an article: no preview while the title is empty
        list.findViewById(R.id.ll_write).performClick();
        ActivityController<InformationWriteArticleActivity> writeController = Robolectric.buildActivity(
                InformationWriteArticleActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        InformationWriteArticleActivity write = writeController.get();
        ((EditText) write.findViewById(R.id.tv_content)).setText("对手降价百分之十");
        ListView columns = write.findViewById(R.id.lv_choose);
        // The column at position 2 is chosen before the title, so the button stays disabled until
        // the title is set, the last missing field.
        columns.getAdapter().getView(2, null, columns).performClick();
        assertFalse(write.findViewById(R.id.btn_complete).isEnabled());
        ((EditText) write.findViewById(R.id.et_title)).setText("竞品B降价");
        assertTrue(write.findViewById(R.id.btn_complete).isEnabled());
        write.findViewById(R.id.btn_complete).performClick();
        InformationWriteArticlePreviewActivity preview = Robolectric.buildActivity(InformationWriteArticlePreviewActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        assertEquals("竞品信息", ((TextView) preview.findViewById(R.id.tv_type)).getText().toString());
        preview.findViewById(R.id.btn_complete).performClick();
        waitFor("the article", preview::isFinishing);
        assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());
        // Publishing from the preview also finishes the writing screen.
        assertTrue(write.isFinishing());

        // it heads its category's list
        Object before = pager.getAdapter();
        // A new adapter is the sign that the categories were reloaded.
        listController.pause().resume();
        waitFor("the reloaded categories", () -> pager.getAdapter() != before);
        // Page 2 is the column chosen above; with two rows now, titles.get(0) must be the new
        // article.
        pager.setCurrentItem(2);
        shown(list, 2, titles);
        assertEquals("竞品B降价", titles.get(0));
        // Searching on the reloaded page must narrow it to the new article alone.
        search.setText("降价");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shown(list, 1, titles);
        assertEquals("[竞品B降价]", titles.toString());
    }
}
