/*
 * Groups slider images under a system name, a type number and a display order, extending ListItem.
 * The no-argument constructor yields empty defaults, while the other stores whatever it is given.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SliderModel extends ListItem implements Serializable {
    private String SystemName;
    private int SliderType;
    private int DisplayOrder;
    private List<SliderImagesModel> SliderImages;

    public SliderModel() {
        SystemName = "";
        SliderType = 0;
        DisplayOrder = 0;
        // Starts with an empty ArrayList so getSliderImages on a default instance returns a list
        // that can be added to instead of null.
        SliderImages = new ArrayList<SliderImagesModel>();
    }

    public SliderModel(String systemName, int sliderType, int displayOrder, List<SliderImagesModel> sliderImages) {
        SystemName = systemName;
        SliderType = sliderType;
        DisplayOrder = displayOrder;
        // Stores the list reference as passed, null included, with no copy.
        SliderImages = sliderImages;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public int getSliderType() {
        return SliderType;
    }

    public void setSliderType(int sliderType) {
        SliderType = sliderType;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public List<SliderImagesModel> getSliderImages() {
        return SliderImages;
    }

    public void setSliderImages(List<SliderImagesModel> sliderImages) {
        SliderImages = sliderImages;
    }
}
