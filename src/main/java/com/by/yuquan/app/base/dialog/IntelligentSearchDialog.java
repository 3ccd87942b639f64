/*
 * Shows copied text and reports the platform the user picks to search it on. Tapping any button
 * closes the dialog, and only the three platform buttons reach the listener.
 */
package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.R;

/**
 * Offers to search copied text: shows the text and lets the user pick the platform to search
 * it on, reported as "TB", "JD" or "PDD".
 */
public class IntelligentSearchDialog extends Dialog implements View.OnClickListener {
    private String text;
    private OnJumpListener listener;

    public IntelligentSearchDialog(Context context, int themeResId, String text, OnJumpListener listener) {
        super(context, themeResId);
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intelligent_search_layout);
        ((TextView) findViewById(R.id.search_content)).setText(text);
        findViewById(R.id.search_tb).setOnClickListener(this);
        findViewById(R.id.search_jd).setOnClickListener(this);
        findViewById(R.id.search_pdd).setOnClickListener(this);
        findViewById(R.id.search_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Closes first, so the listener can open its next screen with this dialog already going
        // away.
        dismiss();
        // The close button and a missing listener end here without a report.
        if (view.getId() == R.id.search_close || listener == null) {
            return;
        }
        // Only the Taobao button is left once JD, PDD and close are ruled out, so it falls to
        // "TB".
        String type = view.getId() == R.id.search_jd ? "JD" : view.getId() == R.id.search_pdd ? "PDD" : "TB";
        listener.onClick(this, text, type);
    }

    public interface OnJumpListener {
        void onClick(Dialog dialog, String searchContent, String type);
    }
}
