/*
 * Inflates the chat bar into this vertical LinearLayout and keeps its child views in public fields
 * for the owning screen to wire up. The voice icon is the only view that gets a listener here; it
 * switches between the text field and the hold-to-talk button. The show and hide methods keep at
 * most one of the emoji and more panels visible at a time.
 */
package org.melsatia.com.utils.widget.newface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.melsatia.com.R;

/**
 * The chat input bar: text field and send button, the hold-to-talk button (switched with the
 * voice icon), and the emoji and "more" (camera, pictures, location) panels below it.
 */
public class MessageInputLayout extends LinearLayout {

    public Button btn_send;
    public Button btn_voice;
    public View edit_layout;
    public EditText et_sendmessage;
    public View faceLayout;
    public View moreLayout;
    public ImageView iv_face;
    public ImageView iv_more;
    public ImageView iv_voice;
    public View ll_location;
    public View rc_ic_camera;
    public View rc_ic_pic;

    public MessageInputLayout(Context context) {
        this(context, null);
    }

    public MessageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching the inflated layout to this view makes it the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_message_input, this, true);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_voice = (Button) findViewById(R.id.btn_voice);
        edit_layout = findViewById(R.id.edit_layout);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        faceLayout = findViewById(R.id.faceLayout);
        moreLayout = findViewById(R.id.moreLayout);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        ll_location = findViewById(R.id.ll_location);
        rc_ic_camera = findViewById(R.id.rc_ic_camera);
        rc_ic_pic = findViewById(R.id.rc_ic_pic);
        iv_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // voice is the mode being entered. It is true when the hold-to-talk button is
                // hidden now, so each tap flips the mode.
                boolean voice = btn_voice.getVisibility() != VISIBLE;
                // Both panels close on every switch, whichever mode comes next.
                hideFaceLayout();
                btn_voice.setVisibility(voice ? VISIBLE : GONE);
                edit_layout.setVisibility(voice ? GONE : VISIBLE);
                // In voice mode the icon becomes the keyboard, which shows what the next tap
                // returns to.
                iv_voice.setImageResource(voice ? R.drawable.rc_message_bar_keyboard_icon
                        : R.drawable.rc_message_bar_vioce_icon);
            }
        });
    }

    public void hideFaceLayout() {
        faceLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
    }

    public void showFaceLayout() {
        // Hiding the other panel first leaves only one panel below the bar.
        moreLayout.setVisibility(GONE);
        faceLayout.setVisibility(VISIBLE);
    }

    public void showMoreLayout() {
        faceLayout.setVisibility(GONE);
        moreLayout.setVisibility(VISIBLE);
    }
}
