package com.zalvorix.toptantr.models;

/**
 * Common base of the rows of the main page list (SliderModel and SaleCampaignModel), so both can
 * sit in one list. Subclasses with a name of their own override getName and setName; the others
 * keep the name here.
 *
 * The field is transient and not called Name on purpose: Gson skips transient fields, so it never
 * clashes with a subclass's own "Name" key (Gson refuses two fields with the same JSON name).
 */
public class ListItem {

    private transient String listItemName;

    public ListItem() {
    }

    public String getName() {
        return listItemName;
    }

    public void setName(String name) {
        this.listItemName = name;
    }
}
