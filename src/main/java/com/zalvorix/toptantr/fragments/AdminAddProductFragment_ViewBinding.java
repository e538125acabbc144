/*
 * Attaches the views of an add-product form to the fields of an AdminAddProductFragment and later
 * detaches them. The constructor looks up each view in the given root view by its resource id and
 * writes it straight into the fragment's fields, so the fragment must expose them with at least
 * package access. unbind then sets the same fields back to null. The two methods must be called in
 * that order: the constructor first, then unbind exactly once. The form includes name, barcode and
 * unit fields, dimension and weight inputs, spinners, error labels and buttons.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

/**
 * Holds no view references of its own and registers no listeners. Every binding lives in the
 * fragment's fields, and the only state kept here is the target reference.
 */
public class AdminAddProductFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind runs. unbind uses its null value to detect a
   * second call.
   */
  private AdminAddProductFragment target;

  /**
   * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType. It throws
   * IllegalStateException when the id is missing from source or the view is not of the requested
   * class, and the quoted description names the field in that message. A failure partway through
   * leaves the fields assigned before it set and the rest untouched.
   */
  public AdminAddProductFragment_ViewBinding(AdminAddProductFragment target, View source) {
    this.target = target;

    // Fields are bound one by one in a fixed order that unbind mirrors. Adding a new view field
    // means adding a lookup here and a matching null assignment in unbind.
    target.edittxtAddProductName = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductName, "field 'edittxtAddProductName'", EditText.class);
    target.textvwAddProductNameError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductNameError, "field 'textvwAddProductNameError'", TextView.class);
    // This image button and the four per-unit barcode buttons further down are bound only as
    // views. No click listener is attached here, so any handling of their taps has to be set up by
    // the fragment itself.
    target.btnBarcode = Utils.findRequiredViewAsType(source, R.id.btnBarcode, "field 'btnBarcode'", ImageButton.class);
    target.edittxtAddProductBarcode = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductBarcode, "field 'edittxtAddProductBarcode'", EditText.class);
    target.textvwAddProductBarcodeError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductBarcodeError, "field 'textvwAddProductBarcodeError'", TextView.class);
    target.edittxtAddProductPieceBarcode = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPieceBarcode, "field 'edittxtAddProductPieceBarcode'", EditText.class);
    target.textvwAddProductPieceBarcodeError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductPieceBarcodeError, "field 'textvwAddProductPieceBarcodeError'", TextView.class);
    // The unit inputs have no error label bound next to them, unlike the barcode inputs.
    target.edittxtAddProductPieceUnit = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPieceUnit, "field 'edittxtAddProductPieceUnit'", EditText.class);
    target.edittxtAddProductParcelBarcode = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductParcelBarcode, "field 'edittxtAddProductParcelBarcode'", EditText.class);
    target.textvwAddProductParcelBarcodeError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductParcelBarcodeError, "field 'textvwAddProductParcelBarcodeError'", TextView.class);
    target.edittxtAddProductParcelUnit = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductParcelUnit, "field 'edittxtAddProductParcelUnit'", EditText.class);
    target.edittxtAddProductPaletteBarcode = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPaletteBarcode, "field 'edittxtAddProductPaletteBarcode'", EditText.class);
    target.textvwAddPaletteLengthError = Utils.findRequiredViewAsType(source, R.id.textvwAddPaletteLengthError, "field 'textvwAddPaletteLengthError'", TextView.class);
    target.textvwAddProductPaletteBarcodeError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductPaletteBarcodeError, "field 'textvwAddProductPaletteBarcodeError'", TextView.class);
    target.edittxtAddProductPaletteUnit = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPaletteUnit, "field 'edittxtAddProductPaletteUnit'", EditText.class);
    target.edittxtAddProductPackageBarcode = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPackageBarcode, "field 'edittxtAddProductPackageBarcode'", EditText.class);
    target.textvwAddProductPackageBarcodeError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductPackageBarcodeError, "field 'textvwAddProductPackageBarcodeError'", TextView.class);
    target.edittxtAddProductPackageUnit = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductPackageUnit, "field 'edittxtAddProductPackageUnit'", EditText.class);
    target.textvwAddProductVariationsError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductVariationsError, "field 'textvwAddProductVariationsError'", TextView.class);
    target.edittxtAddProductWeight = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductWeight, "field 'edittxtAddProductWeight'", EditText.class);
    target.textvwAddProductWeightError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductWeightError, "field 'textvwAddProductWeightError'", TextView.class);
    target.edittxtAddProductWidth = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductWidth, "field 'edittxtAddProductWidth'", EditText.class);
    target.edittxtAddPaletteLength = Utils.findRequiredViewAsType(source, R.id.edittxtAddPaletteLength, "field 'edittxtAddPaletteLength'", EditText.class);
    target.textvwAddProductWidthError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductWidthError, "field 'textvwAddProductWidthError'", TextView.class);
    target.edittxtAddProductLength = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductLength, "field 'edittxtAddProductLength'", EditText.class);
    // The field name and the resource id differ here: the field is
    // edittxtAddExportPaletteQuantityPer but the layout id is edittxtAddExportPalettePer. A rename
    // on either side has to keep this pairing in step, or the lookup will throw at bind time.
    target.edittxtAddExportPaletteQuantityPer = Utils.findRequiredViewAsType(source, R.id.edittxtAddExportPalettePer, "field 'edittxtAddExportPaletteQuantityPer'", EditText.class);
    target.textvwAddProductLengthError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductLengthError, "field 'textvwAddProductLengthError'", TextView.class);
    target.edittxtAddProductHeight = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductHeight, "field 'edittxtAddProductHeight'", EditText.class);
    target.textvwAddProductHeightError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductHeightError, "field 'textvwAddProductHeightError'", TextView.class);
    // Brands, manufacturer group and language group are bound as plain LinearLayouts, so the
    // fragment is free to fill or show or hide their children. Only the container itself is
    // checked for type.
    target.layoutAddProductBrands = Utils.findRequiredViewAsType(source, R.id.layoutAddProductBrands, "field 'layoutAddProductBrands'", LinearLayout.class);
    // Country of origin and firm are bound as Spinners. Their adapters and selection listeners are
    // not set here.
    target.spinnerAddProductCountryOfOrigins = Utils.findRequiredViewAsType(source, R.id.spinnerAddProductCountryOfOrigins, "field 'spinnerAddProductCountryOfOrigins'", Spinner.class);
    target.spinnerAddProductFirms = Utils.findRequiredViewAsType(source, R.id.spinnerAddProductFirms, "field 'spinnerAddProductFirms'", Spinner.class);
    target.btnPieceBarcode = Utils.findRequiredViewAsType(source, R.id.btnPieceBarcode, "field 'btnPieceBarcode'", ImageButton.class);
    target.btnParcelBarcode = Utils.findRequiredViewAsType(source, R.id.btnParcelBarcode, "field 'btnParcelBarcode'", ImageButton.class);
    target.btnPaletteBarcode = Utils.findRequiredViewAsType(source, R.id.btnPaletteBarcode, "field 'btnPaletteBarcode'", ImageButton.class);
    target.btnPackageBarcode = Utils.findRequiredViewAsType(source, R.id.btnPackageBarcode, "field 'btnPackageBarcode'", ImageButton.class);
    // The language input is requested as an AutoCompleteTextView, not a plain EditText. The layout
    // view with this id must be that class or a subclass, or the typed lookup fails.
    target.edittxtAddProductLanguage = Utils.findRequiredViewAsType(source, R.id.edittxtAddProductLanguage, "field 'edittxtAddProductLanguage'", AutoCompleteTextView.class);
    target.textvwAddProductCountryOfOriginError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductCountryOfOriginError, "field 'textvwAddProductCountryOfOriginError'", TextView.class);
    target.textvwAddProductBrandsError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductBrandsError, "field 'textvwAddProductBrandsError'", TextView.class);
    target.textvwAddProductFirmsError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductFirmsError, "field 'textvwAddProductFirmsError'", TextView.class);
    target.textvwAddProductLanguagesError = Utils.findRequiredViewAsType(source, R.id.textvwAddProductLanguagesError, "field 'textvwAddProductLanguagesError'", TextView.class);
    target.layoutManufacturerGroup = Utils.findRequiredViewAsType(source, R.id.layoutManufacturerGroup, "field 'layoutManufacturerGroup'", LinearLayout.class);
    target.layoutLanguageGroup = Utils.findRequiredViewAsType(source, R.id.layoutLanguageGroup, "field 'layoutLanguageGroup'", LinearLayout.class);
    target.imgvAdminAddProductImage = Utils.findRequiredViewAsType(source, R.id.imgvAdminAddProductImage, "field 'imgvAdminAddProductImage'", ImageView.class);
    target.btnSaveAddProduct = Utils.findRequiredViewAsType(source, R.id.btnSaveAddProduct, "field 'btnSaveAddProduct'", Button.class);
    target.btnAdminAddProductSearchByBarcode = Utils.findRequiredViewAsType(source, R.id.btnAdminAddProductSearchByBarcode, "field 'btnAdminAddProductSearchByBarcode'", Button.class);
    // The expiry-date CheckBox is the last binding. Its checked state is not read or set here.
    target.checkAddProductHasExpiryDate = Utils.findRequiredViewAsType(source, R.id.checkAddProductHasExpiryDate, "field 'checkAddProductHasExpiryDate'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before this.target is cleared, so the fragment's fields
    // can still be reached after the guard has marked the binding as spent.
    AdminAddProductFragment target = this.target;
    // A second call, or a call after a failed clear, throws instead of silently doing nothing.
    // Unbinding therefore has to happen exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call hit the guard above, even if one of
    // the assignments below were to fail.
    this.target = null;

    // The nulling order matches the constructor's lookup order, field for field. The fragment must
    // not touch these views after this point, since any access will hit a null reference.
    target.edittxtAddProductName = null;
    target.textvwAddProductNameError = null;
    target.btnBarcode = null;
    target.edittxtAddProductBarcode = null;
    target.textvwAddProductBarcodeError = null;
    target.edittxtAddProductPieceBarcode = null;
    target.textvwAddProductPieceBarcodeError = null;
    target.edittxtAddProductPieceUnit = null;
    target.edittxtAddProductParcelBarcode = null;
    target.textvwAddProductParcelBarcodeError = null;
    target.edittxtAddProductParcelUnit = null;
    target.edittxtAddProductPaletteBarcode = null;
    target.textvwAddPaletteLengthError = null;
    target.textvwAddProductPaletteBarcodeError = null;
    target.edittxtAddProductPaletteUnit = null;
    target.edittxtAddProductPackageBarcode = null;
    target.textvwAddProductPackageBarcodeError = null;
    target.edittxtAddProductPackageUnit = null;
    target.textvwAddProductVariationsError = null;
    target.edittxtAddProductWeight = null;
    target.textvwAddProductWeightError = null;
    target.edittxtAddProductWidth = null;
    target.edittxtAddPaletteLength = null;
    target.textvwAddProductWidthError = null;
    target.edittxtAddProductLength = null;
    target.edittxtAddExportPaletteQuantityPer = null;
    target.textvwAddProductLengthError = null;
    target.edittxtAddProductHeight = null;
    target.textvwAddProductHeightError = null;
    target.layoutAddProductBrands = null;
    target.spinnerAddProductCountryOfOrigins = null;
    target.spinnerAddProductFirms = null;
    target.btnPieceBarcode = null;
    target.btnParcelBarcode = null;
    target.btnPaletteBarcode = null;
    target.btnPackageBarcode = null;
    target.edittxtAddProductLanguage = null;
    target.textvwAddProductCountryOfOriginError = null;
    target.textvwAddProductBrandsError = null;
    target.textvwAddProductFirmsError = null;
    target.textvwAddProductLanguagesError = null;
    target.layoutManufacturerGroup = null;
    target.layoutLanguageGroup = null;
    target.imgvAdminAddProductImage = null;
    target.btnSaveAddProduct = null;
    target.btnAdminAddProductSearchByBarcode = null;
    // After this line, no field bound in the constructor still refers to a view.
    target.checkAddProductHasExpiryDate = null;
  }
}
