/*
 * Drives the older chat screens under Robolectric against the fake server from ServerTest. It
 * checks both the server's "chats" table and the on-screen list. The first test sends a text
 * through the message input box. It then sends a picture confirmed on PictureSendActivity, whose
 * result intent is handed back to the talking screen by hand. Finally it opens and dismisses the
 * photo viewer and checks that the empty talking screen inflates. The second test checks that a
 * plus sign reaches the stored row unchanged, and each test logs in before building any screen.
 */
package org.melsatia.com.communication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.ServerTest;
import org.melsatia.com.chat.activity.PersonTalkingActivity;
import org.melsatia.com.chat.photo.PhotoViewActivity;
import org.melsatia.com.chat.photo.PictureSendActivity;
import org.melsatia.com.utils.widget.newface.MessageInputLayout;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older chat screens, started by hand: a text and a picture sent from PersonTalkingActivity, the photo viewer, the empty talking screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatScreensTest extends ServerTest {

    @Test
    public void sendTextAndPictureThenView() throws Exception {
        login();
        // The extras chat_id, user_id, name and head are given directly, so the talking screen
        // opens without any list screen before it.
        PersonTalkingActivity talking = Robolectric.buildActivity(PersonTalkingActivity.class, new Intent()
                .putExtra("chat_id", "1002").putExtra("user_id", "2").putExtra("name", "李娜").putExtra("head", "")).setup().get();
        MessageInputLayout box = talking.findViewById(R.id.messageInputLayout);
        List<JsonObject> chats = server().table("chats");
        // The row count is taken before sending, so the new rows can be read at index before and
        // before + 1 whatever the table held.
        int before = chats.size();
        box.et_sendmessage.setText("旧界面你好");
        box.btn_send.performClick();
        waitFor("the text stored", () -> server().table("chats").size() == before + 1);
        assertEquals("旧界面你好", server().table("chats").get(before).get("saying").getAsString());
        RecyclerView list = talking.findViewById(R.id.talking_recyclerview);
        // Exactly one item is expected, so this conversation must show nothing before the send.
        waitFor("the text in the list", () -> list.getAdapter().getItemCount() == 1);

        File pic = new File(talking.getCacheDir(), "old.jpg");
        // Only a file at this path is needed by the steps that follow; its three bytes are not a
        // real image.
        new FileOutputStream(pic).write(new byte[]{1, 2, 3});
        PictureSendActivity preview = Robolectric.buildActivity(PictureSendActivity.class, new Intent().putExtra("imgPath", pic.getPath())).setup().get();
        ((CheckBox) preview.findViewById(R.id.checkBox)).setChecked(true);
        preview.findViewById(R.id.btn_confirm).performClick();
        assertTrue(preview.isFinishing());
        // The preview finishes without a real activity stack, so its result intent is passed to
        // onActivityResult by hand, with request code 9 and RESULT_OK.
        talking.onActivityResult(9, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitFor("the picture stored", () -> server().table("chats").size() == before + 2);
        // Only the prefix of the stored saying is checked for the picture, not the full value.
        assertTrue(server().table("chats").get(before + 1).get("saying").getAsString().startsWith("http://res.chatapp.example/hwazhan/upload/"));
        waitFor("the picture in the list", () -> list.getAdapter().getItemCount() == 2);

        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, new Intent().putExtra("imgPath", pic.getPath())).setup().get();
        photo.findViewById(R.id.iv_photo_view).performClick();
        assertTrue(photo.isFinishing());
        // TalkingActivity is built with an empty intent and is only checked to inflate its content
        // view.
        assertNotNull(Robolectric.buildActivity(TalkingActivity.class).setup().get().findViewById(R.id.content));
    }

    /** A text with a plus sign is stored as typed. */
    @Test
    public void textWithPlusStoredAsTyped() throws Exception {
        login();
        PersonTalkingActivity talking = Robolectric.buildActivity(PersonTalkingActivity.class, new Intent()
                .putExtra("chat_id", "1003").putExtra("user_id", "3").putExtra("name", "王强").putExtra("head", "")).setup().get();
        MessageInputLayout box = talking.findViewById(R.id.messageInputLayout);
        int before = server().table("chats").size();
        box.et_sendmessage.setText("套餐A+B");
        // The plus sign is typed into the same input box and sent the same way as the text in the
        // first test.
        box.btn_send.performClick();
        waitFor("the text stored", () -> server().table("chats").size() == before + 1);
        assertEquals("套餐A+B", server().table("chats").get(before).get("saying").getAsString());
    }
}
