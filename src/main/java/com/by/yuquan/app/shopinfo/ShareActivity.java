/*
 * Shows one product, passed as a serialized HashMap in the "obj" intent extra, and lets the user
 * copy its promotion text, save its images or share them. onCreate binds the views, and
 * initDataView fills the labels, builds the selectable image list and copies into fields the
 * values needed for the generated share image. Each save or share click first runs the copy step.
 * It then collects the checked images, putting a share-image URL from GoodService in place of the
 * first checked one. Results come back through one Handler: 200 and 400 close the loading dialog,
 * and 0 reports the save result.
 */
package com.by.yuquan.app.shopinfo;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.adapter.ShareAdapter;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.RecyclerViewNoBugLinearLayoutManager;
import com.by.yuquan.app.base.ShareUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.PermissionUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareActivity extends BaseActivity{
    /**
     * Product data from the intent. It is read by initDataView and by every click handler; when it
     * is null the activity finishes instead.
     */
    private HashMap goods;

    @BindView(R.id.listView)
    public RecyclerView listView;
    @BindView(R.id.tv_before_price)
    public TextView tv_before_price;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv_after_price)
    public TextView tv_after_price;

    @BindView(R.id.yang_icon_text)
    public TextView yang_icon_text;
    @BindView(R.id.home_tuijian_jiage)
    public TextView home_tuijian_jiage;

    @BindView(R.id.tishi)
    public TextView tishi;
    @BindView(R.id.from_logo)
    public ImageView from_logo;
    @BindView(R.id.fuzhi)
    public TextView fuzhi;

    private ShareAdapter adapter;

    /**
     * Copied from goods in initDataView and passed together to GoodService.getShareIamge, both in
     * shareLayoutClick and in the WeChat moments branch.
     */
    private String item_url;
    private String num_iid;
    private String type;
    private String title_str;
    private String thumb;
    private String coupon_money;
    private String coupon_price;
    private String origin_price;
    private String uid;
    /**
     * Created in onCreate on the main thread, so messages sent from share callbacks and from the
     * save thread are handled where the loading dialog and toasts can be touched.
     */
    private Handler handler;

    /**
     * Besides showing progress, it acts as a guard: while it is showing, new share taps are
     * ignored.
     */
    private LoadingDialog loadingDialog;

    /**
     * goods must be read before initDataView runs. initHandler runs first so the handler exists
     * before any click can post to it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity_layout);
        unbinder= ButterKnife.bind(this);
        setTitleName("分享");
        loadingDialog=new LoadingDialog(this,R.style.common_dialog);
        goods= (HashMap) getIntent().getSerializableExtra("obj");
        initHandler();
        initDataView();
    }

    private void initHandler() {
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 200 and 400 only close the loading dialog. 0 marks the end of the image saving
                // thread; arg1 and arg2 carry the saved and failed counts, and failure is shown
                // only when none was saved.
                switch (msg.what){
                    case 400:
                        loadingDialog.dismiss();
                        break;
                    case 200:
                        loadingDialog.dismiss();
                        break;
                    case 0:
                        Toast.makeText(ShareActivity.this, msg.arg1 > 0 ? "图片保存成功" : "图片保存失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }


    /**
     * Builds the adapter's list from goods. Type 21 yields one checked image; type 31 and every
     * other type yield all "small_images" entries, with only the first checked. A missing or
     * non-list "small_images" throws inside the try and leaves the list empty.
     */
    private ArrayList<ShareAdapter.ImageModel> setImages(int type){
        ArrayList<ShareAdapter.ImageModel> goods_iamges=new ArrayList<>();
        switch (type) {
            // Uses the "thumb" value as the single image and marks it checked, so the share image
            // always replaces it.
            case 21:
                String good_image="";
                try {
                    good_image=String.valueOf(goods.get("thumb"));
                }catch (Exception e){
                    try {
                        good_image=String.valueOf(goods.get("good_image"));
                    }catch (Exception e2){

                    }

                }
                try {
                    ShareAdapter.ImageModel imageModel=new ShareAdapter.ImageModel();
                    imageModel.setImgUrl(good_image);
                    imageModel.setCheck(true);
                    goods_iamges.add(imageModel);
                } catch (Exception e) {
                }
                break;
            case 31:
                try {
                    ArrayList iamges=(ArrayList)goods.get("small_images");
                    for (int i = 0; i < iamges.size(); i++) {
                        ShareAdapter.ImageModel imageModel=new ShareAdapter.ImageModel();
                        imageModel.setImgUrl(String.valueOf(iamges.get(i)));
                        if (i == 0) {
                            imageModel.setCheck(true);
                        }
                        goods_iamges.add(imageModel);
                    }
                } catch (Exception e) {

                }
                break;
            default:
                try {
                    ArrayList iamges=(ArrayList)goods.get("small_images");
                    for (int i = 0; i < iamges.size(); i++) {
                        ShareAdapter.ImageModel imageModel=new ShareAdapter.ImageModel();
                        imageModel.setImgUrl(String.valueOf(iamges.get(i)));
                        if (i == 0) {
                            imageModel.setCheck(true);
                        }
                        goods_iamges.add(imageModel);
                    }
                } catch (Exception e) {
                }
                break;
        }
        return goods_iamges;
    }

    /**
     * Builds a horizontal image strip, then fills the price labels. The strip's check flags decide
     * later which images are saved or shared.
     */
    private void initDataView() {
        if(goods==null){
            Toast.makeText(this, "获取数据失败",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            ArrayList<ShareAdapter.ImageModel> goods_iamges=new ArrayList<>();
            goods_iamges.addAll(setImages(Integer.valueOf(String.valueOf(goods.get("type")))));
            adapter=new ShareAdapter(this,goods_iamges);
            RecyclerViewNoBugLinearLayoutManager layoutManager=new RecyclerViewNoBugLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);

            title.setText(String.valueOf(goods.get("title")));
            // The before price shows zk_final_price, while the two after-price labels show
            // coupon_price.
            tv_before_price.setText("¥"+goods.get("zk_final_price"));
            tv_after_price.setText("¥"+goods.get("coupon_price"));
            yang_icon_text.setText("¥"+goods.get("coupon_price"));
            home_tuijian_jiage.setText("原价：¥"+goods.get("origin_price"));
            // Defaults to the coupon URL. initShopLogo runs after this line and replaces it with
            // the "goodurl" intent extra for type 21, so the two calls must stay in this order.
            item_url=String.valueOf(goods.get("coupon_url"));
            initShopLogo(Integer.valueOf(String.valueOf(goods.get("type"))));

            //分享图片生成需要的数据
            num_iid=String.valueOf(goods.get("origin_id"));
            type=String.valueOf(goods.get("type"));
            title_str=String.valueOf(goods.get("title"));
            thumb=String.valueOf(goods.get("thumb"));
            coupon_money=String.valueOf(goods.get("coupon_money"));
            coupon_price=String.valueOf(goods.get("coupon_price"));
            // The share image's original price is taken from zk_final_price, the same value shown
            // as the before price, not from origin_price.
            origin_price=String.valueOf(goods.get("zk_final_price"));

            // The stored user id, or "" when none is saved; it is passed to the share-image
            // request.
            uid=String.valueOf(SharedPreferencesUtils.get(this,"USERID",""));

        }
    }

    /**
     * Sets the platform logo and the hint line. The link in the hint comes from tbk_pwd for 11 and
     * 12, from the "goodurl" extra for 21, and from coupon_url for 31.
     */
    public void initShopLogo(int type){
        switch (type) {
            case 11://淘宝
                from_logo.setBackgroundResource(R.mipmap.taobao_icon);
                tishi.setText("复制这条信息,"+goods.get("tbk_pwd")+",打开手机淘宝即可查看");
                break;
            case 12://天猫
                from_logo.setBackgroundResource(R.mipmap.tianmao_icon);
                tishi.setText("复制这条信息,"+goods.get("tbk_pwd")+",打开手机淘宝即可查看");
                break;
            case 21://京东
                from_logo.setBackgroundResource(R.mipmap.jidong_icon);
                tishi.setText("复制这条信息,"+getIntent().getStringExtra("goodurl")+",打开链接即可查看");
                item_url=getIntent().getStringExtra("goodurl");
                break;
            case 31://拼多多
                from_logo.setBackgroundResource(R.mipmap.pinduoduo_icon);
                tishi.setText("复制这条信息,"+goods.get("coupon_url")+",打开链接即可查看");
                break;
            // Unknown types get the same logo as 11, and the hint text is left as the layout set
            // it.
            default:
                from_logo.setBackgroundResource(R.mipmap.taobao_icon);
                break;
        }
    }

    /**
     * Handles the save button and the four share targets. Each first copies the promotion text,
     * then builds the image list from the adapter's check flags.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.bc_layout, R.id.pyq_layout, R.id.weinxin_layout, R.id.qq_layout, R.id.qqkongjian_layout})
    public void shareLayoutClick(View view){
        onFuzhiClick();
        ArrayList<ShareAdapter.ImageModel> imageModels=adapter.getList();
        final ArrayList<String> iamges=new ArrayList<>();
        //第一张选中的图片替换为生成的分享图
        boolean isBigImg=false;
        for (int i=0;i<imageModels.size();i++){
            ShareAdapter.ImageModel imageModel=imageModels.get(i);
            if(imageModel.isCheck()){

                if(!isBigImg){
                    iamges.add(GoodService.getInstance(this).getShareIamge(
                            num_iid,item_url,type,title_str,thumb,coupon_money,coupon_price,origin_price,uid));
                    isBigImg=true;
                }else{
                    iamges.add(imageModels.get(i).getImgUrl());
                }
            }

        }
        switch (view.getId()) {
            case R.id.bc_layout:
                // Each branch proceeds only when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    if(iamges.size()==0){
                        Toast.makeText(this,"未选择保存图片",Toast.LENGTH_SHORT).show();
                    }else{
                        // The download runs off the main thread, and the result comes back through
                        // the handler as message 0. The success toast is shown when at least one
                        // image was saved.
                        new  Thread(){
                            // Fields of the anonymous thread, used only inside run and then copied
                            // into the message.
                            int saved=0;
                            int failed=0;
                            @Override
                            public void run() {
                                for(int i=0;i<iamges.size();i++){
                                    String dwonUrl=Tools.saveImageToSdCard(ShareActivity.this, String.valueOf(iamges.get(i)), "");
                                    if(dwonUrl!=null){
                                        saved++;
                                    }else{
                                        failed++;
                                    }

                                }
                                // Sent once, after all downloads, so the user sees a single toast.
                                // For example, 3 URLs with 1 saved and 2 failed give arg1 = 1 and
                                // a success toast.
                                Message message=new Message();
                                message.what=0;
                                message.arg1=saved;
                                message.arg2=failed;
                                handler.sendMessage(message);
                                super.run();
                            }
                        }.start();

                    }

                }
                break;
            case R.id.pyq_layout:
                if (ClickUtils.isFastClick()) {
                    // loadingDialog is always created in onCreate, so in practice this branch runs
                    // only when the dialog is not showing.
                    if(loadingDialog==null||!loadingDialog.isShowing()){
                        loadingDialog.show();
                        // This target shares only the generated share image with scene 1; the
                        // checked image list is not used here.
                        String url=GoodService.getInstance(this).getShareIamge(
                                num_iid,item_url,type,title_str,thumb,coupon_money,coupon_price,origin_price,uid);
                        ShareUtils.getInstance(this).shareImageToWx(
                                url,
                                String.valueOf(goods.get("title")),
                                String.valueOf(goods.get("title")),
                                1,
                                new ShareManager.ShareLister() {
                                    @Override
                                    public void success() {
                                        handler.sendEmptyMessage(200);
                                    }

                                    @Override
                                    public void fail() {

                                        // Failure also sends 200, so the dialog closes the same
                                        // way as on success.
                                        handler.sendEmptyMessage(200);
                                    }
                                }
                        );


                    }

                }
                break;
            case R.id.weinxin_layout:
                if (ClickUtils.isFastClick()) {
                    // Scene 0 with the checked image list; QQ below uses the same scene, and QQ
                    // Zone uses 1.
                    share(0,String.valueOf(goods.get("title")),iamges,"wchat");
                }
                break;
            case R.id.qq_layout:
                if (ClickUtils.isFastClick()) {
                    share(0,String.valueOf(goods.get("title")),iamges,"qq");
                }
                break;
            case R.id.qqkongjian_layout:
                if (ClickUtils.isFastClick()) {
                    share(1,String.valueOf(goods.get("title")),iamges,"qq_zone");
                }
                break;
            default:
                break;
        }

    }

    /**
     * scene selects the share mode passed to ShareManager: 0 for WeChat and QQ, 1 for QQ Zone.
     * mType names the target. Nothing is done while a share is still showing the loading dialog.
     */
    private void share(int scene,String shareTitle,ArrayList iamges,String mType) {
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
            PermissionUtils.checkPermission(this);
            ShareManager shareManager = new ShareManager(this);
            shareManager.setShareImage(scene, iamges, shareTitle, mType,
                    new ShareManager.ShareLister() {
                        @Override
                        public void success() {
                            // Success sends 200 and failure sends 400. Both close the loading
                            // dialog, so a new share can start either way.
                            handler.sendEmptyMessage(200);
                        }

                        @Override
                        public void fail() {
                            handler.sendEmptyMessage(400);
                        }
                    }
            );
        }
    }

    /**
     * Also called at the start of shareLayoutClick. It copies a text made of the title, online
     * price, price after coupon, original price, a separator and a final line whose link depends
     * on type.
     */
    @OnClick(R.id.fuzhi)
    public void onFuzhiClick(){
        if (ClickUtils.isFastClick()) {
            ClipboardManager myClipboard;
            ClipData myClip;
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Throws if "type" is missing or not a number, because String.valueOf turns null into
            // "null".
            int goodsType=Integer.valueOf(String.valueOf(goods.get("type")));
            switch (goodsType){
                case 11:
                case 12:
                    myClip = ClipData.newPlainText("text",
                            goods.get("title")+"\r\n【在线价】¥"+goods.get("zk_final_price")+"\r\n【券后价】¥"+goods.get("coupon_price")+"\r\n  ¥"+goods.get("coupon_price")+"  原价：¥"+goods.get("origin_price")+"\r\n-------------------\r\n复制这条信息,"+ goods.get("tbk_pwd")+",打开手机淘宝即可查看");
                    myClipboard.setPrimaryClip(myClip);
                    break;
                case 21:
                    myClip = ClipData.newPlainText("text",
                            goods.get("title")+"\r\n【在线价】¥"+goods.get("zk_final_price")+"\r\n【券后价】¥"+goods.get("coupon_price")+"\r\n  ¥"+goods.get("coupon_price")+"  原价：¥"+goods.get("origin_price")+"\r\n-------------------\r\n复制这条信息,"+ getIntent().getStringExtra("goodurl")+",打开链接即可查看");
                    myClipboard.setPrimaryClip(myClip);
                    break;
                case 31:
                    myClip = ClipData.newPlainText("text",
                            goods.get("title")+"\r\n【在线价】¥"+goods.get("zk_final_price")+"\r\n【券后价】¥"+goods.get("coupon_price")+"\r\n  ¥"+goods.get("coupon_price")+"  原价：¥"+goods.get("origin_price")+"\r\n-------------------\r\n复制这条信息,"+ goods.get("coupon_url")+",打开链接即可查看");
                    myClipboard.setPrimaryClip(myClip);
                    break;
                // Other types copy nothing, but the same success toast below is still shown.
                default:
                    break;
            }


            // The toast is centred so it stays visible over the share panel.
            Toast toast=Toast.makeText(this,"复制成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
