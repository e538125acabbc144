/*
 * Carries the summary form of a product that ProductOverviewWithFiltersModel lists and
 * ProductDetailModel extends: guid, name, short description, three price pairs, a thumbnail
 * address, manufacturers, and favourite and stock flags. The constructor sets every field through
 * the public setters, and the getters return the stored values unchanged.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the Manufacturers list and its elements must also be serializable for an
 * instance to be written.
 */
public class ProductOverviewModel implements Serializable {

    private String Guid;
    private String Name;
    private String ShortDescription;
    private boolean HidePrices;
    /**
     * Each price is kept as a raw string plus a display string; they are stored independently and
     * nothing here keeps a pair consistent.
     */
    private String Price;
    private String PriceDisplay;
    private String OldPrice;
    private String OldPriceDisplay;
    private String PriceWithDiscount;
    private String PriceWithDiscountDisplay;
    private String ThumbPictureUrl;
    private boolean IsFavorite;
    private List<ManufacturerModel> Manufacturers;
    private boolean IsOutOfStock;

    /**
     * The pictureUrl argument becomes ThumbPictureUrl, which is read back through
     * getPictureThumbUrl.
     */
    public ProductOverviewModel(String productGuid,
                                String name,
                                String shortDescription,
                                boolean hidePrices,
                                String price,
                                String priceDisplay,
                                String oldPrice,
                                String oldPriceDisplay,
                                String priceWithDiscount,
                                String priceWithDiscountDisplay,
                                String pictureUrl,
                                List<ManufacturerModel> manufacturerList,
                                boolean isFavorite,
                                boolean isOutOfStock) {
        // Because the constructor calls setters that subclasses can override, an override in
        // ProductDetailModel would run here, before that subclass has assigned any of its own
        // fields.
        setGuid(productGuid);
        setName(name);
        setShortDescription(shortDescription);
        setHidePrices(hidePrices);
        setPrice(price);
        setPriceDisplay(priceDisplay);
        setOldPrice(oldPrice);
        setOldPriceDisplay(oldPriceDisplay);
        setPriceWithDiscount(priceWithDiscount);
        setPriceWithDiscountDisplay(priceWithDiscountDisplay);
        setThumbPictureUrl(pictureUrl);
        setManufacturers(manufacturerList);
        setFavorite(isFavorite);
        setOutOfStock(isOutOfStock);
    }

    /**
     * Pairs with setGuid, which has a different name.
     */
    public String getProductGuid() {
        return Guid;
    }

    public String getName() {
        return Name;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    /**
     * getPrice and the other price getters do not consult this flag; they return their values
     * whether it is true or false.
     */
    public boolean getHidePrices() {
        return HidePrices;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceDisplay() {
        return PriceDisplay;
    }

    public String getOldPrice() {
        return OldPrice;
    }

    public String getOldPriceDisplay() {
        return OldPriceDisplay;
    }

    public String getPriceWithDiscount() {
        return PriceWithDiscount;
    }

    public String getPriceWithDiscountDisplay() {
        return PriceWithDiscountDisplay;
    }

    public String getPictureThumbUrl() {
        return ThumbPictureUrl;
    }

    public List<ManufacturerModel> getManufacturers() {
        return Manufacturers;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public boolean isOutOfStock() {
        return IsOutOfStock;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public void setHidePrices(boolean hidePrices) {
        HidePrices = hidePrices;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setPriceDisplay(String priceDisplay) {
        PriceDisplay = priceDisplay;
    }

    public void setOldPrice(String oldPrice) {
        OldPrice = oldPrice;
    }

    public void setOldPriceDisplay(String oldPriceDisplay) {
        OldPriceDisplay = oldPriceDisplay;
    }

    public void setPriceWithDiscount(String priceWithDiscount) {
        PriceWithDiscount = priceWithDiscount;
    }

    public void setPriceWithDiscountDisplay(String priceWithDiscountDisplay) {
        PriceWithDiscountDisplay = priceWithDiscountDisplay;
    }

    public void setThumbPictureUrl(String thumbPictureUrl) {
        ThumbPictureUrl = thumbPictureUrl;
    }

    public void setManufacturers(List<ManufacturerModel> manufacturers) {
        Manufacturers = manufacturers;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public void setOutOfStock(boolean outOfStock) {
        IsOutOfStock = outOfStock;
    }
}
