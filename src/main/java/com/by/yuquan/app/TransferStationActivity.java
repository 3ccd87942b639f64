/*
 * Acts as a startup relay: it checks connectivity, starts a batch of configuration requests, and
 * then opens GuideActivity, a Linked target from BottonTabUtils, or MainTabAcitivity. The results
 * go into static fields of AppApplication and into SharedPreferences. Cached preference values are
 * applied first, so a later launch can move on without waiting for the network; the network
 * answers then refresh both the statics and the cache. The handler is the hub: message 0 checks a
 * readiness counter fed by config_1 and a one-second timer, messages 1 and 2 lead to a
 * network-settings dialog, and messages 4 and 5 rerun the whole load. config_1, config_2 and
 * config_3 share one failure counter that stops their retries at ten.
 */
package com.by.yuquan.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.base.PreloadImages;
import com.by.yuquan.app.base.dialog.NoTransactionPwdDialog;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.app.service.ConfigService;
import com.by.yuquan.app.service.LoginService;
import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 去启动页中转Activity
 */
public class TransferStationActivity extends Activity {

    /**
     * Readiness counter read by message 0. config_1 adds one when its data is ready, from the
     * cache or from the first good answer, and startTime adds one after its delay, so navigation
     * waits for both.
     */
    private int CONFIG_TIMES=0;
    /**
     * Failures shared by config_1, config_2 and config_3 while they have no cached data applied.
     * Each retries itself while the total is under 10. Example: four config_1 failures and six
     * config_3 failures together reach 10, which sends message 1 and ends retries for all three.
     */
    private int ERROR_NUM=0;
    /**
     * Built in initHandler on the thread running onCreate, so handleMessage runs on that thread's
     * looper. The background threads in startTime and sleepExit reach the screen only through this
     * handler.
     */
    private Handler handler;
    private PreloadImages preloadImages;
    /**
     * Read by isAlive to tell whether this screen is finishing or destroyed before a dialog is
     * shown.
     */
    private Activity activity;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity = this;
        preloadImages = new PreloadImages(this);
        try {
            initHandler();
        }catch (Exception e){

        }
        // Without a network the screen shows a toast and closes without sending any request. With
        // a network, the config requests start and the one-second timer runs alongside them.
        if (HttpUitl.checkNetwork(this)){
            initConfig();
            startTime();
        }else {
            Toast.makeText(this,"无网络连接",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both counters go back to zero, so returning to this screen can navigate again and gets a
        // new ten-failure budget. The config_N_isOK flags keep their values, and nothing is
        // started when there is no network.
        CONFIG_TIMES=0;
        ERROR_NUM=0;
        if (HttpUitl.checkNetwork(this)){
            initConfig();
            startTime();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化handler
     */
    private void initHandler() throws Exception {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes: 0 readiness check, 1 failure limit reached, 2 show the network
                // dialog, 4 welcome-image data followed by a reload, 5 reload without image data.
                switch (msg.what) {
                    case 0:
                        // The count must be exactly 2: one from config_1 and one from startTime.
                        // config_2 and config_3 send message 0 without raising the count, so they
                        // only cause a recheck.
                        if (CONFIG_TIMES==2){
                            // Navigates once: later config answers find the count past 2.
                            CONFIG_TIMES++;
                            // "frist" reads false until the first pass through here. That pass
                            // stores true and opens GuideActivity, so later launches take the tab
                            // branch.
                            boolean isfirst = (boolean) SharedPreferencesUtils.get(TransferStationActivity.this, "frist", false);
                            if (isfirst) {
                                // When isOneTab returns a Linked, ActivityManager opens it and
                                // this activity is not finished on that branch. A null result
                                // opens MainTabAcitivity instead.
                                Linked linked= BottonTabUtils.isOneTab();
                                if(linked!=null) {
                                    ActivityManager.getInstance().startActivity(TransferStationActivity.this, linked);
                                }else {
                                    Intent intent=new Intent(TransferStationActivity.this, MainTabAcitivity.class);
                                    startActivity(intent);
                                    // A Message whose what is 78 is posted on the default EventBus
                                    // right after MainTabAcitivity is started.
                                    Message noticemsg=new Message();
                                    noticemsg.what=78;
                                    EventBus.getDefault().post(noticemsg);
                                    finish();
                                }
                            } else {
                                SharedPreferencesUtils.put(TransferStationActivity.this, "frist", true);
                                Intent intent=new Intent(TransferStationActivity.this, GuideActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        break;
                    case 1:
                        // The call that brings ERROR_NUM to 10 ends up here. sleepExit waits five
                        // seconds on a background thread and then sends message 2.
                        sleepExit();
                        break;
                    case 2:
                        setNetSetting();
                        break;
                    case 4:
                        // msg.obj is the data object sent by requestBgImage. Gson's toString of a
                        // string element keeps its JSON quotes, which the replace strips:
                        // "\"a.png\"" becomes a.png.
                        JsonObject dt = (JsonObject) msg.obj;
                        String appLoginLogo = dt.get("appLoginLogo").toString();
                        appLoginLogo = appLoginLogo.replace("\"", "");
                        RequestOptions myOptions = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 设置磁盘缓存策略
                                        .skipMemoryCache(false);
                        if(!TextUtils.isEmpty(appLoginLogo)){
                        }
                        // After the image data, the same config load and timer as onCreate run
                        // again.
                        initConfig();
                        startTime();
                        break;
                    case 5:
                        // A non-zero welcome-image code also reruns the config load and the timer.
                        initConfig();
                        startTime();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 设置网络
     */
    private void setNetSetting() {
        // Skips the dialog when the screen is finishing or destroyed, so no dialog is attached to
        // a closing window.
        if (isAlive()) {
            // The confirm listener opens the wireless settings screen whatever value confirm has.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new NoTransactionPwdDialog(TransferStationActivity.this, R.style.common_dialog, "网络连接失败，去设置网络吧~", "去设置", false, new NoTransactionPwdDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    startActivity(intent);
                                }
                            }).show();
                }
            });

        }
    }


    /**
     * 请求启动页图片
     */
    private void requestBgImage() {
        // Code "0" sends the data as message 4 and any other code sends message 5; a failed
        // request sends nothing. Both messages rerun initConfig and startTime.
        LoginService.getInstance(this).getWelcomeImage(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    JsonObject dt = (JsonObject) msg.get("data");
                    Message.obtain(handler, 4,dt).sendToTarget();

                }else{
                    Message.obtain(handler,5).sendToTarget();
                }
            }

            @Override
            public void fail(HashMap msg) {

            }
        });
    }


    /**
     * On API 26 and above, creates two channel groups and two channels. Channel "chat" goes into
     * group "chat" with high importance, and channel "subscribe" goes into group "subs" with
     * default importance. Below API 26 nothing happens.
     */
    private void creteCahnnel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The groups are created before the channels that point to them by id.
            createNotifycationGroup("chat","推荐消息");
            createNotifycationGroup("subs","普通消息");
            createNotificationChannel("chat", "chat", "推荐消息",
                    NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("subscribe","subs", "订阅消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelID, String channelGroupId, String channelName,
                                           int level) {
        NotificationChannel channel = new NotificationChannel(channelID, channelName, level);
        channel.setGroup(channelGroupId);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotifycationGroup(String groupId,String groupName){
        NotificationChannelGroup group=new NotificationChannelGroup(groupId,groupName);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannelGroup(group);
        }

    }

    /**
     * 延时后提示去设置网络
     */
    private void sleepExit() {
        // Sleeps five seconds, then sends message 2. An interrupted sleep is ignored, and the
        // message is still sent.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                } catch (Exception e) {

                }
                handler.sendEmptyMessage(2);
                super.run();
            }
        }.start();
    }


    /**
     * 底部
     */
    boolean config_1_isOK=false;
    /**
     * Applies cached home content, child content, footer and theme at once when present and counts
     * that toward navigation. Config "1" is then always requested to refresh the statics and the
     * cache. Only while nothing cached was applied do failures raise ERROR_NUM and retry by
     * calling config_1 again.
     */
    private void config_1(){
        String HOMEN_CONTENT= String.valueOf(SharedPreferencesUtils.get(this,"HOMEN_CONTENT",""));
        String HOMEN_CHILD_CONTENT= String.valueOf(SharedPreferencesUtils.get(this,"HOMEN_CHILD_CONTENT",""));
        String FOOTERDATA= String.valueOf(SharedPreferencesUtils.get(this,"FOOTERDATA",""));
        String THEME=String.valueOf(SharedPreferencesUtils.get(this,"THEME",""));
        // THEME is not part of this check, so an empty cached theme still lets the cached path
        // run.
        if(!TextUtils.isEmpty(HOMEN_CONTENT)&&!TextUtils.isEmpty(HOMEN_CHILD_CONTENT)&&!TextUtils.isEmpty(FOOTERDATA)){
            AppApplication.HOMEN_CONTENT=new Gson().fromJson(HOMEN_CONTENT,List.class);
            AppApplication.HOMEN_CHILD_CONTENT=new Gson().fromJson(HOMEN_CHILD_CONTENT,List.class);
            AppApplication.FOOTERDATA=new Gson().fromJson(FOOTERDATA,
                    HashMap.class);
            AppApplication.THEME=new Gson().fromJson(THEME,
                    HashMap.class);
            preloadImages.proloadHomeImg();
            // Counts as one of the two readiness steps. config_1_isOK then keeps the network
            // answer from counting a second time.
            CONFIG_TIMES++;
            handler.sendEmptyMessage(0);
            config_1_isOK=true;
        }
        ConfigService.getInstance(TransferStationActivity.this).getAppConfig("1", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    try {
                        HashMap dt = (HashMap) msg.get("data");
                        AppApplication.FOOTERDATA=new Gson().fromJson(String.valueOf(dt.get("footer")),
                                HashMap.class);
                        SharedPreferencesUtils.put(TransferStationActivity.this,"FOOTERDATA",String.valueOf(
                                dt.get("footer")));
                        AppApplication.THEME=new Gson().fromJson(String.valueOf(dt.get("theme")),
                                HashMap.class);
                        SharedPreferencesUtils.put(TransferStationActivity.this,"THEME",String.valueOf(
                                dt.get("theme")));

                        // The content splits at the first item named "edit-header-category": items
                        // up to and including it go to HOMEN_CONTENT, and the rest go to
                        // HOMEN_CHILD_CONTENT. Example: five items with the marker at index 1 give
                        // items 0–1 and items 2–4. subList returns views over contentData.
                        List<LinkedTreeMap> contentData=new Gson().fromJson(
                                String.valueOf(dt.get("content")),ArrayList.class);
                        boolean ishasViewpager=false;
                        for (int i = 0; i < contentData.size(); i++) {
                            if("edit-header-category".equals(
                                    String.valueOf(contentData.get(i).get("name")))){
                                AppApplication.HOMEN_CONTENT=contentData.subList(0,i+1);
                                AppApplication.HOMEN_CHILD_CONTENT=contentData.subList(i+1,contentData.size());
                                SharedPreferencesUtils.put(TransferStationActivity.this,
                                        "HOMEN_CONTENT",new Gson().toJson(
                                        contentData.subList(0,i+1)));
                                SharedPreferencesUtils.put(TransferStationActivity.this,
                                        "HOMEN_CHILD_CONTENT",new Gson().toJson(
                                        contentData.subList(i+1,contentData.size())));
                                ishasViewpager=true;
                                break;
                            }
                        }
                        // Without the marker, every item becomes child content. HOMEN_CONTENT
                        // keeps its earlier value, and neither home key is written to preferences.
                        if(!ishasViewpager){
                            AppApplication.HOMEN_CHILD_CONTENT=contentData;
                        }
                        preloadImages.proloadHomeImg();
                        // When the cached path already counted, the fresh answer only refreshes
                        // the data and does not count again.
                        if(!config_1_isOK){
                            CONFIG_TIMES++;
                            handler.sendEmptyMessage(0);
                        }

                    } catch (Exception e) {
                        // A parsing error is handled like a failed request, so it also uses up the
                        // shared retry budget.
                        fail(msg);
                    }
                }else {
                    if(!config_1_isOK){
                        ERROR_NUM++;
                        // Only the call that brings the count to exactly 10 sends message 1. Later
                        // failures neither retry nor send it.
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
            public void fail(HashMap msg) {
                if(!config_1_isOK){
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

    /**
     * 个人中心配置
     */
    boolean config_2_isOK=false;
    /**
     * Uses the same cache-then-network pattern as config_1 with config "2", but never raises
     * CONFIG_TIMES, so its message 0 only causes a recheck. Parsing errors in a successful answer
     * are swallowed without a retry.
     */
    private void config_2(){
        String MYSELFTCONFIG= String.valueOf(SharedPreferencesUtils.get(this,"MYSELFTCONFIG",""));
        if(!TextUtils.isEmpty(MYSELFTCONFIG)){
            AppApplication.MYSELFTCONFIG=
                    new Gson().fromJson(MYSELFTCONFIG,
                            ArrayList.class);
            preloadImages.proloadMyselfImg();
            handler.sendEmptyMessage(0);
            config_2_isOK=true;
        }
        ConfigService.getInstance(TransferStationActivity.this).getAppConfig("2", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    try {
                        HashMap dt = (HashMap) msg.get("data");
                        AppApplication.MYSELFTCONFIG =
                                new Gson().fromJson(String.valueOf(dt.get("content")),
                                        ArrayList.class);
                        SharedPreferencesUtils.put(TransferStationActivity.this,
                                "MYSELFTCONFIG",String.valueOf(dt.get("content")));
                        preloadImages.proloadMyselfImg();

                        // With no cached value applied, the first good answer triggers the same
                        // recheck the cached path would have triggered.
                        if(!config_2_isOK){


                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                    }
                }else {
                    if(!config_2_isOK){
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
            public void fail(HashMap c) {
                if(!config_2_isOK){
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

    /**
     * Search guide data is stored and its images preloaded only when data is non-null. Failures
     * are ignored and there is no retry.
     */
    private void config_6(){

        ConfigService.getInstance(TransferStationActivity.this).get_search_guide_info(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if(msg.get("data")!=null){
                    AppApplication.SUPERSEARCH_DATA= (HashMap) msg.get("data");
                    preloadImages.preloadSuperSearch();
                }
            }

            @Override
            public void fail(HashMap c) {

            }
        });
    }
    /**
     * Sends two independent requests. user-config stores the nested user-config map, and
     * img-config saves the login logo value in preferences under DENGLU_LOGO.
     */
    private void getUserConfig(){
        ConfigService.getInstance(this).getConfig("user-config", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if(msg.get("data")!=null){
                    try{
                        AppApplication.USER_CONFIG= (HashMap)((HashMap) msg.get("data")).get("user-config");
                    }catch (Exception e){
                    }
                }
            }

            @Override
            public void fail(HashMap c) {

            }
        });
        ConfigService.getInstance(this).getConfig("img-config", new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // The answer is handled on the handler's thread. A non-empty data map with a
                // non-empty DENGLU_LOGO stores that value, and a missing or empty logo stores "".
                // A null or empty data map leaves the saved value unchanged, and any exception
                // also stores "".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            HashMap data = (HashMap) msg.get("data");
                            if(data!=null&&data.size()>0){
                                HashMap img_config= (HashMap) data.get("img-config");
                                if(img_config!=null&&img_config.get("DENGLU_LOGO")!=null&&!TextUtils.isEmpty(String.valueOf(img_config.get("DENGLU_LOGO")))){
                                    String denglu_logo=String.valueOf(img_config.get("DENGLU_LOGO"));
                                    SharedPreferencesUtils.put(TransferStationActivity.this,"DENGLU_LOGO",denglu_logo);
                                }else{
                                    SharedPreferencesUtils.put(TransferStationActivity.this,"DENGLU_LOGO","");
                                }

                            }
                        }catch (Exception e){
                            SharedPreferencesUtils.put(TransferStationActivity.this,"DENGLU_LOGO","");
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void fail(HashMap c) {
            }
        });
    }

    private void  config_5(){
        ConfigService.getInstance(TransferStationActivity.this).getMaterialConfig(new
                 OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // data is assigned even when null, and images are preloaded whatever the response
                // holds.
                AppApplication.MATERIAL_TOP_DATA= (HashMap) msg.get("data");
                preloadImages.preloadMaterial();
            }

            @Override
            public void fail(HashMap c) {

            }
        });


    }
    /**
     * 超级返
     */
    private void config_4(){
            // Requests config "7". On code "0", its content JSON becomes SUPER_CONFIG_TOP and
            // those images are preloaded; other codes and failures are ignored.
            ConfigService.getInstance(TransferStationActivity.this).getAppConfig("7", new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    if ("0".equals(String.valueOf(msg.get("code")))) {
                        HashMap dt = (HashMap) msg.get("data");
                        String json= String.valueOf(dt.get("content"));
                        AppApplication.SUPER_CONFIG_TOP=new Gson().fromJson(json, ArrayList.class);
                        preloadImages.proloadSuperImg();

                    }
                }

                @Override
                public void fail(HashMap c) {

                }
            });


    }
    /**
     * 首页轮播
     */
    boolean config_3_isOK=false;
    /**
     * Applies cached slide data first and sends a recheck. The network answer then saves the data
     * map back as JSON.
     */
    private void config_3(){
        String HOME_SLIDES_DATA= String.valueOf(SharedPreferencesUtils.get(this,"HOME_SLIDES_DATA",""));
        if(!TextUtils.isEmpty(HOME_SLIDES_DATA)){
            AppApplication.HOME_SLIDES_DATA=new Gson().fromJson(HOME_SLIDES_DATA,HashMap.class);
            handler.sendEmptyMessage(0);
            config_3_isOK=true;
        }
        ConfigService.getInstance(TransferStationActivity.this).getHomeSlides(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if ("0".equals(String.valueOf(msg.get("code")))) {
                    try {
                        AppApplication.HOME_SLIDES_DATA=
                                (HashMap) msg.get("data");
                        SharedPreferencesUtils.put(TransferStationActivity.this,
                                "HOME_SLIDES_DATA",
                                new Gson().toJson(AppApplication.HOME_SLIDES_DATA));

                        if(!config_3_isOK){
                                handler.sendEmptyMessage(0);
                        }

                    } catch (Exception e) {
                        // Unlike config_1, a processing error still sends message 0 when nothing
                        // cached was applied and does not use up a retry.
                        if (!config_3_isOK) {
                            handler.sendEmptyMessage(0);
                        }
                    }

                }
                else {
                    if(!config_3_isOK){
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
            public void fail(HashMap c) {
                if(!config_3_isOK){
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
    /**
     * The order here is only the order in which requests are sent. Only config_1 and startTime
     * move CONFIG_TIMES, so navigation does not wait for config_2 through config_6, getUserConfig,
     * checkIsShowYouhuiquan or getGoodsInfoLingQuanBg.
     */
    private void initConfig(){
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


    private void getGoodsInfoLingQuanBg(){
        ConfigService.getInstance(this).user_applingquan(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                if(msg!=null){
                    String bg=String.valueOf(msg.get("data"));
                    // A value containing "http" is used as the full address; any other non-null
                    // data is appended to BASEURL. Example: "/img/q.png" becomes BASEURL +
                    // "/img/q.png". Null data gives "null" from String.valueOf, which fails the
                    // first test and is skipped by the second.
                    if(!TextUtils.isEmpty(bg)&&bg.contains("http")){
                        AppApplication.GOODINFOLINGQUANBG=bg;
                    }else if(msg.get("data")!=null){
                        AppApplication.GOODINFOLINGQUANBG= Url.getInstance().BASEURL+bg;
                    }

                }
            }

            @Override
            public void fail(HashMap msg) {

            }
        });
    }

    /**
     * 是否存在优惠券
     */
    private void checkIsShowYouhuiquan(){
        ConfigService.getInstance(TransferStationActivity.this).search_isyouhuiquan(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                try {
                    String data=String.valueOf(msg.get("data"));
                    // "1" stores true and any other number stores false. A missing or non-numeric
                    // value throws and leaves the stored flag as it was.
                    int tag=Integer.valueOf(data);
                    if (tag==1){
                        SharedPreferencesUtils.put(TransferStationActivity.this,"showyouhuiquan",true);
                    }else {
                        SharedPreferencesUtils.put(TransferStationActivity.this,"showyouhuiquan",false);
                    }

                }catch (Exception e){

                }
            }

            @Override
            public void fail(HashMap c) {
                //失败不处理
            }
        });

    }
    /**
     * 延时处理
     */
    private void startTime() {
        // Waits one second on a background thread, then posts the increment to the handler, so the
        // counter changes on the handler's thread. An interrupted sleep skips the post, so that
        // launch never gets the timer's count.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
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
        }.start();
    }

    /**
     * isDestroyed needs API 17, so older versions check only isFinishing.
     */
    public boolean isAlive() {
        if (activity == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else {
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }


}
