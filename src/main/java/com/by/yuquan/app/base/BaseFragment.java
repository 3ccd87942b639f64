package com.by.yuquan.app.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.base.liftful.Lifeful;
import com.by.yuquan.base.view.SuperSwipeRefreshLayout;

import butterknife.Unbinder;

/**
 * Base of the app's fragments: the root view, the ButterKnife binding, the title bar and the
 * pull-to-refresh header views.
 */
public class BaseFragment extends Fragment implements Lifeful {
    protected View mView;
    protected Unbinder unbinder;
    protected TextView refresh_textview;
    protected ImageView refresh_imageview;
    protected ProgressBar progressBar;

    /**
     * The title bar's back button closes the screen unless the fragment handles it itself.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.titleBar_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    public void setTitleName(String name) {
        if (mView != null) {
            TextView title = mView.findViewById(R.id.titleBar_name);
            if (title != null) {
                title.setText(name);
            }
        }
    }

    public void scroLlToTop() {
    }

    /**
     * The pull-to-refresh header: an arrow, a spinner and the state text, kept in
     * refresh_imageview, progressBar and refresh_textview.
     */
    protected View createHeaderView(SuperSwipeRefreshLayout layout) {
        View header = LayoutInflater.from(layout.getContext()).inflate(R.layout.refresh_header_layout, layout, false);
        refresh_textview = header.findViewById(R.id.refresh_textview);
        refresh_imageview = header.findViewById(R.id.refresh_imageview);
        progressBar = header.findViewById(R.id.refresh_progressbar);
        return header;
    }

    protected View createFooterView(SuperSwipeRefreshLayout layout) {
        return LayoutInflater.from(layout.getContext()).inflate(R.layout.refresh_footer_layout, layout, false);
    }

    /**
     * A message from the fragment that holds this one; nothing to do by default.
     */
    public void parentSendEventMessage(Message message) {
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
