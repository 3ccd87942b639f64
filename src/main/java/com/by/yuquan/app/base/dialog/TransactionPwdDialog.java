/*
 * Collects the pay password for a payment of the shown amount. A text watcher on the password
 * field ends the dialog on its own once the sixth character is typed, so there is no confirm
 * button. Cancel only closes the dialog and never calls the listener.
 */
package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.R;

/**
 * Takes the 6-digit pay password for a payment of the given amount; the listener hears the
 * password once all six digits are in.
 */
public class TransactionPwdDialog extends Dialog {
    /**
     * The number of characters that completes the password and triggers the listener.
     */
    private static final int PASSWORD_LENGTH = 6;
    private String title;
    private String price;
    private OnCloseListener listener;

    public TransactionPwdDialog(Context context, int themeResId, String title, String price, OnCloseListener listener) {
        super(context, themeResId);
        this.title = title;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transaction_pwd_layout);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_price)).setText("￥" + price);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        final EditText password = findViewById(R.id.dialog_password);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but only the exact length of six fires, so deleting back
                // below six does nothing.
                if (s.length() == PASSWORD_LENGTH) {
                    // Dismisses before the callback; the listener gets the typed text with confirm
                    // always true.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(TransactionPwdDialog.this, true, s.toString());
                    }
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String password);
    }
}
