package com.by.yuquan.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.webview.AutoWebViewActivity1;
import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;
import com.by.yuquan.base.Url;
import com.bycc.loadmorewrapper.LoadMoreAdapter;
import com.bycc.loadmorewrapper.LoadMoreWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The shared list footer's paging rule and the router's web-page routes.
 */
public class KitTest extends AppTest {

    /**
     * Nothing asks for the first page but the footer: it shows at once in the empty list, asks,
     * and asks again while the short list leaves it in view, until loading is turned off; then
     * the no-more view takes its place.
     */
    @Test
    public void footerAsksForPagesUntilLoadingIsTurnedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        final List<String> rows = new ArrayList<>();
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.more_items_layout)
                .setNoMoreView(R.layout.item_load_complete)
                .setLoadFailedView(R.layout.item_load_failed)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        rows.add("第" + (rows.size() + 1) + "页");
                        adapter.notifyDataSetChanged();
                        if (rows.size() == 2) {
                            enabled.setLoadMoreEnabled(false);
                        }
                    }
                }).into(list);

        settle(500);
        assertEquals(Arrays.asList("第1页", "第2页", "没有更多了"), texts(list));
    }

    /**
     * A link to a whole address opens it as a web page, titled unless its type is "web"; a path
     * that no screen has opens that H5 page.
     */
    @Test
    public void webLinksOpenWebPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Linked linked = new Linked();
        linked.setUrl("http://shop.example/item?id=7");
        linked.setType("web");
        ActivityManager.getInstance().startActivity(activity, linked);
        Intent started = nextStarted(1000);
        assertEquals(AutoWebViewActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals("http://shop.example/item?id=7", started.getStringExtra("url"));

        linked.setType("null");
        ActivityManager.getInstance().startActivity(activity, linked);
        started = nextStarted(1000);
        assertEquals(AutoTitleWebViewActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals("http://shop.example/item?id=7", started.getStringExtra("url"));

        linked.setUrl("/newcomer");
        ActivityManager.getInstance().startActivity(activity, linked);
        started = nextStarted(1000);
        assertEquals(AutoWebViewActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals(Url.getInstance().BASE_HTML_URL + "/newcomer", started.getStringExtra("url"));
    }
}
