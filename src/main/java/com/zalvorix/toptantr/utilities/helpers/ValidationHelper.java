package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvorix.toptantr.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Form checks shared by the sign-up, login, profile, address, bank-transfer and add-product
 * screens. Every check works the same way: on failure it writes its Turkish message into the error
 * TextView it was given, shows that TextView and returns false; on success it hides the TextView
 * and returns true. Nothing is trimmed or rewritten here: the callers clean the field text first,
 * and what passes is what they send.
 *
 * The EditText arguments are the fields being checked. Only the unit fields of the add-product
 * form are read, to catch unit text that the caller could not turn into a number.
 */
public class ValidationHelper {

    /**
     * Set by the constructor, so it stays null until a ValidationHelper has been created (the
     * login screen does this). CampaignListFragment reads it as a plain context.
     */
    public static Context mContext;

    public ValidationHelper(Context context) {
        mContext = context;
    }

    //<editor-fold desc="Names and free text">
    public static boolean ValidateFirstName(String firstName, EditText editText, TextView errorText, Context context) {
        return required(firstName, errorText, context, R.string.validation_first_name_empty);
    }

    public static boolean ValidateSurname(String surname, EditText editText, TextView errorText, Context context) {
        return required(surname, errorText, context, R.string.validation_surname_empty);
    }

    /**
     * The sign-up form asks for the full name in one field and splits it at the last word, so at
     * least two words are needed. For example "Ali Kaya" passes and "Ali" fails.
     */
    public static boolean ValidateFirstAndLastName(String firstAndLastName, EditText editText, TextView errorText, Context context) {
        if (isBlank(firstAndLastName)) {
            return fail(errorText, context, R.string.validation_first_and_last_name_empty);
        }
        if (firstAndLastName.trim().split("\\s+").length < 2) {
            return fail(errorText, context, R.string.validation_first_and_last_name_invalid);
        }
        return pass(errorText);
    }

    public static boolean ValidateCompany(String company, EditText editText, TextView errorText, Context context) {
        return required(company, errorText, context, R.string.validation_company_empty);
    }

    public static boolean validateAddress(String address, EditText editText, TextView errorText, Context context) {
        return required(address, errorText, context, R.string.validation_address_empty);
    }

    /**
     * Any required text field without a rule of its own (address title, tax office, contact
     * person).
     */
    public static boolean ValidateGenericString(String value, EditText editText, TextView errorText, Context context) {
        return required(value, errorText, context, R.string.validation_field_empty);
    }

    /**
     * The free-text district, needed when "other district" is chosen in the district spinner.
     */
    public static boolean ValidateOtherDistrictName(String districtName, EditText editText, TextView errorText, Context context) {
        return required(districtName, errorText, context, R.string.validation_other_district_empty);
    }
    //</editor-fold>

    //<editor-fold desc="E-mail and password">
    public static boolean ValidateEmail(String email, EditText editText, TextView errorText, Context context) {
        if (isBlank(email)) {
            return fail(errorText, context, R.string.validation_email_empty);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return fail(errorText, context, R.string.validation_email_invalid);
        }
        return pass(errorText);
    }

    /**
     * At least 6 characters. Spaces count, because a password is sent exactly as typed.
     */
    public static boolean ValidatePassword(String password, EditText editText, TextView errorText, Context context) {
        if (password == null || password.isEmpty()) {
            return fail(errorText, context, R.string.validation_password_empty);
        }
        if (password.length() < 6) {
            return fail(errorText, context, R.string.validation_password_too_short);
        }
        return pass(errorText);
    }

    /**
     * The new password must pass ValidatePassword (its error goes under the new-password field),
     * and the repeat must equal it (its error goes under the repeat field). Both fields are always
     * checked, so both errors can show at once.
     */
    public static boolean ValidatePasswordMatch(String newPassword, String repeatPassword,
                                                EditText newPasswordEditText, TextView newPasswordErrorText,
                                                EditText repeatPasswordEditText, TextView repeatPasswordErrorText,
                                                Context context) {
        boolean isNewPasswordValid = ValidatePassword(newPassword, newPasswordEditText, newPasswordErrorText, context);

        boolean isRepeatValid;
        if (repeatPassword == null || repeatPassword.isEmpty()) {
            isRepeatValid = fail(repeatPasswordErrorText, context, R.string.validation_password_repeat_empty);
        } else if (!repeatPassword.equals(newPassword)) {
            isRepeatValid = fail(repeatPasswordErrorText, context, R.string.validation_password_mismatch);
        } else {
            isRepeatValid = pass(repeatPasswordErrorText);
        }

        return isNewPasswordValid && isRepeatValid;
    }
    //</editor-fold>

