/*
 * Describes a shipping option with a system name, name, description, fee, selected marker and a
 * nested option of the same type. All six values come from the constructor; every setter is
 * private, but ShippingOption is also a public field.
 */
package com.zalvorix.toptantr.models;

public class ShippingOptionModel
{
    private String ShippingRateComputationMethodSystemName;
    private String Name;
    private String Description;
    private String Fee;
    /**
     * Stored as a string rather than a boolean, so callers compare its text to tell whether the
     * option is chosen.
     */
    private String Selected;
    /**
     * Public and of this class's own type, so it can be reassigned from outside despite the
     * private setter, and code walking the nesting must stop when it is null.
     */
    public ShippingOptionModel ShippingOption;

    /**
     * The nested option may be null; the constructor stores it as given without checking.
     */
    public ShippingOptionModel(String shippingRateComputationMethodSystemName, String name, String description,
                               String fee, String selected, ShippingOptionModel shippingOption)
    {
        setShippingRateComputationMethodSystemName(shippingRateComputationMethodSystemName);
        setName(name);
        setDescription(description);
        setFee(fee);
        setSelected(selected);
        setShippingOption(shippingOption);
    }

    public String getShippingRateComputationMethodSystemName() {
        return ShippingRateComputationMethodSystemName;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getFee() {
        return Fee;
    }

    public String getSelected() {
        return Selected;
    }

    public ShippingOptionModel getShippingOption() {
        return ShippingOption;
    }

    /**
     * Private setters are used only by the constructor; apart from the public ShippingOption
     * field, the object cannot change afterwards.
     */
    private void setShippingRateComputationMethodSystemName(String shippingRateComputationMethodSystemName) {
        this.ShippingRateComputationMethodSystemName = shippingRateComputationMethodSystemName;
    }

    private void setName(String name) {
        this.Name = name;
    }

    private void setDescription(String description) {
        this.Description = description;
    }

    private void setFee(String fee) {
        this.Fee = fee;
    }

    private void setSelected(String selected) {
        this.Selected = selected;
    }

    private void setShippingOption(ShippingOptionModel shippingOption) {
        this.ShippingOption = shippingOption;
    }
}
