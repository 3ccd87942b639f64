package com.by.yuquan.base;

/**
 * The servers the app talks to. SettingIpActivity changes them; AppApplication re-applies the
 * saved choice at start.
 */
public class Url {
    private static Url url;
    public String BASEURL = "http://test-api.example";
    public String BASE_HTML_URL = "http://test-api.example/dist/#";
    public String HTTP = BASEURL;
    public String PROJECTROOT = "";

    public static Url getInstance() {
        if (url == null) {
            url = new Url();
        }
        return url;
    }

    /**
     * Recomputes the values derived from BASEURL.
     */
    public void setAttributeValue() {
        HTTP = BASEURL;
    }
}
