package com.by.yuquan.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.by.yuquan.app.R;

/**
 * Tells the user the pictures are saved and the text copied, with where to share them in WeChat
 * (moments, friends); the listener hears the choices when the user confirms.
 */
public class SharePyqDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private CheckBox box1, box2;

    public SharePyqDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_pyq_layout);
        box1 = findViewById(R.id.share_pyq_box1);
        box2 = findViewById(R.id.share_pyq_box2);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_confirm && listener != null) {
            listener.onClick(this, true, box1.isChecked(), box2.isChecked());
        }
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, boolean isCheckBox1, boolean isCheckBox2);
    }
}
