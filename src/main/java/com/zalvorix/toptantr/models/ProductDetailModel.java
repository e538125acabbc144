/*
 * Extends the product overview with the fields a detail view reads: a picture list, measures,
 * pallet counts, tags, related products, specifications, attributes, ribbons, sale campaign,
 * combination items, subgroups, gift-set share and vendor. The large constructor passes its first
 * fourteen arguments to the parent constructor and assigns the rest straight to fields. Apart from
 * getUri, which joins a fixed base address to the stored relative path, every accessor reads or
 * writes one field unchanged. No input is validated or copied on the way in.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

/**
 * Inherits Serializable from ProductOverviewModel, so Java serialization writes every
 * non-transient field below, and each object held in these fields and lists must itself be
 * serializable or writeObject throws NotSerializableException.
 */
public class ProductDetailModel extends ProductOverviewModel {

    /**
     * Filled from the constructor's pictureUrl2 list; the single pictureUrl argument goes to the
     * parent and comes back through getPictureThumbUrl instead.
     */
    private List<String> PictureUrl;
    private String ThreeDPicture;
    private int BackorderModeId;
    private boolean AllowBackInStockSubscriptions;
    private double Height;
    private double Length;
    private double Width;
    private double Weight;
    private List<String> Tags;
    /**
     * Related products are held as overview objects, so they carry none of the detail fields
     * declared in this class.
     */
    private List<ProductOverviewModel> RelatedProducts;
    private List<ProductSpecificationModel> Specifications;
    private List<ProductAttributeModel> Attributes;
    /**
     * Kept as the text passed in; nothing here parses or checks it as a date.
     */
    private String DeliveryDate;
    /**
     * Holds only the path part; getUri adds the base address on every read.
     */
    private String Uri;
    private SaleCampaignModel SaleCampaign;
    private String Sku;
    private List<ProductRibbonModel> ProductRibbons;
    private boolean HasCombinationWithDifferentPrice;
    private boolean IsFreeShipping;
    private int QuantityPerPalette;

    /**
     * Methods may use a field declared later in the class body, so these accessors work even
     * though ItemPerPalletForExport is declared below them.
     */
    public int getItemPerPalletForExport() {
        return ItemPerPalletForExport;
    }

    public void setItemPerPalletForExport(int itemPerPalletForExport) {
        ItemPerPalletForExport = itemPerPalletForExport;
    }

    /**
     * Filled by the constructor next to QuantityPerPalette; the two counts are stored separately
     * and nothing here relates one to the other.
     */
    private int ItemPerPalletForExport;

    public int getQuantityPerPalette() {
        return QuantityPerPalette;
    }

    public void setQuantityPerPalette(int quantityPerPalette) {
        QuantityPerPalette = quantityPerPalette;
    }

    private boolean IsTaxExempt;
    private List<CombinationAttributeItemModel> CombinationAttributeItems;
    private boolean IsSubscribedToBackInStock;
    private boolean HasSubgroups;
    private List<ProductSubgroupModel> Subgroups;
    private String FullDescription;
    private boolean IsGiftSetProduct;
    /**
     * Stored exactly as given; no range is enforced, so whether it is a fraction or a whole
     * percentage is up to whoever fills it.
     */
    private double PercentageForGiftSet;
    /**
     * A separate value from Length; the constructor takes it right after height.
     */
    private double PalletLength;
    private boolean HasExpiryDate;
    private int VendorId;
    private String VendorName;

