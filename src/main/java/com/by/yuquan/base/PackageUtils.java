/*
 * Tells whether a given shop app is installed by asking the package manager for its package; the
 * shop is picked by a small integer code.
 */
package com.by.yuquan.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * Whether the shop's app is installed: 1 Taobao, 2 JD, 3 Pinduoduo.
     */
    public static boolean checkHasApp(Context context, int type) {
        String packageName;
        switch (type) {
            case 1:
                packageName = "com.taobao.taobao";
                break;
            case 2:
                packageName = "com.jingdong.app.mall";
                break;
            // Any code other than 1 or 2, including 0 or a negative number, checks the third
            // package.
            default:
                packageName = "com.xunmeng.pinduoduo";
                break;
        }
        try {
            // Only whether the lookup succeeds matters; getPackageInfo throws
            // NameNotFoundException when no such package is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
