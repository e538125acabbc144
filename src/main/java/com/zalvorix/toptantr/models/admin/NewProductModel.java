/*
 * Holds the data entered for a new product: barcodes for each packing unit, per-unit item counts,
 * dimensions and weight, origin country, firm, an expiry flag, pallet length, and lists of
 * language and manufacturer entries. The full constructor copies each of its twenty-one arguments
 * into the matching field, and each field has one accessor that returns it unchanged.
 */
package com.zalvorix.toptantr.models.admin;

import com.zalvorix.toptantr.models.ProductPropertiesBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, with every field set only by the constructor and no setters. The no-arg
 * constructor leaves strings and lists null, counts 0, sizes 0.0 and HasExpiryDate false.
 */
public class NewProductModel implements Serializable {
    private String Name;
    /**
     * The general barcode and the four unit barcodes (piece, palette, parcel, package) are stored
     * as given; nothing here checks that they differ or that any of them is present.
     */
    private String Barcode;
    private String BarcodePiece;
    private String BarcodePalette;
    private String BarcodeParcel;
    private String BarcodePackage;
    /**
     * Each ItemPer count pairs with the unit barcode of the same name; the counts are kept as
     * passed, so zero or negative values are not rejected here.
     */
    private int ItemPerPiece;
    private int ItemPerPalette;
    private int ItemPerParcel;
    private int ItemPerPackage;
    /**
     * Width, Height, Length and Weight carry no unit in the code, and the values pass through
     * untouched, so whoever fills and reads them must use the same one.
     */
    private double Width;
    private double Height;
    private double Length;
    private double Weight;
    private int CountryId;
    /**
     * Kept apart from ItemPerPalette, so the export pallet count can differ from the regular
     * palette count.
     */
    private int ItemPerPalletForExport;
    private int FirmId;
    private boolean HasExpiryDate;
    private double PalletLength;
    /**
     * The constructor stores the list references it receives and the getters return those same
     * references, so a change made through either side is visible through the other.
     */
    private List<ProductPropertiesBaseModel> Languages;
    private List<ProductPropertiesBaseModel> Manufacturers;

    public NewProductModel(){}

    /**
     * The parameter Weight has the same name as its field, which is why only that assignment needs
     * this; the other parameters differ from their fields by case.
     */
    public NewProductModel(String name, String barcode, String barcodePiece, String barcodePalette, String barcodeParcel, String barcodePackage, int itemPerPiece, int itemPerPalette, int itemPerParcel, int itemPerPackage, double width, double height, double length, double Weight, int countryId, int itemPerPalletForExport, int firmId, boolean hasExpiryDate, double palletLength, List<ProductPropertiesBaseModel> languages, List<ProductPropertiesBaseModel> manufacturers) {
        Name = name;
        Barcode = barcode;
        BarcodePiece = barcodePiece;
        BarcodePalette = barcodePalette;
        BarcodeParcel = barcodeParcel;
        BarcodePackage = barcodePackage;
        ItemPerPiece = itemPerPiece;
        ItemPerPalette = itemPerPalette;
        ItemPerParcel = itemPerParcel;
        ItemPerPackage = itemPerPackage;
        Width = width;
        Height = height;
        Length = length;
        this.Weight = Weight;
        CountryId = countryId;
        ItemPerPalletForExport = itemPerPalletForExport;
        FirmId = firmId;
        HasExpiryDate = hasExpiryDate;
        PalletLength = palletLength;
        Languages = languages;
        Manufacturers = manufacturers;
    }

    public String getName() {
        return Name;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getBarcodePiece() {
        return BarcodePiece;
    }

    public String getBarcodePalette() {
        return BarcodePalette;
    }

    public String getBarcodeParcel() {
        return BarcodeParcel;
    }

    public String getBarcodePackage() {
        return BarcodePackage;
    }

    public int getItemPerPiece() {
        return ItemPerPiece;
    }

    public int getItemPerPalette() {
        return ItemPerPalette;
    }

    public int getItemPerParcel() {
        return ItemPerParcel;
    }

    public int getItemPerPackage() {
        return ItemPerPackage;
    }

    public double getWidth() {
        return Width;
    }

    public double getHeight() {
        return Height;
    }

    public double getLength() {
        return Length;
    }

    public double getWeight() {
        return Weight;
    }

    public int getCountryId() {
        return CountryId;
    }

    public int getItemPerPalletForExport() {
        return ItemPerPalletForExport;
    }

    public int getFirmId() {
        return FirmId;
    }

    public double getPalletLength() {
        return PalletLength;
    }

    public List<ProductPropertiesBaseModel> getLanguages() {
        return Languages;
    }

    public List<ProductPropertiesBaseModel> getManufacturers() {
        return Manufacturers;
    }

    public boolean hasExpiryDate() {
        return HasExpiryDate;
    }
}
