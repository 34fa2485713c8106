package org.melsatia.com.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.melsatia.com.R;

/**
 * Tells that a new version exists; its button starts the update, after which the dialog only
 * shows the progress text it is given and can't be cancelled.
 */
public class UpdateDialog extends Dialog {

    public interface OnUpdateClickListener {
        void _update_click();
    }

    private final TextView content;
    private final View button;

    public UpdateDialog(Context context, int themeResId, final OnUpdateClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        content = (TextView) findViewById(R.id.update_dialog_content);
        button = findViewById(R.id.update_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setVisibility(View.GONE);
                content.setText("正在为您下载中，0%");
                listener._update_click();
            }
        });
    }

    public void _set_dialog_content(String text) {
        content.setText(text);
    }
}
