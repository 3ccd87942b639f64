/*
 * Runs the splash screen: it shows a welcome image, loads app configuration from local preferences
 * and from ConfigService into static fields of AppApplication, then opens the guide, the main tab
 * screen or a linked screen. Every result is routed through one Handler by message code: 0 checks
 * whether to navigate, 1 starts a five-second wait that ends in message 2, 2 shows a
 * network-settings dialog, and 4 and 5 set or reset the background and then start loading.
 * CONFIG_TIMES and ERROR_NUM are shared by all requests. Navigation needs the count to read
 * exactly 2, and ten failures in total across config_1, config_2 and config_3 stop the retries.
 * initHandler must run before initConfig, because cached configuration is sent to the handler at
 * once.
 */
package com.by.yuquan.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.base.PreloadImages;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.app.service.ConfigService;
import com.by.yuquan.app.service.LoginService;
import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.ImageUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.greendao.entity.DbManager;
import com.by.yuquan.base.greendao.entity.DownImageTable;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.xu.my_library.Tools;
import com.youquanyun.app.greendao.DownImageTableDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WelComeActivity extends Activity {
    /**
     * Created by initHandler. Every config callback, timer and dialog goes through it, so a
     * message sent before initHandler runs has no handler to reach.
     */
    private Handler handler;
    private ImageView iv_bg;
    /**
     * Counts the steps toward leaving the screen. config_1 adds one when its data is ready, from
     * cache or from the server, and startTime adds one after a second. Message 0 navigates only
     * when it reads exactly 2, then raises the count to 3 so later messages do nothing. Example:
     * cached config_1 makes it 1 at once, the timer makes it 2 a second later, and navigation
     * happens.
     */
    private int CONFIG_TIMES = 0;
    /**
     * Failure counter shared by the retries of config_1, config_2 and config_3. The tenth failure
     * sends message 1, and retries run only while the count is below 10, so they stop there.
     */
    private int ERROR_NUM = 0;
    private PreloadImages preloadImages;
    private Activity activity;
    /**
     * Table of downloaded config images. It is looked up by URL before a download and by file name
     * after one.
     */
    DownImageTableDao dao = null;

    /**
     * Each flag is set when that config was restored from preferences. A set flag keeps the later
     * server answer from sending message 0 or counting failures, so cached data is not reported
     * twice.
     */
    boolean config_1_isOK = false;
    boolean config_2_isOK = false;
    boolean config_3_isOK = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppApplication.APP_STATUS = 1;
        super.onCreate(savedInstanceState);
        // Without a network the screen hands over to NoNetActivity and finishes. Otherwise all
        // config requests and the one-second timer start together, so navigation waits for both
        // config_1 and the timer.
        setContentView(R.layout.welcome_layout);
        activity = this;
        dao = DbManager.getInstance(this).getDaoSession().getDownImageTableDao();
        preloadImages = new PreloadImages(this);
        iv_bg = findViewById(R.id.iv_bg);
        try {
            // Must come before initConfig, because config_1, config_2 and config_3 send to the
            // handler synchronously when cached data exists.
            initHandler();
        } catch (Exception e) {
        }
        // The local welcome image stays until message 4 replaces it with a remote logo.
        ImageUtils.setBigImgBackground(this,iv_bg, R.mipmap.welcome);
        if (!HttpUitl.checkNetwork(this)) {
            Intent intent = new Intent(this, NoNetActivity.class);
            startActivity(intent);
            finish();
        } else {
            initConfig();
            startTime();
        }
    }

    /****
     * 当从网络设置界面 返回时 需要 再次加载 配置信息
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The counters start over so the new round of requests can again reach CONFIG_TIMES 2 and
        // ten failures. The config_N_isOK flags keep their values.
        CONFIG_TIMES = 0;
        ERROR_NUM = 0;
        // Without a network nothing is reloaded and the screen stays as it is.
        if (HttpUitl.checkNetwork(WelComeActivity.this)) {
            initConfig();
            startTime();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initHandler() throws Exception {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (CONFIG_TIMES == 2) {
                            // Navigates once: later config answers find the count past 2.
                            CONFIG_TIMES++;
                            // The "frist" preference defaults to false. The first launch stores
                            // true and opens GuideActivity, and later launches go to the tab
                            // screen.
                            boolean isFrist = (boolean) SharedPreferencesUtils.get(WelComeActivity.this, "frist", false);
                            if (isFrist) {
                                    // When BottonTabUtils.isOneTab returns a Linked,
                                    // ActivityManager opens it and this activity is not finished
                                    // here. Otherwise MainTabAcitivity opens and the splash
                                    // finishes.
                                    Linked linked = BottonTabUtils.isOneTab();
                                    if (linked != null) {
                                        ActivityManager.getInstance().startActivity(WelComeActivity.this,linked);
                                    } else {
                                        Intent intent = new Intent(WelComeActivity.this, MainTabAcitivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                            } else {
                                SharedPreferencesUtils.put(WelComeActivity.this, "frist", true);
                                Intent intent = new Intent(WelComeActivity.this, GuideActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                    case 1:
                        sleepExit();
                        break;
                    case 2:
                        setNetSetting();
                        break;
                    case 4:
                        JsonObject data = (JsonObject) msg.obj;
                        // toString on the JSON element keeps the JSON quotes, so they are stripped
                        // to get a plain URL. An empty result keeps the current background.
                        String url = data.get("appLoginLogo").toString().replace("\"", "");
                        // Glide caches the decoded resource on disk and may use its memory cache.
                        // thumbnail(0.5f) shows a half-size version first.
                        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                                .skipMemoryCache(false);
                        if (!TextUtils.isEmpty(url)) {
                            Glide.with(WelComeActivity.this).load( url).apply(options).thumbnail(0.5f).into(iv_bg);
                        }
                        // Both logo outcomes, 4 and 5, start the full config load and the timer,
                        // as onCreate does.
                        initConfig();
                        startTime();
                        break;
                    case 5:
                        iv_bg.setImageResource(R.mipmap.welcome);
                        initConfig();
                        startTime();
                        break;

                }
                return false;
            }
        });
    }

    private void setNetSetting() {
        // Reached through message 2, five seconds after the tenth failure. The dialog is posted to
        // the handler and shown only while the activity is neither finishing nor destroyed.
        if (isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NoTransactionPwdDialog netSettingDialog = new NoTransactionPwdDialog(WelComeActivity.this, R.style.common_dialog, "网络连接失败，去设置网络吧~", "去设置", false, new NoTransactionPwdDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // The confirm flag is ignored, so the listener always opens the system
                            // wireless settings. Coming back from there runs onRestart's reload.
                            Intent intent =
                                    new Intent(Settings.ACTION_WIRELESS_SETTINGS);

                            startActivity(intent);
                        }
                    });
                    netSettingDialog.show();
                }
            });
        }
    }

    private void requestBgImage() {
        //获取背景图片
        LoginService.getInstance(this).getWelcomeImage(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                String code = String.valueOf(map.get("code"));
                if ("0".equals(code)) {
                    JsonObject data = (JsonObject) map.get("data");
                    Message.obtain(handler, 4, data).sendToTarget();
                } else {
                    Message.obtain(handler, 5).sendToTarget();
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });

    }

    /****
     * 通知的
     */
    private void creteCahnnel() {
        // Channel APIs exist only from Android O. The groups are created before the channels that
        // name them as their group.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        createNotifycationGroup("chat", "推荐消息");
        createNotifycationGroup("subs", "普通消息");
        // Channel "chat" goes into group "chat" at high importance. Channel "subscribe" goes into
        // group "subs" at default importance.
        createNotificationChannel("chat", "chat", "推荐消息", NotificationManager.IMPORTANCE_HIGH);
        createNotificationChannel("subscribe", "subs", "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelID, String channelGroupId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
        channel.setGroup(channelGroupId);
        // 向notification manager 提交channel
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A null manager skips creation silently.
        if (notificationManager == null) {
        } else {
            notificationManager.createNotificationChannel(channel);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotifycationGroup(String groupId, String groupName) {
        NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
        //将channgelGroup提交给notifycaionmanager 去创建
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
        } else {
            notificationManager.createNotificationChannelGroup(group);
        }

    }

    private void sleepExit() {
        // Waits five seconds on a background thread, then sends message 2 so the dialog is built
        // on the handler's thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(2);
                super.run();
            }
        };
        thread.start();
    }

    private void config_1() {
        // The cache is used only when home content, child content and footer are all stored. The
        // theme is read but not required.
        String HOMEN_CONTENT = String.valueOf(SharedPreferencesUtils.get(this, "HOMEN_CONTENT", ""));
        String HOMEN_CHILD_CONTENT = String.valueOf(SharedPreferencesUtils.get(this, "HOMEN_CHILD_CONTENT", ""));
        String FOOTERDATA = String.valueOf(SharedPreferencesUtils.get(this, "FOOTERDATA", ""));
        String THEME = String.valueOf(SharedPreferencesUtils.get(this, "THEME", ""));
        if (!TextUtils.isEmpty(HOMEN_CONTENT) && !TextUtils.isEmpty(HOMEN_CHILD_CONTENT) && !TextUtils.isEmpty(FOOTERDATA)) {
            AppApplication.HOMEN_CONTENT = new Gson().fromJson(HOMEN_CONTENT, List.class);
            AppApplication.HOMEN_CHILD_CONTENT = new Gson().fromJson(HOMEN_CHILD_CONTENT, List.class);
            AppApplication.FOOTERDATA = new Gson().fromJson(FOOTERDATA, HashMap.class);
            AppApplication.THEME = new Gson().fromJson(THEME, HashMap.class);
            preloadImages.proloadHomeImg();
            // Cached data counts as ready at once: the count rises and message 0 checks whether
            // the timer has already counted.
            CONFIG_TIMES++;
            handler.sendEmptyMessage(0);
            config_1_isOK = true;
        }

        // The server is asked even after a cache hit, so the preferences are refreshed for the
        // next launch.
        ConfigService.getInstance(this).getAppConfig("1", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap data) {
                String code = String.valueOf(data.get("code"));
                if ("0".equals(code)) {
                    try {
                        HashMap dt = (HashMap) data.get("data");
                        AppApplication.FOOTERDATA = new Gson().fromJson(String.valueOf(dt.get("footer")), HashMap.class);
                        SharedPreferencesUtils.put(WelComeActivity.this, "FOOTERDATA", String.valueOf(dt.get("footer")));
                        AppApplication.THEME = new Gson().fromJson(String.valueOf(dt.get("theme")), HashMap.class);
                        SharedPreferencesUtils.put(WelComeActivity.this, "THEME", String.valueOf(dt.get("theme")));
                        ArrayList contentData = new Gson().fromJson(String.valueOf(dt.get("content")),
                                ArrayList.class);
                        // Content is split after the item named "edit-header-category". With five
                        // items and that name at index 2, HOMEN_CONTENT gets items 0–2,
                        // HOMEN_CHILD_CONTENT gets items 3–4, and both parts are stored. Without
                        // such an item the whole list becomes child content, and HOMEN_CONTENT and
                        // its preference are left as they were.
                        boolean ishasViewpager = false;
                        for (int i = 0; i < contentData.size(); i++) {
                            LinkedTreeMap map = (LinkedTreeMap) contentData.get(i);
                            String name = String.valueOf(map.get("name"));
                            if ("edit-header-category".equals(name)) {
                                // subList returns views backed by contentData, not copies.
                                AppApplication.HOMEN_CONTENT = contentData.subList(0, i + 1);
                                //第二个集合有值
                                AppApplication.HOMEN_CHILD_CONTENT = contentData.subList(i + 1, contentData.size());
                                SharedPreferencesUtils.put(WelComeActivity.this, "HOMEN_CONTENT", new Gson().toJson(contentData.subList(0, i + 1)));
                                SharedPreferencesUtils.put(WelComeActivity.this, "HOMEN_CHILD_CONTENT", new Gson().toJson(contentData.subList(i + 1, contentData.size())));
                                ishasViewpager = true;
                                break;
                            }
                        }
                        if (!ishasViewpager) {
                            AppApplication.HOMEN_CHILD_CONTENT = contentData;
                        }
                        preloadImages.proloadHomeImg();
                        // Only a fresh fetch counts here, because a cache hit has already counted.
                        if (!config_1_isOK) {
                            CONFIG_TIMES++;
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        // Data that can't be read counts as a failed request.
                        fail(data);
                    }
                } else {
                    // Each non-zero code retries config_1, which checks the cache again and asks
                    // again. The shared counter allows ten failures in total, and the tenth sends
                    // message 1 instead of retrying.
                    if (!config_1_isOK) {
                        ERROR_NUM++;
                        if (ERROR_NUM == 10) {
                            handler.sendEmptyMessage(1);
                        }
                        if (ERROR_NUM < 10) {
                            config_1();
                        }
                    }
                }
            }

            @Override
            public void fail(HashMap map) {
                // Same retry rule as for a non-zero code. The catch above also ends up here.
                if (!config_1_isOK) {
                    ERROR_NUM++;
                    if (ERROR_NUM == 10) {
                        handler.sendEmptyMessage(1);
                    }
                    if (ERROR_NUM < 10) {
                        config_1();
                    }
                }
            }
        });
    }

    private void config_2() {
        String MYSELFTCONFIG = String.valueOf(SharedPreferencesUtils.get(this, "MYSELFTCONFIG", ""));
        // Restoring from cache sends message 0 but, unlike config_1, does not raise CONFIG_TIMES,
        // so it cannot complete navigation by itself.
        if (!TextUtils.isEmpty(MYSELFTCONFIG)) {
            AppApplication.MYSELFTCONFIG = new Gson().fromJson(MYSELFTCONFIG, ArrayList.class);
            preloadImages.proloadMyselfImg();
            handler.sendEmptyMessage(0);
            config_2_isOK = true;
        }
        ConfigService.getInstance(this).getAppConfig("2", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap data) {
                String code = String.valueOf(data.get("code"));
                if ("0".equals(code)) {
                    // An answer that can't be read is dropped: no message, no retry and no failure
                    // count.
                    try {
                        HashMap dt = (HashMap) data.get("data");
                        AppApplication.MYSELFTCONFIG = new Gson().fromJson(String.valueOf(dt.get("content")), ArrayList.class);
                        SharedPreferencesUtils.put(WelComeActivity.this, "MYSELFTCONFIG", String.valueOf(dt.get("content")));
                        preloadImages.proloadMyselfImg();
                        if (!config_2_isOK) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Retries follow config_1's shared ten-failure rule.
                    if (!config_2_isOK) {
                        ERROR_NUM++;
                        if (ERROR_NUM == 10) {
                            handler.sendEmptyMessage(1);
                        }
                        if (ERROR_NUM < 10) {
                            config_2();
                        }
                    }
                }
            }

            @Override
            public void fail(HashMap map) {
                if (!config_2_isOK) {
                    ERROR_NUM++;
                    if (ERROR_NUM == 10) {
                        handler.sendEmptyMessage(1);
                    }
                    if (ERROR_NUM < 10) {
                        config_2();
                    }
                }
            }
        });
    }



    /****
     * 超级搜索界面数据
     */
    private void config_6() {
        // A null data field or a failed request leaves SUPERSEARCH_DATA unchanged, and nothing
        // retries.
        ConfigService.getInstance(this).get_search_guide_info(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if (msg.get("data") != null) {
                    AppApplication.SUPERSEARCH_DATA = (HashMap) msg.get("data");
                    preloadImages.preloadSuperSearch();
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }

    private void getUserConfig() {
        // Two independent requests. Neither changes CONFIG_TIMES or ERROR_NUM.
        ConfigService.getInstance(this).getConfig("user-config", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if (msg.get("data") != null) {
                    try {
                        // A value of another type throws and is ignored. An absent key sets
                        // USER_CONFIG to null.
                        AppApplication.USER_CONFIG = (HashMap) ((HashMap) msg.get("data")).get("user-config");
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
        ConfigService.getInstance(this).getConfig("img-config", new OnLoadListener<HashMap>() {
            @Override
            public void success(final HashMap msg) {
                // The work is posted to the handler, so the preference writes and database queries
                // run on the main thread, where the handler was created.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap data = (HashMap) msg.get("data");
                            if (data != null&&data.size()>0) {
                                HashMap img_config = (HashMap) data.get("img-config");
                                if (img_config != null) {
                                    // String.valueOf turns a missing entry into "null", so that
                                    // text is treated like empty and the stored logo is cleared.
                                    String denglu_logo = String.valueOf(img_config.get("DENGLU_LOGO"));
                                    if (!TextUtils.isEmpty(denglu_logo)&&!"null".equals(denglu_logo)) {
                                        SharedPreferencesUtils.put(WelComeActivity.this, "DENGLU_LOGO", denglu_logo);
                                    } else {
                                        SharedPreferencesUtils.put(WelComeActivity.this, "DENGLU_LOGO", "");
                                    }
                                    String default_img = String.valueOf(img_config.get("DEFAULT_IMG"));
                                    //是否需要更新
                                    if (!TextUtils.isEmpty(default_img)&&!"null".equals(default_img)) {
                                        // A download starts when no stored row has this exact URL
                                        // or when ImageUtils.isDefault_img() returns false. The
                                        // file is always saved as default_img.png.
                                        List<DownImageTable> default_img_list = dao.queryBuilder().where(DownImageTableDao.Properties.Url.eq(default_img)).list();
                                        if (default_img_list.size() == 0||!ImageUtils.isDefault_img()) {
                                            downLoadImg(default_img, "default_img.png");
                                        }
                                    }
                                    //是否需要更新
                                    String failure_img = String.valueOf(img_config.get("FAILURE_IMG"));
                                    if (!TextUtils.isEmpty(failure_img)&&!"null".equals(failure_img)) {
                                        List<DownImageTable> failure_img_list = dao.queryBuilder().where(DownImageTableDao.Properties.Url.eq(failure_img)).list();
                                        // Same rule for the failure image, saved as
                                        // failure_img.png.
                                        if (failure_img_list.size() == 0||!ImageUtils.isFaikure_img()) {
                                            downLoadImg(failure_img, "failure_img.png");
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any error while reading the image config also clears DENGLU_LOGO.
                            SharedPreferencesUtils.put(WelComeActivity.this, "DENGLU_LOGO", "");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }

    private void downLoadImg(final String url, final String imageName) {
        new Thread() {
            @Override
            public void run() {
                String imageUrl = "";
                // Values without "http" are paths on the app server, so "/img/a.png" becomes
                // BASEURL + "/img/a.png".
                if (!url.contains("http")) {
                    imageUrl = Url.getInstance().BASEURL + url;
                } else {
                    imageUrl = url;
                }

                // Runs off the main thread. A null file leaves the table untouched.
                File file = Tools.saveImageToSdCard(WelComeActivity.this, imageUrl, imageName, "config");
                if (file != null) {
                    // Keeps one row per file name. An existing row gets the new URL, and only the
                    // first match is updated. Otherwise a row is inserted with the current time in
                    // milliseconds as createTime.
                    List<DownImageTable>   data = dao.queryBuilder().where(DownImageTableDao.Properties.FileName.eq(imageName)).list();
                    if(data.size()>0){
                        data.get(0).setUrl(imageUrl);
                        dao.insertOrReplace(data.get(0));
                    }else{
                        DownImageTable  downImageTable=new DownImageTable();
                        downImageTable.setUrl(imageUrl);
                        downImageTable.setCreateTime(String.valueOf(new Date().getTime()));
                        downImageTable.setFileName(imageName);
                        dao.insertOrReplace(downImageTable);
                    }
                }
            }
        }.start();
    }

    private void config_5() {
        ConfigService.getInstance(this).getMaterialConfig(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Stores the data field as it is, null when absent, and preloads its images. A
                // failed request does nothing.
                AppApplication.MATERIAL_TOP_DATA = (HashMap) msg.get("data");
                preloadImages.preloadMaterial();
            }

            @Override
            public void fail(HashMap map) {

            }
        });
    }

    private void config_4() {
        // Config "7" is read only from the server, with no cache and no retry. A non-zero code
        // leaves SUPER_CONFIG_TOP unchanged.
        ConfigService.getInstance(this).getAppConfig("7", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap data) {
                String code = String.valueOf(data.get("code"));
                if ("0".equals(code)) {
                    HashMap dt = (HashMap) data.get("data");
                    String json = String.valueOf(dt.get("content"));
                    AppApplication.SUPER_CONFIG_TOP = new Gson().fromJson(json, ArrayList.class);
                    preloadImages.proloadSuperImg();
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }

    private void config_3() {
        String HOME_SLIDES_DATA = String.valueOf(SharedPreferencesUtils.get(this, "HOME_SLIDES_DATA", ""));
        // Cached slides send message 0 without raising CONFIG_TIMES, like config_2.
        if (!TextUtils.isEmpty(HOME_SLIDES_DATA)) {
            AppApplication.HOME_SLIDES_DATA = new Gson().fromJson(HOME_SLIDES_DATA, HashMap.class);
            handler.sendEmptyMessage(0);
            config_3_isOK = true;
        }
        ConfigService.getInstance(this).getHomeSlides(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                String code = String.valueOf(msg.get("code"));
                if ("0".equals(code)) {
                    try {
                        AppApplication.HOME_SLIDES_DATA = (HashMap) msg.get("data");
                        SharedPreferencesUtils.put(WelComeActivity.this, "HOME_SLIDES_DATA", new Gson().toJson(AppApplication.HOME_SLIDES_DATA));
                        if (!config_3_isOK) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        // Unlike config_2, an exception after a zero code still sends message 0
                        // when nothing was cached.
                        if (!config_3_isOK) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    // Same shared ten-failure retry as config_1.
                    if (!config_3_isOK) {
                        ERROR_NUM++;
                        if (ERROR_NUM == 10) {
                            handler.sendEmptyMessage(1);
                        }
                        if (ERROR_NUM < 10) {
                            config_3();
                        }
                    }
                }
            }

            @Override
            public void fail(HashMap map) {
                if (!config_3_isOK) {
                    ERROR_NUM++;
                    if (ERROR_NUM == 10) {
                        handler.sendEmptyMessage(1);
                    }
                    if (ERROR_NUM < 10) {
                        config_3();
                    }
                }
            }
        });
    }

    private void initConfig() {
        // Starts every request at once. Only config_1 moves CONFIG_TIMES, so the other requests
        // don't hold back navigation, and their data can arrive after the next screen has opened.
        checkIsShowYouhuiquan();
        getGoodsInfoLingQuanBg();
        config_1();
        config_2();
        config_3();
        config_4();
        config_5();
        config_6();
        getUserConfig();
    }

    private void getGoodsInfoLingQuanBg() {
        ConfigService.getInstance(this).user_applingquan(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Any value without "http" is treated as a path relative to BASEURL; no value
                // leaves the background as it was.
                if (msg != null) {
                    // String.valueOf(null) yields "null", which is non-empty and has no "http".
                    // That is why the else branch checks the raw value before adding the prefix.
                    String bg = String.valueOf(msg.get("data"));
                    if (!TextUtils.isEmpty(bg) && bg.contains("http")) {
                        AppApplication.GOODINFOLINGQUANBG = bg;
                    } else if (msg.get("data") != null) {
                        AppApplication.GOODINFOLINGQUANBG = Url.getInstance().BASEURL + bg;
                    }
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }

    /***
     * 智能搜索界面《优惠券是否显示》
     */
    private void checkIsShowYouhuiquan() {
        ConfigService.getInstance(this).search_isyouhuiquan(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                try {
                    String data = String.valueOf(msg.get("data"));
                    // Only the number 1 enables the coupon display, and any other number disables
                    // it. A non-numeric value throws and leaves the preference unchanged.
                    int tag = Integer.valueOf(data);
                    if (tag == 1) {
                        SharedPreferencesUtils.put(WelComeActivity.this, "showyouhuiquan", true);
                    } else {
                        SharedPreferencesUtils.put(WelComeActivity.this, "showyouhuiquan", false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void fail(HashMap map) {
            }
        });
    }

    private void startTime() {
        // Keeps the splash up for at least one second. This tick is one of the two counts message
        // 0 needs.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    // Counted on the main thread, where the config answers count too.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CONFIG_TIMES++;
                            handler.sendEmptyMessage(0);
                        }
                    });
                } catch (Exception e) {
                }

            }
        };
        thread.start();
    }

    public boolean isAlive() {
        boolean alive = true;
        // Reads the activity field set in onCreate. isDestroyed exists only from API 17, so older
        // devices check isFinishing alone.
        if (activity == null) {
            alive = false;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    alive = false;
                }
            } else {
                if (activity.isFinishing()) {
                    alive = false;
                }
            }
        }
        return alive;
    }
}
