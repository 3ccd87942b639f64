/*
 * Reads a banner's settings from a parsed params map and keeps defaults: no slides, height 150 and
 * radius 0. A number that is missing or not a whole number keeps its default. String.valueOf turns
 * null into "null", Integer.valueOf then throws, and the empty catch leaves the field as it was.
 */
package com.by.yuquan.app.component.model;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * The params of an "edit-slide" banner: its slides ({img, link}), height in dp and corner
 * radius in dp.
 */
public class BannerModel {
    private ArrayList items = new ArrayList();
    private int height = 150;
    private int roundcorners = 0;

    public BannerModel(LinkedTreeMap params) {
        // Null params keep every default.
        if (params == null) {
            return;
        }
        if (params.get("items") instanceof ArrayList) {
            items = (ArrayList) params.get("items");
        }
        try {
            height = Integer.valueOf(String.valueOf(params.get("height")));
        } catch (Exception e) {
        }
        try {
            roundcorners = Integer.valueOf(String.valueOf(params.get("roundcorners")));
        } catch (Exception e) {
        }
    }

    /**
     * Lets a caller override the radius read from the params.
     */
    public void setRoundcorners(int roundcorners) {
        this.roundcorners = roundcorners;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getHeight() {
        return height;
    }

    public int getRoundcorners() {
        return roundcorners;
    }
}
