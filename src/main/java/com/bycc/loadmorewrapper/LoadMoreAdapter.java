/*
 * The constructor inflates the footer and no-more views and registers an observer on the wrapped
 * adapter. That observer forwards each change and clears mLoading. The footer slot is always the
 * position just past the wrapped rows, and the view callbacks for it are never passed to the
 * wrapped adapter. Binding the slot picks the view it shows and, while loading is enabled, posts
 * one request to the listener. The listener then gets an Enabled handle, whose call rebinds the
 * slot through notifyFooterChanged.
 */
package com.bycc.loadmorewrapper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Wraps a list's adapter and adds one footer slot after its rows. While loading more is enabled
 * the slot shows the footer view, and each time it is bound (so also in a list too short to
 * scroll, where it shows at once) the listener is asked for the next page; once loading is turned
 * off the slot shows the no-more view, or nothing. The wrapped adapter's change notices are
 * passed on.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer slot; a wrapped adapter returning the same value would have its rows
     * treated as the footer.
     */
    private static final int TYPE_FOOTER = -0x10ad;

    /**
     * Null when no footer layout was given; the slot is then empty even while loading is enabled.
     */
    public View mFooterView;
    private View mNoMoreView;
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private final OnLoadMoreListener mListener;
    private final Enabled mEnabled = new Enabled();
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNoMoreEnabled;
    /**
     * Set while the listener's page is awaited, so rebinding the footer asks only once; any change
     * of the rows or of the enabled state ends the wait.
     */
    private boolean mLoading;

    /**
     * A layout id of -1 means no view of that kind. Views are inflated against a throwaway
     * FrameLayout so their XML layout params are read without attaching them.
     */
    LoadMoreAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter, int footerLayout, int noMoreLayout,
                    boolean showNoMoreEnabled, OnLoadMoreListener listener) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mListener = listener;
        mShowNoMoreEnabled = showNoMoreEnabled;
        FrameLayout parent = new FrameLayout(recyclerView.getContext());
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        if (footerLayout != -1) {
            mFooterView = inflater.inflate(footerLayout, parent, false);
        }
        if (noMoreLayout != -1) {
            mNoMoreView = inflater.inflate(noMoreLayout, parent, false);
        }
        // Positions pass through unchanged because the footer comes after all rows. Each change
        // except a move clears mLoading, so the next bind of the footer asks for a page again.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mLoading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mLoading = false;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                mLoading = false;
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mLoading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mLoading = false;
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public View getNoMoreView() {
        return mNoMoreView;
    }

    /**
     * Clears any wait too, so turning loading back on asks again on the next bind.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoading = false;
        mLoadMoreEnabled = enabled;
        notifyFooterChanged();
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        mShowNoMoreEnabled = enabled;
        notifyFooterChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the wrapped rows, even when the slot shows nothing; an empty list
        // has a count of 1.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rows, positions 0 to 9 go to the wrapped adapter and position 10 is the footer.
        if (position == mAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (position == mAdapter.getItemCount()) {
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // An empty FrameLayout; the footer or no-more view is moved into it when it is bound.
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(slot) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mAdapter.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout slot = (FrameLayout) holder.itemView;
        // The footer while enabled; otherwise the no-more view if it should show, or else nothing,
        // which leaves the slot empty.
        View shown = mLoadMoreEnabled ? mFooterView : (mShowNoMoreEnabled ? mNoMoreView : null);
        if (shown == null || shown.getParent() != slot) {
            slot.removeAllViews();
            if (shown != null) {
                // A View may have only one parent, so it is taken from an earlier slot first;
                // addView would throw IllegalStateException otherwise.
                if (shown.getParent() != null) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
                slot.addView(shown);
            }
        }
        // mLoading makes repeated binds of the footer ask only once per wait.
        if (mLoadMoreEnabled && !mLoading && mListener != null) {
            mLoading = true;
            // Asked after the layout pass: the listener may change the list at once.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because loading may have been turned off between posting and
                    // running; mLoading is then cleared so a later enable can ask.
                    if (mLoadMoreEnabled) {
                        mListener.onLoadMore(mEnabled);
                    } else {
                        mLoading = false;
                    }
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mAdapter.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Payloads are ignored for the footer; it is fully rebound.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The wrapped adapter never created footer holders, so it does not hear about them.
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Rebinds the footer slot, after the current layout pass when one is running.
     */
    private void notifyFooterChanged() {
        // Notifying during a layout pass makes RecyclerView throw IllegalStateException, so the
        // change is posted. The footer's position is the wrapped adapter's item count.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(mAdapter.getItemCount());
                }
            });
        } else {
            notifyItemChanged(mAdapter.getItemCount());
        }
    }

    /**
     * Handed to the listener with each request, to turn loading more on or off.
     */
    public class Enabled {
        /**
         * Same as the outer setter: clears the wait and rebinds the footer.
         */
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }
}