    //<editor-fold desc="Numbers: phone, identity, tax, postal code, price">
    /**
     * A Turkish mobile number as the forms send it: exactly 10 digits without the leading 0, for
     * example "5321234567". The callers remove spaces and the leading 0 where they do so before
     * sending (sign-up), and cap the field at 10 characters elsewhere, so anything else here would
     * reach the server malformed and fails.
     */
    public static boolean ValidateGsm(String gsm, EditText editText, TextView errorText, Context context) {
        if (isBlank(gsm)) {
            return fail(errorText, context, R.string.validation_gsm_empty);
        }
        if (!isTenDigitGsm(gsm)) {
            return fail(errorText, context, R.string.validation_gsm_invalid);
        }
        return pass(errorText);
    }

    /**
     * The bank-transfer notice carries the phone only as contact text for the shop, and the field
     * may come prefilled in another notation. So spaces, brackets, dashes and a leading "+90",
     * "90" or "0" are allowed: "0 (532) 123 45 67", "+90 532 123 4567" and "5321234567" all pass.
     */
    public static boolean ValidateGsmForBankTransferForm(String gsm, EditText editText, TextView errorText, Context context) {
        if (isBlank(gsm)) {
            return fail(errorText, context, R.string.validation_gsm_empty);
        }
        String digits = gsm.replaceAll("[\\s()\\-]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        if (digits.length() == 12 && digits.startsWith("90")) {
            digits = digits.substring(2);
        } else if (digits.length() == 11 && digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        if (!isTenDigitGsm(digits)) {
            return fail(errorText, context, R.string.validation_phone_invalid);
        }
        return pass(errorText);
    }

    /**
     * T.C. Kimlik No: 11 digits, the first one not 0.
     */
    public static boolean ValidateTCKN(String tckn, EditText editText, TextView errorText, Context context) {
        if (isBlank(tckn)) {
            return fail(errorText, context, R.string.validation_tckn_empty);
        }
        if (!tckn.matches("[1-9][0-9]{10}")) {
            return fail(errorText, context, R.string.validation_tckn_invalid);
        }
        return pass(errorText);
    }

    /**
     * 10 digits for a company tax number, 11 for a sole proprietor, who uses the identity number.
     */
    public static boolean ValidateTaxNumber(String taxNumber, EditText editText, TextView errorText, Context context) {
        if (taxNumber == null || !taxNumber.matches("[0-9]{10,11}")) {
            return fail(errorText, context, R.string.validation_tax_number_invalid);
        }
        return pass(errorText);
    }

    public static boolean ValidateZipPostalCode(String zipPostalCode, EditText editText, TextView errorText, Context context) {
        if (zipPostalCode == null || !zipPostalCode.matches("[0-9]{5}")) {
            return fail(errorText, context, R.string.validation_zip_postal_code_invalid);
        }
        return pass(errorText);
    }

    /**
     * An amount above 0. A decimal comma is accepted as well as a point, because the field is
     * prefilled in the device's number format: "1250", "1250.50", "1250,50" and "1.250,50" pass.
     */
    public static boolean ValidatePrice(String price, EditText editText, TextView errorText, Context context) {
        if (isBlank(price)) {
            return fail(errorText, context, R.string.validation_price_empty);
        }
        String number = price.replaceAll("\\s", "");
        if (number.contains(",")) {
            number = number.replace(".", "").replace(',', '.');
        }
        double value;
        try {
            value = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value > 0) || Double.isInfinite(value)) {
            return fail(errorText, context, R.string.validation_price_invalid);
        }
        return pass(errorText);
    }
    //</editor-fold>

