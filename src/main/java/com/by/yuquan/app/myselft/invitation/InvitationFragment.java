/*
 * Shows an invitation screen built from server data and stored user info. onViewCreated parses the
 * stored user info and then calls initData, whose success callback posts the returned data to a
 * Handler created on the view thread, so initBanner fills iamges, the share fields and the rules
 * text and sets up the banner. The refresh button repeats the request with isUpdate 1, which only
 * swaps the banner's images. iamges and shareImageUrl are shared state: banner listeners write
 * them, and the share buttons and the save button read them. Clicking a banner page toggles a
 * full-screen view, from which the image can be saved on a background thread that reports back
 * through the same Handler.
 */
package com.by.yuquan.app.myselft.invitation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.ShareActivityOfInvitation;
import com.by.yuquan.app.base.ShareMessage;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.gallery.views.AutoHeightBannerViewPager;
import com.by.yuquan.app.service.MySelfService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.google.gson.Gson;
import com.xu.my_library.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class InvitationFragment extends BaseFragment {
    @BindView(R.id.banner)
    public AutoHeightBannerViewPager banner;
    /**
     * Image URLs from the latest invitation data, in server order; initBanner clears and refills
     * it, and banner positions index straight into it, so position n is entry n.
     */
    private ArrayList<String> iamges = new ArrayList<>();
    @BindView(R.id.tishi_content)
    public TextView tishi_content;
    @BindView(R.id.invisible_content)
    public RelativeLayout invisible_content;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottom_layout;
    @BindView(R.id.titlebar_layout)
    public LinearLayout titlebar_layout;
    @BindView(R.id.down_share_layout)
    public LinearLayout down_share_layout;
    @BindView(R.id.down_img)
    public ImageView down_img;
    /**
     * Records which layout setFullScreen last applied; it starts false, so the first banner click
     * enters full screen.
     */
    private boolean isFull = false;
    /**
     * Parsed user info; stays null when parsing fails, and is read only for invite_code in
     * initBanner.
     */
    private HashMap USERINFO = null;
    private String shareUrl;//分享的连接
    /**
     * Empty until a page is shown or clicked, in which case shareClick falls back to the first
     * image.
     */
    private String shareImageUrl;//分享的图片
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_text_layout)
    public LinearLayout rightTextLayout;
    private String appDownDesc;
    private String appDownTitle;
    private Handler handler;
    /**
     * 1 for an image share, 2 for a link share; shareClick sets it before building each
     * ShareMessage.
     */
    private int shareType = 1;
    private String iconUrl;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.invitationfragment_layout, null);
        unbinder = ButterKnife.bind(this, mView);
        loadingDialog = new LoadingDialog(getContext(), R.style.common_dialog);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName("邀请");
        rightText.setText("");
        rightText.setBackgroundResource(R.mipmap.reflash);
        rightTextLayout.setVisibility(View.VISIBLE);
        // Refresh button: asks for the invitation data again with isUpdate 1, gated by
        // ClickUtils.isFastClick.
        rightTextLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                initData(1);
            }
        });

        // The Handler must exist before initData runs, because the service callback posts to it.
        initHandler();
        //读取本地保存的用户信息
        String localData = String.valueOf(SharedPreferencesUtils.get(getContext(), "USERINFO", ""));
        try {
            // If parsing throws, the method returns before initData, so this view never requests
            // invitation data.
            USERINFO = new Gson().fromJson(localData, HashMap.class);
        } catch (Exception e) {
            return;
        }
        initData(0);
    }

    /**
     * isUpdate travels in the message's arg1 to initBanner: 0 sets up the banner, 1 updates the
     * one already built. fail is empty, so a failed request leaves the screen as it was.
     */
    private void initData(int isUpdate) {
        MySelfService.getInstance(getContext()).getInvitationInfo(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
            @Override
            public void success(HashMap msg) {
                // Posting with what 0 makes initBanner run on the thread that created the Handler,
                // whichever thread calls success.
                Message message = new Message();
                message.what = 0;
                message.arg1 = isUpdate;
                message.obj = (HashMap) msg.get("data");
                handler.sendMessage(message);
            }

            @Override
            public void fail(HashMap map) {

            }
        }, this));
    }

    private void initHandler() {
        // Message codes: 0 carries invitation data in obj and the isUpdate flag in arg1, 1 reports
        // a saved image, 2 dismisses loadingDialog. Returning false still lets the plain Handler's
        // own handleMessage run, which does nothing.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        HashMap data = (HashMap) msg.obj;
                        initBanner(data, msg.arg1);
                        break;
                    case 1:
                        Toast.makeText(getContext(), "图片下载成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Expects data to hold an img list; each entry is stored in its String.valueOf form. Refresh
     * (isUpdate 1) only hands the new list to the banner, while 0 does the full setup.
     */
    private void initBanner(HashMap data, int isUpdate) {
        iamges.clear();
        //解析里面的banner数据
        ArrayList jsonArray = (ArrayList) data.get("img");
        // USERINFO is only non-null after a successful parse of stored user info in onViewCreated.
        String inviteCode = USERINFO == null ? "" : String.valueOf(USERINFO.get("invite_code"));

        for (int i = 0; i < jsonArray.size(); i++) {
            String item = String.valueOf(jsonArray.get(i));
            iamges.add(item);
        }

        // String.valueOf turns a missing key into the text "null", not into null.
        shareUrl = String.valueOf(data.get("downloadUrl"));
        iconUrl = String.valueOf(data.get("appDownLogo"));
        appDownDesc = String.valueOf(data.get("appDownDesc"));
        appDownTitle = String.valueOf(data.get("appDownTitle"));

        //html标签解析-----------
        Spanned result = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Newlines, carriage returns and tabs are removed before parsing; the form with a
                // flags argument of 0 is used on API 24 and later, where the one-argument form is
                // deprecated.
                result = Html.fromHtml(String.valueOf(data.get("appDownRules")).replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", ""), 0);// 字符串转html
            } else {
                result = Html.fromHtml(String.valueOf(data.get("appDownRules")).replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", ""));// 字符串转html
            }
        } catch (Exception e) {
            // Any parsing failure leaves the rules text empty rather than crashing.
            result = Html.fromHtml("");
        }
        tishi_content.setText(result);
        //start-------------banner配置
        if (isUpdate == 1 && banner != null) {
            banner.updateBanner(iamges);
        } else {
            // First-time setup: options are chained before finishConfig, and the page-change
            // listener keeps shareImageUrl on the visible image so that sharing and saving use it.
            banner.initBanner(iamges, true)
                    .addPageMargin(0, 50)//添加参数
                    .addPoint(3)//添加底部点
                    .addPointBottom(1)
                    .addStartTimer(600)//开启定时器
                    .addRoundCorners(0)//圆角
                    .finishConfig()
                    .addOnPageChangeLiser(new AutoHeightBannerViewPager.OnPageChangeLiser() {
                        @Override
                        public void onChanged(final int position) {
                            // Skips positions past the end of the list. For example, if a refresh
                            // shrank iamges to 3 entries, position 3 fails 2 >= 3, and
                            // shareImageUrl is left unchanged.
                            if (iamges.size() - 1 >= position) {
                                shareImageUrl = iamges.get(position);
                            }
                        }
                    });
            banner.mLineIndicator.setVisibility(View.GONE);
            banner.addBannerListener(new AutoHeightBannerViewPager.OnClickBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    // Clicking a page selects its image and toggles full screen.
                    shareImageUrl = iamges.get(position);
                    setFullScreen();
                }
            });
            // end-------------banner配置
        }
    }

    @OnClick({R.id.share_image, R.id.share_url})
    public void shareClick(View v) {
        ArrayList<String> imgs = new ArrayList<>();
        switch (v.getId()) {
            case R.id.share_image:
                shareType = 1;
                // If no page has been selected yet, the first image is used; if the list is also
                // empty, a toast is shown and nothing is shared.
                if (TextUtils.isEmpty(shareImageUrl)) {
                    if (iamges.size() > 0) {
                        shareImageUrl = iamges.get(0);
                    }
                }
                if (TextUtils.isEmpty(shareImageUrl)) {
                    Toast.makeText(getContext(), "获取图片失败,请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgs.add(shareImageUrl);
                ShareMessage shareMessage = new ShareMessage();
                shareMessage.setDesc(appDownDesc);
                shareMessage.setImages(imgs);
                shareMessage.setTitle(appDownTitle);
                shareMessage.setType(shareType);
                Intent imageIntent = new Intent(getActivity(), ShareActivityOfInvitation.class);
                imageIntent.putExtra("obj", shareMessage);
                getContext().startActivity(imageIntent);
                break;
            case R.id.share_url:
                shareType = 2;
                imgs.add(shareUrl);
                ShareMessage shareMessageLink = new ShareMessage();
                shareMessageLink.setDesc(appDownDesc);
                shareMessageLink.setImages(imgs);
                shareMessageLink.setTitle(appDownTitle);
                shareMessageLink.setType(shareType);
                Intent linkIntent = new Intent(getActivity(), ShareActivityOfInvitation.class);
                linkIntent.putExtra("obj", shareMessageLink);
                getContext().startActivity(linkIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the normal layout and a full-screen view with the banner on black. Full
     * screen hides the title bar, bottom bar and share row and shows the save button. Each branch
     * undoes the other's page margin, full-screen flag, background and layout params.
     */
    private void setFullScreen() {
        if (isFull) {
            down_img.setVisibility(View.GONE);
            invisible_content.setBackgroundColor(ColorUtil.formtColor("#FFFFFF"));
            bottom_layout.setVisibility(View.VISIBLE);
            titlebar_layout.setVisibility(View.VISIBLE);
            down_share_layout.setVisibility(View.VISIBLE);
            banner.addPageMargin(0, 50);
            banner.setFullScreen(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.NO_GRAVITY;
            params.setMargins(0, ScreenTools.instance(getContext()).dip2px(10), 0, 0);
            banner.setLayoutParams(params);
            isFull = false;
        } else {
            bottom_layout.setVisibility(View.GONE);
            titlebar_layout.setVisibility(View.GONE);
            down_share_layout.setVisibility(View.GONE);
            down_img.setVisibility(View.VISIBLE);
            invisible_content.setBackgroundColor(ColorUtil.formtColor("#000000"));
            banner.addPageMargin(0, 0);
            banner.setFullScreen(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            if (ScreenTools.instance(getContext()).getScreenHeight() > banner.getHeight()) {
                // A quarter of the spare height goes to both the top and bottom margins. For
                // example, a 1920 screen and a 1000 banner give 230 each, while a banner at least
                // as tall as the screen gets none.
                params.setMargins(0, (ScreenTools.instance(getContext()).getScreenHeight() - banner.getHeight()) / 4, 0, (ScreenTools.instance(getContext()).getScreenHeight() - banner.getHeight()) / 4);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            banner.setLayoutParams(params);
            isFull = true;
        }
    }


    @OnClick(R.id.down_img)
    public void down_img() {
        Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
        new Thread() {
            public void run() {
                super.run();
                if (Tools.saveImageToSdCard(getContext(), shareImageUrl, "") != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
}
