/*
 * Binds a feed of posts, each a HashMap row, into RecyclerView cards that show an image grid,
 * author avatar, time, title, share count and, for goods rows, copy and buy buttons. Copy and buy
 * clicks both go through getGoodsInfo, which shows a loading dialog and asks GoodService for data
 * by source code. Each callback posts a Message to the adapter's Handler whose what is the source
 * code, or -1 on failure. The handler reads the shared isBuy flag to either open a detail activity
 * or copy a code to the clipboard and cache it in the row. The share button records the row in
 * static fields before starting another screen, and shareBack later adds one to that row's share
 * count.
 */
package com.by.yuquan.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.CenterCropRoundCornerTransform;
import com.by.yuquan.app.base.ShareActivity_1;
import com.by.yuquan.app.base.ShareMessage;
import com.by.yuquan.app.base.baichuan.BaiChuanUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.dialog.TaoBaoQuanDaoDialog;
import com.by.yuquan.app.base.ninegrid.MyNineGridLayout;
import com.by.yuquan.app.login.LoginSelectActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.app.shopinfo.ShopJingDongInfoactivity;
import com.by.yuquan.app.shopinfo.ShopPddInfoactivity;
import com.by.yuquan.app.shopinfo.ShopTaobaoInfoactivity;
import com.by.yuquan.base.ClipboardUtil;
import com.by.yuquan.base.DateUtils;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the caller's list itself, not a copy, so the Handler, the click paths and shareBack all
 * write into row maps the caller can also see.
 */
@SuppressLint("HandlerLeak")
public class DailyGoodsContentAdapter extends RecyclerView.Adapter<DailyGoodsContentAdapter.ViewHolder> {
    /**
     * Static, so one share record spans every instance; shareBack counts a share only while this
     * is true, and both a share click and shareBack set it back to false.
     */
    public static boolean ISSHAREOK = false;
    /**
     * Adapter position of the row most recently passed to a screen by the share button; -1 means
     * no row is recorded.
     */
    public static int SHARE_POSITION = -1;
    /**
     * The row map recorded with SHARE_POSITION; shareBack also requires it to be non-null.
     */
    public static HashMap SHARE_OBJ;
    /**
     * Time of the last accepted share click in System.currentTimeMillis units; rejected repeats
     * leave it unchanged, so the one-second window counts from the last accepted click.
     */
    private long mLastClickTime = 0;
    private ArrayList<HashMap> list = new ArrayList<>();
    private String TAG = "DailyGoodsContentAdapter";
    private LayoutInflater mInflater;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * The buy listener sets this true and the copy listener sets it false before the request
     * starts; the Handler reads it when the reply arrives, so its value at that moment decides
     * between opening a detail screen and copying.
     */
    private boolean isBuy = false;
    private Handler handler;