    //<editor-fold desc="Date">
    /**
     * A real calendar date written dd/MM/yyyy, the format the date pickers fill in. For example
     * "05/03/2020" passes, "31/02/2020" and an empty field fail.
     */
    public static boolean ValidateDate(String date, EditText editText, TextView errorText, Context context) {
        if (isBlank(date)) {
            return fail(errorText, context, R.string.validation_date_empty);
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = format.parse(date, position);
        if (parsed == null || position.getIndex() != date.length()) {
            return fail(errorText, context, R.string.validation_date_invalid);
        }
        return pass(errorText);
    }
    //</editor-fold>

    //<editor-fold desc="Spinners">
    /**
     * Country, province, county and bank spinners: real items have ids above 0, the "please
     * choose" placeholder has -1.
     */
    public static boolean ValidateSpinner(int selectedId, TextView errorText) {
        if (selectedId <= 0) {
            return fail(errorText, null, R.string.validation_spinner_empty);
        }
        return pass(errorText);
    }

    /**
     * District spinner: -2 is the "please choose" placeholder; -1 is "other district", which is a
     * valid choice (its free-text name is checked by ValidateOtherDistrictName).
     */
    public static boolean ValidateSpinnerOtherDistrict(int selectedId, TextView errorText) {
        if (selectedId <= 0 && selectedId != -1) {
            return fail(errorText, null, R.string.validation_district_empty);
        }
        return pass(errorText);
    }
    //</editor-fold>

    //<editor-fold desc="Add product form">
    /**
     * Firm and country-of-origin spinners: the placeholder row has id -1.
     */
    public static boolean ValidateSpinnerAddProduct(int selectedId, TextView errorText, String message) {
        if (selectedId == -1) {
            return fail(errorText, message);
        }
        return pass(errorText);
    }

    /**
     * At least one chip (manufacturer) must be chosen.
     */
    public static boolean ValidateChipsAddProduct(int count, TextView errorText, String message) {
        if (count <= 0) {
            return fail(errorText, message);
        }
        return pass(errorText);
    }

    /**
     * The product's main barcode must be filled in.
     */
    public static boolean ValidateAddProductBarcode(String barcode, EditText editText, TextView errorText, String message, Context context) {
        if (isBlank(barcode)) {
            return fail(errorText, message);
        }
        return pass(errorText);
    }

    /**
     * Required text; the caller passes null for "nothing chosen" (the label language), which
     * fails too.
     */
    public static boolean ValidateAddProductName(String name, EditText editText, TextView errorText, String message, Context context) {
        if (isBlank(name)) {
            return fail(errorText, message);
        }
        return pass(errorText);
    }

    /**
     * A measure (weight, width, length, height): above 0. An empty field arrives as 0.
     */
    public static boolean ValidateAddProduct(double value, EditText editText, TextView errorText, String message, Context context) {
        if (!(value > 0)) {
            return fail(errorText, message);
        }
        return pass(errorText);
    }

    /**
     * The piece row, which becomes a sale unit only with both a barcode and a unit above 0. The
     * row may stay empty, but a half-filled row fails, because its input would be dropped without
     * a word.
     */
    public static boolean ValidateBarcode(String barcode, int unit, EditText barcodeEditText, TextView errorText, EditText unitEditText, Context context) {
        if (!isUnitFieldNumeric(unitEditText)) {
            return fail(errorText, context, R.string.validation_unit_invalid);
        }
        boolean hasBarcode = !isBlank(barcode);
        if (hasBarcode && unit <= 0) {
            return fail(errorText, context, R.string.validation_unit_empty);
        }
        if (!hasBarcode && unit > 0) {
            return fail(errorText, context, R.string.validation_barcode_empty);
        }
        return pass(errorText);
    }

    /**
     * Parcel, palette and package rows, which become a sale unit whenever the unit is above 0,
     * with or without a barcode. A barcode without a unit fails, because it would be dropped.
     */
    public static boolean ValidateBarcodeAndUnit(String barcode, int unit, EditText barcodeEditText, TextView errorText, EditText unitEditText, Context context) {
        if (!isUnitFieldNumeric(unitEditText)) {
            return fail(errorText, context, R.string.validation_unit_invalid);
        }
        if (!isBlank(barcode) && unit <= 0) {
            return fail(errorText, context, R.string.validation_unit_empty);
        }
        return pass(errorText);
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A required field: the message when it is blank. */
    private static boolean required(String value, TextView errorText, Context context, int messageResId) {
        return isBlank(value) ? fail(errorText, context, messageResId) : pass(errorText);
    }

    /**
     * 10 digits, not starting with 0.
     */
    private static boolean isTenDigitGsm(String value) {
        return value.matches("[1-9][0-9]{9}");
    }

    /**
     * The caller turns the unit text into a number itself and keeps an old value when that fails,
     * so text that is not a whole number in int range is caught here. An empty field is fine (it
     * means 0).
     */
    private static boolean isUnitFieldNumeric(EditText unitEditText) {
        if (unitEditText == null || unitEditText.getText() == null) {
            return true;
        }
        String text = unitEditText.getText().toString();
        if (text.isEmpty()) {
            return true;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean fail(TextView errorText, Context context, int messageResId) {
        Context ctx = context != null ? context : errorText.getContext();
        return fail(errorText, ctx.getString(messageResId));
    }

    private static boolean fail(TextView errorText, String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        return false;
    }

    private static boolean pass(TextView errorText) {
        errorText.setVisibility(View.GONE);
        return true;
    }
    //</editor-fold>
}
