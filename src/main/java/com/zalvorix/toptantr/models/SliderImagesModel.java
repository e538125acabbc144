/*
 * Describes one image of a slider: an id, a link URL, a picture path, a visibility flag, a display
 * position and the id of the slider it belongs to. It is Serializable and every field is a
 * primitive or String, so the whole object can be written and read back by Java serialization.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class SliderImagesModel implements Serializable {
    private int Id;
    private String Url;
    private String PicturePath;
    private boolean Visible;
    private int DisplayOrder;
    /**
     * Holds the owning slider's id as a number only; this class keeps no reference to a
     * SliderModel.
     */
    private int SliderId;
    public SliderImagesModel(int id, String url,String picturePath, boolean visible,
                             int displayOrder,int sliderId) {
        Id = id;
        Url = url;
        PicturePath = picturePath;
        Visible = visible;
        DisplayOrder = displayOrder;
        SliderId = sliderId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public int getSliderId() {
        return SliderId;
    }

    public void setSliderId(int sliderId) {
        SliderId = sliderId;
    }
}
