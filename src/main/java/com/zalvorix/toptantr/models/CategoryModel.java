/*
 * Serializable, mutable category record holding an id, a guid, a parent reference, a name, a
 * description, a home page flag, a picture URL and an order value. Every field has a plain getter
 * and setter with no validation.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    private int Id;
    private String Guid;
    /**
     * The parent is referenced by a guid string, not by an id or an object. Building a category
     * tree therefore means matching this value against other categories' Guid. Null and unmatched
     * values are both accepted.
     */
    private String ParentCategoryGuid;
    private String Name;
    private String Description;
    private boolean ShowOnHomePage;
    /**
     * The picture URL is stored as plain text and is never checked.
     */
    private String PictureUrl;
    /**
     * Order is only stored, and nothing in this class sorts categories by it.
     */
    private int Order;

    public CategoryModel(int id, String guid, String parentCategoryGuid, String name, String description,
                         boolean showOnHomePage, String pictureUrl, int order) {
        Id = id;
        Guid = guid;
        ParentCategoryGuid = parentCategoryGuid;
        Name = name;
        Description = description;
        ShowOnHomePage = showOnHomePage;
        PictureUrl = pictureUrl;
        Order = order;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getParentCategoryGuid() {
        return ParentCategoryGuid;
    }

    public void setParentCategoryGuid(String parentCategoryGuid) {
        ParentCategoryGuid = parentCategoryGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isShowOnHomePage() {
        return ShowOnHomePage;
    }

    public void setShowOnHomePage(boolean showOnHomePage) {
        ShowOnHomePage = showOnHomePage;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }
}
