/*
 * Holds a shipment's tracking number plus shipped and delivery dates as text.
 */
package com.zalvorix.toptantr.models;

public class ShipmentBriefModel
{
    private String TrackingNumber;
    /**
     * Dates are kept as strings exactly as received and are not parsed or checked.
     */
    private String ShippedDate;
    private String DeliveryDate;

    /**
     * The only way to set the values: every setter is private, so instances cannot change after
     * construction.
     */
    public ShipmentBriefModel(String trackingNumber, String shippedDate, String deliveryDate)
    {
        setTrackingNumber(trackingNumber);
        setShippedDate(shippedDate);
        setDeliveryDate(deliveryDate);
    }

    public String getTrackingNumber() {
        return TrackingNumber;
    }

    public String getShippedDate() {
        return ShippedDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    /**
     * Private setters are used only by the constructor, which makes the public API read-only.
     */
    private void setTrackingNumber(String trackingNumber) {
        this.TrackingNumber = trackingNumber;
    }

    private void setShippedDate(String shippedDate) {
        this.ShippedDate = shippedDate;
    }

    private void setDeliveryDate(String deliveryDate) {
        this.DeliveryDate = deliveryDate;
    }
}
