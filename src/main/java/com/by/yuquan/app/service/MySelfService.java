package com.by.yuquan.app.service;

import android.content.Context;

import com.by.yuquan.base.HttpUitl;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The signed-in user's own pages: income, points, withdrawals, settings.
 */
public class MySelfService {
    private static MySelfService mySelfService;
    private Context context;

    public static MySelfService getInstance(Context context) {
        if (mySelfService == null) {
            mySelfService = new MySelfService();
        }
        mySelfService.context = context.getApplicationContext();
        return mySelfService;
    }

    /**
     * Orders the upgrade to agent level `level` ("1" = paid upgrade), paid by payType
     * ("alipay"/"wxpay"). Its data arrives as a Gson JsonObject: the order and, in payOrder, what
     * the pay SDK takes. A refusal goes to fail, as the pay pages read the order unchecked.
     */
    public void getUpgrade_agentinfo(String level, String type, String payType, String payPassword, final OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("type", type);
        params.put("pay_type", payType);
        params.put("pay_password", payPassword);
        HttpUitl.post(context, "/api/myself/upgrade_agentinfo", params, new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap map) {
                if (!"0".equals(map.get("code"))) {
                    listener.fail(map);
                    return;
                }
                map.put("data", new Gson().toJsonTree(map.get("data")));
                listener.success(map);
            }

            @Override
            public void fail(HashMap map) {
                listener.fail(map);
            }
        });
    }

    /**
     * Income overview: credit3, sum_price, withdraw, unliquidated, tb/jd/pdd_sum_price and, under
     * "tb", "jd" and "pdd", that shop's settlements and payments.
     */
    public void user_income(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/income", null, listener);
    }

    /**
     * Income records of a month (1-12), grouped by day: {day: [record]}, newest day first.
     */
    public void user_income_detail(String year, String month, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        HttpUitl.post(context, "/api/myself/income_detail", params, listener);
    }

    /**
     * Points balance, today's sign-in state and the task lists.
     */
    public void getIntegralInfo(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/integral_info", null, listener);
    }

    /**
     * Today's sign-in; refused when already signed in today.
     */
    public void integralSign(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/sign", null, listener);
    }

    /**
     * Point records of a month, 10 a page from page 1.
     */
    public void getIntegralDetail(int page, String year, String month, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("year", year);
        params.put("month", month);
        HttpUitl.post(context, "/api/myself/integral_detail", params, listener);
    }

    /**
     * Withdrawal settings and balance; type 1 for cash, 2 for points exchanged to cash.
     */
    public void getWithDrawInfo(int type, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        HttpUitl.post(context, "/api/myself/withdraw_info", params, listener);
    }

    /**
     * The new-user (laxin) balance and prospect.
     */
    public void getUser_usernewInfo(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/user_new_info", null, listener);
    }

    /**
     * Withdraws price yuan of the balance (or the laxin balance) to "alipay" or "wxpay".
     */
    public void alipayCash(String price, String pay_type, boolean islaxin, String payPwd, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("price", price);
        params.put("pay_type", pay_type);
        params.put("islaxin", islaxin ? "1" : "0");
        params.put("pay_password", payPwd);
        HttpUitl.post(context, "/api/myself/withdraw", params, listener);
    }

    /**
     * Exchanges points worth price yuan to cash paid to "alipay" or "wxpay".
     */
    public void integralCash(String price, String pay_type, String payPwd, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("price", price);
        params.put("pay_type", pay_type);
        params.put("pay_password", payPwd);
        HttpUitl.post(context, "/api/myself/withdraw", params, listener);
    }

    /**
     * The user's withdrawals, newest first, 10 a page from page 1.
     */
    public void getWithdrawList(int page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUitl.post(context, "/api/myself/withdraw_list", params, listener);
    }

    /**
     * Saves the Alipay account and its owner's real name as the withdrawal account.
     */
    public void bindingZfb(String account, String name, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("name", name);
        HttpUitl.post(context, "/api/myself/bind_alipay", params, listener);
    }

    public void unbindWx(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/unbind_wx", null, listener);
    }

    /**
     * Sets the pay password with the code LoginService.sendSmsCode sent for "paypwd".
     */
    public void setPayPassword(String code, String password, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", password);
        HttpUitl.post(context, "/api/myself/set_pay_password", params, listener);
    }

    /**
     * Invitation posters (img) and texts: downloadUrl, appDownLogo, appDownTitle, appDownDesc,
     * appDownRules (HTML).
     */
    public void getInvitationInfo(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/myself/invitation", null, listener);
    }

    /**
     * The privacy policy (secret) and the platform rules (service), as HTML.
     */
    public void getSecret(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/about/secret", null, listener);
    }

    /**
     * The user agreement; data is the HTML text itself.
     */
    public void getAgreement(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/about/agreement", null, listener);
    }

    /**
     * The signed-in user's if_show_user / if_show_order flags, "1" = shown.
     */
    public void getPrivacySettings(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/user/privacy", null, listener);
    }

    /**
     * type "user" or "order"; show is sent as value 1 / 0.
     */
    public void setPrivacySettings(String type, boolean show, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("value", show ? "1" : "0");
        HttpUitl.post(context, "/api/user/privacy/set", params, listener);
    }

    /**
     * The customer service contact: openday, opentime, wechat.
     */
    public void user_service_qrcode(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/user/service", null, listener);
    }

    /**
     * One page of orders. scope "self" or "team"; status, platform, date (yyyy-M-d) and keyword
     * narrow it, "" for any.
     */
    public void getOrderList(String scope, String status, String platform, String date, String keyword, int page, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scope", scope);
        params.put("status", status);
        params.put("platform", platform);
        params.put("date", date);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        HttpUitl.post(context, "/api/user/orders", params, listener);
    }

    /**
     * The kinds of orders the user can look at: type amoy / bbc / oto, text, url.
     */
    public void getOrderMenu(OnLoadListener<HashMap> listener) {
        HttpUitl.post(context, "/api/user/order_menu", null, listener);
    }

    /**
     * Changes one profile field (nickname, wx_number or realname); data is the user.
     */
    public void updateUserInfo(String field, String value, OnLoadListener<HashMap> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put(field, value);
        HttpUitl.post(context, "/api/user/update", params, listener);
    }
}