    /**
     * Arguments are mapped by position onto parent fields that have different names:
     * detailsPriceMobile becomes the parent's Price and price becomes its PriceDisplay, and the
     * old and discounted prices follow the same pattern. For example, passing "A" as
     * detailsPriceMobile and "B" as price gives getPrice() "A" and getPriceDisplay() "B".
     */
    public ProductDetailModel(
            String productGuid,
            String name,
            String shortDescription,
            boolean hidePrices,
            String detailsPriceMobile,
            String price,
            String detailsOldPriceMobile,
            String oldPrice,
            String detailsPriceWithDiscountMobile,
            String priceWithDiscount,
            String pictureUrl,
            List<ManufacturerModel> manufacturerList,
            boolean isFavorite,
            boolean isOutOfStock,
            String fullDescription,
            boolean isFreeShipping,
            String deliveryDate,
            boolean isTaxExempt,
            int backorderModeId,
            boolean allowBackInStockSubscriptions,
            double weight,
            double length,
            double width,
            double height,
            double palletLength,
            String threeDPicture,
            List<String> pictureUrl2,
            List<String> tags,
            List<ProductOverviewModel> relatedProducts,
            List<ProductSpecificationModel> specifications,
            List<ProductAttributeModel> attributes,
            List<ProductRibbonModel> productRibbons,
            String uri,
            SaleCampaignModel saleCampaign,
            String sku,
            boolean hasCombinationWithDifferentPrice,
            List<CombinationAttributeItemModel> combinationAttributeItems,
            boolean isSubscribedToBackInStock,
            boolean hasSubgroups,
            List<ProductSubgroupModel> subgroups,
            boolean isGiftSetProduct,
            double percentageForGiftSet,
            int quantityPerPalette,
            int itemPerPalletForExport,
            boolean hasExpiryDate,
            int vendorId,
            String vendorName) {

        // Java requires this call first, so the parent's setters run before any field of this
        // class is assigned.
        super(productGuid, name, shortDescription, hidePrices, detailsPriceMobile, price, detailsOldPriceMobile, oldPrice, detailsPriceWithDiscountMobile, priceWithDiscount, pictureUrl, manufacturerList, isFavorite, isOutOfStock);
        // These assignments bypass this class's setters, and list arguments are kept by reference,
        // so later changes to a caller's list show up through the getters.
        this.FullDescription = fullDescription;
        this.IsFreeShipping = isFreeShipping;
        this.DeliveryDate = deliveryDate;
        this.IsTaxExempt = isTaxExempt;
        this.BackorderModeId = backorderModeId;
        this.AllowBackInStockSubscriptions = allowBackInStockSubscriptions;
        // The arguments arrive as weight, length, width, height, which differs from the field
        // declaration order; all four are doubles, so swapped arguments still compile and are
        // stored without complaint.
        this.Weight = weight;
        this.Length = length;
        this.Width = width;
        this.Height = height;
        this.PalletLength = palletLength;
        this.ThreeDPicture = threeDPicture;
        this.PictureUrl = pictureUrl2;
        this.Tags = tags;
        this.RelatedProducts = relatedProducts;
        this.Specifications = specifications;
        this.Attributes = attributes;
        this.ProductRibbons = productRibbons;
        this.Uri = uri;
        this.SaleCampaign = saleCampaign;
        this.Sku = sku;
        this.HasCombinationWithDifferentPrice = hasCombinationWithDifferentPrice;
        this.CombinationAttributeItems = combinationAttributeItems;
        this.IsSubscribedToBackInStock = isSubscribedToBackInStock;
        this.HasSubgroups = hasSubgroups;
        this.Subgroups = subgroups;
        this.IsGiftSetProduct = isGiftSetProduct;
        this.PercentageForGiftSet = percentageForGiftSet;
        this.QuantityPerPalette = quantityPerPalette;
        this.ItemPerPalletForExport = itemPerPalletForExport;
        this.HasExpiryDate = hasExpiryDate;
        this.VendorId = vendorId;
        this.VendorName = vendorName;
    }

    public String getFullDescription() {
        return FullDescription;
    }

