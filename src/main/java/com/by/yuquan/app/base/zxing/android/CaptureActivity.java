/*
 * Stand-in for the camera code scanner, which cannot run here: the user types the code, and it
 * returns as the scan result.
 */
package com.by.yuquan.app.base.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;

public class CaptureActivity extends BaseActivity {
    private EditText capture_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_layout);
        setTitleName("扫一扫");
        capture_code = findViewById(R.id.capture_code);
        findViewById(R.id.capture_ok).setOnClickListener(this);
    }

    /**
     * The typed code goes back as "codedContent".
     */
    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("codedContent", capture_code.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
