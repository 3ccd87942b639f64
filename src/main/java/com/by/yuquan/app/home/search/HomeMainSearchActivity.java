/*
 * Runs a paged goods search. search() reads and trims the keyword, then load(1) asks GoodService
 * for the first page on the chosen platform. The success callback replaces or extends the shared
 * list, refreshes the adapter, shows or hides the empty text, and decides whether LoadMoreWrapper
 * may ask for page + 1. Switching the platform tab runs the search again when the box holds text.
 * keyword and page are fields, so later page loads reuse the keyword of the last search and not
 * what is in the box now.
 */
package com.by.yuquan.app.home.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.SearchRsultListAdapter_youlove;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Goods search: a keyword and a platform (extras "keywork", and "type" 0 Taobao, 1 JD, 2
 * Pinduoduo); lists the goods found, a page more each time the list's end shows. Opened with a
 * keyword it searches at once.
 */
public class HomeMainSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private TextView emptyText;
    private TextView[] typeTabs;
    private SearchRsultListAdapter_youlove adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Shared with the adapter, so changes made here show after notifyDataSetChanged.
     */
    private ArrayList list = new ArrayList();
    private int type;
    /**
     * The last page that loaded successfully. The next load-more asks for the one after it.
     */
    private int page;
    /**
     * The keyword of the last search started. load reads it, including for later pages.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main_search_layout);
        searchEdit = findViewById(R.id.search_edit);
        emptyText = findViewById(R.id.search_empty);
        // The order of the tabs is the order of the type values: index 0, 1 and 2 match type 0, 1
        // and 2.
        typeTabs = new TextView[]{findViewById(R.id.search_type_tb), findViewById(R.id.search_type_jd), findViewById(R.id.search_type_pdd)};
        for (TextView tab : typeTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.search_btn).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        RecyclerView listView = findViewById(R.id.search_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchRsultListAdapter_youlove(this, list);
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Reads the page field when the footer asks, so after page 2 it asks for
                        // 3.
                        load(page + 1);
                    }
                }).into(listView);
        // nothing to page through before the first search
        loadMoreAdapter.setLoadMoreEnabled(false);

        // Without the extra the first platform, 0, is used.
        type = getIntent().getIntExtra("type", 0);
        showType();
        // This local shadows the field. The field is set only when search() reads the box.
        String keyword = getIntent().getStringExtra("keywork");
        if (!TextUtils.isEmpty(keyword)) {
            // search() takes its keyword from the box, so the text has to be set before the call.
            searchEdit.setText(keyword);
            search();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            search();
            return;
        }
        for (int i = 0; i < typeTabs.length; i++) {
            // A tap on the platform already chosen does nothing.
            if (view == typeTabs[i] && type != i) {
                type = i;
                showType();
                // With an empty box only the highlight changes, so no empty-keyword message
                // appears.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    search();
                }
            }
        }
    }

    private void showType() {
        for (int i = 0; i < typeTabs.length; i++) {
            typeTabs[i].setTextColor(getResources().getColor(i == type ? R.color.theme_color : R.color.text_main));
        }
    }

    private void search() {
        keyword = searchEdit.getText().toString().trim();
        // An empty keyword shows a message and leaves the current results as they are.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        load(1);
    }

    /**
     * A page of the keyword's goods; the first replaces the list, an empty one ends it.
     */
    private void load(final int page) {
        GoodService.getInstance(this).searchGoods(keyword, type, page, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                ArrayList data = (ArrayList) map.get("data");
                // page moves forward only on success.
                HomeMainSearchActivity.this.page = page;
                // Page 1 clears the old results, so a new keyword or platform never mixes with the
                // last one.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // The no-more footer shows only when something is listed.
                loadMoreAdapter.setShowNoMoreEnabled(!list.isEmpty());
                // An empty page stops further loads. For example, if page 3 comes back empty, page
                // stays 3 and load-more turns off.
                loadMoreAdapter.setLoadMoreEnabled(!data.isEmpty());
            }

            @Override
            public void fail(HashMap map) {
                // After a failure no more pages load until a new search succeeds.
                loadMoreAdapter.setLoadMoreEnabled(false);
                Toast.makeText(HomeMainSearchActivity.this, String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
            }
        }, this));
    }
}
