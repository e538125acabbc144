/*
 * Describes one ribbon attached to a product: its own id, the product id, a ribbon id, an enabled
 * flag, text, a position string and a picture address. The constructor sets every field through
 * the public setters. Serializable is needed because ProductDetailModel holds these in a list that
 * Java serialization writes.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class ProductRibbonModel implements Serializable {
    private int Id;
    private int ProductId;
    /**
     * Three separate int ids are taken by the constructor in the order Id, ProductId,
     * ProductRibbonId; since all are ints, swapped arguments compile without error.
     */
    private int ProductRibbonId;
    /**
     * Only stored; getText and getRibbonPictureUrl return their values whether or not the ribbon
     * is enabled.
     */
    private boolean Enabled;
    private String Text;
    /**
     * Free text; nothing here checks it against a fixed set of positions.
     */
    private String Position;
    private String RibbonPictureUrl;

    public ProductRibbonModel(int id,
                              int productId,
                              int productRibbonId,
                              boolean enabled,
                              String text,
                              String position,
                              String ribbonPictureUrl) {
        // Setters are called from the constructor, so any check later added to a setter also
        // applies at construction.
        setId(id);
        setProductId(productId);
        setProductRibbonId(productRibbonId);
        setEnabled(enabled);
        setText(text);
        setPosition(position);
        setRibbonPictureUrl(ribbonPictureUrl);
    }

    public int getId() {
        return Id;
    }

    public int getProductId() {
        return ProductId;
    }

    public int getProductRibbonId() {
        return ProductRibbonId;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public String getText() {
        return Text;
    }

    public String getPosition() {
        return Position;
    }

    public String getRibbonPictureUrl() {
        return RibbonPictureUrl;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setProductRibbonId(int productRibbonId) {
        ProductRibbonId = productRibbonId;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setRibbonPictureUrl(String ribbonPictureUrl) {
        RibbonPictureUrl = ribbonPictureUrl;
    }
}
