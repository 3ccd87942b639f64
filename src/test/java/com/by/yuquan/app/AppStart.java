package com.by.yuquan.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app as a launcher would, with the backend
 * replacement, and prints each screen it passes through with the texts it shows.
 * Not part of the test run.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.by.yuquan.app", WelComeActivity.class.getName());
        int screens = Integer.getInteger("screens", 3);
        for (int i = 0; i < screens && intent != null; i++) {
            Activity activity = launch(intent);
            settle(1500);
            print(activity);
            if (activity instanceof GuideActivity) {
                // Swipes to the last page and taps its button, as a person would.
                ViewPager pager = activity.findViewById(R.id.guide_viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                activity.findViewById(R.id.guide_start).performClick();
            }
            intent = nextStarted(8000);
            for (Intent more = nextStarted(3000); more != null; more = nextStarted(1000)) {
                System.out.println("   also started: " + more.getComponent().getClassName());
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}
