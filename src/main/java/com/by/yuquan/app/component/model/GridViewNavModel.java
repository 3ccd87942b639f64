package com.by.yuquan.app.component.model;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * The params of an "edit-nav-slide" paged icon nav: its items ({img, title, link}), how many
 * columns and rows one page holds, and the text and background colours.
 */
public class GridViewNavModel {
    private ArrayList items = new ArrayList();
    private int cols = 5;
    private int rows = 2;
    private String color;
    private String bgColor;

    public GridViewNavModel(LinkedTreeMap params) {
        if (params == null) {
            return;
        }
        if (params.get("items") instanceof ArrayList) {
            items = (ArrayList) params.get("items");
        }
        try {
            cols = Integer.valueOf(String.valueOf(params.get("cols")));
        } catch (Exception e) {
        }
        try {
            rows = Integer.valueOf(String.valueOf(params.get("rows")));
        } catch (Exception e) {
        }
        color = String.valueOf(params.get("color"));
        bgColor = String.valueOf(params.get("bgColor"));
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public String getColor() {
        return color;
    }

    public String getBgColor() {
        return bgColor;
    }
}
