/*
 * Asks the user to authorise the Taobao channel, using the common layout with a fixed confirm
 * label. The listener hears true for confirm and false for cancel, and the dialog closes after
 * either.
 */
package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.R;

/**
 * Asks the user to authorise the Taobao channel: a title, the reason, cancel and confirm.
 */
public class TaoBaoQuanDaoDialog extends Dialog implements View.OnClickListener {
    private String content;
    /**
     * Starts as "" so the title view gets empty text if setTitle is never called; unlike
     * CommomDialog, this dialog never hides the title view.
     */
    private String title = "";
    private OnCloseListener listener;

    public TaoBaoQuanDaoDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this so it can be chained after the constructor, and it must come before show,
     * because onCreate reads it.
     */
    public TaoBaoQuanDaoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        ((TextView) findViewById(R.id.dialog_confirm)).setText("去认证");
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Any tap other than confirm counts as cancel.
            listener.onClick(this, view.getId() == R.id.dialog_confirm);
        }
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
