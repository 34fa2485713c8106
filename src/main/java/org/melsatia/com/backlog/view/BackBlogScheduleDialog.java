/*
 * Dialog made only through Builder.create(), since the constructor is private; the caller then
 * sets an OnItemClickListener. Each of the three buttons closes the dialog. The two add buttons
 * then report through onAddClick1 or onAddClick2, and cancel reports nothing.
 */
package org.melsatia.com.backlog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.melsatia.com.R;

/**
 * Bottom sheet for a schedule entry: add a sales follow-up, add a technical follow-up, or cancel.
 */
public class BackBlogScheduleDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        /** 销售跟进 */
        void onAddClick1();

        /** 技术跟进 */
        void onAddClick2();
    }

    private OnItemClickListener onItemClickListener;

    private BackBlogScheduleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_backblog_schedule);
        findViewById(R.id.backblog_schedule_add1).setOnClickListener(this);
        findViewById(R.id.backblog_schedule_add2).setOnClickListener(this);
        findViewById(R.id.backblog_schedule_cancel).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * dismiss runs before the null check, so every tap closes the dialog even when no listener is
     * set. The cancel button matches neither id and so reaches no callback.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (onItemClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.backblog_schedule_add1) {
            onItemClickListener.onAddClick1();
        } else if (id == R.id.backblog_schedule_add2) {
            onItemClickListener.onAddClick2();
        }
    }

    /**
     * Holds only the context; each create() call builds a new dialog with no listener set.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BackBlogScheduleDialog create() {
            return new BackBlogScheduleDialog(context);
        }
    }
}
