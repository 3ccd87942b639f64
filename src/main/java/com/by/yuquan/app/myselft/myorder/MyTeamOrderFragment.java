package com.by.yuquan.app.myselft.myorder;

/**
 * 团队订单: the orders of the users the signed-in user invited, shown as MyOrderFragment shows
 * the user's own (and bound by its binding).
 */
public class MyTeamOrderFragment extends MyOrderFragment {

    public MyTeamOrderFragment() {
        scope = "team";
    }
}
