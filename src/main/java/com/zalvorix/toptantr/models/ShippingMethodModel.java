/*
 * Describes one shipping method: the system name of its rate computation method, a numeric rate, a
 * name, a description and a fee.
 */
package com.zalvorix.toptantr.models;

public class ShippingMethodModel
{
    private String ShippingRateComputationMethodSystemName;
    private double Rate;
    private String Name;
    private String Description;
    /**
     * The fee is not a constructor parameter, so it stays null until setFee is called.
     */
    private String Fee;

    /**
     * Sets the four remaining values through private setters, leaving Fee unset.
     */
    public ShippingMethodModel(String shippingRateComputationMethodSystemName, double rate, String name, String description)
    {
        setShippingRateComputationMethodSystemName(shippingRateComputationMethodSystemName);
        setRate(rate);
        setName(name);
        setDescription(description);
    }

    public String getShippingRateComputationMethodSystemName() {
        return ShippingRateComputationMethodSystemName;
    }

    /**
     * The rate is a double while the fee is a string, and nothing here keeps the two in step.
     */
    public double getRate() {
        return Rate;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() { return Description; }

    public String getFee() { return Fee; }

    /**
     * These setters are private, so system name, rate, name and description cannot change after
     * construction.
     */
    private void setShippingRateComputationMethodSystemName(String shippingRateComputationMethodSystemName) {
        this.ShippingRateComputationMethodSystemName = shippingRateComputationMethodSystemName;
    }

    private void setRate(double rate) {
        this.Rate = rate;
    }

    private void setName(String name) {
        this.Name = name;
    }

    private void setDescription(String description) {
        this.Description = description;
    }

    /**
     * The only public mutator, and the only way to give the fee a value.
     */
    public void setFee(String fee) { this.Fee = fee; }
}
