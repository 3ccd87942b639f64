package com.by.yuquan.app.model;

/**
 * One flash-sale time slot in the strip: its start time, its tag (the slot number the server
 * knows, 2 to 16 over yesterday, today and tomorrow) and whether it is the selected one.
 */
public class HomeTimeBean {
    private String time;
    private int tag;
    private boolean select;

    public HomeTimeBean(String time, int tag, boolean select) {
        this.time = time;
        this.tag = tag;
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public int getTag() {
        return tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
