/*
 * Opens each viewer screen through Robolectric with the extras it reads and checks what it
 * displays. The picture pager opens at the given index and labels its page as a 1-based position
 * over the count. The photo viewer shows one page per Uri. The video player takes a path or,
 * without one, shows a toast and finishes. The document preview loads a URL ending in the encoded
 * file path. A second test checks that the preview's WebView keeps its chrome client across pause
 * and resume, and that an audio link stays in the WebView when no player is installed.
 */
package hzkj.hzkj_data_library.ui.preview;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melsatia.kotlin.util.preview.PreviewFileWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.kotlin.util.web.WebFragment;
import org.melsatia.com.utils.widget.ImageViewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import hzkj.hzkj_data_library.ui.video.VideoPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture pager, the photo viewer, the video player and the document preview. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends ServerTest {

    @Test
    public void showWhatTheyAreGiven() throws Exception {
        // Three pictures with index 1 give the middle picture, whose label should read "2 / 3".
        String[] pics = {"http://res.company.example/a.png", "http://res.company.example/b.png", "http://res.company.example/c.png"};
        PreImageViewActivity pre = Robolectric.buildActivity(PreImageViewActivity.class, new Intent()
                .putExtra(PreImageViewActivity.Companion.get_ARRAY_NAME(), pics)
                .putExtra(PreImageViewActivity.Companion.get_POSITION_NAME(), 1)).setup().get();
        ViewPager pager = pre.findViewById(R.id._preview_image_pager);
        assertEquals(1, pager.getCurrentItem());
        ArrayList<String> shown = new ArrayList<>();
        // A ViewPager holds only the pages created around the current one, so the label is looked
        // for among its children and not at one fixed child index.
        for (int i = 0; i < pager.getChildCount(); i++) shown.add(((TextView) pager.getChildAt(i).findViewById(R.id._preview_image_item_position)).getText().toString());
        assertTrue(shown.toString(), shown.contains("2 / 3"));

        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg")));
        // The photo viewer reads the "uris" list and "position" extras. Two Uris give an adapter
        // count of 2, and position 1 opens on the second.
        ImageViewActivity photos = Robolectric.buildActivity(ImageViewActivity.class, new Intent().putParcelableArrayListExtra("uris", uris).putExtra("position", 1)).setup().get();
        ViewPager viewpager = photos.findViewById(R.id.viewpager);
        assertEquals(2, viewpager.getAdapter().getCount());
        assertEquals(1, viewpager.getCurrentItem());

        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("_video_path", "http://res.company.example/v.mp4")).setup().get();
        // The VideoView is the first child of the _video_play container, not the container itself.
        VideoView player = (VideoView) ((android.view.ViewGroup) video.findViewById(R.id._video_play)).getChildAt(0);
        assertEquals("http://res.company.example/v.mp4", shadowOf(player).getVideoPath());
        // Built with no path extra, so the toast and finishing checks below cover the missing-path
        // case.
        VideoPlayActivity noPath = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        assertEquals("视频路径错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(noPath.isFinishing());

        // The path contains a space, so the check below covers the encoding of the furl value.
        PreviewFileWebActivity doc = Robolectric.buildActivity(PreviewFileWebActivity.class, new Intent().putExtra("_file_path", "http://res.company.example/f 1.docx")).setup().get();
        WebFragment web = (WebFragment) doc.getSupportFragmentManager().findFragmentById(R.id._preview_file_web_fragment);
        // Compares against Uri.encode of the path, so the space must arrive percent-encoded at the
        // end of the loaded URL.
        assertTrue(shadowOf(web.get_web_view()).getLastLoadedUrl().endsWith("furl=" + Uri.encode("http://res.company.example/f 1.docx")));
    }

    @Test
    public void theDocumentKeepsItsPageWhenTheScreenComesBackAndAnAudioLinkWithNoPlayerStaysInIt() {
        ActivityController<PreviewFileWebActivity> doc = Robolectric.buildActivity(PreviewFileWebActivity.class, new Intent().putExtra("_file_path", "http://res.company.example/f.docx")).setup();
        WebView view = ((WebFragment) doc.get().getSupportFragmentManager().findFragmentById(R.id._preview_file_web_fragment)).get_web_view();
        // Keeps the chrome client set up at start; after pause and resume the WebView must still
        // hold this same instance.
        WebChromeClient chooser = shadowOf(view).getWebChromeClient();
        doc.pause().resume(); // e.g. back from the file picker: its pick goes to this page's chooser
        assertSame(chooser, shadowOf(view).getWebChromeClient());

        shadowOf(doc.get().getApplication()).checkActivities(true); // no audio player installed
        // A false return leaves the WebView to load the audio link itself rather than hand it to
        // another app.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://res.company.example/a.mp3"));
    }
}
