/*
 * Pairs a customer guid with a device token and a device type string; the constructor sets all
 * three, and each can be replaced later.
 */
package com.zalvorix.toptantr.models;

public class DeviceTokenModel {

    /**
     * The argument customer_guid fills CustomerGuid and token fills DeviceToken. All three are
     * stored without any null check.
     */
    public DeviceTokenModel(String customer_guid, String token, String deviceType) {
        this.CustomerGuid = customer_guid;
        this.DeviceToken = token;
        this.DeviceType = deviceType;
    }

    private String CustomerGuid;

    private String DeviceToken;

    private String DeviceType;

    public String getCustomerGuid() {
        return CustomerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        CustomerGuid = customerGuid;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }
}
