/*
 * Offers two actions when the app starts without a network. Retry restarts WelComeActivity and
 * closes this screen. The other action opens the system wireless settings and keeps this screen
 * open, so returning from settings comes back here.
 */
package com.by.yuquan.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * Shown when the app starts without a network: try again, or open the network settings.
 */
public class NoNetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nonet_layout);
        findViewById(R.id.nonet_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoNetActivity.this, WelComeActivity.class));
                finish();
            }
        });
        findViewById(R.id.nonet_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }
}
