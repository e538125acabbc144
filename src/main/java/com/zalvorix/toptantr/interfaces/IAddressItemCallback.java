/*
 * Two address events: the update event passes the whole address model, while the delete event
 * passes only its integer address id.
 */
package com.zalvorix.toptantr.interfaces;

import com.zalvorix.toptantr.models.CustomerAddressModel;

public interface IAddressItemCallback {
    void onUpdateAddressSelected(CustomerAddressModel selectedCustomerAddressModel);
    void onDeleteAddressSelected(int selectedCustomerAddressModelAddressId);
}
