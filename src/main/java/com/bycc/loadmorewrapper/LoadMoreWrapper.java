package com.bycc.loadmorewrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Builds a LoadMoreAdapter around a list's own adapter: the footer shown while more is loaded,
 * the view shown when there is no more, and the listener asked for the next page.
 */
public class LoadMoreWrapper {
    private final RecyclerView.Adapter mAdapter;
    private int mFooterLayout = -1;
    private int mNoMoreLayout = -1;
    private boolean mShowNoMoreEnabled;
    private LoadMoreAdapter.OnLoadMoreListener mListener;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setFooterView(int layoutId) {
        mFooterLayout = layoutId;
        return this;
    }

    public LoadMoreWrapper setNoMoreView(int layoutId) {
        mNoMoreLayout = layoutId;
        return this;
    }

    /**
     * Accepted for the builder chain; the app never reports a failed load, so no failed view is
     * ever shown.
     */
    public LoadMoreWrapper setLoadFailedView(int layoutId) {
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        mShowNoMoreEnabled = enabled;
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Puts the wrapping adapter into the list in place of the wrapped one.
     */
    public LoadMoreAdapter into(RecyclerView recyclerView) {
        LoadMoreAdapter adapter = new LoadMoreAdapter(recyclerView, mAdapter, mFooterLayout, mNoMoreLayout,
                mShowNoMoreEnabled, mListener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
