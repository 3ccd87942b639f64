/*
 * Turns a list of page-component maps, each with a "name" and a "params" map parsed by Gson, into
 * RecyclerView rows. getItemViewType maps each name to a number, and onBindViewHolder switches on
 * that number to build the matching custom view from "params" inside the row's LinearLayout
 * container. Every row type inflates the same layout, so the only difference between rows is what
 * gets added at bind time. The frompage value, set before binding, changes banner height and
 * nav-grid styling. A static flag makes the floating button menu appear at most once, shared by
 * all adapter instances.
 */
package com.by.yuquan.app.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.yuquan.app.ActivityManager;
import com.by.yuquan.app.R;
import com.by.yuquan.app.component.BannerView;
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
import com.by.yuquan.app.component.ZixuanView;
import com.by.yuquan.app.component.model.BannerModel;
import com.by.yuquan.app.component.model.GridViewNavModel;
import com.by.yuquan.app.component.model.Linked;
import com.by.yuquan.app.component.util.AutoCreateView;
import com.by.yuquan.base.ColorUtil;
import com.by.yuquan.base.ScreenTools;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AutoViewAdapter extends RecyclerView.Adapter<AutoViewAdapter.ViewHolder> {

    /**
     * Static, so it is shared by every AutoViewAdapter; once one adapter has shown the floating
     * menu, later adapters skip the edit-xf-button row.
     */
    private static boolean isFirstRed=true;
    private LayoutInflater mInflater;
    private List list = new ArrayList<>();
    private Context context;
    /**
     * Holds the most recently created holder; binding always uses the holder passed in, not this
     * field.
     */
    private ViewHolder viewHolder = null;
    /**
     * 1 restyles the edit-nav grid and 3 sets a fixed banner height; any other value, including
     * the default 0, keeps the components' own sizing. Set it before the rows are bound.
     */
    private  int frompage=0;


    //参数1表示上下文，参数2表示页面组件数据
    public AutoViewAdapter(Context context, List list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    public void setFrompage(int i) {
        frompage=i;
    }
    //可以多个item类型
    @Override
    public int getItemViewType(int position) {
        // Every element must be a Gson LinkedTreeMap; any other type throws ClassCastException
        // here.
        LinkedTreeMap data=(com.google.gson.internal.LinkedTreeMap)list.get(position);
        if("edit-mall-header".equals(data.get("name"))){
            return 0;
        }else if("edit-mall-hot-search".equals(data.get("name"))){
            return 1;
        }else if("edit-mall-notice".equals(data.get("name"))){
            return 2;
        }else if ("edit-header".equals(data.get("name"))){
            return 3;
        }else if ("edit-header-category".equals(data.get("name"))){
            return 4;
        }else if ("edit-slide".equals(data.get("name"))){
            return 5;
        }else if ("edit-nav-slide".equals(data.get("name"))){
            return 6;
        }else if ("edit-nav".equals(data.get("name"))){
            return 7;
        }else if ("edit-img".equals(data.get("name"))){
            return 8;
        }else if ("edit-nav-group".equals(data.get("name"))){
            return 9;
        }else if ("edit-goods-slide".equals(data.get("name"))){
            return 10;
        }
        else if ("edit-cube".equals(data.get("name"))){
            return 11;
        }
        else if ("edit-line".equals(data.get("name"))){
            return 12;
        }
        else if ("edit-blank".equals(data.get("name"))){
            return 13;
        }

        else if ("edit-rich-text".equals(data.get("name"))){
            return 14;
        }
        else if ("edit-text".equals(data.get("name"))){
            return 15;
        }

        else if ("edit-bobao".equals(data.get("name"))){
            return 16;
        }
        else if ("edit-my-header".equals(data.get("name"))){
            return 17;
        }
        else if ("edit-my-earnings".equals(data.get("name"))){
            return 18;
        }
        else if ("edit-nav-group2".equals(data.get("name"))){
            return 19;
        }else if("edit-super-header".equals(data.get("name"))){
            return 20;
        }else if("edit-xf-button".equals(data.get("name"))){
            return 21;
        }


        // Unknown or missing names give -1. Numbers 0, 1, 2, 4, 11 and 12 are returned but have no
        // case in onBindViewHolder, so those rows stay empty.
        return  -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored: every row inflates the same layout, and its content is built later
        // in onBindViewHolder.
        viewHolder = new ViewHolder(mInflater.inflate(R.layout.autoviewadapter_layout,parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LinkedTreeMap data=(com.google.gson.internal.LinkedTreeMap)list.get(position);
        // A fresh random tag is set on the container on every bind.
        holder.autoview_items.setTag(UUID.randomUUID());

        // The millisecond time is narrowed to int, keeping only its low 32 bits, and then 0 to 999
        // is added, which gives a runtime id that changes with each bind.
        int view_id = (int)(new Date()).getTime() + (new Random()).nextInt(1000);
        holder.autoview_items.setId(view_id);
        // A recycled holder drops the views of the row it showed before.
        holder.autoview_items.removeAllViews();
        if(data!=null){
        switch (getItemViewType(position))  {
            case 3: // edit-header
                TitleBar_1 titleBar = new TitleBar_1(context);
                titleBar.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(titleBar);
                break;
            case 20: // edit-super-header
                TitleBar_Super superTitle = new TitleBar_Super(context);
                superTitle.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(superTitle);
                break;
            case 5: // edit-slide
                BannerView bannerView = new BannerView(context);
                // On page 3 the banner is fixed at 150dp; on every other page BannerView keeps its
                // own height.
                if(frompage== 3){
                    bannerView.setBannerH(ScreenTools.instance(context).dip2px(150));
                }
                BannerModel bannermodel = new BannerModel((LinkedTreeMap)data.get("params"));
                // Every banner gets a corner radius of 8 whatever the params say.
                bannermodel.setRoundcorners(8);
                bannerView.updateView(bannermodel);
                holder.autoview_items.addView(bannerView);
                break;
            case 6: // edit-nav-slide
                HorizontalNavSlideView nvg_gridView = new HorizontalNavSlideView(context);
                GridViewNavModel model1 = new GridViewNavModel((LinkedTreeMap)data.get("params"));
                nvg_gridView.updateView(model1);
                holder.autoview_items.addView(nvg_gridView);
                break;
            case 7: // edit-nav
                GridView gridView = new GridView(context);
                if(frompage==1){
                     // The smaller icon size is set before updateView, so the grid builds its
                     // items at that size.
                     gridView.setItemImageWH(30);
                }
                gridView.updateView((LinkedTreeMap)data.get("params"));
                //frompage 为 1 时单独设置背景、高度和左右边距
                if(frompage==1){

                    // These overrides run after updateView so they replace the layout the grid set
                    // up for itself: a white drawable, 70dp height and 15dp side margins.
                    gridView.gridview_layout.setBackground(context.getResources().getDrawable(R.drawable.white_shape_2));
                    LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenTools.instance(context).dip2px(70));
                    int marg=ScreenTools.instance(context).dip2px(15);
                    layoutParams.setMargins(marg,0,marg,0);
                    gridView.gridview_layout.setLayoutParams(layoutParams);
                }
                holder.autoview_items.addView(gridView);
                break;
            case 8: // edit-img
                AutoCreateView.createImageView(context,holder.autoview_items,(LinkedTreeMap)data.get("params"));
                break;
            case 9: // edit-nav-group
                GridViewGroup gridViewGroup= new GridViewGroup(context);
                gridViewGroup.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(gridViewGroup);
                break;
            case 10: // edit-goods-slide
                ZixuanView tuiJianView = new ZixuanView(context);
                tuiJianView.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(tuiJianView);
                break;
            case 13: // edit-blank
              LinearLayout linearlayout = new LinearLayout(context);
                // If the height is missing or not a whole number, parsing fails silently, height
                // stays 0 and the spacer collapses to zero height. For example, a height of
                // "\"20\"" has its quotes stripped, parses to 20 and becomes dip2px(20) pixels.
                int height=0;
                String h= String.valueOf(((LinkedTreeMap)data.get("params")).get("height")).replace("\"","");
                try {
                     height= Integer.valueOf(h);
                }catch (Exception e){

                }

                // The width is MATCH_PARENT, so the spacer spans the full width.
                LinearLayout.LayoutParams layoutparams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance(context).dip2px(height));
                linearlayout.setLayoutParams(layoutparams);
                linearlayout.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap)data.get("params")).get("bgColor")).replace("\"","")));
                holder.autoview_items.addView(linearlayout);
                break;

                case 14: // edit-rich-text
                    LinearLayout RicechText = new LinearLayout(context);
                    LinearLayout.LayoutParams ricechText_LL =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    RicechText.setLayoutParams(ricechText_LL);
                    TextView text = new TextView(context);
                // Unlike edit-blank, this parse is not guarded: padding must be the text of a
                // whole number, or Integer.valueOf throws out of the bind. The value is applied in
                // dp on all four sides.
                int paddingInt4=Integer.valueOf(String.valueOf(((LinkedTreeMap)data.get("params")).get("padding")));
                    paddingInt4=ScreenTools.instance(context).dip2px(paddingInt4);
                    RicechText.setPadding(paddingInt4,paddingInt4,paddingInt4,paddingInt4);
                    RicechText.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap)data.get("params")).get("bgColor")).replace("\"","")));
                   // The html value has its quotes stripped and is URI-decoded before
                   // Html.fromHtml renders it.
                   text.setText(Html.fromHtml(Uri.decode(String.valueOf(((LinkedTreeMap)data.get("params")).get("html")).replace("\"",""))));
                    RicechText.addView(text);
                   try {
                       // When "link" is absent, link.get throws NullPointerException, which the
                       // catch swallows, so the block is shown without a click listener.
                       LinkedTreeMap link = (LinkedTreeMap)((LinkedTreeMap)data.get("params")).get("link");
                       Linked linked=new Linked();
                       linked.setLabel(String.valueOf(link.get("label")));
                       linked.setType(String.valueOf(link.get("type")));
                       linked.setUrl(String.valueOf(link.get("url")));
           // The lambda captures this Linked, so a tap opens the target that was read at bind
           // time.
           RicechText.setOnClickListener(v -> ActivityManager.getInstance().startActivity(context,linked));
                   }catch (Exception e){

                   }


                    holder.autoview_items.addView(RicechText);

            break;

            case 15: // edit-text
                RelativeLayout relativelayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutparams2 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativelayout.setLayoutParams(layoutparams2);
                TextView text2 = new TextView(context);
                // Both padding and size are parsed without a guard, so a value that is not a whole
                // number throws out of the bind.
                int paddingInt=Integer.valueOf(String.valueOf(((LinkedTreeMap)data.get("params")).get("padding")));
                paddingInt=ScreenTools.instance(context).dip2px(paddingInt);
                int size =Integer.valueOf(String.valueOf(((LinkedTreeMap)data.get("params")).get("size")));

                // setTextSize(float) reads the value in sp, so the size is scaled by the user's
                // font setting.
                text2.setTextSize(size);
                text2.setTextColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap)data.get("params")).get("color")).replace("\"","")));
                relativelayout.setPadding(paddingInt,paddingInt,paddingInt,paddingInt);
                relativelayout.setBackgroundColor(ColorUtil.formtColor(String.valueOf(((LinkedTreeMap)data.get("params")).get("bgColor")).replace("\"","")));
                // Unlike edit-rich-text, this text is not URI-decoded before the HTML is parsed.
                text2.setText(Html.fromHtml(String.valueOf(((LinkedTreeMap)data.get("params")).get("text")).replace("\"","")));
                relativelayout.addView(text2);

                try {
                    LinkedTreeMap link2 = (LinkedTreeMap)((LinkedTreeMap)data.get("params")).get("link");
                    Linked linked2=new Linked();
                    linked2.setLabel(String.valueOf(link2.get("label")));
                    linked2.setType(String.valueOf(link2.get("type")));
                    linked2.setUrl(String.valueOf(link2.get("url")));
                    // Built the same way as the rich-text link: a missing or malformed link leaves
                    // the block unclickable.
                    relativelayout.setOnClickListener(v -> ActivityManager.getInstance().startActivity(context, linked2));
                }catch (Exception e){

                }

                holder.autoview_items.addView(relativelayout);

            break;


            case 16: // edit-bobao
                ScrollTextView scrollTextView = new ScrollTextView(context);
                scrollTextView.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(scrollTextView);

                break;
            case 17: // edit-my-header
                MyselfTitleBarV3 myselfTitleBar=new MyselfTitleBarV3(context);
                myselfTitleBar.updateView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(myselfTitleBar);

            break;

            case 18: // edit-my-earnings
                MySelftProfitViewV3 mySelftProfitView=new MySelftProfitViewV3(context);
                // The earnings view is added without reading any params from the row.
                holder.autoview_items.addView(mySelftProfitView);
            break;
            case 19: // edit-nav-group2
                ListNavGroup listNavGroup= new ListNavGroup(context);
                listNavGroup.updataView((LinkedTreeMap)data.get("params"));
                holder.autoview_items.addView(listNavGroup);

                break;

            case 21: // edit-xf-button
                // The menu is not placed in the row. It is attached to the activity's content
                // view, so the row itself stays empty.
                if(isFirstRed){

                    // getInstance is used instead of a constructor. The tag is what the check
                    // below searches the content view for.
                    MoveMenu mMoveMenu = MoveMenu.getInstance(context);
                    mMoveMenu.setTag("mmovemenu");
                    mMoveMenu.init();
                    mMoveMenu.updateView((LinkedTreeMap)data.get("params"));
                    // Get Root View
                    ViewGroup root_view = ((Activity) context).findViewById(android.R.id.content);
                    // If a view tagged "mmovemenu" is already in the content view, the menu
                    // instance is removed before showInView, so the same menu does not end up
                    // attached twice.
                    if(root_view.findViewWithTag("mmovemenu")!=null)root_view.removeView(mMoveMenu);
                    mMoveMenu.showInView(root_view);
                    // Cleared only after a successful show, so a failure above leaves the flag set
                    // and a later bind tries again.
                    isFirstRed=false;
                }

                break;
            default:
                break;
            }



    }
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is just its position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows, so a null list never reaches list.size()
        // here.
        if(list!=null&&list.size()!=0){
            return list.size();
        }else {
            return 0;
        }

    }

    /**
     * An inner class, so every holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout autoview_items;

        public ViewHolder(View convertView) {
            super(convertView);
            // Every view built in onBindViewHolder is added to this container, which comes from
            // autoviewadapter_layout.
            autoview_items = convertView.findViewById(R.id.autoview_items);


        }

    }
}
