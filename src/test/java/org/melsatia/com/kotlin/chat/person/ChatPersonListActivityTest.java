/*
 * Runs a one-to-one chat screen for 李娜 against the server's chats table: the history loads and is
 * marked read, two texts are sent one at a time, and then a picture and a file are sent so that
 * they overlap. Each step is checked by the growth of the chats table, and at the end the list is
 * read back. texts and shown read the visible message texts out of the RecyclerView. A separate
 * test starts two threads that look up an interface address at the same moment and counts lookups
 * that return null.
 */
package org.melsatia.com.kotlin.chat.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import hzkj.hzkj_data_library.base.properties.GlobalPropertiesKt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chat with 李娜: history, two texts, a picture and a file sent, then read back from the stand-in in order. */
@RunWith(RobolectricTestRunner.class)
public class ChatPersonListActivityTest extends ServerTest {

    /**
     * The walk is depth-first and pre-order, so texts come out in layout order; any view with the
     * _item_chat_txt id is cast to TextView.
     */
    static void texts(View v, List<String> out) {
        if (v.getId() == R.id._item_chat_txt) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> shown(RecyclerView rv) {
        // Exact specs of 1000 by 20000 make the RecyclerView lay out rows for the whole history,
        // not just a screen's worth.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        List<String> out = new ArrayList<>();
        texts(rv, out);
        return out;
    }

    @Test
    public void sendsTextsAndAPicture() throws Exception {
        login();
        ChatPersonListActivity activity = Robolectric.buildActivity(ChatPersonListActivity.class, new Intent()
                .putExtra("_user_name", "李娜").putExtra("_un_id", "1002").putExtra("user_id", "2").putExtra("head", "")).setup().get();
        // The list is read from the fragment's field, because the fragment itself is found by its
        // container id.
        RecyclerView rv = ((ChatPersonListFragment) activity.getSupportFragmentManager().findFragmentById(R.id._chat_list_fragment))._recycler_view;
        waitFor("history", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("张主管，报价单发您了", shown(rv).get(0));
        // Row 2 of chats must have read set to "1" once the chat is opened.
        assertEquals("1", server().table("chats").get(2).get("read").getAsString()); // opened: the messages tab counts it no more

        EditText input = activity.findViewById(R.id._chat_bottom_input);
        View send = activity.findViewById(R.id._chat_bottom_send);
        // With empty input the send button stays hidden, and it is shown again once text is typed.
        input.setText("");
        assertEquals(View.GONE, send.getVisibility());
        List<JsonObject> chats = server().table("chats");
        int before = chats.size();
        for (String text : new String[]{"你好", "明天见"}) {
            input.setText(text);
            assertEquals(View.VISIBLE, send.getVisibility());
            send.performClick();
            // The expected size grows by one per text, before + 1 and then before + 2; waiting
            // after each text keeps the two in table order.
            waitFor(text + " stored", () -> server().table("chats").size() == before + (text.equals("你好") ? 1 : 2));
        }
        File pic = new File(activity.getCacheDir(), "p.jpg");
        new FileOutputStream(pic).write(new byte[]{1, 2, 3});
        ArrayList<LocalMedia> media = new ArrayList<>(Arrays.asList(new LocalMedia(pic.getPath(), "image/jpeg")));
        activity.findViewById(R.id._chat_bottom_picture_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picture comes back under the "extra_result_media" key as a list of LocalMedia.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", media));
        File doc = new File(activity.getCacheDir(), "d.txt"); // a file picked while the picture is still going up
        new FileOutputStream(doc).write(new byte[]{4, 5});
        // Request code 1234 is passed directly, with no wait for the picture, so the file's send
        // overlaps the picture's upload.
        activity.onActivityResult(1234, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        waitFor("the picture and the file stored", () -> server().table("chats").size() == before + 4);
        chats = server().table("chats");
        assertEquals("明天见", chats.get(before + 1).get("saying").getAsString());
        // The two kinds are sorted because the picture and the file can be stored in either order.
        List<String> kinds = new ArrayList<>(Arrays.asList(chats.get(before + 2).get("msg_type").getAsString(), chats.get(before + 3).get("msg_type").getAsString()));
        kinds.sort(null);
        assertEquals(Arrays.asList("1", "3"), kinds);

        // Idling the main looper for three seconds runs delayed main-thread work before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Seven rows are expected: the three from the history plus the four that were sent.
        waitFor("the history read back", () -> rv.getAdapter().getItemCount() == 7);
        List<String> texts = shown(rv);
        // The last two texts collected must be the two sent texts, in the order they were sent.
        assertEquals(Arrays.asList("你好", "明天见"), texts.subList(texts.size() - 2, texts.size()));
    }

    /** The screen's first requests (history, faces) start at once: each finds its address in the interface file, none finds it empty. */
    @Test
    public void requestsStartedAtOnceFindTheInterfaceFile() throws Exception {
        AtomicInteger misses = new AtomicInteger();
        for (int i = 0; i < 200; i++) {
            // Clearing the properties each round makes both threads find them empty at the same
            // time.
            GlobalPropertiesKt.set_hz_properties(null);
            Runnable request = () -> { if (GlobalPropertiesKt._get_hz_interface("/api/user/selectUserChatList") == null) misses.incrementAndGet(); };
            Thread history = new Thread(request), faces = new Thread(request);
            // Both threads are joined before the next round, so the rounds never overlap; 200
            // rounds with no misses are required.
            history.start(); faces.start(); history.join(); faces.join();
        }
        assertEquals(0, misses.get());
    }
}
