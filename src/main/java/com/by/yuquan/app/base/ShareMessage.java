package com.by.yuquan.app.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a share screen is handed (extra "obj"): the text and the images to share, and for the
 * invitation share its kind (1 a picture, 2 a link).
 */
public class ShareMessage implements Serializable {
    private String title;
    private String desc;
    private ArrayList<String> images;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
