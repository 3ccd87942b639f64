/*
 * Exposes native app features to pages in a WebView through @JavascriptInterface methods. Pages
 * can read user, token and screen values, keep "h5_"-prefixed preferences, show toasts, a loading
 * spinner, and password or date pickers, and open native screens, web views, the dialer or the
 * video player. User fields come from a JSON snapshot read from SharedPreferences once in the
 * constructor. A goods request runs openGood, then gotoGoodDetails, then getGoodsInfo, whose
 * GoodService callbacks post a Message to good_handler, which starts the detail screen chosen by
 * message.what. Methods taking a CompletionHandler answer the page later, once the user picks in a
 * dialog.
 */
package com.by.yuquan.app.webview.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseActivity;
import com.by.yuquan.app.base.date.CustomDatePicker;
import com.by.yuquan.app.base.date.DateFormatUtils;
import com.by.yuquan.app.base.dialog.LoadingDialog;
import com.by.yuquan.app.base.dialog.TransactionPwdDialog;
import com.by.yuquan.app.base.kaipule.KaipuleUtils;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.BottonTabUtils;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;
import com.by.yuquan.app.login.MyLoginMobileActivity;
import com.by.yuquan.app.model.UserInfoUtils;
import com.by.yuquan.app.myselft.profit.MyProfitV3Activity;
import com.by.yuquan.app.myselft.setting.BindUnbindWxActivity;
import com.by.yuquan.app.myselft.setting.SettingMainActivity;
import com.by.yuquan.app.myselft.transactionpassword.MySmsTransactionPasswordActivity;
import com.by.yuquan.app.service.GoodService;
import com.by.yuquan.app.shopinfo.ShopJingDongInfoactivity;
import com.by.yuquan.app.shopinfo.ShopPddInfoactivity;
import com.by.yuquan.app.shopinfo.ShopTaobaoInfoactivity;
import com.by.yuquan.app.webview.AutoTitleWebViewActivity1;
import com.by.yuquan.app.webview.AutoWebViewActivity1;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.base.AppUtils;
import com.by.yuquan.base.DateUtils;
import com.by.yuquan.base.JsonUtils;
import com.by.yuquan.base.ScreenTools;
import com.by.yuquan.base.SharedPreferencesUtils;
import com.by.yuquan.base.Url;
import com.by.yuquan.base.liftful.OnLoadListener;
import com.bycc.player.MediaPlayerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseObject {
	/**
	 * Used for every launch, toast and dialog; closeWin and goHome cast it to Activity, and the
	 * safe-area keys of receiveParams cast it to BaseActivity.
	 */
	private Context context;
	/**
	 * Created lazily inside a Runnable posted to good_handler by loading or isShowLoading, then
	 * reused for every later show or dismiss.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Snapshot of the stored user JSON taken at construction; it is never reassigned here, so
	 * later changes to the stored value are not seen by this instance.
	 */
	private JsonObject USERINFO;
	public CompletionHandler<String> payCallBack;
	/**
	 * Built with no explicit Looper, so it is bound to the looper of the thread that constructs
	 * this object; work posted from bridge calls runs on that thread.
	 */
	private Handler good_handler;
	/**
	 * Returned as is for the "isShowBack" key; stays "1" unless the host calls setIsShowBack.
	 */
	private String isShowBack = "1";
	/**
	 * Latches to true once the page asks for "safeAreaTop" or "safeAreaTop1"; nothing in this
	 * class resets it.
	 */
	private boolean fullSceen = false;
	/**
	 * Shared by the date pickers: it first holds the formatted current time passed to show, then
	 * the formatted value the user picked.
	 */
	private String dateResult = "";

	public BaseObject(Context context) {
		this.context = context;

		String userJson = String.valueOf(SharedPreferencesUtils.get(context, "USERINFO", ""));
		USERINFO = new Gson().fromJson(userJson, JsonObject.class);

		// message.what is the goods platform type, message.obj the goods data
		good_handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Type 21 opens ShopJingDongInfoactivity, 31 opens ShopPddInfoactivity, and 11, 12
				// and every other value open ShopTaobaoInfoactivity; msg.obj must be a HashMap,
				// since it is cast and passed as the "good" extra.
				switch (msg.what) {
				case 21:
					if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
						Intent intent = new Intent();
						intent.setClass(context, ShopJingDongInfoactivity.class);
						intent.putExtra("good", (HashMap) msg.obj);
						context.startActivity(intent);
					}
					break;
				case 11:
				case 12:
					if (msg.obj != null && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
						Intent intent = new Intent();
						intent.setClass(context, ShopTaobaoInfoactivity.class);
						intent.putExtra("good", (HashMap) msg.obj);
						context.startActivity(intent);
					}
					break;
				case 31:
					if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
						Intent intent = new Intent();
						intent.setClass(context, ShopPddInfoactivity.class);
						intent.putExtra("good", (HashMap) msg.obj);
						context.startActivity(intent);
					}
					break;
				default:
					if (msg.obj != null && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
						Intent intent = new Intent();
						intent.setClass(context, ShopTaobaoInfoactivity.class);
						intent.putExtra("good", (HashMap) msg.obj);
						context.startActivity(intent);
					}
					break;
				}
				// Returning false lets the Handler go on to its own handleMessage after this
				// callback.
				return false;
			}
		});
	}

	public void setIsShowBack(String backShow) {
		this.isShowBack = backShow;
	}

	public boolean isFullSceen() {
		return fullSceen;
	}

	@JavascriptInterface
	public String getVersion(Object object) {
		return AppUtils.getVerName(context);
	}

	/**
	 * Expects {"type": ...}: "0" dismisses the spinner and any other value shows it. The create,
	 * show and dismiss steps are all posted to the same handler and run in order, so the dialog
	 * built by the first post exists when the next one runs. A missing "type" throws inside the
	 * try and nothing happens.
	 */
	@JavascriptInterface
	public void loading(Object object) {


		JSONObject jsonObject = (JSONObject) object;
		try {
			String type = jsonObject.getString("type");
			// This check runs on the bridge thread before the creating Runnable has run, so two
			// quick calls can each post a creation.
			if (loadingDialog == null) {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog = new LoadingDialog(context, R.style.common_dialog);
					}
				});
			}
			if ("0".equals(type)) {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
					}
				});
			} else {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.show();
					}
				});
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Same flow as loading: "0" dismisses, anything else shows, with the same lazily built dialog.
	 */
	@JavascriptInterface
	@Deprecated
	public void isShowLoading(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		try {
			String type = jsonObject.getString("type");
			if (loadingDialog == null) {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog = new LoadingDialog(context, R.style.common_dialog);

					}
				});
			}
			if ("0".equals(type)) {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
					}
				});
			} else {
				good_handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.show();
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up a value by the string form of the argument; an unknown key returns "". For example
	 * "token" returns the stored TOKEN and "bizId" returns AppApplication.APPID.
	 */
	@JavascriptInterface
	public String receiveParams(Object formData) {
		Log.i("TAG", "=========" + formData);
		String strValue = "";
		if ("bizId".equals(String.valueOf(formData))) {
			strValue = String.valueOf(AppApplication.APPID);
		} else if ("token".equals(String.valueOf(formData))) {
			strValue = String.valueOf(SharedPreferencesUtils.get(context, "TOKEN", ""));
		} else if ("isMallUnderShop".equals(String.valueOf(formData))) {
			strValue = "1";
		} else if ("aliPay".equals(String.valueOf(formData))) {
			strValue = "1";
		} else if ("isMallShop".equals(String.valueOf(formData))) {
			strValue = "1";
		} else if ("mobile".equals(String.valueOf(formData))) {
			strValue = "";
			try {
				// The "mobile" key returns the nickname first and falls back to the mobile field.
				// Quotes are stripped because a JsonElement prints with them, so "\"abc\"" becomes
				// abc; a missing field prints as "null", which is treated as empty.
				strValue = String.valueOf(USERINFO.get("nickname")).replace("\"", "");
				if (TextUtils.isEmpty(strValue) || "null".equals(strValue)) {
					strValue = "";
					String mobile = String.valueOf(USERINFO.get("mobile")).replace("\"", "");
					if (!TextUtils.isEmpty(mobile) && !"null".equals(mobile)) {
						strValue = mobile;
					}
				}
			} catch (Exception e) {
			}
		} else if ("invite_code".equals(String.valueOf(formData))) {
			strValue = "";
			try {
				// There is no "null" check here, so a missing invite_code comes back as the text
				// null; the same holds for "uid" below.
				strValue = String.valueOf(USERINFO.get("invite_code")).replace("\"", "");
			} catch (Exception e) {
			}
		} else if ("uid".equals(String.valueOf(formData))) {
			strValue = "";
			try {
				strValue = String.valueOf(USERINFO.get("uid")).replace("\"", "");
			} catch (Exception e) {
			}
		} else if ("safeAreaTop".equals(String.valueOf(formData))) {
			// Reads the status bar height in pixels from the host BaseActivity and falls back to
			// 60 px when it is 0, then converts it with px2dip before returning it.
			fullSceen = true;
			int statusHeight = ((BaseActivity)context).getStateBarHeight();
			if ("0".equals(String.valueOf(statusHeight)) || TextUtils.isEmpty(String.valueOf(statusHeight))){
				strValue = String.valueOf(ScreenTools.instance(context).px2dip(60));
			}else {
				strValue = String.valueOf(ScreenTools.instance(context).px2dip(statusHeight));
			}
		} else if ("screenWidth".equals(String.valueOf(formData))) {
			strValue = String.valueOf(ScreenTools.instance(context).px2dip(ScreenTools.instance(context).getScreenWidth()));
		} else if ("screenHeight".equals(String.valueOf(formData))) {
			strValue = String.valueOf(ScreenTools.instance(context).px2dip(ScreenTools.instance(context).getScreenHeight()));
		} else if ("safeAreaTop1".equals(String.valueOf(formData))) {
			fullSceen = true;
			int statusHeight = ((BaseActivity)context).getStateBarHeight();
			if ("0".equals(String.valueOf(statusHeight)) || TextUtils.isEmpty(String.valueOf(statusHeight))){
				strValue = String.valueOf(ScreenTools.instance(context).px2dip(60));
			}else {
				strValue = String.valueOf(ScreenTools.instance(context).px2dip(statusHeight));
			}
		} else if ("safeAreaBottom".equals(String.valueOf(formData))) {
			strValue = "0";
		} else if ("appName".equals(String.valueOf(formData))) {
			strValue = context.getString(R.string.app_name);
		}else if ("isShowBack".equals(String.valueOf(formData))){
			strValue = isShowBack;
		}else if ("appLogo".equals(String.valueOf(formData))) {
			// Encodes the launcher logo bitmap as a PNG at quality 100, then as Base64, and
			// returns it as a data URI that can be used directly as an image source.
			// Base64.DEFAULT inserts line breaks into the encoded text.
			Drawable logo = context.getResources().getDrawable(R.mipmap.logo);
			BitmapDrawable bd = (BitmapDrawable) logo;
			Bitmap bitmap = bd.getBitmap();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bytes = bos.toByteArray();
			String logoBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
			strValue = "data:image/png;base64," + logoBase64;
		}else if ("avatar".equals(String.valueOf(formData))) {
			try {
				// getAsString throws if the field is missing, and the catch leaves the "" default.
				strValue = USERINFO.get("avatar").getAsString();
			} catch (Exception e) {
			}
		}else if ("codeVersion".equals(String.valueOf(formData))) {
			strValue = AppUtils.getAppVersion();
		}else if ("transactionPassword".equals(String.valueOf(formData))) {
			strValue = String.valueOf(SharedPreferencesUtils.get(context, "PAY_PASSWORD", ""));
		}
		return strValue;
	}

	/**
	 * Returns only the mobile field, with no nickname fallback as in receiveParams; any failure
	 * gives "".
	 */
	@JavascriptInterface
	public String getUserPhone(Object formData) {
		try {
			return USERINFO.get("mobile").getAsString();
		} catch (Exception e) {
			return "";
		}
	}

	@JavascriptInterface
	public void closeWin(Object formData) {
		((Activity) context).finish();
	}

	/**
	 * Acts only when BottonTabUtils.isOneTab() returns null: it finishes the host and opens
	 * MainTabAcitivity with "gohome" set to "/home"; otherwise it does nothing.
	 */
	@JavascriptInterface
	public void goHome(Object formData) {
		Linked linked = BottonTabUtils.isOneTab();
		if (linked == null) {
			((Activity) context).finish();
			Intent intent = new Intent(context, MainTabAcitivity.class);
			intent.putExtra("gohome", "/home");
			context.startActivity(intent);
		}
	}

	/**
	 * Page keys get the "h5_" prefix, which keeps them apart from native keys such as TOKEN; key
	 * "cart" is stored as "h5_cart". If key or value is missing, nothing is stored.
	 */
	@JavascriptInterface
	public void setPrefs(Object formData) {
		JSONObject object = (JSONObject) formData;
		try {
			String key = object.getString("key");
			String value = object.getString("value");
			SharedPreferencesUtils.put(context,"h5_" + key,value);
		}catch (Exception e){}
	}

	/**
	 * Returns "" when nothing is stored; a missing "key" leaves the lookup on the bare prefix.
	 */
	@JavascriptInterface
	public String getPrefs(Object formData) {
		JSONObject object = (JSONObject) formData;
		String key = "";
		try {
			key = object.getString("key");
		}catch (Exception e){}
		return String.valueOf(SharedPreferencesUtils.get(context,"h5_" + key,""));
	}

	/**
	 * As in getPrefs, a missing "key" removes the entry stored under the bare prefix.
	 */
	@JavascriptInterface
	public void removePrefs(Object formData) {
		JSONObject object = (JSONObject) formData;
		String key = "";
		try {
			key = object.getString("key");
		}catch (Exception e){}
		SharedPreferencesUtils.remove(context,"h5_" + key);
	}

	/**
	 * Copies "value" as plain text and shows a centred short toast; a missing value throws before
	 * anything is copied.
	 */
	@JavascriptInterface
	public void clipBoard(Object formData) {
		try {
			JSONObject object = (JSONObject) formData;
			String value = object.getString("value");
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text", value);
			myClipboard.setPrimaryClip(myClip);
			Toast toast = Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}catch (Exception e){}
	}

	@JavascriptInterface
	public void toast(Object formData) {
		try {
			JSONObject object = (JSONObject) formData;
			String msg = object.getString("msg");
			Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
		}catch (Exception e){}
	}

	/**
	 * Shows the transaction password dialog, labelled with "name" and "price" (empty when
	 * missing). Its listener dismisses the dialog and completes hd with the entered password
	 * whatever the confirm flag is.
	 */
	@JavascriptInterface
	public void openEntryPasssord(Object formData, final CompletionHandler<String> hd) {
		String name = "";
		String price = "";
		try {
			name = ((JSONObject) formData).getString("name");
			price = ((JSONObject) formData).getString("price");
		}catch (Exception e){}
		TransactionPwdDialog payDialog = new TransactionPwdDialog(context, R.style.common_dialog, name,price, new TransactionPwdDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm, String password) {
				dialog.dismiss();
				hd.complete(password);
			}
		});
		payDialog.show();
	}
	/**
	 * An argument of "HH:mm" shows a time-only picker that answers in DATE_TO_STRING_HM_PATTERN;
	 * any other value shows a day picker formatted by long2Str(timestamp, true). Both run from
	 * 2009-05-01 to now and cannot be cancelled, so hd is completed only when the user picks.
	 */
	@JavascriptInterface
	public void timeSelector(Object formData, final CompletionHandler<String> hd) {
		if ("HH:mm".equals(String.valueOf(formData))){
			// The current time in the short pattern is the picker's first selection.
			dateResult = DateFormatUtils.long2Str(System.currentTimeMillis(), DateUtils.DATE_TO_STRING_SHORT_PATTERN);
			long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", true);
			long endTimestamp = System.currentTimeMillis();
			CustomDatePicker mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
				@Override
				public void onTimeSelected(long timestamp) {
					dateResult = DateFormatUtils.long2Str(timestamp, DateUtils.DATE_TO_STRING_HM_PATTERN);
					hd.complete(dateResult);
				}
			}, beginTimestamp, endTimestamp);
			mDatePicker.setCancelable(false);
			mDatePicker.setOnlyShowPreciseTime();
			mDatePicker.setScrollLoop(false);
			mDatePicker.setCanShowAnim(false);
			mDatePicker.show(dateResult);
		}else {
			dateResult = DateFormatUtils.long2Str(System.currentTimeMillis(), DateUtils.DATE_TO_STRING_SHORT_PATTERN);
			long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", true);
			long endTimestamp = System.currentTimeMillis();
			CustomDatePicker mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
				@Override
				public void onTimeSelected(long timestamp) {
					dateResult = DateFormatUtils.long2Str(timestamp, true);
					hd.complete(dateResult);
				}
			}, beginTimestamp, endTimestamp);
			mDatePicker.setCancelable(false);
			mDatePicker.setCanShowDay(true);
			mDatePicker.setScrollLoop(false);
			mDatePicker.setCanShowAnim(false);
			mDatePicker.show(dateResult);
		}
	}

	/**
	 * Fixed paths open native screens; "/judgeDealisno" and "/verifyDeal" both open
	 * MySmsTransactionPasswordActivity. Any other string is appended to BASE_HTML_URL and opened
	 * in AutoWebViewActivity1, so "/order" loads BASE_HTML_URL + "/order".
	 */
	@JavascriptInterface
	public void openWin(Object formData) {
		try {
			if ("/invite".equals(String.valueOf(formData))){
				Linked mLinked = new Linked();
				mLinked.setLabel("邀请好友");
				mLinked.setUrl(String.valueOf(formData));
				ActivityManager.getInstance().startActivity(context, mLinked);
			}else if ("/search".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, HomeMainSearchActivity.class);
				context.startActivity(intent);
			}else if ("/wxbind".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, BindUnbindWxActivity.class);
				context.startActivity(intent);
			}else if ("/judgeDealisno".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, MySmsTransactionPasswordActivity.class);
				context.startActivity(intent);
			}else if ("/info".equals(String.valueOf(formData))){
				// With no bound mobile it shows a toast and opens the mobile login screen in bind
				// mode (isAllowJump false, isBind true); otherwise it opens the settings screen.
				if(TextUtils.isEmpty(UserInfoUtils.getInstance(context).getMobile())){
					Toast toast = Toast.makeText(context, "您还未绑定手机号，赶快去设置吧~", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Intent intent = new Intent(context, MyLoginMobileActivity.class);
					intent.putExtra("isAllowJump", false);
					intent.putExtra("isBind", true);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, SettingMainActivity.class);
					context.startActivity(intent);
				}
			}else if ("/judgemobile".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, MyLoginMobileActivity.class);
				intent.putExtra("isAllowJump", false);
				intent.putExtra("isBind", true);
				context.startActivity(intent);
			}else if ("/verifyDeal".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, MySmsTransactionPasswordActivity.class);
				context.startActivity(intent);
			}else if ("/profit".equals(String.valueOf(formData))){
				Intent intent = new Intent(context, MyProfitV3Activity.class);
				context.startActivity(intent);
			}else {
				Intent intent = new Intent(context, AutoWebViewActivity1.class);
				intent.putExtra("url", Url.getInstance().BASE_HTML_URL + formData);
				context.startActivity(intent);
			}
		}catch (Exception e){
		}
	}

	/**
	 * Reads url, type and isOpenGoodInfo from the JSON. Type "web" uses AutoWebViewActivity1 and
	 * any other type uses AutoTitleWebViewActivity1. isOpenGoodInfo becomes a boolean extra that
	 * is true only for the exact string "true". A missing url throws and nothing opens, while an
	 * empty or "null" url shows a failure toast.
	 */
	@JavascriptInterface
	public void open(Object formData) {
		String type = "";
		String isOpenGoodInfo = "false";
		try {
			type = ((JSONObject) formData).getString("type");
		}catch (Exception e){}
		try {
			isOpenGoodInfo = ((JSONObject) formData).getString("isOpenGoodInfo");
		}catch (Exception e){}
		try {
			String url = ((JSONObject) formData).getString("url");
			if(!TextUtils.isEmpty(url) && !"null".equals(url)) {
				// This is a substring test, so "https" links also pass; any url lacking "http"
				// gets Url.HTTP put in front.
				if (!url.contains("http")){
					url = Url.getInstance().HTTP + url;
				}
				Intent intent = new Intent();
				if ("web".equals(type)){
					intent.setClass(context, AutoWebViewActivity1.class);
				}else {
					intent.setClass(context, AutoTitleWebViewActivity1.class);
				}
				intent.putExtra("url", url);
				if ("true".equals(isOpenGoodInfo)) {
					intent.putExtra("isOpenGoodInfo", true);
				}else {
					intent.putExtra("isOpenGoodInfo", false);
				}
				context.startActivity(intent);
			}else {
				Toast toast = Toast.makeText(context, "地址获取失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}catch (Exception e){}
	}

	/**
	 * Both title and url are required; if either is missing the JSON read throws and the player is
	 * not started.
	 */
	@JavascriptInterface
	public void openVideo(Object formData) {
		try {
			String title = ((JSONObject) formData).getString("title");
			String url = ((JSONObject) formData).getString("url");
			Intent intent = new Intent(context, MediaPlayerActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}catch (Exception e){}
	}

	@JavascriptInterface
	public void contactService(Object formData) {
		try {
			String number = ((JSONObject) formData).getString("number");
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + number);
			intent.setData(data);
			context.startActivity(intent);
		}catch (Exception e){}
	}




	/**
	 * Converts the JSON into a HashMap, parses "type" as an int and uses product_id when origin_id
	 * is empty or missing, then hands over to gotoGoodDetails.
	 */
	@JavascriptInterface
	public void openGood(Object params) {
		HashMap<String,Object> map = (HashMap<String,Object>) JsonUtils.stringToJsonObject(((JSONObject) params).toString());
		int type = Integer.valueOf(String.valueOf(map.get("type")));
		String origin_id = String.valueOf(map.get("origin_id"));
		if(TextUtils.isEmpty(origin_id)||"null".equals(origin_id)){
			origin_id = String.valueOf(map.get("product_id"));
		}
		gotoGoodDetails(context,type,origin_id);

	}
	@JavascriptInterface
	public void getPicture(Object formData) {
	}

	@JavascriptInterface
	public void getCamera(Object formData) {
	}

	/**
	 * Substring test on the link: a tmall or taobao link opens in AutoTitleWebViewActivity1, a
	 * link containing "jd" goes to KaipuleUtils.openUrlToApp, and any other link returns false
	 * with nothing opened.
	 */
	private boolean checkisTaobao(String goodsId) {
		boolean tag = false;
		Intent intent = new Intent();
		if (goodsId.contains("tmall") || goodsId.contains("taobao")) {
			tag = true;
			intent.setClass(context, AutoTitleWebViewActivity1.class);
			intent.putExtra("url", goodsId);
			context.startActivity(intent);
		} else if (goodsId.contains("jd")) {
			tag = true;
			KaipuleUtils.getInstance(context).openUrlToApp(goodsId);
		}
		return tag;
	}

	/**
	 * Type 31 opens ShopPddInfoactivity at once with a map holding only origin_id; every other
	 * type, 21 included, first fetches full goods data through getGoodsInfo.
	 */
	private void gotoGoodDetails(Context context, int type, String goodId) {
		HashMap good = new HashMap();
		good.put("origin_id", goodId);
		Intent intent = new Intent();
		switch (type) {
		case 21:
			getGoodsInfo(type, goodId);
			break;
		case 31:
			intent.setClass(context, ShopPddInfoactivity.class);
			intent.putExtra("good", good);
			context.startActivity(intent);
			break;
		default:
			getGoodsInfo(type, goodId);
			break;
		}
	}

	/**
	 * Type 21 asks getmaterial_detail and forwards the first element of the "data" list if its
	 * origin_id is non-empty. Type 31 sends nothing, since gotoGoodDetails handles it. Other types
	 * ask getGoodsInfoFromId and forward "data" unchanged. Failures are ignored. Results go
	 * through good_handler, so the activity starts on the handler's thread.
	 */
	private void getGoodsInfo(final int type, String id) {

		switch (type) {
		case 21:
			GoodService.getInstance(context).getmaterial_detail(
					String.valueOf(type), id, new OnLoadListener<HashMap>() {

						@Override
						public void success(HashMap msgMap) {
							Object data = msgMap.get("data");
							try {
								if (data != null) {
									// "data" is expected to be a list; an empty list throws inside
									// the try and no message is sent.
									String origin_id = String.valueOf(((HashMap) (((ArrayList) msgMap
											.get("data")).get(0)))
											.get("origin_id"));
									if (!TextUtils.isEmpty(origin_id)) {

										HashMap map = (HashMap) (((ArrayList) msgMap
												.get("data")).get(0));
										Message message = new Message();
										message.what = type;
										message.obj = map;
										good_handler.sendMessage(message);
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void fail(HashMap msgMap) {
						}
					});
			break;

		case 31:

			break;
		default:
			GoodService.getInstance(context).getGoodsInfoFromId(id,
					new OnLoadListener<HashMap>() {
						@Override
						public void success(HashMap msgMap) {
							Message message = new Message();
							message.what = type;
							message.obj = msgMap.get("data");
							good_handler.sendMessage(message);
						}

						@Override
						public void fail(HashMap msgMap) {
						}
					});
			break;
		}
	}

	/**
	 * Dispatches on "code": 1 opens a URL with the system, 2 forwards "data" to loading, 3 answers
	 * with the theme as JSON, and 4 shows a month picker. For example
	 * {"code":2,"data":{"type":"0"}} hides the spinner. Only codes 3 and 4 complete jsHandler. A
	 * missing code stays -1 and lands in default, which shows a toast only when
	 * AppApplication.ISDUG is set.
	 */
	@JavascriptInterface
	public void common(Object object, final CompletionHandler<String> jsHandler) {
		int code = -1;
		JSONObject data = null;
		try {
			code = ((JSONObject) object).getInt("code");
			data = ((JSONObject) object).getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (code){
			case 1:
				startSystemApp(data);
				break;
			case 2:
				loading(data);
				break;
			case 3:
				try {
					jsHandler.complete(new Gson().toJson(AppApplication.THEME));
				}catch (Exception e){
					jsHandler.complete("");
				}
				break;
			case 4:
				dateResult = DateFormatUtils.long2Str(System.currentTimeMillis(), DateUtils.DATE_TO_STRING_SHORT_PATTERN_3);
				// Unlike timeSelector, this picker hides the day column and formats both the range
				// start and the result with the false flag.
				long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
				long endTimestamp = System.currentTimeMillis();
				CustomDatePicker mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
					@Override
					public void onTimeSelected(long timestamp) {
						dateResult = DateFormatUtils.long2Str(timestamp, false);
						jsHandler.complete(dateResult);
					}
				}, beginTimestamp, endTimestamp);
				mDatePicker.setCancelable(false);
				mDatePicker.setCanShowDay(false);
				mDatePicker.setScrollLoop(false);
				mDatePicker.setCanShowAnim(false);
				mDatePicker.show(dateResult);
				break;
			default:
				if(AppApplication.ISDUG){
					Toast toast = Toast.makeText(context, "找不到方法"+code, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
		}
	}
	/**
	 * Fires a generic VIEW intent for "url", so the system chooses the app by the URI scheme. An
	 * empty, "null" or missing url, or a null context, starts nothing.
	 */
	private void startSystemApp(JSONObject data) {
		String url = "";
		try {
			url = data.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(url) && !"null".equals(url) && context != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
		}
	}
}
