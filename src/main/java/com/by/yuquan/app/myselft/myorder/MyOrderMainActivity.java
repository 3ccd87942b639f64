/*
 * Picks the first fragment of the order screen. With the "notmenu" extra it adds the order lists
 * at once; otherwise it fetches the order menu first and adds the menu fragment with the server's
 * list, closing the screen if that fetch fails.
 */
package com.by.yuquan.app.myselft.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单: with the extra "notmenu" the order lists (MyOrderMainFragment); without it first the
 * kinds of orders the server offers (MyOrderMenuFragment).
 */
public class MyOrderMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myordermainactivity_layout);
        // After recreation the fragment manager already holds the fragment added before, so adding
        // again would stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra("notmenu", false)) {
            show(new MyOrderMainFragment());
        } else {
            MySelfService.getInstance(this).getOrderMenu(new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    if ("0".equals(String.valueOf(msg.get("code")))) {
                        show(new MyOrderMenuFragment((ArrayList) msg.get("data")));
                    } else {
                        fail(msg);
                    }
                }

                @Override
                public void fail(HashMap msg) {
                    // With no menu there is nothing to show, so the screen closes after the
                    // message.
                    Toast.makeText(MyOrderMainActivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, this));
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even when the menu answer arrives after
        // the activity's state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.myorder_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
    }
}
