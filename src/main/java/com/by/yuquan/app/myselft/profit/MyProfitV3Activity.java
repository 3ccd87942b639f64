package com.by.yuquan.app.myselft.profit;

/**
 * The income overview as the web pages open it ("/profit"); ButterKnife binds it through
 * ProfitMainActivity_ViewBinding.
 */
public class MyProfitV3Activity extends ProfitMainActivity {
}
