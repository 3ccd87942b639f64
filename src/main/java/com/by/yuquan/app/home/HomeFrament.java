/*
 * Home screen fragment that builds its content, shows or hides an authorization banner, and reacts
 * to the clipboard. The content area is built from AppApplication.HOMEN_CONTENT, or an empty
 * placeholder if that is null. Each onResume, if a TOKEN is stored, it asks GoodService for the
 * auth status and shows the banner only when if_open and if_auth_taobao are both 1. It also sends
 * the clipboard text to getTanChuang, whose reply decides whether to show an
 * IntelligentSearchDialog and clear the clipboard. Service callbacks post their work onto handler,
 * which onViewCreated creates before any onResume runs.
 */
package com.by.yuquan.app.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.base.baichuan.BaiChuanUtils;
import com.by.yuquan.app.base.dialog.IntelligentSearchDialog;
import com.by.yuquan.app.base.dialog.TaoBaoQuanDaoDialog;
import com.by.yuquan.app.component.util.AutoCreateView;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.model.UserInfoUtils;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.base.ClickUtils;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.liftful.OnLoadLifefulListener;
import com.by.yuquan.base.liftful.OnLoadListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFrament extends BaseFragment implements View.OnClickListener {

    private String TAG = "HomeFrament";
    @BindView(R.id.content_layout)
    public LinearLayout group;
    @BindView(R.id.home_parent_layout)
    public FrameLayout home_parent_layout;
    @BindView(R.id.rl_taobao_authorization)
    RelativeLayout rlTaobaoAuthorization;
    @BindView(R.id.tv_tb_authorization)
    TextView tvTbAuthorization;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that ran
     * onViewCreated; callbacks use it so view changes run there.
     */
    private Handler handler;

    /**
     * Parsed from the auth reply and null until the first reply is parsed.
     */
    private Integer if_auth_taobao;
    private Integer if_open;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; layout params declared on the root in XML are not resolved
        // against a container.
        mView = inflater.inflate(R.layout.homeframent_layout, null);
        // Fills group, home_parent_layout, rlTaobaoAuthorization and tvTbAuthorization, and wires
        // the banner click to onViewClicked.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is what lets onUserEvent receive posted Message objects.
        EventBus.getDefault().register(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        createAutoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps run on every resume, so coming back to this screen re-queries auth status and
        // re-reads the clipboard.
        requestTbAuth();
        checkClipBoard();
    }

    private void requestTbAuth() {
        String token = String.valueOf(SharedPreferencesUtils.get(getContext(), "TOKEN", ""));
        // With no stored token, the banner is hidden and no request is made.
        if (!TextUtils.isEmpty(token)) {
            GoodService.getInstance(getContext()).getTbAuth(new OnLoadLifefulListener<HashMap>(new OnLoadListener<HashMap>() {
                @Override
                public void success(HashMap msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (msg != null) {
                                try {
                                    HashMap data = (HashMap) msg.get("data");
                                    if (data != null && data.size() > 0) {
                                        // Values arrive as strings, so a missing, non-String or
                                        // non-numeric value throws; the catch below then leaves
                                        // the banner as it was.
                                        if_open = Integer.valueOf((String) data.get("if_open"));
                                        if_auth_taobao = Integer.valueOf((String) data.get("if_auth_taobao"));
                                        // Stored globally for taobaorenzheng; a missing key
                                        // becomes the text "null".
                                        AppApplication.OAUTHURL = String.valueOf(data.get("oauthUrl"));
                                        SharedPreferencesUtils.put(getContext(), "TBAUTH", if_auth_taobao);
                                        // For example "1" and "1" show the banner, while "1" and
                                        // "0" hide it.
                                        if (if_open == 1 && if_auth_taobao == 1) {
                                            rlTaobaoAuthorization.setVisibility(View.VISIBLE);
                                        } else {
                                            rlTaobaoAuthorization.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void fail(HashMap msg) {

                }
            }, this));
        } else {
            rlTaobaoAuthorization.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createAutoView() {
        // A null HOMEN_CONTENT gets the placeholder layout instead of generated views.
        if (AppApplication.HOMEN_CONTENT != null) {
            AutoCreateView autoCreateView = new AutoCreateView(getContext(), group);
            autoCreateView.setBaseFragment(this);
            autoCreateView.createView(AppApplication.HOMEN_CONTENT);
        } else {
            View v = getLayoutInflater().inflate(R.layout.homenullviewpagerlist_layout, null);
            group.addView(v);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Message message) {
        // Only what 0 is handled. obj must be decimal integer text, e.g. "-16777216" gives opaque
        // black; other text throws NumberFormatException.
        switch (message.what) {
            case 0:
                // The field is null before binding and after unbind.
                if (home_parent_layout != null)
                    home_parent_layout.setBackgroundColor(Integer.valueOf(String.valueOf(message.obj)));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_edt:
                Intent intent = new Intent(getActivity(), HomeMainSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.tv_tb_authorization})
    public void onViewClicked() {
        // Continues only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            taobaorenzheng();
        }

    }

    public void taobaorenzheng() {
        /**
         * 未绑定手机号：提示并跳转去绑定
         * 已绑定：弹窗引导淘宝渠道认证，确认后隐藏认证入口并发起授权
         */
        String mobile = UserInfoUtils.getInstance(getContext()).getMobile();
        // With no mobile number, the user is sent to MyLoginMobileActivity with isBind true and
        // isAllowJump false instead of seeing the dialog.
        if (TextUtils.isEmpty(mobile)) {
            Toast toast = Toast.makeText(getContext(), "您还未绑定手机号，设置后才可以完成操作，赶快去设置吧~", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Intent intent = new Intent(getContext(), MyLoginMobileActivity.class);
            intent.putExtra("isAllowJump", false);
            intent.putExtra("isBind", true);
            startActivity(intent);
        } else {
            new TaoBaoQuanDaoDialog(getContext(), R.style.dialog, "由于淘宝需要对渠道加强精细化管理，邀请您进行淘宝身份认证操作，届时没有进行身份认证得，将可能无法分享推广淘宝商品功能，请您提前认证。", new TaoBaoQuanDaoDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // On confirm, the banner is hidden first, then auth uses whatever OAUTHURL the
                    // last requestTbAuth stored.
                    if (confirm) {
                        rlTaobaoAuthorization.setVisibility(View.GONE);
                        BaiChuanUtils.getInstance(getActivity()).auth(AppApplication.OAUTHURL);
                    }
                }
            }).setTitle("淘宝渠道认证").show();
        }
    }

    private void checkClipBoard() {
        try {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first clip item is read. A missing clip or a non-text item throws and is
            // caught, so nothing is requested.
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            String clipboard = item.getText().toString();
            if (!TextUtils.isEmpty(clipboard)) {
                requestIntelligentSearch(clipboard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestIntelligentSearch(final String clipboard) {
        // Uses a plain OnLoadListener, unlike the wrapped listener in requestTbAuth.
        GoodService.getInstance(getContext()).getTanChuang(clipboard, new OnLoadListener<HashMap>() {
            @Override
            public void success(final HashMap success) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap data = (HashMap) success.get("data");
                            // String.valueOf turns missing keys into "null", so only an exact "1"
                            // triggers either action.
                            String istanchuang = String.valueOf(data.get("istanchuang"));
                            String isqingchu = String.valueOf(data.get("isqingchu"));
                            //这里0 代表不出现弹窗  1  代表出现弹窗
                            if ("1".equals(istanchuang)) {
                                showIntelligentSearchDialog(clipboard);
                            }
                            if ("1".equals(isqingchu)) {
                                //这里 0 代表不 清除剪切板 1 代表清除剪切板
                                clearClipboard();
                            }
                        } catch (Exception e) {
                            //解析异常时直接弹窗并清空剪切板
                            showIntelligentSearchDialog(clipboard);
                            // If the reply cannot be parsed, it falls back to showing the dialog
                            // and clearing the clipboard.
                            clearClipboard();
                        }
                    }
                });
            }

            @Override
            public void fail(HashMap error) {
                //接口失败时直接弹窗并清空剪切板
                showIntelligentSearchDialog(clipboard);
                // On failure it runs the same fallback directly in the callback, without going
                // through handler.
                clearClipboard();
            }
        });
    }

    private void showIntelligentSearchDialog(final String clipboard) {
        new IntelligentSearchDialog(getActivity(), R.style.dialog, clipboard, new IntelligentSearchDialog.OnJumpListener() {
            @Override
            public void onClick(Dialog dialog, String searchContent, String type) {
                Intent intent = new Intent(getActivity(), HomeMainSearchActivity.class);
                // The extra key is "keywork".
                intent.putExtra("keywork", searchContent);
                // TB, JD and PDD map to type 0, 1 and 2; any other type starts nothing.
                switch (type) {
                    case "TB":
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    case "JD":
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case "PDD":
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        break;
                }
            }
        }).show();
    }

    //清空剪切板
    public void clearClipboard() {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            try {
                ClipData data = manager.getPrimaryClip();
                // The current clip is set back as primary before setText(null) replaces it with
                // empty text; exceptions are only printed.
                manager.setPrimaryClip(data);
                manager.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
