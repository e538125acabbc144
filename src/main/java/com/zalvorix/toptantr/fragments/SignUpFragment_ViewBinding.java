/*
 * Binds the views of a sign-up layout onto fields of a SignUpFragment, and later clears them. The
 * constructor looks up each view by its resource id under the given root view and assigns it to
 * the matching field with its expected type. unbind then sets the same fields back to null. The
 * calls must come in order: bind once with the inflated root, then unbind once, because a second
 * unbind throws.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set in the constructor and nulled by unbind, and a
   * null here is how unbind knows the bindings were already released.
   */
  private SignUpFragment target;

  /**
   * source must be the root of an inflated layout that contains every id below. The lookups run
   * top to bottom, so the first missing or wrongly typed view stops binding with an exception and
   * leaves the later fields unset.
   */
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id, casts the view to the given class and
    // throws if the view is absent. The quoted string names the field in that error message.
    target.signupFragmentScrollMain = Utils.findRequiredViewAsType(source, R.id.signupFragmentScrollMain, "field 'signupFragmentScrollMain'", ScrollView.class);
    target.edittxtSignUpEmail = Utils.findRequiredViewAsType(source, R.id.edittxtSignUpEmail, "field 'edittxtSignUpEmail'", EditText.class);
    target.edittxtSignUpPassword = Utils.findRequiredViewAsType(source, R.id.edittxtSignUpPassword, "field 'edittxtSignUpPassword'", EditText.class);
    target.txtPasswordVisible = Utils.findRequiredViewAsType(source, R.id.txtPasswordVisible, "field 'txtPasswordVisible'", TextView.class);
    target.edittxtSignUpGsm = Utils.findRequiredViewAsType(source, R.id.edittxtSignUpGsm, "field 'edittxtSignUpGsm'", EditText.class);
    target.textvwSignUpEmailError = Utils.findRequiredViewAsType(source, R.id.textvwSignUpEmailError, "field 'textvwSignUpEmailError'", TextView.class);
    target.textvwSignUpPasswordError = Utils.findRequiredViewAsType(source, R.id.textvwSignUpPasswordError, "field 'textvwSignUpPasswordError'", TextView.class);
    target.textvwSignUpGsmError = Utils.findRequiredViewAsType(source, R.id.textvwSignUpGsmError, "field 'textvwSignUpGsmError'", TextView.class);
    target.textvwSignUpFirstAndLastNameError = Utils.findRequiredViewAsType(source, R.id.textvwSignUpFirstAndLastNameError, "field 'textvwSignUpFirstAndLastNameError'", TextView.class);
    target.checkKvkTerms = Utils.findRequiredViewAsType(source, R.id.checkKvkTerms, "field 'checkKvkTerms'", CheckBox.class);
    target.checkMarketingTerms = Utils.findRequiredViewAsType(source, R.id.checkMarketingTerms, "field 'checkMarketingTerms'", CheckBox.class);
    target.txtKvkTerms = Utils.findRequiredViewAsType(source, R.id.txtKvkTerms, "field 'txtKvkTerms'", TextView.class);
    target.txtMarketingTerms = Utils.findRequiredViewAsType(source, R.id.txtMarketingTerms, "field 'txtMarketingTerms'", TextView.class);
    target.editTextSignUpFirstAndLastName = Utils.findRequiredViewAsType(source, R.id.editTextSignUpFirstAndLastName, "field 'editTextSignUpFirstAndLastName'", EditText.class);
    target.spinnerSignUpProfileType = Utils.findRequiredViewAsType(source, R.id.spinnerSignUpProfileType, "field 'spinnerSignUpProfileType'", Spinner.class);
    target.textvwSignUpFirstProfileTypeError = Utils.findRequiredViewAsType(source, R.id.textvwSignUpFirstProfileTypeError, "field 'textvwSignUpFirstProfileTypeError'", TextView.class);
    target.textvwSignUpAttributeDescription = Utils.findRequiredViewAsType(source, R.id.textvwSignUpAttributeDescription, "field 'textvwSignUpAttributeDescription'", TextView.class);
    target.relativeSignUpProfileType = Utils.findRequiredViewAsType(source, R.id.relativeSignUpProfileType, "field 'relativeSignUpProfileType'", RelativeLayout.class);
    target.editTextSignUpReferenceCode = Utils.findRequiredViewAsType(source, R.id.editTextSignUpReferenceCode, "field 'editTextSignUpReferenceCode'", EditText.class);
    // A view is found by id whatever its visibility, so this container and the fields after it are
    // non-null after the constructor even while the container is hidden.
    target.frmLayoutVerifyPhoneCode = Utils.findRequiredViewAsType(source, R.id.frmLayoutVerifyPhoneCode, "field 'frmLayoutVerifyPhoneCode'", FrameLayout.class);
    target.edtx1 = Utils.findRequiredViewAsType(source, R.id.edtx1, "field 'edtx1'", EditText.class);
    target.edtx2 = Utils.findRequiredViewAsType(source, R.id.edtx2, "field 'edtx2'", EditText.class);
    target.edtx3 = Utils.findRequiredViewAsType(source, R.id.edtx3, "field 'edtx3'", EditText.class);
    target.edtx4 = Utils.findRequiredViewAsType(source, R.id.edtx4, "field 'edtx4'", EditText.class);
    target.edtx5 = Utils.findRequiredViewAsType(source, R.id.edtx5, "field 'edtx5'", EditText.class);
    target.btnConfirmCode = Utils.findRequiredViewAsType(source, R.id.btnConfirmCode, "field 'btnConfirmCode'", Button.class);
    target.btngetPhoneCodeAgain = Utils.findRequiredViewAsType(source, R.id.btngetPhoneCodeAgain, "field 'btngetPhoneCodeAgain'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // fragment.
    SignUpFragment target = this.target;
    // Rejects a second unbind: once this.target is null, the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer keeps the fragment reachable.
    this.target = null;

    // Nulling every field releases the fragment's references to the old view hierarchy, so those
    // views are not kept alive after the view is destroyed. Any fragment code that touches these
    // fields after unbind sees null.
    target.signupFragmentScrollMain = null;
    target.edittxtSignUpEmail = null;
    target.edittxtSignUpPassword = null;
    target.txtPasswordVisible = null;
    target.edittxtSignUpGsm = null;
    target.textvwSignUpEmailError = null;
    target.textvwSignUpPasswordError = null;
    target.textvwSignUpGsmError = null;
    target.textvwSignUpFirstAndLastNameError = null;
    target.checkKvkTerms = null;
    target.checkMarketingTerms = null;
    target.txtKvkTerms = null;
    target.txtMarketingTerms = null;
    target.editTextSignUpFirstAndLastName = null;
    target.spinnerSignUpProfileType = null;
    target.textvwSignUpFirstProfileTypeError = null;
    target.textvwSignUpAttributeDescription = null;
    target.relativeSignUpProfileType = null;
    target.editTextSignUpReferenceCode = null;
    target.frmLayoutVerifyPhoneCode = null;
    target.edtx1 = null;
    target.edtx2 = null;
    target.edtx3 = null;
    target.edtx4 = null;
    target.edtx5 = null;
    target.btnConfirmCode = null;
    target.btngetPhoneCodeAgain = null;
  }
}
