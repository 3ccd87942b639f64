/*
 * Reuses the common dialog layout as a one-button notice. It hides the title and cancel views and
 * puts the caller's text on the confirm button. Tapping the button tells the listener, then closes
 * the dialog.
 */
package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.R;

/**
 * A notice with one action button, e.g. to go and set the pay password or the network.
 */
public class NoTransactionPwdDialog extends Dialog implements View.OnClickListener {
    private String content;
    private String button;
    private OnCloseListener listener;

    public NoTransactionPwdDialog(Context context, int themeResId, String content, String button, OnCloseListener listener) {
        // Without a cancelable flag the dialog can also be closed with back or an outside tap, and
        // those closes never reach the listener.
        this(context, themeResId, content, button, true, listener);
    }

    /**
     * With cancelable false, the action button is the only way to close the dialog.
     */
    public NoTransactionPwdDialog(Context context, int themeResId, String content, String button, boolean cancelable, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.button = button;
        this.listener = listener;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_content)).setText(content == null ? "" : content);
        ((TextView) findViewById(R.id.dialog_confirm)).setText(button);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Only the confirm button has a click handler, so the listener always gets true.
            listener.onClick(this, true);
        }
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
