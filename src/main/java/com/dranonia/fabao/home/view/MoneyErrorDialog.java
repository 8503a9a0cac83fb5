/*
 * Builds a titleless dialog from money_error_dialog_layout. setMessage fills its message text, and
 * setShowCancel hides or shows the cancel button. Both buttons only dismiss it.
 */
package com.dranonia.fabao.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranonia.mfc.R;

/** Tells the user a payment amount is wrong; OK closes it, the cancel button shows only when asked. */
public class MoneyErrorDialog extends Dialog {
    private final TextView messageText;
    private final View cancelButton;

    /**
     * Package-private, so code outside this package creates it through Builder.
     */
    MoneyErrorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.money_error_dialog_layout);
        messageText = (TextView) findViewById(R.id.money_error_message);
        cancelButton = findViewById(R.id.btn_cancel);
        // One listener serves both buttons, so cancel and OK behave the same.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.btn_ok).setOnClickListener(close);
        cancelButton.setOnClickListener(close);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setShowCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each build inflates a fresh dialog; a message or cancel setting does not carry over from
         * an earlier one.
         */
        public MoneyErrorDialog build() {
            return new MoneyErrorDialog(context);
        }
    }
}
