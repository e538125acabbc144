/*
 * Binds the address-entry fragment's views with Butter Knife. The constructor looks up each
 * required view in source by its id, casts it to the expected widget type and stores it in the
 * matching field of the fragment. unbind later clears those fields. The constructor must run
 * before the fragment touches any bound field, and unbind may run only once per binding.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class AddNewAddressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled in; it stays set until unbind, and null marks the
   * binding as already cleared.
   */
  private AddNewAddressFragment target;

  public AddNewAddressFragment_ViewBinding(AddNewAddressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // The quoted text names the field in that error message.
    target.btnSaveAddress = Utils.findRequiredViewAsType(source, R.id.btnSaveAddress, "field 'btnSaveAddress'", Button.class);
    target.addNewAddressFirstName = Utils.findRequiredViewAsType(source, R.id.addNewAddressFirstName, "field 'addNewAddressFirstName'", EditText.class);
    target.addNewAddressLastName = Utils.findRequiredViewAsType(source, R.id.addNewAddressLastName, "field 'addNewAddressLastName'", EditText.class);
    target.addNewAddressDistrictArea = Utils.findRequiredViewAsType(source, R.id.addNewAddressDistrictArea, "field 'addNewAddressDistrictArea'", LinearLayout.class);
    target.addNewAddressDistrict = Utils.findRequiredViewAsType(source, R.id.addNewAddressDistrict, "field 'addNewAddressDistrict'", Spinner.class);
    target.addNewAddressDistrictError = Utils.findRequiredViewAsType(source, R.id.addNewAddressDistrictError, "field 'addNewAddressDistrictError'", TextView.class);
    target.addNewAddressCountry = Utils.findRequiredViewAsType(source, R.id.addNewAddressCountry, "field 'addNewAddressCountry'", Spinner.class);
    target.addNewAddressStateProvince = Utils.findRequiredViewAsType(source, R.id.addNewAddressStateProvince, "field 'addNewAddressStateProvince'", Spinner.class);
    target.addNewAddressCounty = Utils.findRequiredViewAsType(source, R.id.addNewAddressCounty, "field 'addNewAddressCounty'", Spinner.class);
    target.relativeOtherDistrict = Utils.findRequiredViewAsType(source, R.id.relativeOtherDistrict, "field 'relativeOtherDistrict'", RelativeLayout.class);
    target.addNewOtherDistrict = Utils.findRequiredViewAsType(source, R.id.addNewOtherDistrict, "field 'addNewOtherDistrict'", EditText.class);
    target.addNewAddressOtherDistrictError = Utils.findRequiredViewAsType(source, R.id.addNewAddressOtherDistrictError, "field 'addNewAddressOtherDistrictError'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewAddressFragment target = this.target;
    // A second unbind call lands here and throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to views of a layout that may already be
    // destroyed.
    target.btnSaveAddress = null;
    target.addNewAddressFirstName = null;
    target.addNewAddressLastName = null;
    target.addNewAddressDistrictArea = null;
    target.addNewAddressDistrict = null;
    target.addNewAddressDistrictError = null;
    target.addNewAddressCountry = null;
    target.addNewAddressStateProvince = null;
    target.addNewAddressCounty = null;
    target.relativeOtherDistrict = null;
    target.addNewOtherDistrict = null;
    target.addNewAddressOtherDistrictError = null;
  }
}
