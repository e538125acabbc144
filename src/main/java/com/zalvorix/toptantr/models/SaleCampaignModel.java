/*
 * Describes a sale campaign for list display, extending ListItem and overriding its name
 * accessors. Besides storing the values it receives, the constructor derives an absolute end time
 * by adding the given number of seconds to the current GMT time. That end time is fixed at the
 * moment of construction, while the raw seconds value and the DateUntil text are kept unchanged
 * beside it. Assigned categories are not set by the constructor and must be supplied separately
 * through their setter.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Java serialization of a populated instance also needs every CategoryModel in AssignedCategories
 * to be serializable; Calendar and ArrayList already are.
 */
public class SaleCampaignModel extends ListItem implements Serializable
{
    private String Guid;
    private String Name;
    private String ShortDescription;
    private String Description;
    /**
     * A countdown in seconds counted from when the object is built; it is not decremented as time
     * passes.
     */
    private int DateDifferenceInSeconds;
    private String DateUntil;
    private int DiscountType;
    private double DiscountValue;
    private int DisplayOrder;
    private int BoutiqueArea;
    private boolean ShowOnHomePage;
    private String PictureUrl;
    /**
     * Built in the GMT zone by setEndDateLocal, whatever the field's name suggests.
     */
    private Calendar EndDateLocal;
    private String SeName;
    private boolean IsTimerEnabled;

    /**
     * Campaign type and content URI are opaque to this class and are only stored and returned.
     */
    private int CampaignType;
    private String ContentUri;

    // categories
    private ArrayList<CategoryModel> AssignedCategories;

    /**
     * Takes sixteen values; several adjacent parameters share a type (four leading strings, then
     * int, String, int), so swapped arguments still compile.
     */
    public SaleCampaignModel(String guid, String name, String shortDescription, String description,
                             int dateDifferenceInSeconds, String dateUntil, int discountType, double discountValue,
                             int displayOrder, int boutiqueArea, boolean showOnHomePage, String pictureUrl, String seName,
                             int campaignType, String contentUri, boolean isTimerEnabled)
    {
        setGuid(guid);
        setName(name);
        setShortDescription(shortDescription);
        setDescription(description);
        setDateDifferenceInSeconds(dateDifferenceInSeconds);
        setDateUntil(dateUntil);
        setDiscountType(discountType);
        setDiscountValue(discountValue);
        setDisplayOrder(displayOrder);
        setBoutiqueArea(boutiqueArea);
        setShowOnHomePage(showOnHomePage);
        setPictureUrl(pictureUrl);
        // Derives the end time from the same seconds argument passed to setDateDifferenceInSeconds
        // above, so the two start out consistent.
        setEndDateLocal(dateDifferenceInSeconds);
        setSeName(seName);
        setCampaignType(campaignType);
        setContentUri(contentUri);
        setTimerEnabled(isTimerEnabled);
    }

    public String getGuid() {
        return Guid;
    }

    @Override
    public String getName() {
        return Name;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    /**
     * Returns the value given at construction or through the setter, not the seconds still left.
     */
    public int getDateDifferenceInSeconds() { return DateDifferenceInSeconds; }

    public String getDateUntil() {
        return DateUntil;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public int getBoutiqueArea() {
        return BoutiqueArea;
    }

    public boolean isShowOnHomePage() {
        return ShowOnHomePage;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public Calendar getEndDateLocal() {
        return EndDateLocal;
    }

    /**
     * Returns null until setAssignedCategories is called, because the constructor never assigns
     * this list.
     */
    public ArrayList<CategoryModel> getAssignedCategories() {
        return AssignedCategories;
    }

    public String getDescription() {
        return Description;
    }

    public String getSeName() {
        return SeName;
    }

    public int getCampaignType() { return CampaignType; }

    public String getContentUri() { return ContentUri; }

    public void setGuid(String guid) {
        Guid = guid;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    /**
     * Does not recompute EndDateLocal; call setEndDateLocal with the same value to keep the two
     * aligned.
     */
    public void setDateDifferenceInSeconds(int dateDifferenceInSeconds) { DateDifferenceInSeconds = dateDifferenceInSeconds; }

    public void setDateUntil(String dateUntil) {
        DateUntil = dateUntil;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    public void setDiscountValue(double discountValue) {
        DiscountValue = discountValue;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public void setBoutiqueArea(int boutiqueArea) {
        BoutiqueArea = boutiqueArea;
    }

    public void setShowOnHomePage(boolean showOnHomePage) {
        ShowOnHomePage = showOnHomePage;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    /**
     * Replaces the end time with the current instant plus seconds. For example, called at 10:00:00
     * GMT with 3600 it yields 11:00:00 GMT, and a negative value yields a past time.
     */
    public void setEndDateLocal(int seconds)
    {
        // The GMT zone only changes how calendar fields such as hour read back; the absolute
        // instant is the same in any zone.
        Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Calendar.add carries overflow into minutes, hours and days, so a large value such as
        // 90000 rolls into the next day.
        c1.add(Calendar.SECOND, seconds);

        EndDateLocal = c1;
    }

    public void setAssignedCategories(ArrayList<CategoryModel> assignedCategories) {
        AssignedCategories = assignedCategories;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setSeName(String seName) {
        SeName = seName;
    }

    public void setCampaignType(int campaignType) {
        CampaignType = campaignType;
    }

    public void setContentUri(String contentUri) {
        ContentUri = contentUri;
    }

    public boolean isTimerEnabled() {
        return IsTimerEnabled;
    }

    /**
     * Only stores the flag; nothing in this class reads it to change EndDateLocal.
     */
    public void setTimerEnabled(boolean timerEnabled) {
        IsTimerEnabled = timerEnabled;
    }
}
