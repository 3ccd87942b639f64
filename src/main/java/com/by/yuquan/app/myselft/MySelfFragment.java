/*
 * Builds the my-page from the MYSELFTCONFIG configuration with AutoCreateView, inside the
 * my_content layout and over the my_header_bg picture. The views are rebuilt each time the page
 * comes back, on resume and again when a hidden fragment is shown. Because of this, state such as
 * a new sign-in appears without a separate reload.
 */
package com.by.yuquan.app.myselft;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.component.util.AutoCreateView;

/**
 * The "/myself" page: the my-page components of the configuration (MYSELFTCONFIG) over the
 * header picture, built again each time the page shows so that a sign-in is seen.
 */
public class MySelfFragment extends BaseFragment {
    private LinearLayout group;
    private ImageView headerBg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myself_fragment_layout, container, false);
        group = mView.findViewById(R.id.my_content);
        headerBg = mView.findViewById(R.id.my_header_bg);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        createView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown and hidden does not get onResume, so showing it again also
        // rebuilds the page.
        if (!hidden) {
            createView();
        }
    }

    private void createView() {
        // The old views are removed first because this runs on every resume and every show;
        // without it the components would pile up.
        group.removeAllViews();
        AutoCreateView autoCreateView = new AutoCreateView(getContext(), group, headerBg);
        autoCreateView.setFrompage(1);
        autoCreateView.createView(AppApplication.MYSELFTCONFIG);
    }
}
