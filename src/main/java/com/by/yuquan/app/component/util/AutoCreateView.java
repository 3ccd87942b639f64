/*
 * Turns a list of page-layout entries, each a Gson LinkedTreeMap with a "name" and a "params" map,
 * into Android views appended to one ViewGroup. The constructors fix the context and the target
 * group, and optionally the image that receives the personal-header background. setBaseFragment
 * and setFrompage only affect the views built if they are called before createView. createView
 * walks the list in order, picks a widget by name, hands it the params and adds it, so list order
 * becomes on-screen order. Image rows are built by the inherited static createImageView helper.
 */
package com.by.yuquan.app.component.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.component.BannerView;
import com.by.yuquan.app.component.CudeImageView;
import com.by.yuquan.app.component.GridView;
import com.by.yuquan.app.component.GridViewGroup;
import com.by.yuquan.app.component.HorizontalNavSlideView;
import com.by.yuquan.app.component.ListNavGroup;
import com.by.yuquan.app.component.MoveMenu;
import com.by.yuquan.app.component.MySelftProfitViewV3;
import com.by.yuquan.app.component.MyselfTitleBarV3;
import com.by.yuquan.app.component.ScrollTextView;
import com.by.yuquan.app.component.TitleBar_1;
import com.by.yuquan.app.component.TitleBar_Super;
import com.by.yuquan.app.component.TopViewPager;
import com.by.yuquan.app.component.ZixuanView;
import com.by.yuquan.app.component.model.BannerModel;
import com.by.yuquan.app.component.model.GridViewNavModel;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the target group and page settings that createView reads; it extends BaseCreateViewImp to
 * reuse that class's static image-row builder.
 */
public class AutoCreateView extends BaseCreateViewImp {
	private ViewGroup group;
	/**
	 * Receives the "edit-my-header" background image; it stays null when the two-argument
	 * constructor is used.
	 */
	private ImageView ivImgBg;
	private Context context;
	/**
	 * Handed to the "edit-header-category" view only when it is non-null.
	 */
	private BaseFragment baseFragment;
	/**
	 * Page selector that adjusts some layouts: 3 gives banners a fixed 150dp height, and 1
	 * restyles "edit-nav" grids as cards; 0 (the default) or any other value leaves those widgets
	 * as built.
	 */
	private int frompage = 0;

