/*
 * Shows the share layout as a dialog and maps each button to one listener callback. Only Builder
 * can create the dialog, and the listener is set afterwards through setOnItemClickListener. Every
 * tap, cancel included, first dismisses the dialog; then, if a listener is set, the tapped view's
 * id picks the callback. The cancel button matches no callback, so it only closes the dialog.
 */
package org.melsatia.com.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.melsatia.com.R;

/**
 * Bottom sheet with the share targets (WeChat, QQ, Qzone, WeChat moments) and a cancel button.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        void onShareWxClick();

        void onShareqqClick();

        void onShareqqzoneClick();

        void onShareWxFriendClick();
    }

    /**
     * Stays null until it is set, and while it is null taps only dismiss the dialog.
     */
    private OnItemClickListener onItemClickListener;

    private ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
        findViewById(R.id.share_wx_friend).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onItemClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_wx) {
            onItemClickListener.onShareWxClick();
        } else if (id == R.id.share_qq) {
            onItemClickListener.onShareqqClick();
        } else if (id == R.id.share_qqzone) {
            onItemClickListener.onShareqqzoneClick();
        } else if (id == R.id.share_wx_friend) {
            onItemClickListener.onShareWxFriendClick();
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog without showing it, so callers must call show themselves.
         */
        public ShareDialog create() {
            return new ShareDialog(context);
        }
    }
}
