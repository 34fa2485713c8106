/*
 * Full-width dialog pinned to the bottom of the window, with camera, album and cancel buttons.
 * Each button hands the dialog itself to its own listener, and no button dismisses the dialog. The
 * caller therefore decides when to close it. The cancel listener is reached both from the cancel
 * button and from the dialog's cancel event.
 */
package org.melsatia.com.kotlin.util.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.melsatia.com.R;

/**
 * Bottom sheet of a WebView file chooser: camera, album or cancel. Closing it with the back key or
 * a touch outside counts as cancel, so the page's pending callback is always answered.
 */
public class WebPickDialog extends Dialog {

    public interface CameraOpenListener {
        void onClick(WebPickDialog d);
    }

    public interface AblumOpenListener {
        void onClick(WebPickDialog d);
    }

    public interface CancelOpenListener {
        void onClick(WebPickDialog d);
    }

    /**
     * All three listeners must be non-null: each is called without a check when its button is
     * tapped or the dialog is cancelled.
     */
    public WebPickDialog(Activity activity, final CameraOpenListener cameraOpenListener,
                         final AblumOpenListener ablumOpenListener, final CancelOpenListener cancelOpenListener) {
        super(activity);
        setContentView(R.layout.dialog_web_pick);
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the window a sheet
        // along the screen's lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id._web_pick_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraOpenListener.onClick(WebPickDialog.this);
            }
        });
        findViewById(R.id._web_pick_ablum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ablumOpenListener.onClick(WebPickDialog.this);
            }
        });
        findViewById(R.id._web_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOpenListener.onClick(WebPickDialog.this);
            }
        });
        // Dialog.cancel(), as the back key calls it, ends here, so leaving without a button still
        // answers through cancelOpenListener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelOpenListener.onClick(WebPickDialog.this);
            }
        });
    }
}
