/*
 * Runs a two-step check with GoodService before an action on a product, and reports the end of it
 * through CheckKamiLister. changeReduceMonney sends a first request with flag "0" and keeps
 * goods_id, type and the listener in fields, because the confirm dialog reuses them for a second
 * request with flag "1". The reply's data.is_repeat picks the path: "1" shows a confirm dialog,
 * "2" shows a notice dialog, and any other value calls the listener at once.
 */
package com.by.yuquan.app.shopinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.dialog.CommomDialog;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

public class KamiUtils {
    private Context context;
    private CheckKamiLister lister;
    private String goods_id;
    private String type;
    /**
     * Built without an explicit Looper, so it binds to the looper of the constructing thread.
     * Posts made from network callbacks therefore run on that thread, and the constructor must run
     * on a thread that has a Looper.
     */
    private Handler handler;


    public KamiUtils(Context context) {
        this.context = context;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Returns true only when USER_CONFIG exists and its COUPON_CONFIG value parses to 1. A
     * missing, null or non-numeric value gives false, because a parse failure is swallowed and 0
     * stays. For example, "1" gives true and "2" gives false.
     */
    public boolean checkHasKami() {
        if (AppApplication.USER_CONFIG != null) {
            int coupon_config = 0;
            try {
                coupon_config = Integer.valueOf(String.valueOf(AppApplication.USER_CONFIG.get("COUPON_CONFIG")));
            } catch (Exception e) {

            }
            if (coupon_config == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * The listener gets 0 on every path except the two dialogs: a code other than "0", missing
     * data, any other is_repeat, or a failed request. After the notice dialog it is never called.
     */
    public void changeReduceMonney(String goods_id, String type, CheckKamiLister lister) {
        this.goods_id = goods_id;
        this.type = type;
        this.lister = lister;
        GoodService.getInstance(context).changeReduceMonney(goods_id, type, "0",
                new OnLoadListener<HashMap>() {
                    @Override
                    public void success(HashMap success) {
                        if ("0".equals(success.get("code"))) {
                            HashMap hashMap = (HashMap) success.get("data");
                            if (hashMap != null) {
                                String dialogName = String.valueOf(hashMap.get("name"));
                                String is_repeat = String.valueOf(hashMap.get("is_repeat"));
                                if ("1".equals(is_repeat)) {
                                    //弹窗卡密验证窗口
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            createDialog(dialogName);
                                        }
                                    });
                                } else if ("2".equals(is_repeat)) {
                                    //没有验证通道的时候弹窗提示
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            createDialog_noKami(dialogName);
                                        }
                                    });
                                } else {
                                    lister.checkOverLister(0);
                                }
                            } else {
                                lister.checkOverLister(0);
                            }
                        } else {
                            lister.checkOverLister(0);
                        }
                    }

                    @Override
                    public void fail(HashMap error) {
                        lister.checkOverLister(0);
                        Log.i("error-", error.toString());
                    }
                });
    }

    /**
     * Shows the message with an empty title and the cancel button hidden. Confirm only closes the
     * dialog; the listener is not called.
     */
    private void createDialog_noKami(String contentValue) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog,
                contentValue, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setTitle("");
        dialog.isShowCancel(View.GONE);
        dialog.show();
    }

    /**
     * On confirm, repeats the request for the stored goods_id and type with flag "1". The listener
     * gets 0 only when that reply's code is "0"; a failure or any other reply leaves it uncalled.
     * The dialog is dismissed on either button before the second reply arrives.
     */
    private void createDialog(String contentValue) {
        new CommomDialog(context, R.style.dialog,
                contentValue, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    GoodService.getInstance(context).changeReduceMonney(goods_id, type, "1",
                            new OnLoadListener<HashMap>() {
                                @Override
                                public void success(HashMap success) {
                                    if (success != null && "0".equals(success.get("code"))) {
                                        lister.checkOverLister(0);
                                    }
                                }

                                @Override
                                public void fail(HashMap error) {

                                }
                            });
                }
                dialog.dismiss();
            }
        }).setTitle("").show();
    }


    //卡密验证回调
    interface CheckKamiLister {
        /**
         * Every call made in this class passes 0.
         */
        void checkOverLister(int result);
    }
}
