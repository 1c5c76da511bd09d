package com.bribelor.postmake.Models;

/**
 * One entry of the filter strip: its thumbnail drawable and whether it is marked.
 */
public class FilterPojo {
    private int imgId;
    private boolean isSelect;

    public FilterPojo(int imgId, boolean isSelect) {
        this.imgId = imgId;
        this.isSelect = isSelect;
    }

    public int getImgId() {
        return imgId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
