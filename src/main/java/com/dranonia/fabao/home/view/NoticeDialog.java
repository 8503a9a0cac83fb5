/*
 * Builds a titleless dialog from notice_dialog_layout with a reason text and a remark text.
 * Callers get it from Builder.create, fill both texts through the setters, and its OK button
 * dismisses it.
 */
package com.dranonia.fabao.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranonia.mfc.R;

/** Notice of a revoked order: its reason and remark, closed by its button. */
public class NoticeDialog extends Dialog {
    private final TextView reasonText;
    private final TextView remarkText;

    /**
     * Package-private, so code outside this package goes through Builder.
     */
    NoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_dialog_layout);
        reasonText = (TextView) findViewById(R.id.notice_reason);
        remarkText = (TextView) findViewById(R.id.notice_remark);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setReasonText(String text) {
        reasonText.setText(text);
    }

    public void setRemarkText(String text) {
        remarkText.setText(text);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new dialog; texts set on an earlier one are not kept.
         */
        public NoticeDialog create() {
            return new NoticeDialog(context);
        }
    }
}
