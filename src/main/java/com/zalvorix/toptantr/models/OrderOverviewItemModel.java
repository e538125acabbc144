/*
 * Pairs an item name with its picture URL for an order overview; the constructor goes through the
 * public setters, so either value can be replaced later.
 */
package com.zalvorix.toptantr.models;

public class OrderOverviewItemModel {
    private String Name;
    private String PictureUrl;


    public OrderOverviewItemModel(String name, String pictureUrl) {
        setName(name);
        setPictureUrl(pictureUrl);
    }


    public String getName() {
        return this.Name;
    }

    public String getPictureUrl() {
        return this.PictureUrl;
    }


    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }
}
