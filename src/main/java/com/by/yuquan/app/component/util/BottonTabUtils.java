package com.by.yuquan.app.component.util;

import com.by.yuquan.app.AppApplication;
import com.by.yuquan.app.component.model.Linked;

import java.util.List;
import java.util.Map;

public class BottonTabUtils {

    /**
     * The link of the footer's only tab when the footer has exactly one, else null.
     */
    public static Linked isOneTab() {
        if (AppApplication.FOOTERDATA == null) {
            return null;
        }
        Object list = AppApplication.FOOTERDATA.get("list");
        if (!(list instanceof List) || ((List) list).size() != 1) {
            return null;
        }
        return toLinked((Map) ((List) list).get(0));
    }

    /**
     * The link of one footer tab.
     */
    public static Linked toLinked(Map tab) {
        Map link = (Map) tab.get("link");
        Linked linked = new Linked();
        if (link != null) {
            linked.setUrl(String.valueOf(link.get("url")));
            linked.setType(String.valueOf(link.get("type")));
            linked.setLabel(String.valueOf(link.get("label")));
        }
        return linked;
    }
}
