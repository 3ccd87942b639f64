/*
 * Inflates the earnings layout into itself and makes the whole view open the "/profit" route. Only
 * when a token is saved does it request the income overview, and on success it fills three
 * TextViews from the response. When signed out, or when the request fails, the fields keep their
 * inflated values.
 */
package com.by.yuquan.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

/**
 * "edit-my-earnings": the signed-in user's balance, pending and withdrawn earnings, loaded from
 * the income overview when built; a tap opens the income screen.
 */
public class MySelftProfitViewV3 extends LinearLayout {

    public MySelftProfitViewV3(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.myself_profit_layout, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built by hand with a label and URL; ActivityManager routes it like any linked
                // item.
                Linked linked = new Linked();
                linked.setLabel("我的收益");
                linked.setUrl("/profit");
                ActivityManager.getInstance().startActivity(context, linked);
            }
        });
        // An empty token means signed out: the request is skipped, but the click listener above
        // stays in place.
        if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(context, "TOKEN", "")))) {
            return;
        }
        MySelfService.getInstance(context).user_income(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                // Fills the fields only when code equals the string "0" and data is a map; any
                // other response leaves them as they are.
                if ("0".equals(map.get("code")) && map.get("data") instanceof HashMap) {
                    HashMap data = (HashMap) map.get("data");
                    ((TextView) findViewById(R.id.profit_balance)).setText(String.valueOf(data.get("credit3")));
                    ((TextView) findViewById(R.id.profit_pending)).setText(String.valueOf(data.get("unliquidated")));
                    ((TextView) findViewById(R.id.profit_withdraw)).setText(String.valueOf(data.get("withdraw")));
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }
}
