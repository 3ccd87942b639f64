package com.by.yuquan.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.model.Linked;

/**
 * Shows a routed page that no footer tab holds; the page brings its own title bar, and the
 * intent's extras go on to it as its arguments.
 */
public class FragmentContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_layout);
        if (savedInstanceState == null) {
            Linked linked = new Linked();
            linked.setUrl(getIntent().getStringExtra("url"));
            Fragment fragment = ActivityManager.getInstance().createFragment(linked);
            if (fragment != null) {
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.container_content, fragment).commit();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
