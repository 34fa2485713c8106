/*
 * Shows the voice-recording popup: the constructor inflates its layout and keeps the image and
 * text views, setLevel scales a 0-100 value onto the image drawable's level, and setTime shows
 * elapsed milliseconds as mm:ss through ProgressTextUtils.
 */
package org.melsatia.com.utils.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.melsatia.com.R;

/**
 * <pre>
 *     desc  : 语音录制弹框
 * </pre>
 */

public class AudioRecoderDialog extends BasePopupWindow {

    private ImageView imageView;
    private TextView textView;

    public AudioRecoderDialog(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_recoder_dialog, null);
        imageView = (ImageView) rootView.findViewById(android.R.id.progress);
        textView = (TextView) rootView.findViewById(android.R.id.text1);
        setContentView(rootView);
    }

    public void setLevel(int integer) {
        // Integer arithmetic truncates the level, so 50 gives 6000 and 33 gives 4980.
        imageView.getDrawable().setLevel(3000 + 6000 * integer / 100);    //3000-9000 for 0-100
    }

    public void setTime(long time) {
        textView.setText(ProgressTextUtils.getProgressText(time));
    }
}
