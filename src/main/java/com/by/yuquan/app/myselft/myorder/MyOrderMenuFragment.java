/*
 * Shows order-category rows and opens the matching screen when a row is tapped. The list passed to
 * the constructor holds maps: "type" picks a row, "url" is stored as that row's tag and "text"
 * becomes its label. onItemClickLister later reads the tag back as the web address. initView shows
 * a row only for a matching entry.
 */
package com.by.yuquan.app.myselft.myorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.yuquan.app.R;
import com.by.yuquan.app.base.BaseFragment;
import com.by.yuquan.app.webview.AutoWebViewActivity1;
import com.by.yuquan.base.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单类型
 */

public class MyOrderMenuFragment extends BaseFragment {
    @BindView(R.id.taoke_layout)
    public RelativeLayout taoke_layout;
    @BindView(R.id.shangcheng_layout)
    public RelativeLayout shangcheng_layout;
    @BindView(R.id.oto_layout)
    public RelativeLayout oto_layout;
    @BindView(R.id.xingyongka_layout)
    public RelativeLayout xingyongka_layout;
    @BindView(R.id.otoName)
    public TextView otoName;
    @BindView(R.id.shangchengName)
    public TextView shangchengName;
    @BindView(R.id.taokeName)
    public TextView taokeName;

    /**
     * Holds HashMap entries. It stays empty when the no-argument constructor is used, and then
     * initView changes nothing.
     */
    private ArrayList menuList=new ArrayList();

    public MyOrderMenuFragment(){
    }

    //必须要指定默认构造函数
    @SuppressLint("ValidFragment")
    public MyOrderMenuFragment(ArrayList data){
        // The list is kept by reference, not copied.
        menuList=data;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.myordermenufragment_layout,null);
        unbinder=ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleName("订单类型");
        for(int i=0;i<menuList.size();i++){
            // String.valueOf turns a missing key into the text "null". An entry without "type"
            // therefore matches no branch, and a row without "url" gets "null" as its tag.
            String type=String.valueOf(((HashMap)menuList.get(i)).get("type"));
            String url=String.valueOf(((HashMap)menuList.get(i)).get("url"));
            String text=String.valueOf(((HashMap)menuList.get(i)).get("text"));
            // Types other than amoy, bbc and oto are skipped, and a repeated type overwrites the
            // earlier url and label.
            if("amoy".equals(type)){
                taoke_layout.setVisibility(View.VISIBLE);
                taoke_layout.setTag(url);
                taokeName.setText(text);
            }else if("bbc".equals(type)){
                shangcheng_layout.setVisibility(View.VISIBLE);
                shangcheng_layout.setTag(url);
                shangchengName.setText(text);
            }else if("oto".equals(type)){
                oto_layout.setVisibility(View.VISIBLE);
                oto_layout.setTag(url);
                otoName.setText(text);
            }
        }
    }

    @OnClick({R.id.taoke_layout,R.id.shangcheng_layout,R.id.oto_layout,R.id.xingyongka_layout})
    public void onItemClickLister(View v){
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.taoke_layout:
                if(ClickUtils.isFastClick()){
                    // This row opens the order screen with the notmenu flag instead of a web page,
                    // and its url tag is not read.
                    intent.setClass(getActivity(),MyOrderMainActivity.class);
                    intent.putExtra("notmenu",true);
                }
                break;
            case R.id.shangcheng_layout:
                if(ClickUtils.isFastClick()){
                    intent.setClass(getActivity(),AutoWebViewActivity1.class);
                    // The tag set in initView becomes the web page address.
                    intent.putExtra("url",String.valueOf(shangcheng_layout.getTag()));
                }
                break;
            case R.id.oto_layout:
                if(ClickUtils.isFastClick()){
                    intent.setClass(getActivity(),AutoWebViewActivity1.class);
                    intent.putExtra("url",String.valueOf(oto_layout.getTag()));
                }
                break;
            case R.id.xingyongka_layout:
                if(ClickUtils.isFastClick()){
                    intent.setClass(getActivity(),AutoWebViewActivity1.class);
                    intent.putExtra("url",String.valueOf(xingyongka_layout.getTag()));
                }
                break;
        }
        // This runs even when the click check fails and the intent has no target class; any
        // exception startActivity raises is caught and dropped.
        try{
            getContext().startActivity(intent);
        }catch (Exception e){
        }
    }
}
