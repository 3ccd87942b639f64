/*
 * Shows a share screen for one product, passed in as the intent's "obj" map, lets the user pick
 * images, and then shares them or copies text. onCreate runs in a fixed order: views are bound,
 * the handler is created, initDataView builds the image list and adapter and sets type, and then
 * requestData, which needs type, asks GoodService for share text. When that request succeeds, the
 * response map is stored in data and initDataViewYY fills the views; the copy actions return early
 * until then. Share and save clicks collect the checked images and report back through the
 * main-thread handler, which dismisses the loading dialog or shows the save result.
 */
package com.by.yuquan.app.shopinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ShareAdapter_2;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.PermissionUtils;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description：分享商品页面（传递参数为API原始数据）
 */
public class ShareActivityV3_2 extends BaseActivity {

    /**
     * Copied from goods in initDataViewYY and passed on to GoodService.getShareIamge together with
     * coupon_price.
     */
    private String coupon_money;
    private String coupon_price;
    /**
     * Response map from getTaoBaoGoodsShare; it stays null until that request succeeds.
     */
    private HashMap data;//单个商品信息
    private String num_iid;//商品ID
    private String thumb;//商品主图
    private String title_str;//商品主标题
    private String uid;//用户ID
    /**
     * Its final value is the response's coupon_url, because initDataViewYY assigns it after
     * calling initShopLogoYY. It is used for the WeChat moments share image.
     */
    private String item_url;
    /**
     * The coupon_url from goods as received. The generated first image in shareLayoutClick's list
     * is built from this value, not from item_url.
     */
    private String item_url_temp;
    /**
     * Holds goods' type as text and is compared against "11", "12", "21" and "31". initDataView
     * sets it before requestData reads it to decide whether to send tbk_pwd.
     */
    private String type;//商品来源类型
    /**
     * Price from the response; used only for the WeChat moments share image.
     */
    private String origin_price;
    /**
     * Taken from goods' zk_final_price, or from origin_price when that is empty or the text
     * "null"; used for the generated image in the selection list.
     */
    private String origin_price_temp;
    /**
     * Intent extra "obj". When it is null, both initDataView and requestData toast and finish.
     */
    private HashMap goods;//传递参数为API原始数据
    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.scrollview_layout)
    public ScrollView scrollview_layout;
    @BindView(R.id.tishi)
    public TextView tishi;
    @BindView(R.id.tuijian_txt)
    public TextView tuijian_txt;
    @BindView(R.id.listView)
    public RecyclerView listView;
    @BindView(R.id.zaisheng_txt)
    public TextView zaisheng_txt;
    @BindView(R.id.lingquan_txt)
    public TextView lingquan_txt;
    @BindView(R.id.coupon_money_txt)
    public TextView coupon_money_txt;
    @BindView(R.id.selectImg_txt)
    public TextView selectImg_txt;
    @BindView(R.id.downloadpath_txt)
    public TextView downloadpath_txt;
    @BindView(R.id.tv_before_price)
    public TextView tv_before_price;
    @BindView(R.id.tv_after_price)
    public TextView tv_after_price;
    @BindView(R.id.zaisheng_layout)
    public LinearLayout zaisheng_layout;
    @BindView(R.id.quanxuan_layout)
    public LinearLayout quanxuan_layout;
    @BindView(R.id.downloadpath_layout)
    public LinearLayout downloadpath_layout;
    @BindView(R.id.tuijian_layout)
    public LinearLayout tuijian_layout;
    @BindView(R.id.tishi_layout)
    public LinearLayout tishi_layout;
    @BindView(R.id.quanxuan_box)
    public CheckBox quanxuan_box;
    @BindView(R.id.top_coupon_money_layout)
    public RelativeLayout top_coupon_money_layout;
    @BindView(R.id.tkl_checkbox_layout)
    public LinearLayout tkl_checkbox_layout;
    @BindView(R.id.cope_tkl)
    public Button cope_tkl;
    @BindView(R.id.show_tjwa_box_layout)
    public LinearLayout show_tjwa_box_layout;
    @BindView(R.id.show_path_box_layout)
    public LinearLayout show_path_box_layout;
    @BindView(R.id.downloadpath_left_txt)
    public TextView downloadpath_left_txt;
    @BindView(R.id.zaisheng_left_txt)
    public TextView zaisheng_left_txt;
    /**
     * Created in initDataView only when goods is present; shareLayoutClick reads the checked state
     * back through adapter.getList().
     */
    private ShareAdapter_2 adapter;
    /**
     * Filled once in initDataView and handed to the adapter. The select-all handlers set the check
     * flag on these items and then notify the adapter.
     */
    private ArrayList<ShareAdapter_2.ImageModel> goods_iamges = new ArrayList<>();//图片信息
    private Handler handler;
    /**
     * Shown before a share starts. Handler messages 200 and 400 dismiss it, and both share paths
     * refuse to start while it is showing.
     */
    private LoadingDialog loadingDialog;//加载进度
    /**
     * False means the next unchecked event of the select-all box comes from a single image being
     * unchecked, so the other images keep their state. It is set back to true after each
     * select-all change.
     */
    private boolean CHECK_TAG = false;//是否可以直接操作图片全选状态

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity_2_layout);
        // Must run before initDataView and initDataViewYY touch any bound view.
        unbinder = ButterKnife.bind(this);
        setTitleName("创建分享");//设置标题文字
        loadingDialog = new LoadingDialog(this, R.style.common_dialog);
        goods = (HashMap) getIntent().getSerializableExtra("obj");
        initHandler();
        // initDataView must come first: it sets type, which requestData reads when choosing
        // whether to send tbk_pwd.
        initDataView();
        requestData(goods);
    }

    private void initHandler() {
        //异步请求子线程返回消息后，线程切换
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent after a successful share, and also when the WeChat moments share fails.
                    // Both 200 and 400 only dismiss the dialog.
                    case 200:
                        loadingDialog.dismiss();
                        break;
                    case 400:
                        loadingDialog.dismiss();
                        break;
                    // The save thread sends 0 once it has tried every selected image, with the
                    // success and failure counts in arg1 and arg2. Failure is shown only when none
                    // was saved.
                    case 0:
                        Toast toast = Toast.makeText(ShareActivityV3_2.this, msg.arg1 > 0 ? "图片保存成功" : "图片保存失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                }
                return false;
            }
        });
    }

    //获取分享图片列表
    private ArrayList<ShareAdapter_2.ImageModel> setImages(int type) {
        ArrayList<ShareAdapter_2.ImageModel> goods_iamges = new ArrayList<>();
        switch (type) {
            case 11://淘宝
            case 12://天猫
                try {
                    // A missing small_images key gives null, and the call to size() then throws;
                    // the catch leaves the list empty. Items added before a later failure stay in
                    // the list.
                    ArrayList iamges = (ArrayList) goods.get("small_images");
                    for (int i = 0; i < iamges.size(); i++) {
                        ShareAdapter_2.ImageModel imageModel = new ShareAdapter_2.ImageModel();
                        imageModel.setImgUrl(String.valueOf(iamges.get(i)));
                        if (i == 0) {
                            imageModel.setCheck(true);//默认第一个勾选
                        }
                        goods_iamges.add(imageModel);
                    }
                } catch (Exception e) {

                }
                break;
            case 21://京东
                // Type 21 has a single image. String.valueOf turns a missing thumb into the text
                // "null" without throwing, so the good_image lookup runs only when reading goods
                // itself throws.
                String good_image = "";
                try {
                    good_image = String.valueOf(goods.get("thumb"));
                } catch (Exception e) {
                    try {
                        good_image = String.valueOf(goods.get("good_image"));
                    } catch (Exception e1) {
                    }
                }
                try {
                    ShareAdapter_2.ImageModel imageModel = new ShareAdapter_2.ImageModel();
                    imageModel.setImgUrl(good_image);
                    imageModel.setCheck(true);//默认第一个勾选
                    goods_iamges.add(imageModel);
                } catch (Exception e) {

                }

                break;
            case 31://拼多多
                try {
                    ArrayList iamges = (ArrayList) goods.get("small_images");
                    for (int i = 0; i < iamges.size(); i++) {
                        ShareAdapter_2.ImageModel imageModel = new ShareAdapter_2.ImageModel();
                        imageModel.setImgUrl(String.valueOf(iamges.get(i)));
                        if (i == 0) {
                            imageModel.setCheck(true);//默认第一个勾选
                        }
                        goods_iamges.add(imageModel);
                    }
                } catch (Exception e) {

                }
                break;
            default:
                try {
                    ArrayList iamges = (ArrayList) goods.get("small_images");
                    for (int i = 0; i < iamges.size(); i++) {
                        ShareAdapter_2.ImageModel imageModel = new ShareAdapter_2.ImageModel();
                        imageModel.setImgUrl(String.valueOf(iamges.get(i)));
                        if (i == 0) {
                            imageModel.setCheck(true);//默认第一个勾选
                        }
                        goods_iamges.add(imageModel);
                    }
                } catch (Exception e) {

                }
                break;
        }

        return goods_iamges;
    }

    //请求分享后接口返回数据
    private void requestData(HashMap goods) {
        if (goods == null) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String title = String.valueOf(goods.get("title"));//商品标题
            String price = String.valueOf(goods.get("zk_final_price"));//商品原价
            if (TextUtils.isEmpty(price) || "null".equals(price)) {
                price = String.valueOf(goods.get("origin_price"));
            }
            String zk_price = String.valueOf(goods.get("coupon_price"));//折后价
            String commission_money = String.valueOf(goods.get("commission_money"));//预估奖励

            String coupon_url = String.valueOf(goods.get("coupon_url"));//内嵌地址
            String pwd = "";
            //淘宝、天猫才有淘口令
            if ("11".equals(type) || "12".equals(type)) {
                pwd = String.valueOf(goods.get("tbk_pwd"));
            }

            String desc = String.valueOf(goods.get("description"));
            GoodService.getInstance(this).getTaoBaoGoodsShare(type, title, price, zk_price, commission_money, coupon_url, pwd, desc, new OnLoadLifefulListener<>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    // Posting through the handler runs the data assignment and the view updates on
                    // the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // data is assigned only here. The copy actions read it, so before this
                            // succeeds they do nothing.
                            data = (HashMap) msg.get("data");
                            initDataViewYY(data);
                        }
                    });
                }

                @Override
                public void fail(HashMap map) {
                    Toast.makeText(ShareActivityV3_2.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }, this));
        }
    }

    /**
     * Fills every text view from the response map, while the shop icon, the raw prices, the
     * image-generation fields and the type-dependent copy button come from goods. It also stores
     * the values that shareLayoutClick later passes to getShareIamge.
     */
    private void initDataViewYY(HashMap data) {
        type = String.valueOf(goods.get("type"));
        // Unknown types keep the Taobao icon as the default.
        int formimg = R.mipmap.taobao_icon;
        if ("11".equals(type)) {
            formimg = R.mipmap.taobao_icon;
        } else if ("12".equals(type)) {
            formimg = R.mipmap.tianmao_icon;
        } else if ("21".equals(type)) {
            formimg = R.mipmap.jidong_icon;
        } else if ("31".equals(type)) {
            formimg = R.mipmap.pinduoduo_icon;
        }
        // The img src is the icon's resource id written as decimal text. The ImageGetter below
        // parses it back to an int, so only numeric sources can be resolved.
        String titleString = "<img src='" + formimg + "'>" + data.get("title");
        //标题前插入平台图标，<img>的src为资源ID，由ImageGetter解析成drawable
        title.setText(Html.fromHtml(titleString, new Html.ImageGetter() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id, null);
                // Draws the icon as a 16dp square so that it lines up with the title text.
                drawable.setBounds(0, 0, ScreenTools.instance(ShareActivityV3_2.this).dip2px(16), ScreenTools.instance(ShareActivityV3_2.this).dip2px(16));
                return drawable;
            }
        }, null));

        origin_price = String.valueOf(data.get("price"));
        origin_price_temp = String.valueOf(goods.get("zk_final_price"));//商品原价
        if (TextUtils.isEmpty(origin_price_temp) || "null".equals(origin_price_temp)) {
            origin_price_temp = String.valueOf(goods.get("origin_price"));
        }
        item_url_temp = String.valueOf(goods.get("coupon_url"));

        tv_before_price.setText(origin_price);
        tv_after_price.setText(String.valueOf(data.get("zk_price")));
        // Integer.valueOf throws NumberFormatException when goods has no numeric type.
        initShopLogoYY(data, Integer.valueOf(String.valueOf(goods.get("type"))));

        item_url = String.valueOf(data.get("coupon_url"));
        num_iid = String.valueOf(goods.get("origin_id"));
        title_str = String.valueOf(goods.get("title"));
        thumb = String.valueOf(goods.get("thumb"));
        coupon_money = String.valueOf(goods.get("coupon_money"));
        coupon_price = String.valueOf(goods.get("coupon_price"));
        uid = String.valueOf(SharedPreferencesUtils.get(ShareActivityV3_2.this, "USERID", ""));

        // A missing commission_money becomes the text "null", which Float.valueOf rejects with
        // NumberFormatException. With the value "2.00" the label reads "奖励预估收益:2.0元", since
        // float-to-text drops the trailing zero.
        float commission_money_float = Float.valueOf(String.valueOf(goods.get("commission_money")));

        String commission_money = String.valueOf(data.get("commission_money"));//佣金余额
        //设置奖励预估收益
        if (commission_money_float >= 0.00f) {
            coupon_money_txt.setText("奖励预估收益" + ":" + commission_money_float + "元");
            // The top label shows the commission from goods, while this row shows the response's
            // commission_money.
            zaisheng_txt.setText(commission_money);
        } else {
            // Only a negative commission hides the top reward banner; zero is still shown.
            top_coupon_money_layout.setVisibility(View.GONE);
        }

        // The tag chosen here drives cope_tkl(): "0" copies the response's pwd and "1" copies its
        // coupon_url.
        switch (type) {
            case "11"://淘宝
            case "12"://天猫
                cope_tkl.setText("仅复制淘口令");
                cope_tkl.setTag("0");
                tkl_checkbox_layout.setVisibility(View.VISIBLE);
                break;
            case "21"://京东
            case "31"://拼多多
            default:
                cope_tkl.setTag("1");
                cope_tkl.setText("仅复制领券地址");
                tkl_checkbox_layout.setVisibility(View.GONE);
                break;
        }
        String download_url = String.valueOf(data.get("download_url"));
        // The download row and its show box are hidden only when the value is empty or missing.
        if (!TextUtils.isEmpty(download_url) && !"null".equals(download_url)) {
            downloadpath_txt.setText(download_url);
        } else {
            downloadpath_layout.setVisibility(View.GONE);
            show_path_box_layout.setVisibility(View.GONE);
        }
        lingquan_txt.setText(item_url);
        String pwd = String.valueOf(data.get("pwd"));
        // This runs after initShopLogoYY has set tishi, so a present pwd is written twice; an
        // empty or "null" pwd hides both the row and the text.
        if (TextUtils.isEmpty(pwd) || "null".equals(pwd)) {
            tishi_layout.setVisibility(View.GONE);
            tishi.setVisibility(View.GONE);
        } else {
            tishi.setText(pwd);
        }

        String des = String.valueOf(data.get("desc"));
        // Only an empty desc hides the recommendation row and its show box.
        if (TextUtils.isEmpty(des)) {
            tuijian_layout.setVisibility(View.GONE);
            show_tjwa_box_layout.setVisibility(View.GONE);
        } else {
            tuijian_txt.setText(des);
        }
    }

    //传递参数为API原始数据
    private void initDataView() {
        // Tapping the row toggles the box, which in turn runs the box's change listener below.
        quanxuan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quanxuan_box.isChecked()) {
                    quanxuan_box.setChecked(false);
                } else {
                    quanxuan_box.setChecked(true);
                }
            }
        });
        quanxuan_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking selects every image; with four images the label reads "已选择4张".
                if (isChecked) {
                    for (int i = 0; i < goods_iamges.size(); i++) {
                        goods_iamges.get(i).setCheck(true);
                    }
                    selectImg_txt.setText("分享图片(已选择" + goods_iamges.size() + "张)");
                    adapter.notifyDataSetChanged();
                } else {
                    // Images are cleared only when the user unchecks the box; when the adapter
                    // listener unchecks it, CHECK_TAG is false and the selection is left alone.
                    if (CHECK_TAG) {
                        for (int i = 0; i < goods_iamges.size(); i++) {
                            goods_iamges.get(i).setCheck(false);
                        }
                        selectImg_txt.setText("分享图片(已选择0张)");
                        adapter.notifyDataSetChanged();
                    }
                }
                CHECK_TAG = true;
            }
        });
        if (goods == null) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            goods_iamges.addAll(setImages(Integer.valueOf(String.valueOf(goods.get("type")))));
            adapter = new ShareAdapter_2(this, goods, goods_iamges);
            // Runs after an image's check changes. The first loop stops at the first unchecked
            // image and unchecks select-all with CHECK_TAG false, so that no other image is
            // cleared. If the loop reaches the end, every image is checked, and select-all is
            // checked too; an empty list also counts as all checked.
            adapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int k = 0;
                    for (int i = 0; i < goods_iamges.size(); i++) {
                        if (goods_iamges.get(i).isCheck() == false) {
                            CHECK_TAG = false;
                            quanxuan_box.setChecked(false);
                            break;
                        } else {
                            k++;
                        }
                    }
                    if (k == goods_iamges.size()) {
                        quanxuan_box.setChecked(true);
                    }
                    // Recounts every checked image for the label. For three images with the first
                    // and third checked, the first loop stops at index 1 with k=1, and this loop
                    // gives 2, shown as "已选择2张".
                    k = 0;
                    for (int i = 0; i < goods_iamges.size(); i++) {
                        if (goods_iamges.get(i).isCheck()) {
                            k++;
                        }
                    }
                    selectImg_txt.setText("分享图片(已选择" + k + "张)");
                }
            });
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);

            // This assignment is what requestData reads when it is called next in onCreate.
            type = String.valueOf(goods.get("type"));
        }
        // Scrolls back to the top after the list is filled.
        scrollview_layout.smoothScrollTo(0, 0);
    }


    /**
     * 监听商品、文案选项卡事件
     *
     * @param compoundButton
     * @param isChecked
     */
    @OnCheckedChanged({R.id.show_tkl_box, R.id.show_shouyi_box, R.id.show_path_box, R.id.show_tjwa_box})
    public void onCheckBoxCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.show_tkl_box:
                if (isChecked) {
                    tishi_layout.setVisibility(View.VISIBLE);
                } else {
                    tishi_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.show_shouyi_box:
                if (isChecked) {
                    zaisheng_layout.setVisibility(View.VISIBLE);
                } else {
                    zaisheng_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.show_path_box:
                if (isChecked) {
                    downloadpath_layout.setVisibility(View.VISIBLE);
                } else {
                    downloadpath_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.show_tjwa_box:
                if (isChecked) {
                    tuijian_layout.setVisibility(View.VISIBLE);
                } else {
                    tuijian_layout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Writes the hint text by type: types 11 and 12 embed goods' tbk_pwd, type 21 embeds the
     * intent's "goodurl" extra and also stores it in item_url, and type 31 embeds coupon_url.
     * Other types leave the hint unchanged.
     */
    public void initShopLogo(int type) {
        switch (type) {
            case 11://淘宝
            case 12://天猫
                tishi.setText("复制这条信息," + goods.get("tbk_pwd") + ",打开手机淘宝即可查看");
                break;
            case 21://京东
                tishi.setText("复制这条信息," + getIntent().getStringExtra("goodurl") + ",打开链接即可查看");
                item_url = getIntent().getStringExtra("goodurl");
                break;
            case 31://拼多多
                tishi.setText("复制这条信息," + goods.get("coupon_url") + ",打开链接即可查看");
                break;
            default:
                break;
        }
    }

    /**
     * Sets the hint to the response's pwd for types 11, 12, 21 and 31. For type 21 it also sets
     * item_url from the intent's "goodurl" extra, but initDataViewYY overwrites that value right
     * after this call returns.
     */
    public void initShopLogoYY(HashMap data, int type) {
        switch (type) {
            case 11://淘宝
            case 12://天猫
                tishi.setText(String.valueOf(data.get("pwd")));
                break;
            case 21://京东
                tishi.setText(String.valueOf(data.get("pwd")));
                item_url = getIntent().getStringExtra("goodurl");
                break;
            case 31://拼多多
                tishi.setText(String.valueOf(data.get("pwd")));
                break;
            default:
                break;
        }
    }

    /**
     * 获取选择图片并且调用第三方分享
     *
     * @param view
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.qq_layout, R.id.qqkongjian_layout, R.id.weinxin_layout, R.id.pyq_layout, R.id.bc_layout, R.id.down_copy_wenan_layout})
    public void shareLayoutClick(View view) {
        // The image list is built for every button, including the copy button, before the switch
        // below.
        ArrayList<ShareAdapter_2.ImageModel> imageModels = adapter.getList();
        ArrayList<String> iamges = new ArrayList<>();
        boolean isBigImg = false;
        for (int i = 0; i < imageModels.size(); i++) {
            if (imageModels.get(i).isCheck()) {//是否选中分享
                //第一张选中的图片替换为生成的分享图
                if (!isBigImg) {
                    iamges.add(GoodService.getInstance(this).getShareIamge(num_iid, item_url_temp, type, title_str, thumb, coupon_money, coupon_price, origin_price_temp, uid));
                    isBigImg = true;
                } else {
                    iamges.add(imageModels.get(i).getImgUrl());
                }
            }
        }
        switch (view.getId()) {
            case R.id.down_copy_wenan_layout:
                // Copying the text needs no images; it hands off to onFuzhiClick, which returns
                // early until data is set.
                if (ClickUtils.isFastClick())
                onFuzhiClick();
                break;
            case R.id.pyq_layout:
                if (ClickUtils.isFastClick()) {
                    // Besides this empty check, the moments share ignores the selected list and
                    // sends one image built from item_url and origin_price.
                    if (iamges.size() == 0) {
                        Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        return;
                    }
                    loadingDialog.show();
                    String url = GoodService.getInstance(this).getShareIamge(num_iid, item_url, type, title_str, thumb, coupon_money, coupon_price, origin_price, uid);
                    // Scene 1 with goods' title as both title and description. Success and failure
                    // both send 200, so the dialog closes either way.
                    ShareUtils.getInstance(this).shareImageToWx(url, String.valueOf(goods.get("title")), String.valueOf(goods.get("title")), 1, new ShareManager.ShareLister() {
                        @Override
                        public void success() {
                            handler.sendEmptyMessage(200);
                        }

                        @Override
                        public void fail() {
                            handler.sendEmptyMessage(200);
                        }
                    });
                }
                break;
            case R.id.weinxin_layout:
                if (ClickUtils.isFastClick()) {
                    if (iamges.size() == 0) {
                        Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Scene 0 with the "wchat" type; share() shows the dialog and ignores taps
                    // while it is showing.
                    share(0, String.valueOf(goods.get("title")), iamges, "wchat");
                }
                break;

            case R.id.qq_layout:

                if (ClickUtils.isFastClick()) {
                    if (iamges.size() == 0) {
                        Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    share(0, String.valueOf(goods.get("title")), iamges, "qq");
                }
                break;
            case R.id.qqkongjian_layout:

                if (ClickUtils.isFastClick()) {
                    if (iamges.size() == 0) {
                        Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The QQ zone share uses scene 1, while plain QQ uses scene 0.
                    share(1, String.valueOf(goods.get("title")), iamges, "qq_zone");
                }
                break;
            case R.id.bc_layout:

                if (ClickUtils.isFastClick()) {

                    if (iamges.size() == 0) {
                        Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (iamges.size() == 0) {
                        Toast.makeText(this, "未选择保存图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Saving runs off the main thread. The result reaches the UI only through the
                    // handler message.
                    // The thread keeps the list built for this click, so later clicks make
                    // their own lists.
                    new Thread() {
                        // These counters belong to this thread object. For example, three images
                        // with two saved give arg1=2 and arg2=1, which shows the success toast.
                        int saved = 0;
                        int failed = 0;

                        @Override
                        public void run() {
                            for (int i = 0; i < iamges.size(); i++) {

                                // A null return from saveImageToSdCard counts as a failure; the
                                // loop goes on to the next image either way.
                                if (Tools.saveImageToSdCard(ShareActivityV3_2.this, String.valueOf(iamges.get(i)), "") != null) {
                                    saved++;
                                } else {
                                    failed++;
                                }
                            }
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = saved;
                            message.arg2 = failed;
                            handler.sendMessage(message);
                            // The thread was created without a Runnable, so super.run() does
                            // nothing further.
                            super.run();
                        }
                    }.start();
                }
                break;
        }
    }

    /**
     * 根据口令类型复制淘口令或领券地址
     */
    @OnClick(R.id.cope_tkl)
    public void cope_tkl() {
        // data is null until the share request succeeds, so the click is ignored before then.
        if (data == null) {
            return;
        }
        if (ClickUtils.isFastClick()){
        String copeValue = "";
        if ("0".equals(String.valueOf(cope_tkl.getTag()))) {
            copeValue = String.valueOf(data.get("pwd"));
        } else {
            copeValue = String.valueOf(data.get("coupon_url"));
        }
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", copeValue);
        myClipboard.setPrimaryClip(myClip);
        Toast toast = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();}
    }

    /**
     * Starts a multi-image share only when the dialog is not already showing, so repeated taps
     * during a share are dropped. Success sends 200 and failure sends 400, and both dismiss the
     * dialog through the handler.
     */
    private void share(int scene, String shareTitle, ArrayList iamges, String mType) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // The permission check runs after the dialog is shown and before the ShareManager is
            // created.
            PermissionUtils.checkPermission(ShareActivityV3_2.this);
            ShareManager shareManager = new ShareManager(this);

            shareManager.setShareImage(scene, iamges, shareTitle, mType, new ShareManager.ShareLister() {
                @Override
                public void success() {
                    handler.sendEmptyMessage(200);
                }

                @Override
                public void fail() {
                    handler.sendEmptyMessage(400);
                }
            });
        }
    }

    /**
     * 复制分享文案到剪贴板
     */
    @OnClick(R.id.copy_wenan_button)
    public void onFuzhiClick() {
        if (data == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Types other than 11, 12, 21 and 31 match no case and copy nothing, but the toast
            // after the switch is shown anyway.
            int goodsType = Integer.valueOf(String.valueOf(goods.get("type")));
            switch (goodsType) {
                case 11://淘宝
                case 12://天猫
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(data.get("title") + "\r\n");
                    stringBuffer.append(data.get("price") + "\r\n");
                    stringBuffer.append(data.get("zk_price") + "\r\n");
                    if (zaisheng_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer.append(data.get("commission_money") + "\r\n");
                    }
                    if (downloadpath_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer.append(data.get("download_url") + "\r\n");
                    }
                    stringBuffer.append(data.get("coupon_url") + "\r\n");
                    if (tishi_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer.append(data.get("pwd") + "\r\n");
                    }
                    if (tuijian_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer.append("-------------------\r\n");
                        stringBuffer.append(String.valueOf(data.get("desc")));
                    }
                    // myClip is declared inside this case, but its scope is the whole switch
                    // block, so the later cases assign it without declaring it again.
                    ClipData myClip = ClipData.newPlainText("text", stringBuffer.toString());
                    myClipboard.setPrimaryClip(myClip);
                    break;
                case 21://京东
                    StringBuffer stringBuffer1 = new StringBuffer();
                    stringBuffer1.append(data.get("title") + "\r\n");
                    stringBuffer1.append(data.get("price") + "\r\n");
                    stringBuffer1.append(data.get("zk_price") + "\r\n");
                    if (zaisheng_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer1.append(data.get("commission_money") + "\r\n");
                    }
                    if (downloadpath_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer1.append(data.get("download_url") + "\r\n");
                    }
                    stringBuffer1.append(data.get("coupon_url") + "\r\n");
                    if (tishi_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer1.append(data.get("pwd") + "\r\n");
                    }
                    if (tuijian_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer1.append("-------------------\r\n");
                        stringBuffer1.append(String.valueOf(data.get("desc")));
                    }
                    myClip = ClipData.newPlainText("text", stringBuffer1.toString());
                    myClipboard.setPrimaryClip(myClip);
                    break;
                case 31://拼多多
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append(data.get("title") + "\r\n");
                    stringBuffer2.append(data.get("price") + "\r\n");
                    stringBuffer2.append(data.get("zk_price") + "\r\n");
                    if (zaisheng_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer2.append(data.get("commission_money") + "\r\n");
                    }
                    if (downloadpath_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer2.append(data.get("download_url") + "\r\n");
                    }
                    stringBuffer2.append(data.get("coupon_url") + "\r\n");
                    if (tishi_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer2.append(data.get("pwd") + "\r\n");
                    }
                    if (tuijian_layout.getVisibility() == View.VISIBLE) {
                        stringBuffer2.append("-------------------\r\n");
                        stringBuffer2.append(String.valueOf(data.get("desc")));
                    }
                    myClip = ClipData.newPlainText("text", stringBuffer2.toString());
                    myClipboard.setPrimaryClip(myClip);
                    break;
            }
            Toast toast = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
