/*
 * Routes a configured link to the screen it points at. A static block fills the route tables once,
 * when the class loads. Those tables hold paths opened as activities of their own with optional
 * extras, paths shown as fragments, and link types shown as web tabs, while a fixed list gates
 * some paths behind sign-in. startActivity tries each target in a fixed order: sign-in gate,
 * footer tab, absolute http url, activity table, fragment table, and finally an H5 page under the
 * base HTML url. createFragment builds the page that a tab or FragmentContainerActivity shows,
 * from the same fragment table and the web-tab table. isTab reads AppApplication.FOOTERDATA, so
 * tab routing only works once that configuration is loaded.
 */
package com.by.yuquan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.by.yuquan.app.base.FragmentContainerActivity;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.home.HomeFrament;
import com.by.yuquan.app.home.LimitedTimeFragment;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.material.MaterialFragment1;
import com.by.yuquan.app.myselft.AboutFragment;
import com.by.yuquan.app.myselft.CustomerServiceFragment;
import com.by.yuquan.app.myselft.MySelfFragment;
import com.by.yuquan.app.myselft.extract.jifenbao.ExtractCashFragment;
import com.by.yuquan.app.myselft.extract.jifenbao.MyIntegralFragment;
import com.by.yuquan.app.myselft.extract.jifenbao.tixian.ExtractCash_tx_Fragment;
import com.by.yuquan.app.myselft.invitation.InvitationFragment;
import com.by.yuquan.app.myselft.myorder.MyOrderMainActivity;
import com.by.yuquan.app.myselft.myorder.MyOrderMainFragment;
import com.by.yuquan.app.myselft.profit.MyProfitV3Activity;
import com.by.yuquan.app.myselft.setting.BindUnbindWxActivity;
import com.by.yuquan.app.myselft.setting.SettingMainActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.superSearch.SuperSearchFragment;
import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;
import com.by.yuquan.app.webview.AutoWebViewActivity1;
import com.by.yuquan.app.webview.DouquanWebViewFragment;
import com.by.yuquan.app.webview.LaxinActivity_zhisheng;
import com.by.yuquan.app.webview.LaxinFragment_zhisheng;
import com.by.yuquan.app.webview.UshangchengWebViewFragment;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router: opens the screen a configured link points at. The route table is kept here.
 */
public class ActivityManager {
    /**
     * Created on the first getInstance call; every table the router reads is static, so the
     * instance carries no state of its own.
     */
    private static ActivityManager activityManager;
    /**
     * Paths opened as screens of their own.
     */
    private static final HashMap<String, Class<? extends Activity>> ACTIVITIES = new HashMap<>();
    /**
     * Paths shown as a page inside a footer tab or, when no tab has them, inside
     * FragmentContainerActivity.
     */
    private static final HashMap<String, Class<? extends Fragment>> FRAGMENTS = new HashMap<>();
    /**
     * Extras a path's screen is opened with.
     */
    private static final HashMap<String, Bundle> EXTRAS = new HashMap<>();
    /**
     * Footer tabs showing an H5 page: the tab link's type names the page, its url is the page's.
     */
    private static final HashMap<String, Class<? extends Fragment>> WEB_TABS = new HashMap<>();
    /**
     * Paths for the signed-in user only; a signed-out one (no USERINFO) is sent to sign in.
     */
    private static final List<String> SIGNED_IN = Arrays.asList("/profit", "/invite", "/withdraw", "/jifen", "/laxin", "/info", "/order", "/ordermenu");

