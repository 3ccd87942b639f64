/*
 * Runs a keyword search over the user's own orders of every status by placing one
 * MyOrderListFragment under the search box and feeding it each new keyword.
 */
package com.by.yuquan.app.myselft.myorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;

/**
 * 搜索订单: the user's orders whose number or title holds the keyword typed.
 */
public class SeachOrderActivity extends BaseActivity {
    private EditText search_edit;
    private MyOrderListFragment orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seachorderactivity_layout);
        setTitleName("搜索订单");
        search_edit = findViewById(R.id.search_edit);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String keyword = search_edit.getText().toString().trim();
        // Blank or spaces-only input is refused before any list is made.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入订单号或商品名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is created on the first search only; later searches reuse it and restart it
        // from page 1 with the new keyword.
        if (orderList == null) {
            orderList = new MyOrderListFragment("self", "");
            // The keyword is set before the fragment is added, so its first fetch already carries
            // it.
            orderList.keyword = keyword;
            getSupportFragmentManager().beginTransaction().add(R.id.search_result, orderList).commitAllowingStateLoss();
        } else {
            orderList.keyword = keyword;
            orderList.reload();
        }
    }
}
