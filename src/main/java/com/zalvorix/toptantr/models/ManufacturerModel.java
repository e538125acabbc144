/*
 * Carries one manufacturer's id, guid, name, thumbnail picture URL and description as a mutable
 * value object filled by the constructor.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java object serialization; since no serialVersionUID is
 * declared, adding or renaming a field changes the computed id.
 */
public class ManufacturerModel implements Serializable {
    private int Id;
    private String Guid;
    private String Name;
    private String ThumbPictureUrl;
    private String Description;

    /**
     * Four String parameters sit side by side, so the call must keep the order Guid, Name,
     * ThumbPictureUrl, Description or values land in the wrong fields.
     */
    public ManufacturerModel(int Id,String Guid,String Name,String ThumbPictureUrl,String Description){
        this.Id = Id;
        this.Guid = Guid;
        this.Name = Name;
        this.ThumbPictureUrl = ThumbPictureUrl;
        this.Description = Description;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getThumbPictureUrl() {
        return ThumbPictureUrl;
    }

    public void setThumbPictureUrl(String thumbPictureUrl) {
        ThumbPictureUrl = thumbPictureUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
