/*
 * Exercises the growth-help articles in two categories. It covers the list, liking an article from
 * its row, reading it and posting a comment, and writing a new article through its preview. Each
 * step builds the next screen from the intent the previous one started. Lists are read through
 * shown, which polls the current pager page until its list holds an exact row count. After
 * publishing, the list activity is paused and resumed so the categories reload, and the new
 * article must head its category.
 */
package org.melsatia.com.home.grow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.home.grow.adapter.GrowHelpListVpAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrowHelpTest extends ServerTest {

    /** The shown category's list, laid out, once it holds the given number of rows. */
    private static RecyclerView shown(GrowHelpActivity activity, int rows) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_fragment);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the articles", () -> {
            Fragment shown = ((GrowHelpListVpAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            list[0] = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.rv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 5000);
        return list[0];
    }

    /**
     * row is a laid-out child index, not an adapter position, so this is valid only after shown or
     * another layout.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void browseLikeCommentAndWrite() throws Exception {
        login();
        ActivityController<GrowHelpActivity> listController = Robolectric.buildActivity(GrowHelpActivity.class).setup();
        GrowHelpActivity grow = listController.get();
        ViewPager pager = grow.findViewById(R.id.vp_fragment);
        waitFor("the categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("销售技巧", pager.getAdapter().getPageTitle(0));
        RecyclerView skills = shown(grow, 2);
        // The two articles may come in either order, so row is taken from child 0's title and the
        // other is 1 - row; if child 0 holds the second title, row is 1.
        int row = text(skills, 0, R.id.tv_content).equals("如何做好首次拜访") ? 0 : 1;
        assertEquals("如何做好首次拜访", text(skills, row, R.id.tv_content));
        assertEquals("合同谈判的三个技巧", text(skills, 1 - row, R.id.tv_content));

        // like it from the list
        int likes = Integer.parseInt(text(skills, row, R.id.tv_thumb_time));
        // The like count is parsed before the click, and the wait expects exactly one more.
        skills.getChildAt(row).findViewById(R.id.ll_thumb).performClick();
        waitFor("the like", () -> text(skills, row, R.id.tv_thumb_time).equals("" + (likes + 1)));

        // read it and comment: an empty comment is not sent
        skills.getChildAt(row).findViewById(R.id.ll).performClick();
        ActivityController<GrowHelpDetailActivity> detailController = Robolectric.buildActivity(
                GrowHelpDetailActivity.class, shadowOf(grow).getNextStartedActivity()).setup();
        GrowHelpDetailActivity detail = detailController.get();
        assertEquals("如何做好首次拜访", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        TextView commentCount = detail.findViewById(R.id.tv_talk_time);
        // The detail's comment count before posting; the new comment should raise it by one and
        // sit at index before.
        int before = Integer.parseInt(commentCount.getText().toString());
        detail.findViewById(R.id.rl_write_comment).performClick();
        GrowHelpWriteCommentActivity comment = Robolectric.buildActivity(GrowHelpWriteCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Publishing with empty text must keep the screen open, which the next assertion checks at
        // once.
        comment.findViewById(R.id.tv_publish).performClick();
        assertFalse(comment.isFinishing());
        ((EditText) comment.findViewById(R.id.et_comment)).setText("先了解园所需求再讲产品");
        comment.findViewById(R.id.tv_publish).performClick();
        waitFor("the comment", comment::isFinishing);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        // The detail's count rises as soon as the comment is sent, before any reload.
        assertEquals("" + (before + 1), commentCount.getText().toString());
        // Pausing and resuming the detail lets it fetch its comments again; the wait then needs
        // exactly before + 1 items.
        detailController.pause().resume();
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerview);
        waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == before + 1);
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 5000);
        assertEquals("先了解园所需求再讲产品", text(comments, before, R.id.tv_comment_content));

        // write an article: no preview while no column is chosen
        grow.findViewById(R.id.ll_write).performClick();
        GrowHelpWriteArticleActivity write = Robolectric.buildActivity(GrowHelpWriteArticleActivity.class,
                shadowOf(grow).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.tv_content)).setText("先演示考勤再谈价格");
        ((EditText) write.findViewById(R.id.et_title)).setText("产品演示的顺序");
        // Title and content are filled, but no column is chosen yet, so the button stays disabled.
        assertFalse(write.findViewById(R.id.btn_complete).isEnabled());
        ListView columns = write.findViewById(R.id.lv_choose);
        // The view for column row 1 is built and clicked; the preview must then show that column's
        // name.
        columns.getAdapter().getView(1, null, columns).performClick();
        write.findViewById(R.id.btn_complete).performClick();
        GrowHelpWriteArticlePreviewActivity preview = Robolectric.buildActivity(GrowHelpWriteArticlePreviewActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        assertEquals("产品知识", ((TextView) preview.findViewById(R.id.tv_type)).getText().toString());
        preview.findViewById(R.id.btn_complete).performClick();
        waitFor("the article", preview::isFinishing);
        assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());
        // Publishing from the preview also finishes the writing screen.
        assertTrue(write.isFinishing());

        // it heads its category's list
        Object old = pager.getAdapter();
        // Pause and resume reload the categories and set a new adapter; waiting for an adapter
        // other than old keeps the stale list from being read.
        listController.pause().resume();
        waitFor("the reloaded categories", () -> pager.getAdapter() != old);
        // Page 1 is the column chosen above; it should now hold two rows, with the new article
        // first.
        pager.setCurrentItem(1);
        assertEquals("产品演示的顺序", text(shown(grow, 2), 0, R.id.tv_content));
    }
}