    static {
        ACTIVITIES.put("/wxbind", BindUnbindWxActivity.class);
        // Both of these paths open the same screen and carry no extras.
        ACTIVITIES.put("/verifyDeal", MySmsTransactionPasswordActivity.class);
        ACTIVITIES.put("/judgeDealisno", MySmsTransactionPasswordActivity.class);
        ACTIVITIES.put("/judgemobile", MyLoginMobileActivity.class);
        // The /judgemobile extras are stored under the same key in EXTRAS, so startActivity
        // attaches them only when it opens the ACTIVITIES entry for that path.
        Bundle bindMobile = new Bundle();
        bindMobile.putBoolean("isAllowJump", false);
        bindMobile.putBoolean("isBind", true);
        EXTRAS.put("/judgemobile", bindMobile);
        ACTIVITIES.put("/laxin", LaxinActivity_zhisheng.class);
        Bundle invitePage = new Bundle();
        invitePage.putString("url", "/invite");
        EXTRAS.put("/laxin", invitePage);
        // WEB_TABS is keyed by the link's type, not its url. createFragment consults it only when
        // FRAGMENTS has no entry for the url.
        WEB_TABS.put("douquan", DouquanWebViewFragment.class);
        WEB_TABS.put("ushangcheng", UshangchengWebViewFragment.class);
        WEB_TABS.put("laxin", LaxinFragment_zhisheng.class);
        ACTIVITIES.put("/profit", MyProfitV3Activity.class);
        // A path in FRAGMENTS goes to the main screen when some footer tab carries the same url,
        // and opens in FragmentContainerActivity otherwise.
        FRAGMENTS.put("/invite", InvitationFragment.class);
        FRAGMENTS.put("/withdraw", ExtractCash_tx_Fragment.class);
        FRAGMENTS.put("/jifen", MyIntegralFragment.class);
        FRAGMENTS.put("/exchange", ExtractCashFragment.class);
        FRAGMENTS.put("/about", AboutFragment.class);
        FRAGMENTS.put("/service", CustomerServiceFragment.class);
        FRAGMENTS.put("/order", MyOrderMainFragment.class);
        ACTIVITIES.put("/ordermenu", MyOrderMainActivity.class);
        ACTIVITIES.put("/info", SettingMainActivity.class);
        FRAGMENTS.put("/supersearch", SuperSearchFragment.class);
        FRAGMENTS.put("/home", HomeFrament.class);
        FRAGMENTS.put("/material", MaterialFragment1.class);
        FRAGMENTS.put("/miaosha", LimitedTimeFragment.class);
        ACTIVITIES.put("/search", HomeMainSearchActivity.class);
        FRAGMENTS.put("/myself", MySelfFragment.class);
    }

    public static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void startActivity(Context context, Linked linked) {
        // A null link, an empty url or the literal string "null" opens nothing.
        if (linked == null) {
            return;
        }
        String url = linked.getUrl();
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return;
        }
        Intent intent;
        // The sign-in check runs before every other branch, so a gated path goes to sign-in even
        // when it is also a tab. For example, "/order" with no stored USERINFO opens
        // LoginSelectActivity, and the requested url is not passed along.
        if (SIGNED_IN.contains(url) && TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(context, "USERINFO", "")))) {
            intent = new Intent(context, LoginSelectActivity.class);
        } else if (isTab(url)) {
            intent = new Intent(context, MainTabAcitivity.class);
            intent.putExtra("gohome", url);
        } else if (url.startsWith("http")) {
            // Type "web" gets AutoWebViewActivity1 and any other type, null included, gets
            // AutoTitleWebViewActivity1.
            intent = new Intent(context, "web".equals(linked.getType()) ? AutoWebViewActivity1.class : AutoTitleWebViewActivity1.class);
            intent.putExtra("url", url);
        } else if (ACTIVITIES.containsKey(url)) {
            intent = new Intent(context, ACTIVITIES.get(url));
            if (EXTRAS.containsKey(url)) {
                intent.putExtras(EXTRAS.get(url));
            }
        } else if (FRAGMENTS.containsKey(url)) {
            intent = new Intent(context, FragmentContainerActivity.class);
            intent.putExtra("url", url);
        } else {
            // Any other path is one of the H5 pages.
            intent = new Intent(context, AutoWebViewActivity1.class);
            // The path is appended to BASE_HTML_URL with no separator added, e.g. "/rank" becomes
            // BASE_HTML_URL + "/rank".
            intent.putExtra("url", Url.getInstance().BASE_HTML_URL + url);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page a footer tab or the container shows for a link, or null when none is known.
     */
    public Fragment createFragment(Linked linked) {
        // The link must not be null. A FRAGMENTS entry wins over a web tab and is created with
        // null arguments, while a web-tab page receives the link's url as its "url" argument.
        Class<? extends Fragment> page = FRAGMENTS.get(linked.getUrl());
        Bundle arguments = null;
        if (page == null && WEB_TABS.containsKey(linked.getType())) {
            page = WEB_TABS.get(linked.getType());
            arguments = new Bundle();
            arguments.putString("url", linked.getUrl());
        }
        if (page == null) {
            return null;
        }
        try {
            // newInstance needs a public no-argument constructor. Any failure returns null, which
            // MainTabAcitivity.selectTab replaces with an empty Fragment.
            Fragment fragment = page.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isTab(String url) {
        // Returns false when no footer configuration is loaded or its "list" is not a List.
        if (AppApplication.FOOTERDATA == null || !(AppApplication.FOOTERDATA.get("list") instanceof List)) {
            return false;
        }
        for (Object tab : (List) AppApplication.FOOTERDATA.get("list")) {
            Object link = ((Map) tab).get("link");
            // A tab without a link url compares as "null", which never matches because
            // startActivity has already returned for that url.
            if (link instanceof Map && url.equals(String.valueOf(((Map) link).get("url")))) {
                return true;
            }
        }
        return false;
    }
}