    public boolean getIsFreeShipping() {
        return IsFreeShipping;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    /**
     * Spelled BackOrder with a capital O, while the field and setBackorderModeId use Backorder, so
     * a search for one spelling misses the other.
     */
    public int getBackOrderModeId() {
        return BackorderModeId;
    }

    public boolean getAllowBackInStockSubscriptions() {
        return AllowBackInStockSubscriptions;
    }

    public double getWeight() {
        return Weight;
    }

    public double getLength() {
        return Length;
    }

    public double getHeight() {
        return Height;
    }

    public double getWidth() {
        return Width;
    }

    public String getThreeDPicture() {
        return ThreeDPicture;
    }

    public List<String> getPictureUrl() {
        return PictureUrl;
    }

    public List<String> getTags() {
        return Tags;
    }

    public List<ProductOverviewModel> getRelatedProducts() {
        return RelatedProducts;
    }

    public List<ProductSpecificationModel> getSpecifications() {
        return Specifications;
    }

    public List<ProductAttributeModel> getProductAttributes() {
        return Attributes;
    }

    public List<ProductRibbonModel> getProductRibbons() {
        return ProductRibbons;
    }

    /**
     * Builds the full address by string concatenation on each call; a stored "/item-42" comes back
     * as the base followed by "/item-42", and a null Uri gives the base followed by the text
     * "null".
     */
    public String getUri() {
        return "https://www.wholesale-shop.example" + Uri;
    }

    public SaleCampaignModel getSaleCampaign() {
        return SaleCampaign;
    }

    public String getSku() {
        return Sku;
    }

    public boolean isGiftSetProduct() {
        return IsGiftSetProduct;
    }

    public double getPercentageForGiftSet() {
        return PercentageForGiftSet;
    }

    public boolean hasCombinationWithDifferentPrice() {
        return HasCombinationWithDifferentPrice;
    }

    public List<CombinationAttributeItemModel> getCombinationAttributeItems() {
        return CombinationAttributeItems;
    }

    public boolean isSubscribedToBackInStock() {
        return IsSubscribedToBackInStock;
    }

    public boolean hasSubgroups() {
        return HasSubgroups;
    }

    public List<ProductSubgroupModel> getSubgroups() {
        return Subgroups;
    }

    public void setFullDescription(String fullDescription) {
        FullDescription = fullDescription;
    }

    public void setFreeShipping(boolean freeShipping) {
        IsFreeShipping = freeShipping;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public void setTaxExempt(boolean taxExempt) {
        IsTaxExempt = taxExempt;
    }

    public void setBackorderModeId(int backorderModeId) {
        BackorderModeId = backorderModeId;
    }

    public void setAllowBackInStockSubscriptions(boolean allowBackInStockSubscriptions) {
        AllowBackInStockSubscriptions = allowBackInStockSubscriptions;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public void setLength(double length) {
        Length = length;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public void setHeight(double height) {
        Height = height;
    }

    public void setPictureUrl(List<String> pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public void setThreeDPicture(String threeDPicture) {
        ThreeDPicture = threeDPicture;
    }

    public void setTags(List<String> tags) {
        Tags = tags;
    }

    public void setRelatedProducts(List<ProductOverviewModel> relatedProducts) {
        RelatedProducts = relatedProducts;
    }

    public void setSpecifications(List<ProductSpecificationModel> specifications) {
        Specifications = specifications;
    }

    public void setProductAttributes(List<ProductAttributeModel> productAttributes) {
        Attributes = productAttributes;
    }

    public void setProductRibbons(List<ProductRibbonModel> productRibbons) {
        ProductRibbons = productRibbons;
    }

    /**
     * Stores the argument unchanged, so if a full address is passed here, getUri returns the base
     * followed by that whole address.
     */
    public void setUri(String uri) {
        Uri = uri;
    }

    public void setSaleCampaign(SaleCampaignModel saleCampaign) {
        SaleCampaign = saleCampaign;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public void setHasCombinationWithDifferentPrice(boolean hasCombinationWithDifferentPrice) {
        HasCombinationWithDifferentPrice = hasCombinationWithDifferentPrice;
    }

    public void setCombinationAttributeItems(List<CombinationAttributeItemModel> combinationAttributeItems) {
        CombinationAttributeItems = combinationAttributeItems;
    }

    public void setSubscribedToBackInStock(boolean subscribedToBackInStock) {
        IsSubscribedToBackInStock = subscribedToBackInStock;
    }

    public void setHasSubgroups(boolean hasSubgroups) {
        HasSubgroups = hasSubgroups;
    }

    public void setSubgroups(List<ProductSubgroupModel> subgroups) {
        Subgroups = subgroups;
    }

    public void setGiftSetProduct(boolean giftSetProduct) {
        IsGiftSetProduct = giftSetProduct;
    }

    public void setPercentageForGiftSet(double percentageForGiftSet) {
        PercentageForGiftSet = percentageForGiftSet;
    }

    public double getPalletLength() {
        return PalletLength;
    }

    public void setPalletLength(double palletLength) {
        PalletLength = palletLength;
    }

    /**
     * No setter in this class writes HasExpiryDate, so the value can only come from the
     * constructor.
     */
    public boolean hasExpiryDate() {
        return HasExpiryDate;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

}
