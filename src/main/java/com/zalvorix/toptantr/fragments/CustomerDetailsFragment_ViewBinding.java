/*
 * Connects the fragment's view fields to the inflated layout. The constructor looks up each id in
 * the source view, checks its type and stores it into the target field. unbind sets every one of
 * those fields back to null and forgets the target, so the views can be released; a second unbind
 * throws.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class CustomerDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. Set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  private CustomerDetailsFragment target;

  /**
   * Runs during ButterKnife.bind. Each lookup fails if the id is missing from the layout or the
   * view has the wrong type, and the quoted field name is used in that error message.
   */
  public CustomerDetailsFragment_ViewBinding(CustomerDetailsFragment target, View source) {
    this.target = target;

    // Every field marked with @BindView in the fragment needs a line here; a field without one
    // stays null after binding.
    target.edittxtMemberDetailsEmail = Utils.findRequiredViewAsType(source, R.id.edittxtMemberDetailsEmail, "field 'edittxtMemberDetailsEmail'", EditText.class);
    target.edittxtMemberDetailsGsm = Utils.findRequiredViewAsType(source, R.id.edittxtMemberDetailsGsm, "field 'edittxtMemberDetailsGsm'", EditText.class);
    target.editTextMemberDetailsFirstName = Utils.findRequiredViewAsType(source, R.id.editTextMemberDetailsFirstName, "field 'editTextMemberDetailsFirstName'", EditText.class);
    target.edittxtMemberDetailsLastName = Utils.findRequiredViewAsType(source, R.id.edittxtMemberDetailsLastName, "field 'edittxtMemberDetailsLastName'", EditText.class);
    target.edittxtMemberDetailsDateOfBirth = Utils.findRequiredViewAsType(source, R.id.edittxtMemberDetailsDateOfBirth, "field 'edittxtMemberDetailsDateOfBirth'", EditText.class);
    target.editTextMemberDetailsCompany = Utils.findRequiredViewAsType(source, R.id.editTextMemberDetailsCompany, "field 'editTextMemberDetailsCompany'", EditText.class);
    target.editTextMemberDetailsVatNumber = Utils.findRequiredViewAsType(source, R.id.editTextMemberDetailsVatNumber, "field 'editTextMemberDetailsVatNumber'", EditText.class);
    target.textvwMemberDetailsGsmError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsGsmError, "field 'textvwMemberDetailsGsmError'", TextView.class);
    target.textvwMemberDetailsFirstNameError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsFirstNameError, "field 'textvwMemberDetailsFirstNameError'", TextView.class);
    target.textvwMemberDetailsLastNameError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsLastNameError, "field 'textvwMemberDetailsLastNameError'", TextView.class);
    target.textvwMemberDetailsDateOfBirthError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsDateOfBirthError, "field 'textvwMemberDetailsDateOfBirthError'", TextView.class);
    target.textvwMemberDetailsFirstCompanyError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsFirstCompanyError, "field 'textvwMemberDetailsFirstCompanyError'", TextView.class);
    target.textvwMemberDetailsVatNumberError = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsVatNumberError, "field 'textvwMemberDetailsVatNumberError'", TextView.class);
    target.textvwDeleteAccount = Utils.findRequiredViewAsType(source, R.id.textvwDeleteAccount, "field 'textvwDeleteAccount'", TextView.class);
    target.btnUpdateMemberDetails = Utils.findRequiredViewAsType(source, R.id.btnUpdateMemberDetails, "field 'btnUpdateMemberDetails'", Button.class);
    target.spinnerMemberDetailsProfileType = Utils.findRequiredViewAsType(source, R.id.spinnerMemberDetailsProfileType, "field 'spinnerMemberDetailsProfileType'", Spinner.class);
    target.relativeMemberDetailsProfileType = Utils.findRequiredViewAsType(source, R.id.relativeMemberDetailsProfileType, "field 'relativeMemberDetailsProfileType'", RelativeLayout.class);
    target.textvwMemberDetailsAttributeDescription = Utils.findRequiredViewAsType(source, R.id.textvwMemberDetailsAttributeDescription, "field 'textvwMemberDetailsAttributeDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local variable so the field can be cleared first, before the views
    // are nulled.
    CustomerDetailsFragment target = this.target;
    // A second call fails here instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later callback that touches them
    // would throw.
    target.edittxtMemberDetailsEmail = null;
    target.edittxtMemberDetailsGsm = null;
    target.editTextMemberDetailsFirstName = null;
    target.edittxtMemberDetailsLastName = null;
    target.edittxtMemberDetailsDateOfBirth = null;
    target.editTextMemberDetailsCompany = null;
    target.editTextMemberDetailsVatNumber = null;
    target.textvwMemberDetailsGsmError = null;
    target.textvwMemberDetailsFirstNameError = null;
    target.textvwMemberDetailsLastNameError = null;
    target.textvwMemberDetailsDateOfBirthError = null;
    target.textvwMemberDetailsFirstCompanyError = null;
    target.textvwMemberDetailsVatNumberError = null;
    target.textvwDeleteAccount = null;
    target.btnUpdateMemberDetails = null;
    target.spinnerMemberDetailsProfileType = null;
    target.relativeMemberDetailsProfileType = null;
    target.textvwMemberDetailsAttributeDescription = null;
  }
}