    public DailyGoodsContentAdapter(final Context context, ArrayList<HashMap> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        loadingDialog = new LoadingDialog(context, R.style.common_dialog);
        // Handler(Callback) binds to the Looper of the thread that runs this constructor, so
        // dialog, toast and notifyItemChanged work from the GoodService callbacks runs on that
        // thread; arg1 carries the list position in the copy paths.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case -1:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 11 and 12 share one branch: a buy opens the detail activity with the
                    // returned map, and a copy takes its tbk_pwd field.
                    case 11:
                    case 12:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Every handled case first dismisses the dialog that getGoodsInfo showed.
                        // An empty value, the string "null" (what String.valueOf gives for a
                        // missing key) or any exception ends in the failure toast.
                        if (isBuy) {
                            Intent intent_11 = new Intent(context, ShopTaobaoInfoactivity.class);
                            intent_11.putExtra("good", (HashMap) message.obj);
                            context.startActivity(intent_11);
                        } else {
                            try {
                                String tbk_pwd = String.valueOf(((HashMap) message.obj).get("tbk_pwd"));
                                if (!TextUtils.isEmpty(tbk_pwd) && !"null".equals(tbk_pwd)) {
                                    ClipboardManager myClipboard;
                                    ClipData myClip;
                                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    myClip = ClipData.newPlainText("text", tbk_pwd);
                                    myClipboard.setPrimaryClip(myClip);
                                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                                    //更新已经复制状态
                                    list.get(message.arg1).put("tbk_pwd", tbk_pwd);
                                    // Rebinding the row makes onBindViewHolder show the cached
                                    // text in copy_value in place of the default hint.
                                    notifyItemChanged(message.arg1);
                                } else {
                                    Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 21:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isBuy) {
                            // The buy reply for code 21 is the first entry of the material detail
                            // data; that message carries no arg1 because this branch uses no
                            // position.
                            Intent intent_21 = new Intent(context, ShopJingDongInfoactivity.class);
                            intent_21.putExtra("good", (HashMap) message.obj);
                            context.startActivity(intent_21);

                        } else {
                            try {
                                // Code 21 copies the shortURL field; when getJdUri fails,
                                // getGoodsInfo sends a map holding only shortURL set to the row's
                                // first coupon URL, so that raw URL is copied instead.
                                String coupon_url = String.valueOf(((HashMap) message.obj).get("shortURL"));
                                if (!TextUtils.isEmpty(coupon_url) && !"null".equals(coupon_url)) {
                                    ClipboardManager myClipboard;
                                    ClipData myClip;
                                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    myClip = ClipData.newPlainText("text", coupon_url);
                                    myClipboard.setPrimaryClip(myClip);
                                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                                    //更新已经复制状态
                                    list.get(message.arg1).put("tbk_pwd", coupon_url);
                                    notifyItemChanged(message.arg1);
                                } else {
                                    Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 31:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isBuy) {
                            Intent intent_31 = new Intent(context, ShopPddInfoactivity.class);
                            intent_31.putExtra("good", (HashMap) message.obj);
                            context.startActivity(intent_31);
                        } else {
                            try {
                                // Code 31 copies the coupon_url field of the detail map returned
                                // by the goods-id lookup.
                                String coupon_url = String.valueOf(((HashMap) message.obj).get("coupon_url"));
                                if (!TextUtils.isEmpty(coupon_url) && !"null".equals(coupon_url)) {
                                    ClipboardManager myClipboard;
                                    ClipData myClip;
                                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    myClip = ClipData.newPlainText("text", coupon_url);
                                    myClipboard.setPrimaryClip(myClip);
                                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                                    //更新已经复制状态
                                    list.get(message.arg1).put("tbk_pwd", coupon_url);
                                    notifyItemChanged(message.arg1);
                                } else {
                                    Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
        //itemView 被滑出屏幕的时候是否需要回收，返回 true 一律不回收
        return super.onFailedToRecycleView(holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view to its parent
        // itself.
        return new ViewHolder(mInflater.inflate(R.layout.dailygoodscontent_layout_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.dailygoods_layout_nine_grid.setIsShowAll(true);
        // For every type except "3", the row must hold an "items" list, since items.size() is read
        // without a null check.
        final HashMap obj = list.get(position);
        final ArrayList items = (ArrayList) obj.get("items");
        // imgurls and datas are filled in step, one data entry per image, and handed to the grid
        // together.
        final ArrayList<String> imgurls = new ArrayList<>();
        final ArrayList<HashMap> datas = new ArrayList<>();
        HashMap itemData;
        // Taken from the first item's from_id, this picks the source icon and copy hint below; it
        // stays 0 for type "3" rows, empty item lists or an unparsable id, and 0 hides the icon.
        int type = 0;
        String article_img, video_img;
        String form_type = String.valueOf(obj.get("type"));//0表示商品集合，其他的2,3就是文章了。
        // Type "3" gives at most two images, article_img then video_img, each skipped when empty
        // or "null"; both grid entries are the row itself.
        if ("3".equals(form_type)) {//表示文章，有单独的结构
            article_img = String.valueOf(obj.get("article_img"));
            video_img = String.valueOf(obj.get("video_img"));
            if (!TextUtils.isEmpty(article_img) && !"null".equals(article_img)) {
                imgurls.add(article_img);
                datas.add(obj);
            }
            if (!TextUtils.isEmpty(video_img) && !"null".equals(video_img)) {
                imgurls.add(video_img);
                datas.add(obj);
            }
        } else if ("2".equals(form_type)) {//表示全部是一张图片 然后不需要结构
            // Type "2" shows each item's image but passes the whole row as the data for every
            // cell.
            for (int k = 0; k < items.size(); k++) {
                itemData = (HashMap) items.get(k);
                imgurls.add(String.valueOf(itemData.get("img_url")));
                datas.add(obj);
                if (k == 0) {
                    try {
                        type = Integer.valueOf(String.valueOf(itemData.get("from_id")));
                    } catch (Exception e) {
                        Log.i("ERROR", "===DailyGoodsContentAdapter===ERROR=int转换失败=======");
                    }
                }
            }
        } else {
            // Any other type, "0" included, passes each item's own map as that cell's data.
            for (int k = 0; k < items.size(); k++) {
                itemData = (HashMap) items.get(k);
                imgurls.add(String.valueOf(itemData.get("img_url")));
                datas.add(itemData);
                if (k == 0) {
                    try {
                        type = Integer.valueOf(String.valueOf(itemData.get("from_id")));
                    } catch (Exception e) {
                        Log.i("ERROR", "===DailyGoodsContentAdapter===ERROR=int转换失败=======");
                    }
                }
            }
        }
        viewHolder.dailygoods_layout_nine_grid.setUrlList(imgurls);
        viewHolder.dailygoods_layout_nine_grid.setData(datas);
        //更新统计数量和点佣金结束，只要是类型为0的都是指的商品集合啊。
        if (("0").equals(form_type)) {
            viewHolder.buy_layout.setVisibility(View.VISIBLE);//点赚钱立马购买
            float commission_money = 0.0f;
            try {
                // A missing or unparsable estimated_earn leaves 0.0, which is shown as "预估赚￥0.0".
                commission_money = Float.valueOf(String.valueOf(obj.get("estimated_earn")));//预计赚
            } catch (Exception e) {
            }
            // shareBack later stores this count as an Integer, which String.valueOf renders the
            // same way.
            viewHolder.shareTimes.setText(String.valueOf(obj.get("share_num")));//分享次数
            viewHolder.copy_pl_layout.setVisibility(View.VISIBLE);
            // Copy reads goods_id and from_id from the first item; if that read throws, goods_id
            // stays "" or formType stays 11, and the request still goes out with those values.
            viewHolder.copy_pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String goods_id = "";
                    int formType = 11;//默认是淘宝
                    isBuy = false;//标识不是购买
                    try {
                        HashMap firstItem = (HashMap) items.get(0);
                        goods_id = String.valueOf(firstItem.get("goods_id"));
                        formType = Integer.valueOf(String.valueOf(firstItem.get("from_id")));
                    } catch (Exception e) {
                    }
                    getGoodsInfo(formType, goods_id, position);
                }
            });
            // Type "0" rows need at least one item, because items.get(0) is read here at bind
            // time, not at click time.
            viewHolder.buy_layout.setOnClickListener(new OnBuyClickLister((HashMap) items.get(0), position));
            viewHolder.buy_layout.setVisibility(View.VISIBLE);
            viewHolder.yujizhuan.setText("预估赚￥" + commission_money);
            viewHolder.yujizhuan_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.yujizhuan_layout.setVisibility(View.GONE);//预赚
            viewHolder.buy_layout.setVisibility(View.GONE);//点赚钱立马购买
            viewHolder.shareTimes.setText(String.valueOf(obj.get("share_num")));//分享次数
            viewHolder.copy_pl_layout.setVisibility(View.GONE);
        }
        // 主要主播用户头像
        final String headLogoUrl = String.valueOf(obj.get("head_img"));
        // The corner radius is 2 dp converted to pixels for the current screen; Glide keeps the
        // full-size image in the disk cache and still uses the memory cache.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenTools.instance(context).dip2px(2)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存全尺寸
                .skipMemoryCache(false);// 不忽略内存缓存
        options.transform(new CenterCropRoundCornerTransform(ScreenTools.instance(context).dip2px(2)));
        GlideUrl headLogoGlideUrl = null;
        // A missing head_img becomes the non-empty string "null", so a GlideUrl is still built and
        // a failed load shows the error image; only an empty string leaves the model null and
        // shows the fallback image.
        if (!TextUtils.isEmpty(headLogoUrl)) {
            headLogoGlideUrl = new GlideUrl(headLogoUrl, new LazyHeaders.Builder().build());
        }
        Glide.with(context).load(headLogoGlideUrl).apply(options).error(R.mipmap.userlogo)
                .fallback(R.mipmap.userlogo)
                .into(viewHolder.user_logo);
        //发送名字
        viewHolder.dailygoods_name.setText(String.valueOf(obj.get("nickname")));
        // created_at must be numeric text; Long.valueOf throws on anything else, including the
        // "null" a missing key gives.
        final Long time = Long.valueOf(String.valueOf(obj.get("created_at")));
        viewHolder.time.setText(DateUtils.longToString(time, "yyyy-MM-dd HH:mm:ss"));
        //发送名字
        viewHolder.dailygoods_name.setText(String.valueOf(obj.get("nickname")));
        //更具type 判断是淘宝 天猫 京东 拼多多 的图标显示
        viewHolder.dailygoods_form_logo.setVisibility(View.VISIBLE);
        // Codes 21 and 31 also hide the earnings line, even on type "0" rows where it was just
        // shown; type 0 reaches default and hides the icon.
        switch (type) {
            case 11:
                viewHolder.dailygoods_form_logo.setBackgroundResource(R.mipmap.taobao_icon);
                viewHolder.copy_value.setText("复制上面文本信息，打开【手机淘宝】即可领券下单");
                break;
            case 12:
                viewHolder.dailygoods_form_logo.setBackgroundResource(R.mipmap.tianmao_icon);
                viewHolder.copy_value.setText("复制上面文本信息，打开【手机淘宝】即可领券下单");
                break;
            case 21:
                viewHolder.dailygoods_form_logo.setBackgroundResource(R.mipmap.jidong_icon);
                viewHolder.copy_value.setText("复制上面文本信息，打开【京东】即可领券下单");
                viewHolder.yujizhuan_layout.setVisibility(View.GONE);
                break;
            case 31:
                viewHolder.dailygoods_form_logo.setBackgroundResource(R.mipmap.pinduoduo_icon);
                viewHolder.copy_value.setText("复制上面文本信息，打开【拼多多】即可领券下单");
                viewHolder.yujizhuan_layout.setVisibility(View.GONE);
                break;
            default:
                viewHolder.dailygoods_form_logo.setVisibility(View.GONE);
                break;
        }
        //判断是否复制过，复制过就显示复制的内容
        String tbk_pwd = String.valueOf(list.get(position).get("tbk_pwd"));
        if (!TextUtils.isEmpty(tbk_pwd) && !"null".equals(tbk_pwd)) {
            viewHolder.copy_value.setText(tbk_pwd);
        }
        final String titleContent = String.valueOf(obj.get("title"));
        // The title is rendered as HTML, while the long-press copies the raw string with any
        // markup still in it.
        viewHolder.title.setText(Html.fromHtml(titleContent));
        viewHolder.title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Casts context to Activity, so the adapter must be built with an Activity context
                // for this long-press to work.
                ClipboardUtil.copeValue((Activity) context, titleContent);
                // Returns false, so the long-press is not reported as consumed.
                return false;
            }
        });
        viewHolder.share_layout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // The static record is cleared before the repeat check, so even a click rejected
                // as a repeat drops the row recorded by the previous share.
                ISSHAREOK = false;
                SHARE_OBJ = null;
                SHARE_POSITION = -1;
                //防止重复点击
                long nowTime = System.currentTimeMillis();
                // Example: with a click accepted at 5000 ms, one at 5600 ms is 600 apart and
                // ignored, and one at 6100 ms is accepted.
                if ((nowTime - mLastClickTime) > 1000) {
                    mLastClickTime = nowTime;
                    // A missing TBAUTH key defaults to 1, so a logged-in user without the stored
                    // flag gets the authorization dialog instead of sharing.
                    int taAuth = (int) SharedPreferencesUtils.get(context, "TBAUTH", 1);
                    try {
                        Intent intent = new Intent();
                        //判空
                        if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(context, "TOKEN", "")))) {
                            intent.setClass(context, LoginSelectActivity.class);
                        } else if (1 == taAuth) {
                            // This path returns before the row is recorded and starts no activity;
                            // confirming only starts the authorization with
                            // AppApplication.OAUTHURL.
                            new TaoBaoQuanDaoDialog(context, R.style.dialog, "由于淘宝需要对渠道加强精细化管理，邀请您进行淘宝身份认证操作，届时没有进行身份认证得，将可能无法分享推广淘宝商品功能，请您提前认证。", new TaoBaoQuanDaoDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    //认证
                                    if (confirm) {
                                        BaiChuanUtils.getInstance(context).auth(AppApplication.OAUTHURL);
                                    }
                                }
                            }).setTitle("淘宝渠道认证").show();
                            return;
                        } else if (TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.get(context, "MOBILE", "")))) {
                            Toast toast = Toast.makeText(context, "您还未绑定手机号，设置后才可以完成操作，赶快去设置吧~", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            intent.setClass(context, MyLoginMobileActivity.class);
                            intent.putExtra("isAllowJump", false);
                            intent.putExtra("isBind", true);
                        } else {
                            HashMap map;
                            String json = String.valueOf(SharedPreferencesUtils.get(context, "USERINFO", ""));
                            Gson gson = new Gson();
                            map = gson.fromJson(json, HashMap.class);
                            String uid = String.valueOf(SharedPreferencesUtils.get(context, "USERID", ""));
                            //直接分享
                            final ArrayList<String> images = new ArrayList<>();
                            // Read again inside the click, since the listener runs some time after
                            // the bind.
                            String form_type = String.valueOf(obj.get("type"));
                            if ("3".equals(form_type)) {//表示文章，有单独的结构
                                images.addAll(imgurls);
                            } else { // 查看是否有商品
                                // For every other type each item gives one image: an item lacking
                                // goods_id or coupon_url keeps its raw picture, otherwise
                                // getShareIamge builds a share image from its prices, title and
                                // the user id. Example: a type "0" row with three valid items
                                // yields card, thumb, thumb; a type "2" row with two valid items
                                // yields two cards.
                                if (items.size() > 0) {
                                    for (int k = 0; k < items.size(); k++) {
                                        // An exception on one item only drops that item's image;
                                        // the loop goes on with the next.
                                        try {
                                            //判断是否有商品信息->取图
                                            HashMap item = (HashMap) items.get(k);
                                            String thumb = String.valueOf(item.get("img_url"));
                                            String num_iid = String.valueOf(item.get("goods_id"));
                                            String item_url = String.valueOf(item.get("coupon_url"));
                                            if (TextUtils.isEmpty(num_iid) || "null".equals(num_iid) || TextUtils.isEmpty(item_url) || "null".equals(item_url)) {//无效商品，取原图
                                                images.add(thumb);
                                            } else {
                                                form_type = String.valueOf(obj.get("type"));
                                                // In a goods set only the first item gets a
                                                // generated card; later ones keep their raw
                                                // pictures.
                                                if ("0".equals(form_type) && k > 0) {//商品集合只有第一张生成商品卡片
                                                    images.add(thumb);
                                                } else {
                                                    String type = String.valueOf(item.get("from_id"));
                                                    String title_str = String.valueOf(item.get("title"));
                                                    String coupon_money = String.valueOf(item.get("coupon_money"));
                                                    String coupon_price = String.valueOf(item.get("coupon_price"));
                                                    String origin_price = String.valueOf(item.get("zk_final_price"));
                                                    String share_img = GoodService.getInstance(context).getShareIamge(num_iid, item_url, type, title_str, thumb, coupon_money, coupon_price, origin_price, uid);
                                                    images.add(share_img);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            intent.setClass(context, ShareActivity_1.class);
                            // The row title serves as both title and description, and the image
                            // list travels inside the ShareMessage extra.
                            final ShareMessage shareMessage = new ShareMessage();
                            shareMessage.setDesc(String.valueOf(obj.get("title")));
                            shareMessage.setTitle(String.valueOf(obj.get("title")));
                            shareMessage.setImages(images);
                            intent.putExtra("obj", shareMessage);
                        }
                        // The row and position are recorded for every screen started, even the login
                        // and bind screens. shareBack() uses them only if ISSHAREOK is later set.
                        SHARE_OBJ = obj;
                        SHARE_POSITION = position;
                        // Any exception while building or starting the intent is only logged; no
                        // message is shown to the user.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "==========ERROR====share======");
                    }
                }
            }
        });
    }

    /**
     * When ISSHAREOK is set and a row is recorded, reads that row's share_num as an integer, adds
     * one, stores it back and rebinds the row; for example "7" becomes 8. A bad count or
     * out-of-range position is caught and leaves the list unchanged. The three static fields are
     * cleared in every case, so a record is used at most once.
     */
    public void shareBack() {
        if (ISSHAREOK && SHARE_POSITION != -1 && SHARE_OBJ != null) {
            try {
                //设置已经分享+1
                int share_num = Integer.valueOf(String.valueOf(list.get(SHARE_POSITION).get("share_num")));
                share_num = share_num + 1;
                list.get(SHARE_POSITION).put("share_num", share_num);
                //局部刷新
                notifyItemChanged(SHARE_POSITION);
            } catch (Exception e) {
            }
        }
        ISSHAREOK = false;
        SHARE_POSITION = -1;
        SHARE_OBJ = null;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Shows the loading dialog, then picks a GoodService request by source code and the shared
     * isBuy flag; each branch ends by sending the handler a message whose what is type, or -1.
     * Codes other than 21 and 31, 11 and 12 included, take the default lookup by goods id.
     */
    private void getGoodsInfo(final int type, final String id, final int listPosition) {
        loadingDialog.show();
        switch (type) {
            case 21:
                // A JD buy needs the material detail. Only the first entry of "data" is forwarded,
                // and only when its "origin_id" is non-empty. Every other case reports -1.
                if (isBuy) {
                    GoodService.getInstance(context).getmaterial_detail(String.valueOf(type), id, new OnLoadListener<HashMap>() {
                        @Override
                        public void success(HashMap msg) {
                            if (msg.get("data") != null) {
                                try {
                                    String origin_id = String.valueOf(((HashMap) ((ArrayList) msg.get("data")).get(0)).get("origin_id"));
                                    if (!TextUtils.isEmpty(origin_id)) {
                                        Message message = new Message();
                                        message.what = type;
                                        message.obj = ((ArrayList) msg.get("data")).get(0);
                                        handler.sendMessage(message);
                                    } else {
                                        handler.sendEmptyMessage(-1);
                                    }
                                } catch (Exception e) {
                                    Message message = new Message();
                                    message.what = -1;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void fail(HashMap msg) {
                            Message message = new Message();
                            message.what = -1;
                            handler.sendMessage(message);
                        }
                    });
                } else {
                    try {
                        // The code 21 copy path reads the row's coupon_urls list; a missing list
                        // throws and an empty one is checked, and both report -1.
                        final ArrayList coupon_urls = (ArrayList) list.get(listPosition).get("coupon_urls");
                        if (coupon_urls.size() > 0) {
                            final String coupon_url = String.valueOf(coupon_urls.get(0));
                            // On success the reply's "data" map becomes the message object; on
                            // failure the raw first coupon URL is sent in its place, so the
                            // handler copies that URL.
                            GoodService.getInstance(context).getJdUri(id, coupon_url, new OnLoadListener<HashMap>() {
                                @Override
                                public void success(HashMap msg) {
                                    HashMap jsonObject = (HashMap) msg.get("data");
                                    Message message = new Message();
                                    message.what = type;
                                    message.obj = jsonObject;
                                    message.arg1 = listPosition;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void fail(HashMap msg) {
                                    HashMap m = new HashMap();
                                    //直接复制
                                    m.put("shortURL", coupon_url);
                                    Message message = new Message();
                                    message.what = type;
                                    message.obj = m;
                                    message.arg1 = listPosition;
                                    handler.sendMessage(message);

                                }
                            });
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(-1);
                    }
                }
                break;
            case 31:
                // Code 31 fetches detail by goods id for both buy and copy; the handler chooses
                // what to do with it.
                GoodService.getInstance(context).getGoods_pdd_DetailFromId(id, new OnLoadListener<HashMap>() {
                    @Override
                    public void success(HashMap msg) {
                        HashMap data = (HashMap) msg.get("data");
                        // A null "data" reports -1.
                        if (data != null) {
                            Message message = new Message();
                            message.what = type;
                            message.obj = data;
                            message.arg1 = listPosition;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    }

                    @Override
                    public void fail(HashMap msg) {
                        handler.sendEmptyMessage(-1);
                    }
                });
                break;
            default:
                // The default lookup forwards the reply's "data" entry for both buy and copy, and
                // the handler decides by isBuy.
                GoodService.getInstance(context).getGoodsInfoFromId(id, new OnLoadListener<HashMap>() {
                    @Override
                    public void success(HashMap msg) {
                        Message message = new Message();
                        message.what = type;
                        message.obj = msg.get("data");
                        message.arg1 = listPosition;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void fail(HashMap msg) {
                        handler.sendEmptyMessage(-1);
                    }
                });
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    /**
     * Captures the first item and the row position at bind time; a click sets isBuy before the
     * request, so the reply opens a detail screen.
     */
    class OnBuyClickLister implements View.OnClickListener {
        private HashMap hashMap;
        private int postion;

        public OnBuyClickLister(HashMap hashMap, int postion) {
            this.hashMap = hashMap;
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            isBuy = true;
            // Stays 11 when from_id is missing or cannot be parsed.
            int type = 11;
            try {
                type = Integer.valueOf(String.valueOf(hashMap.get("from_id")));
            } catch (Exception e) {
            }
            // A missing goods_id becomes "null", which passes the emptiness check; only an empty
            // string stops the request.
            String goods_id = String.valueOf(hashMap.get("goods_id"));
            if (!TextUtils.isEmpty(goods_id)) {
                getGoodsInfo(type, goods_id, postion);
            }
        }
    }

    /**
     * Looks each view up by id once, when the holder is created, so binding only sets values on
     * the cached references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public MyNineGridLayout dailygoods_layout_nine_grid;
        public ImageView user_logo;
        public ImageView dailygoods_form_logo;
        public TextView dailygoods_name, time;
        public TextView yujizhuan;
        public TextView title;
        public TextView tuijian_txt;
        public TextView shareTimes;
        public TextView copy_value;
        public Button dailygoods_fuzhi;
        public LinearLayout share_layout;
        public LinearLayout buy_layout;//立即购买展示
        public RelativeLayout copy_pl_layout;//复制展示
        public TextView copy_pl;
        public LinearLayout yujizhuan_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            dailygoods_layout_nine_grid = itemView.findViewById(R.id.dailygoods_layout_nine_grid);
            user_logo = itemView.findViewById(R.id.user_logo);
            dailygoods_form_logo = itemView.findViewById(R.id.dailygoods_form_logo);
            dailygoods_name = itemView.findViewById(R.id.dailygoods_name);
            time = itemView.findViewById(R.id.time);
            yujizhuan = itemView.findViewById(R.id.yujizhuan);
            title = itemView.findViewById(R.id.title);
            shareTimes = itemView.findViewById(R.id.shareTimes);
            tuijian_txt = itemView.findViewById(R.id.tuijian_txt);
            copy_value = itemView.findViewById(R.id.copy_value);
            dailygoods_fuzhi = itemView.findViewById(R.id.dailygoods_fuzhi);
            share_layout = itemView.findViewById(R.id.share_layout);
            buy_layout = itemView.findViewById(R.id.buy_layout);
            copy_pl_layout = itemView.findViewById(R.id.copy_pl_layout);
            copy_pl = itemView.findViewById(R.id.copy_pl);
            yujizhuan_layout = itemView.findViewById(R.id.yujizhuan_layout);
        }
    }
}
