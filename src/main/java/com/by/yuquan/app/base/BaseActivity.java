package com.by.yuquan.app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.by.yuquan.app.R;
import com.by.yuquan.base.liftful.Lifeful;

import butterknife.Unbinder;

/**
 * Base of the app's screens: the shared title bar, the ButterKnife binding and the Lifeful check
 * that requests use.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, Lifeful {
    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title bar's back button closes the screen unless the screen binds it itself later.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.titleBar_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    public void setTitleName(String name) {
        TextView title = findViewById(R.id.titleBar_name);
        if (title != null) {
            title.setText(name);
        }
    }

    /**
     * The status bar's height in pixels, 0 when there is none.
     */
    public int getStateBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public abstract void onClick(View view);

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
