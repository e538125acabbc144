/*
 * Holds an image reference, a main title, a subtitle and a total amount for one item. After
 * construction only the total amount can be changed, through setTotalAmount.
 */
package com.zalvorix.toptantr.models;

public class DummyModel {

    private String mItemImage, mMainTitle, mSubTitle;
    private int  mTotalAmount;

    public DummyModel (String mItemImage, String mMainTitle, String mSubTitle, int mTotalAmount) {
        this.mItemImage = mItemImage;
        this.mMainTitle = mMainTitle;
        this.mSubTitle = mSubTitle;
        this.mTotalAmount = mTotalAmount;
    }

    /**
     * Image-only form: both titles stay null and the total amount stays 0, so getTitle and
     * getSubTitle return null.
     */
    public DummyModel(String mItemImage) {
        this.mItemImage = mItemImage;
    }

    public String getItemImage() {
        return mItemImage;
    }

    public String getTitle() {
        return mMainTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(int mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }
}
