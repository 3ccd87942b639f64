/*
 * Checks where the app's start leads under Robolectric, against the stub server that TestApp
 * starts. Each test launches an activity, then reads the next started intent, the shown dialogs or
 * the cached preferences. Several tests first stop the server or edit its data map, so those edits
 * must come before the launch they are meant to affect. AppTest's helpers run the main looper
 * while waiting, so requests and timers only move on inside waitFor, settle and nextStarted.
 */
package com.by.yuquan.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.map;

/**
 * The app's start: splash, guide, no network, main tabs, update check and the config reload.
 */
public class StartTest extends AppTest {
    /**
     * The application context, used for the launcher intent, preferences, system services and
     * files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private Intent launcher() {
        return new Intent(app, WelComeActivity.class);
    }

    @Test
    public void firstLaunchShowsGuideOnceThenTabs_secondLaunchGoesStraightToTabs() {
        // Confirms TestApp pointed the base URL at the stub server before anything depends on it.
        assertEquals(TestApp.server.url(), Url.getInstance().BASEURL);
        launch(launcher());
        // On a fresh install, with empty preferences, the welcome screen hands over to the guide.
        Intent guide = nextStarted(8000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The config is cached for the next start.
        assertTrue(String.valueOf(SharedPreferencesUtils.get(app, "FOOTERDATA", "")).contains("/material"));
        assertTrue(String.valueOf(SharedPreferencesUtils.get(app, "HOMEN_CONTENT", "")).contains("edit-header-category"));
        // Late config answers don't open a second screen.
        assertNull(nextStarted(2500));

        GuideActivity guideActivity = launch(guide);
        ViewPager pager = guideActivity.findViewById(R.id.guide_viewpager);
        // Moves to page index 2 before tapping start, as a user would swipe there.
        pager.setCurrentItem(2);
        guideActivity.findViewById(R.id.guide_start).performClick();
        Intent main = nextStarted(1000);
        assertEquals(MainTabAcitivity.class.getName(), main.getComponent().getClassName());
        MainTabAcitivity tabs = launch(main);
        List<String> texts = texts(tabs.findViewById(R.id.main_tab_bar));
        // The tab bar's labels in layout order, built from the stub server's config.
        assertEquals("[首页, 素材, 超级搜, 我的, 抖券, 优商城, 拉新]", texts.toString());

        // The preferences from the run above are kept, so this launch goes straight to the main
        // tabs.
        launch(launcher());
        assertEquals(MainTabAcitivity.class.getName(), nextStarted(8000).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkNoNetScreenRetriesTheStart() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network in the shadow, the welcome screen hands over to the no-network
        // screen instead of loading.
        shadowOf(manager).setActiveNetworkInfo(null);
        WelComeActivity welcome = launch(launcher());
        Intent noNet = nextStarted(1000);
        assertEquals(NoNetActivity.class.getName(), noNet.getComponent().getClassName());
        // The welcome screen finishes itself once it hands over.
        assertTrue(welcome.isFinishing());
        NoNetActivity noNetActivity = launch(noNet);
        noNetActivity.findViewById(R.id.nonet_retry).performClick();
        assertEquals(WelComeActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void serverDownMovesOnFromTheCache() {
        launch(launcher());
        // This first start fills the config cache; nextStarted consumes its hand-over intent.
        assertNotNull(nextStarted(8000));
        // With the server stopped, the second start can only use the cached config.
        TestApp.server.stop();
        launch(launcher());
        assertEquals(MainTabAcitivity.class.getName(), nextStarted(8000).getComponent().getClassName());
    }

    @Test
    public void serverDownWithoutCacheEndsInTheNetworkDialogAfterTenFailures() {
        TestApp.server.stop();
        // The server is already down and there is no cache, so every config request fails.
        launch(launcher());
        // The tenth failure waits five seconds before the dialog.
        settle(3000);
        // Three seconds in, there is still no dialog; the wait below allows up to eight more
        // seconds.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("网络连接失败，去设置网络吧~"));
        // After the failures, no screen is started at all.
        assertNull(nextStarted(100));
    }

    @Test
    public void unreadableHomeConfigWithoutCacheEndsInTheNetworkDialog() {
        // Removes "content" from the stub config's app → "1" entry, so the home config can't be
        // read.
        map(map(map(TestApp.server.data.get("config")).get("app")).get("1")).remove("content");
        launch(launcher());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络连接失败，去设置网络吧~"));
        ShadowDialog.getLatestDialog().dismiss();

        // The transfer station, with no cache either, should end in the same dialog.
        launch(new Intent(app, TransferStationActivity.class));
        // The dialog dismissed above stays the latest until a new one shows, so isShowing tells
        // the new one apart.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络连接失败，去设置网络吧~"));
        assertNull(nextStarted(100));
    }

    @Test
    public void mainTabsOfferANewerVersionOnly() {
        MainTabAcitivity tabs = startToMainTabs();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog shows the stub server's release notes.
        assertTrue(texts.toString(), texts.contains("修复已知问题\n优化首页加载"));
        tabs.finish();

        // Reset so the null check below only sees dialogs from the second launch.
        ShadowDialog.reset();
        // Makes the served version equal to the installed version name, so nothing newer is
        // offered.
        map(map(TestApp.server.data.get("config")).get("version")).put("version", AppUtils.getVerName(app));
        launch(new Intent(app, MainTabAcitivity.class));
        settle(2000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        startToMainTabs();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming starts the download.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent install = nextStarted(8000);
        // Lets the progress bar take its last update after the install intent.
        settle(100);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.dialog_progress)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The saved APK must match the stub server's static file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/static/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The installer gets a FileProvider content URI for the downloaded file.
        assertEquals("content://com.by.yuquan.app.fileprovider/pictures/Download/update.apk", install.getDataString());
    }

    @Test
    public void transferStationReloadsConfigAndRebuildsTheMainScreen() {
        MainTabAcitivity oldTabs = startToMainTabs();
        TransferStationActivity station = launch(new Intent(app, TransferStationActivity.class));
        Intent main = nextStarted(8000);
        assertEquals(MainTabAcitivity.class.getName(), main.getComponent().getClassName());
        // The station finishes once it has started the main screen.
        assertTrue(station.isFinishing());
        // The one main screen is rebuilt, not closed.
        assertTrue(oldTabs.isDestroyed());
        assertFalse(oldTabs.isFinishing());
    }

    @Test
    public void routerOpensTabsByTheirPathAndIgnoresEmptyLinks() {
        MainTabAcitivity tabs = startToMainTabs();
        Linked linked = new Linked();
        // The literal text "null" counts as an empty link, and nothing starts.
        linked.setUrl("null");
        ActivityManager.getInstance().startActivity(tabs, linked);
        assertNull(nextStarted(100));

        linked.setUrl("/supersearch");
        ActivityManager.getInstance().startActivity(tabs, linked);
        Intent intent = nextStarted(100);
        // A tab path reaches the main screen as the "gohome" extra.
        assertEquals("/supersearch", intent.getStringExtra("gohome"));
        // The test delivers the intent to the existing main screen itself, as the system would for
        // a reused activity.
        tabs.onNewIntent(intent);
        settle(100);
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_content) {
                pages.add(fragment);
            }
        }
        // Two pages now sit in main_content: the first one added is hidden and the newly opened
        // one shows.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());
    }
}
