/*
 * Shows a product's shop name and icon, up to three shop scores, and the first buyer review with
 * its avatar, time, SKU text and image grid. It also offers two buttons, one opening the shop page
 * and one opening the full review list. onCreateView inflates and binds the views, and the host
 * then calls setOrigin_id, initShopLogo and initData. initShopLogo also stores the platform type
 * that gotoShop checks, and initData stores the shop URL. Both buttons share one timestamp, so a
 * click on either blocks the other for a second.
 */
package com.by.yuquan.app.shopinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.CenterCropRoundCornerTransform;
import com.by.yuquan.app.base.Theme;
import com.by.yuquan.app.base.ninegrid.MyNineGridLayout;
import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;
import com.by.yuquan.app.webview.google.AutoTitleWebViewActiuvity;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.ScreenTools;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCommentFragment extends BaseFragment {

    @BindView(R.id.shopcomment_layout_nine_grid)
    public MyNineGridLayout shopcomment_layout_nine_grid;
    @BindView(R.id.totalCount)
    public TextView totalCount;
    @BindView(R.id.user_logo)
    public ImageView user_logo;
    @BindView(R.id.time_goodinfo)
    public TextView time_goodinfo;
    @BindView(R.id.userName)
    public TextView userName;
    @BindView(R.id.pinglun_content)
    public TextView pinglun_content;
    @BindView(R.id.gotoShop)
    public TextView gotoShop;
    @BindView(R.id.shopName)
    public TextView shopName;
    @BindView(R.id.shopIcon)
    public ImageView shopIcon;
    @BindView(R.id.score_1)
    public TextView score_1;
    @BindView(R.id.score_2)
    public TextView score_2;
    @BindView(R.id.score_3)
    public TextView score_3;
    @BindView(R.id.score_1_txt)
    public TextView score_1_txt;
    @BindView(R.id.score_2_txt)
    public TextView score_2_txt;
    @BindView(R.id.score_3_txt)
    public TextView score_3_txt;
    @BindView(R.id.shopcomment_from_logo)
    public ImageView shopcomment_from_logo;

    /**
     * Item id appended to the review-list URL in lookcomment; while it is empty or unset, that
     * button does nothing.
     */
    private String origin_id;

    /**
     * Shared by gotoShop and lookcomment; for example, a click on one at t=0 makes a click on the
     * other at t=600 ms do nothing.
     */
    private long mLastClickTime = 0;

    /**
     * Platform code written by initShopLogo; the default of 11 matches a case in gotoShop, so the
     * shop button still works if initShopLogo is never called.
     */
    private int type=11;
    /**
     * Stays empty until initData runs, and gotoShop shows a failure toast while it is empty.
     */
    private String shopUrl="";
    //初始化评论样式view
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's XML layout params are not applied
        // against the container.
        mView=inflater.inflate(R.layout.shopcommentfragment_layout,null);
        unbinder= ButterKnife.bind(this,mView);
        // This must come after binding, because gotoShop is null until ButterKnife.bind assigns
        // it.
        Theme.setThemeColor(gotoShop,5);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment after a
     * configuration change or process restore.
     */
    public ShopCommentFragment(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setOrigin_id(String origin_id){
        this.origin_id=origin_id;
    }

    /**
     * 设置logo
     * @param type
     */
    public void initShopLogo(int type){
        this.type=type;
        // Unknown codes fall back to the same icon as 11; note that codes 21 and 31 get icons
        // here, but gotoShop later does nothing for them.
        switch (type){
            case 11:shopcomment_from_logo.setBackgroundResource(R.mipmap.taobao_icon);
                break;
            case 12:shopcomment_from_logo.setBackgroundResource(R.mipmap.tianmao_icon);
                break;
            case 21:shopcomment_from_logo.setBackgroundResource(R.mipmap.jidong_icon);
                break;
            case 31:shopcomment_from_logo.setBackgroundResource(R.mipmap.pinduoduo_icon);
                break;
            default:shopcomment_from_logo.setBackgroundResource(R.mipmap.taobao_icon);
        }

    }
    /**
     * 初始化评论
     * @param data
     */
    public void initData(HashMap data) {
        // Any exception, such as a missing "score" entry or a value of the wrong type, silently
        // aborts the rest, so views not yet reached keep their old content.
        try{
            ArrayList rateList =new ArrayList();

            // The inner catch keeps the empty list when rateList is absent, but the next statement
            // reads "rate" again and still throws into the outer catch if "rate" itself is
            // missing.
            try{
                rateList = (ArrayList) ((HashMap)data.get("rate")).get("rateList");
            }catch (Exception e1){}
        // For example, a totalCount of 37 displays as 宝贝评论(37).
        totalCount.setText("宝贝评论("+((HashMap)data.get("rate")).get("totalCount")+")");
        Glide.with(getContext()).load(String.valueOf(data.get("shopIcon"))).into(shopIcon);
        shopName.setText(String.valueOf(data.get("shopName")));
        // String.valueOf on a missing key gives "null", which gotoShop treats as empty.
        shopUrl=String.valueOf(data.get("shopUrl"));
        // Only the first three entries are shown, so a two-item list updates score_1 and score_2
        // and leaves score_3 unchanged.
        ArrayList score= (ArrayList) data.get("score");
        if(score.size()>0){
            score_1.setText(String.valueOf(score.get(0)));
        }
        if(score.size()>1){
            score_2.setText(String.valueOf(score.get(1)));
        }
        if(score.size()>2){
            score_3.setText(String.valueOf(score.get(2)));
        }

        // Only the first review is rendered; when the list is empty or absent, the review views
        // and the image grid keep whatever they held before.
        if( rateList!=null&&rateList.size()>0){
            HashMap content= (HashMap) rateList.get(0);
            pinglun_content.setText(String.valueOf(content.get("content")));
            time_goodinfo.setText(content.get("dateTime")+"  "+content.get("skuInfo"));
            GlideUrl cookie=new GlideUrl("http:"+content.get("headPic"),new LazyHeaders.Builder().build());
                    //设置磨圆的角
                    RoundedCorners roundedCorners = new RoundedCorners(ScreenTools.instance(getContext()).dip2px(16));
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false);
                    options = options.transform(new CenterCropRoundCornerTransform(ScreenTools.instance(getContext()).dip2px(16)));
                    Glide.with(getContext()).load(cookie).apply(options).into(user_logo);
            userName.setText(String.valueOf(content.get("userName")));
            //添加九宫格
            ArrayList<String> iamges=new ArrayList<>();
            ArrayList iamges_data =(ArrayList)content.get("images");
            if(iamges_data!=null){
                for(int i=0;i<iamges_data.size();i++){
                    // Image paths get the same "http:" prefix; if the images list is missing, the
                    // grid still receives an empty list.
                    iamges.add("http:"+((ArrayList) content.get("images")).get(i));
                }
            }
            shopcomment_layout_nine_grid.setUrlList(iamges);
        }

        }catch (Exception e){
        }
    }


    @OnClick(R.id.gotoShop)
    public void gotoShop(){
        // There are two gates: ClickUtils.isFastClick must return true, and more than 1000 ms must
        // have passed since the last accepted click on either button.
        if(!ClickUtils.isFastClick())return;
        long nowTime = System.currentTimeMillis();
        if ((nowTime - mLastClickTime) > 1000) {
            mLastClickTime = nowTime;
            // Only types 11 and 12 open the page; any other type passes this check but matches no
            // case, so nothing happens and no toast is shown.
            if(!TextUtils.isEmpty(shopUrl)&&!"null".equals(shopUrl)){
                switch (type){
                    case 11:
                    case 12:
                        if(TextUtils.isEmpty(shopUrl)){
                            Toast.makeText(getContext(),"店铺地址获取失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //跳转h5
                        Intent intent =new Intent(getContext(), AutoTitleWebViewActivity1.class);
                        intent.putExtra("url",shopUrl);
                        startActivity(intent);
                        break;
                }
            }else{
                Toast.makeText(getContext(),"获取店铺地址失败",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 查看更多评论
     */
    @OnClick(R.id.lookcomment)
    public void lookcomment(){
        long nowTime = System.currentTimeMillis();
        // Unlike gotoShop there is no ClickUtils check here, only the shared 1000 ms window, and
        // the timestamp is updated even when origin_id is empty.
        if ((nowTime - mLastClickTime) > 1000) {
            mLastClickTime = nowTime;
            if (TextUtils.isEmpty(origin_id)) {
                return;
            }
            // For example, an origin_id of "123" ends the URL with auctionNumId=123; the id is
            // appended as-is, and this opens a different web activity than gotoShop uses.
            String url = "https://h5.m.taobao.com/app/rate/www/rate-list/index.html?auctionNumId=" + origin_id;
            Intent intent = new Intent(getContext(), AutoTitleWebViewActiuvity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }

}
