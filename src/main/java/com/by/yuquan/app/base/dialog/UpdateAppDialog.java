/*
 * Offers an app update with its change log, then shows the download progress in the same dialog.
 * Confirm leaves the dialog open and tells the listener, which is expected to call setLoading and
 * then feed it setProgress and setText; cancel closes it. With isForce 1 the dialog cannot be
 * cancelled.
 */
package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.yuquan.app.R;

import java.util.ArrayList;

/**
 * Offers a new version with its change log; while downloading it shows the progress.
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {
    private ArrayList<String> logs;
    /**
     * 1 means a forced update: no cancel button, and back cannot close the dialog.
     */
    private int isForce;
    private OnCloseListener listener;
    private TextView stateView;
    private ProgressBar progressBar;

    public UpdateAppDialog(Context context, int themeResId, ArrayList<String> logs, int isForce, OnCloseListener listener) {
        super(context, themeResId);
        this.logs = logs;
        this.isForce = isForce;
        this.listener = listener;
        setCancelable(isForce != 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app_layout);
        ((TextView) findViewById(R.id.dialog_content)).setText(logs == null ? "" : TextUtils.join("\n", logs));
        stateView = findViewById(R.id.dialog_state);
        progressBar = findViewById(R.id.dialog_progress);
        findViewById(R.id.dialog_cancel).setVisibility(isForce == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean confirm = view.getId() == R.id.dialog_confirm;
        // Only cancel closes here; confirm keeps the dialog up so it can turn into the progress
        // view.
        if (!confirm) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(this, confirm);
        }
    }

    public void setText(String text) {
        // Both setters do nothing until onCreate has found the views.
        if (stateView != null) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(text);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Shows the dialog again in its downloading state: the progress, and no buttons.
     */
    public void setLoading() {
        // Back can no longer close the dialog during the download, even for an optional update.
        setCancelable(false);
        // show builds the view on the first call, which sets progressBar before the next line uses
        // it.
        show();
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
