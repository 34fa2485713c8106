package org.melsatia.com.home.plan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.melsatia.com.R;

/**
 * Bottom dialog for writing a comment on a report: a text field and a send button that hands the
 * typed text to the listener. The caller dismisses the dialog once the comment is stored.
 */
public class PlanWriteCommentDialog extends Dialog {

    public interface OnItemClickListener {
        void onSendClick(String content);
    }

    private OnItemClickListener onItemClickListener;

    private PlanWriteCommentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_plan_write_comment);
        final EditText content = findViewById(R.id.et_plan_comment);
        findViewById(R.id.tv_plan_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSendClick(content.getText().toString());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PlanWriteCommentDialog create() {
            return new PlanWriteCommentDialog(context);
        }
    }
}
