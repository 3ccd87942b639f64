/*
 * Shows one goods' page. onCreate binds the views, reads the intent's good map and asks loadGoods
 * for the full detail by its origin_id. initData then replaces good with the loaded map and fills
 * in pictures, prices, earnings, coupon, description, shop and favourite state. Subclasses
 * override getLayoutId, loadGoods and initShop to serve other platforms and reuse openUrl. Buying,
 * sharing and the favourite toggle all read the shared good field, and buying and sharing first
 * require a stored TOKEN, opening the sign-in screen otherwise.
 */
package com.by.yuquan.app.shopinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.banner.Banner;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;
import com.by.yuquan.base.ClipboardUtil;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.ButterKnife;

/**
 * A Pinduoduo goods (extra "good", at least its origin_id): pictures, prices, coupon, earnings,
 * shop and description, loaded by its id; share, take the coupon (after sign-in and the kami
 * check), keep it as a favourite.
 */
public class ShopPddInfoactivity extends BaseActivity {
    public ImageView good_from_logo, shopcomment_from_logo, shopIcon, _colletion_img;
    public TabLayout shopinfo_tablayout;
    public Banner shopinfo_banner;
    public RelativeLayout superTitleLayout, rl_shengji;
    public NestedScrollView shopinfo_scrollView;
    public FloatingActionButton gotoTop_btn;
    public TextView volume, shopinfo_jiage_x, shopinfo_jiage_y, yujishouyi, shopinfo_yhq_num, coupon_at_time, description,
            share_zhuan, zigou_zhuan, noquna_txt, shengjizhuan, shopName, score_1, score_2, score_3, score_1_txt, score_2_txt,
            score_3_txt, goodName, _colletion_txt, shegnjiyunyingshang, copy_bu;
    public LinearLayout purchase_btn, ongetyhqlayout, shops_down_layout, yugushouyi_layout;
    /**
     * Holds the intent's goods extra first and the loaded detail after initData. Every action and
     * subclass reads it, and the favourite key and the lookup both use its origin_id.
     */
    protected HashMap good;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs before binding, so a subclass's override picks the layout whose views
        // get bound.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // This is null when the extra is missing. The scroll setup still runs first, and the check
        // below then closes the screen.
        good = (HashMap) getIntent().getSerializableExtra("good");
        purchase_btn.setOnClickListener(this);
        gotoTop_btn.setOnClickListener(this);
        initScroll();
        if (good == null) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps loadGoods from reading the null map.
            return;
        }
        // A missing origin_id is sent as the text "null".
        loadGoods(String.valueOf(good.get("origin_id")));
    }

    protected int getLayoutId() {
        return R.layout.shoppddinfo_layout;
    }

    protected void loadGoods(String id) {
        GoodService.getInstance(this).getGoods_pdd_DetailFromId(id, new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Only a reply with code "0" and a map as data is shown. Any other reply toasts
                // the server's msg.
                if ("0".equals(msg.get("code")) && msg.get("data") instanceof HashMap) {
                    initData((HashMap) msg.get("data"));
                } else {
                    Toast.makeText(ShopPddInfoactivity.this, String.valueOf(msg.get("msg")), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(HashMap map) {
                Toast.makeText(ShopPddInfoactivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    protected void initData(HashMap data) {
        // From here on, every action uses the loaded detail rather than the intent's map.
        good = data;
        good_from_logo.setBackgroundResource(logoOf(String.valueOf(data.get("type"))));
        goodName.setText(String.valueOf(data.get("title")));
        if (data.get("small_images") instanceof ArrayList) {
            shopinfo_banner.setImages((ArrayList<String>) data.get("small_images"));
        }
        shopinfo_jiage_x.setText("¥" + data.get("coupon_price"));
        shopinfo_jiage_y.setText("¥" + data.get("zk_final_price"));
        // OR-ing the flags adds strike-through while keeping anti-aliasing, since setFlags
        // replaces all paint flags.
        shopinfo_jiage_y.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        volume.setText("已售" + data.get("volume"));
        String commission = String.valueOf(data.get("commission_money"));
        // A commission that is not positive or cannot be parsed hides the earnings row. For
        // example, "0.00" and "null" hide it, while "1.5" shows it.
        yugushouyi_layout.setVisibility(isZero(commission) ? View.GONE : View.VISIBLE);
        yujishouyi.setText("预估收益¥" + commission);
        share_zhuan.setText("分享赚¥" + commission);
        zigou_zhuan.setText("自购赚¥" + commission);
        // With no usable coupon amount, the coupon block gives way to the no-coupon text, and the
        // coupon texts keep their old values.
        if (isZero(String.valueOf(data.get("coupon_money")))) {
            ongetyhqlayout.setVisibility(View.GONE);
            noquna_txt.setVisibility(View.VISIBLE);
        } else {
            ongetyhqlayout.setVisibility(View.VISIBLE);
            noquna_txt.setVisibility(View.GONE);
            shopinfo_yhq_num.setText(data.get("coupon_money") + "元优惠券");
            coupon_at_time.setText("使用期限：" + data.get("coupon_start_time") + " - " + data.get("coupon_end_time"));
        }
        description.setText(String.valueOf(data.get("description")));
        // initShop is the hook that subclasses replace. showColletion comes last so the favourite
        // state matches the loaded origin_id.
        initShop(data);
        showColletion();
    }

    protected void initShop(HashMap data) {
        shopcomment_from_logo.setBackgroundResource(logoOf(String.valueOf(data.get("type"))));
        shopName.setText(String.valueOf(data.get("shopName")));
        Glide.with(this).load(String.valueOf(data.get("shopIcon"))).into(shopIcon);
        // Scores pair with the three texts by position, and extra or missing entries are skipped.
        // For example, a list of two leaves score_3 unchanged.
        TextView[] scores = {score_1, score_2, score_3};
        ArrayList score = data.get("score") instanceof ArrayList ? (ArrayList) data.get("score") : new ArrayList();
        for (int i = 0; i < scores.length && i < score.size(); i++) {
            scores[i].setText(String.valueOf(score.get(i)));
        }
    }

    /**
     * Maps types "12", "21" and "31" to their own icons. Any other value, including "null", falls
     * back to taobao_icon.
     */
    static int logoOf(String type) {
        switch (type) {
            case "12":
                return R.mipmap.tianmao_icon;
            case "21":
                return R.mipmap.jidong_icon;
            case "31":
                return R.mipmap.pinduoduo_icon;
            default:
                return R.mipmap.taobao_icon;
        }
    }

    /**
     * Treats text that cannot be parsed as zero. For example, "null" throws and gives true, "-1"
     * gives true, and "0.5" gives false.
     */
    static boolean isZero(String money) {
        try {
            return Float.valueOf(money) <= 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The title bar shows as the pictures scroll away; the to-top button after a screen's height.
     */
    private void initScroll() {
        // The title bar starts fully transparent, and the scroll listener fades it in.
        superTitleLayout.setAlpha(0);
        shopinfo_tablayout.addTab(shopinfo_tablayout.newTab().setText("宝贝"));
        shopinfo_tablayout.addTab(shopinfo_tablayout.newTab().setText("详情"));
        shopinfo_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The second tab scrolls to the top of the description's parent block, and the
                // first tab goes back to the top.
                shopinfo_scrollView.smoothScrollTo(0, tab.getPosition() == 0 ? 0 : ((View) description.getParent()).getTop());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting repeats the scroll, so tapping the current tab again still jumps.
                onTabSelected(tab);
            }
        });
        shopinfo_scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Taking at least 1 avoids dividing by zero before the banner has a laid-out
                // height.
                int height = Math.max(1, shopinfo_banner.getHeight());
                // Alpha is the scroll offset over the banner height, capped at 1. For example, a
                // 600 px banner scrolled 300 px gives 0.5.
                superTitleLayout.setAlpha(Math.min(1f, scrollY / (float) height));
                // The to-top button shows only once the page has scrolled past one full screen
                // height.
                gotoTop_btn.setVisibility(scrollY > ScreenTools.instance(ShopPddInfoactivity.this).getScreenHeight() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private boolean checkLogin() {
        // Counts as signed in only with a non-empty TOKEN. Otherwise it opens the sign-in screen
        // and tells the caller to stop.
        if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(this, "TOKEN", "")))) {
            startActivity(new Intent(this, LoginSelectActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Takes the coupon: signed in, past the kami check when the user's configuration asks for it.
     */
    public void startApp() {
        if (!checkLogin() || good.get("title") == null) {
            return;
        }
        // KamiUtils decides whether a check is needed. When it is, the coupon link opens once the
        // check reports back, whatever result it passes.
        KamiUtils kamiUtils = new KamiUtils(this);
        if (kamiUtils.checkHasKami()) {
            kamiUtils.changeReduceMonney(String.valueOf(good.get("origin_id")), String.valueOf(good.get("type")), new KamiUtils.CheckKamiLister() {
                @Override
                public void checkOverLister(int result) {
                    openUrl(String.valueOf(good.get("coupon_url")));
                }
            });
        } else {
            openUrl(String.valueOf(good.get("coupon_url")));
        }
    }

    /**
     * Subclasses also call this to open shop pages, always in AutoTitleWebViewActiuvity.
     */
    protected void openUrl(String url) {
        Intent intent = new Intent(this, AutoTitleWebViewActiuvity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void shegnjiyunyingshang() {
        Intent intent = new Intent(this, AutoTitleWebViewActivity1.class);
        // The upgrade page opens in AutoTitleWebViewActivity1, not the web screen that openUrl
        // uses.
        intent.putExtra("url", Url.getInstance().BASE_HTML_URL + "/upgrade");
        startActivity(intent);
    }

    public void copyDes() {
        ClipboardUtil.copeValue(this, description.getText().toString());
    }

    public void _colletion_layout() {
        // Favourites are booleans kept only in local preferences, one per origin_id. Each call
        // flips the stored value and redraws the label and icon.
        String key = "COLLETION_" + good.get("origin_id");
        SharedPreferencesUtils.put(this, key, !(boolean) SharedPreferencesUtils.get(this, key, false));
        showColletion();
    }

    private void showColletion() {
        boolean colletion = (boolean) SharedPreferencesUtils.get(this, "COLLETION_" + good.get("origin_id"), false);
        _colletion_txt.setText(colletion ? "已收藏" : "收藏");
        _colletion_img.setBackgroundResource(colletion ? R.mipmap.colletion_sel_icon : R.mipmap.colletion_icon);
    }

    public void gohome() {
        Intent intent = new Intent(this, MainTabAcitivity.class);
        intent.putExtra("gohome", "/home");
        startActivity(intent);
    }

    public void shareOnClick() {
        if (!checkLogin() || good.get("title") == null) {
            return;
        }
        // No goodurl extra is sent from here; the JD page's override adds one.
        Intent intent = new Intent(this, ShareActivityV3_2.class);
        intent.putExtra("obj", good);
        startActivity(intent);
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only purchase_btn and gotoTop_btn are given this listener, in onCreate.
        if (view == purchase_btn) {
            startApp();
        } else if (view == gotoTop_btn) {
            shopinfo_scrollView.smoothScrollTo(0, 0);
        }
    }
}