	public void setBaseFragment(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	public void setFrompage(int frompage) {
		this.frompage = frompage;
	}

	public AutoCreateView(Context context, ViewGroup group) {
		this.group = group;
		this.context = context;
	}

	public AutoCreateView(Context context, ViewGroup group, ImageView ivImgBg) {
		this.group = group;
		this.ivImgBg = ivImgBg;
		this.context = context;
	}

	/**
	 * A null list does nothing, and every element must be a LinkedTreeMap or the cast throws.
	 * Names matched by an empty branch add nothing, and neither do names no branch matches.
	 * Exceptions from parsing padding or size are not caught here, so they end the loop and no
	 * entries after the failing one are added.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
	public void createView(List viewData) {
		 
		if (viewData != null) { 
			for (int i = 0; i < viewData.size(); i++) {
				LinkedTreeMap viewdata = (LinkedTreeMap) viewData.get(i);
				// Logs each entry's name and the group's child count before the entry is handled,
				// which shows how many views the earlier entries produced.
				Log.i("AutocreateVeiw", viewdata.get("name") + "");
				Log.i("AutocreateVeiw", group.getChildCount()+"");
 
				if ("edit-mall-header".equals(viewdata.get("name")) || "edit-mall-hot-search".equals(viewdata.get("name")) || "edit-mall-notice".equals(viewdata.get("name"))) {
					// mall header, hot search and notice are not rendered here
				} else if ("edit-header".equals(viewdata.get("name"))) {
					TitleBar_1 titleView = new TitleBar_1(context);
					titleView.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(titleView);
				} else if ("edit-header-category".equals(viewdata.get("name"))) {
					TopViewPager tpv = new TopViewPager(context);
					if(baseFragment!=null)	tpv.setBaseFragment(baseFragment);
					tpv.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(tpv);
				} else if ("edit-slide".equals(viewdata.get("name"))) {
					BannerView bannerView = new BannerView(context);
					// Only the page marked 3 gets a fixed 150dp banner; on other pages BannerView
					// keeps whatever height it sets itself.
					if(frompage==3)
						bannerView.setBannerH(ScreenTools.instance(context).dip2px(150));
					BannerModel bannermodel = new BannerModel((LinkedTreeMap) viewdata.get("params"));
					// Corner radius 8 is applied to every banner, whatever frompage is.
					bannermodel.setRoundcorners(8);
					bannerView.updateView(bannermodel);
					group.addView(bannerView);
				} else if ("edit-nav-slide".equals(viewdata.get("name"))) {
					HorizontalNavSlideView nvg_gridView = new HorizontalNavSlideView(context);
					GridViewNavModel gridViewModel = new GridViewNavModel((LinkedTreeMap) viewdata.get("params"));
					nvg_gridView.updateView(gridViewModel);
					group.addView(nvg_gridView);
				} else if ("edit-nav".equals(viewdata.get("name"))) {
					GridView gridView = new GridView(context);
					// For frompage 1 the grid uses 45 as the item image size and is wrapped as a
					// card: white_shape_2 background, 90dp tall, with 15dp margins left and right
					// and none top or bottom.
					if(frompage==1)
					gridView.setItemImageWH(45);
					gridView.updateView((LinkedTreeMap) viewdata.get("params"));
					if(frompage==1){
						gridView.gridview_layout.setBackground(context.getResources().getDrawable(R.drawable.white_shape_2));
						LinearLayout.LayoutParams linearLayoutParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.instance(context).dip2px(90));
						int marg=ScreenTools.instance(context).dip2px(15);
						linearLayoutParams.setMargins(marg,0,marg,0);
						gridView.gridview_layout.setLayoutParams(linearLayoutParams);
					}
					group.addView(gridView);
				} else if ("edit-img".equals(viewdata.get("name"))) {
					createImageView(context, group, (LinkedTreeMap) viewdata.get("params"));
				} else if ("edit-nav-group".equals(viewdata.get("name"))) {
					GridViewGroup gridViewGroup = new GridViewGroup(context);
					gridViewGroup.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(gridViewGroup);
				} else if ("edit-goods-slide".equals(viewdata.get("name"))) {
					ZixuanView tuiJianView = new ZixuanView(context);
					tuiJianView.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(tuiJianView);
				} else if ("edit-cube".equals(viewdata.get("name"))) {
					// the cube view adds itself to the group
					CudeImageView cudeImageView=new CudeImageView(context,group,(LinkedTreeMap) viewdata.get("params"));
				} else if ("edit-line".equals(viewdata.get("name"))) {
				} else if ("edit-blank".equals(viewdata.get("name"))) {
					LinearLayout linearlayout1 = new LinearLayout(context);
					int h=0;
					// Quotes are stripped so a quoted value such as "10" still parses. Anything
					// that is not then a plain integer, such as 10.0 or "null", fails the parse
					// and leaves h at 0, which gives a zero-height strip.
					String hh =String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("height")).replace("\"", "");
					try{
						h=Integer.valueOf(hh);
					}catch (Exception e){
						
					}
					// MATCH_PARENT width; height is dp converted to pixels, e.g. height "10" gives
					// 10dp.
					LayoutParams layoutparams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.instance(context).dip2px(h));
					linearlayout1.setLayoutParams(layoutparams1);
					linearlayout1.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("bgColor")).replace("\"", "")));
					group.addView(linearlayout1);
				} else if ("edit-rich-text".equals(viewdata.get("name"))) {
					LinearLayout linearlayout1 = new LinearLayout(context);
					LayoutParams layoutparams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					linearlayout1.setLayoutParams(layoutparams1);
					TextView text1 = new TextView(context); 
					
					// Unlike edit-blank, padding is parsed with no fallback, so a missing or
					// non-integer value throws out of createView.
					int padding1=Integer.valueOf(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("padding")));
					
					int paddingPx=ScreenTools.instance(context).dip2px(padding1);
					
					linearlayout1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
					linearlayout1.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("bgColor")).replace("\"", "")));
					// The html value is URL-decoded before Html.fromHtml, so percent-encoded
					// markup still renders; edit-text below skips this decode step.
					text1.setText(Html.fromHtml(Uri.decode(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("html")).replace("\"", ""))));
					linearlayout1.addView(text1);
					try {
						/******************链接*****************/

						LinkedTreeMap link = (LinkedTreeMap) ((LinkedTreeMap) viewdata.get("params")).get("link");
						// If params has no link map, link.get throws, the catch swallows it, and
						// the block is still added but without a click action.
						Linked linked=new Linked();
						linked.setLabel(String.valueOf(link.get("label")));
						linked.setType(String.valueOf(link.get("type")));
						linked.setUrl(String.valueOf(link.get("url")));
						// The lambda captures linked, so a tap hands its label, type and url to
						// ActivityManager to open the target.
						linearlayout1.setOnClickListener(view -> ActivityManager.getInstance().startActivity(context, linked));

					} catch (Exception e) {

					}
					group.addView(linearlayout1);
				} else if ("edit-text".equals(viewdata.get("name"))) {
				    RelativeLayout relativelayout15 = new RelativeLayout(context);
					LayoutParams layoutparams15 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					relativelayout15.setLayoutParams(layoutparams15);
					TextView check_text15 = new TextView(context);
					int padding1=Integer.valueOf(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("padding")));
					int paddingPx=ScreenTools.instance(context).dip2px(padding1);
					// size goes straight to setTextSize, which treats it as sp; for example, 14
					// gives 14sp text.
					int size=Integer.valueOf(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("size")));
					check_text15.setTextSize(size);
					 
					check_text15.setTextColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("color")).replace("\"", "")));
					relativelayout15.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
					relativelayout15.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("bgColor")).replace("\"", "")));
					check_text15.setText(Html.fromHtml(String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("text")).replace("\"", "")));
					relativelayout15.addView(check_text15);

					try {
						/******************链接*****************/
						LinkedTreeMap link = (LinkedTreeMap) ((LinkedTreeMap) viewdata.get("params")).get("link");
						// Uses the same link handling as edit-rich-text: a missing or malformed
						// link leaves the block unclickable.
						Linked linked=new Linked();
						linked.setLabel(String.valueOf(link.get("label")));
						linked.setType(String.valueOf(link.get("type")));
						linked.setUrl(String.valueOf(link.get("url")));
						relativelayout15.setOnClickListener(view -> ActivityManager.getInstance().startActivity(context, linked));
					} catch (Exception e) {

					}
					group.addView(relativelayout15);
				} else if ("edit-bobao".equals(viewdata.get("name"))) {
					ScrollTextView tv = new ScrollTextView(context);
					tv.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(tv);
				} else if ("edit-my-header".equals(viewdata.get("name"))) {
					MyselfTitleBarV3 titleView = new MyselfTitleBarV3(context);
					titleView.updateView((LinkedTreeMap) viewdata.get("params"));
					String bgurl = String.valueOf(((LinkedTreeMap) viewdata.get("params")).get("bg"));
					// String.valueOf yields "null" for a missing bg, which is not an address.
					if (!TextUtils.isEmpty(bgurl) && !"null".equals(bgurl)) {
						// Loads the background into ivImgBg at a 200x200 override, skipping the
						// memory cache and showing myself_title_bg on a null url or an error. The
						// url is also posted on the default EventBus inside a Message whose what
						// is 76.
						Glide.with(context).load(bgurl).skipMemoryCache(true).thumbnail(0.1f).override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fallback(R.mipmap.myself_title_bg).error(R.mipmap.myself_title_bg).into(ivImgBg);
						Message message = new Message();
						message.what = 76;
						message.obj = bgurl;
						EventBus.getDefault().post(message);
					}
					group.addView(titleView);
				} else if ("edit-my-earnings".equals(viewdata.get("name"))) {
					MySelftProfitViewV3 myselfprofit = new MySelftProfitViewV3(context);
					// The earnings view is built without params, so this entry's params are
					// ignored.
					group.addView(myselfprofit);
				} else if ("edit-nav-group2".equals(viewdata.get("name"))) {
					ListNavGroup listNavGroup = new ListNavGroup(context);
					listNavGroup.updataView((LinkedTreeMap) viewdata.get("params"));
					group.addView(listNavGroup);
				} else if ("edit-super-header".equals(viewdata.get("name"))) {
					TitleBar_Super titleView = new TitleBar_Super(context);
					titleView.updateView((LinkedTreeMap) viewdata.get("params"));
					group.addView(titleView);

				}else if ("edit-xf-button".equals(viewdata.get("name"))) {

					// MoveMenu comes from getInstance, then is tagged "mmovemenu", initialised and
					// filled before it is shown. context must be an Activity for the content-root
					// lookup cast below.
					MoveMenu mMoveMenu =MoveMenu.getInstance(context);
					mMoveMenu.setTag("mmovemenu");
					mMoveMenu.init();
					mMoveMenu.updateView((LinkedTreeMap) viewdata.get("params"));
					// attach the floating menu to the activity's content root
					ViewGroup rootView = ((Activity) context).findViewById(android.R.id.content);
					// If a view with that tag is already under the content root, this menu
					// instance is detached first, and showInView then attaches it again.
					if(rootView.findViewWithTag("mmovemenu")!=null){
						rootView.removeView(mMoveMenu);
					}

					mMoveMenu.showInView(rootView);

				}else if("edit_taobao_button".equals(viewdata.get("name"))){
				}
			}
		}
	}

}
