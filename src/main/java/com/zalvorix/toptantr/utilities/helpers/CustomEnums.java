/*
 * Holds the shared string and int constants: analytics screen and event names, parameter names for
 * the API, keys for saved values and arguments, barcode unit names with their attribute ids,
 * product-list purpose codes and Crashlytics key names. Changing a value changes the actual key or
 * name that is used, while renaming a constant changes nothing outside the source.
 */
package com.zalvorix.toptantr.utilities.helpers;

/**
 * Sınıf içerisinde kullanılan sabit alanları tutar
 */

public class CustomEnums {

    //region - Analytics Screen Values -
    public static final String SCREEN_NAME_LOGIN = "Login";
    /**
     * Each screen value is the constant's suffix in PascalCase, for example
     * SCREEN_NAME_LOGIN_BY_GSM gives LoginByGsm. New entries should follow the same pattern.
     */
    public static final String SCREEN_NAME_LOGIN_BY_GSM = "LoginByGsm";
    public static final String SCREEN_NAME_SIGN_UP = "SignUp";
    public static final String SCREEN_NAME_ACCOUNT = "Account";
    public static final String SCREEN_NAME_SUPPORT_CENTER = "SupportCenter";
    public static final String SCREEN_NAME_ACCOUNT_SETTINGS = "AccountSettings";
    public static final String SCREEN_NAME_ADDRESS_DETAIL = "AddressDetail";
    public static final String SCREEN_NAME_USER_INVOICE_DETAILS = "UserInvoiceDetails";
    public static final String SCREEN_NAME_ADD_NEW_ADDRESS = "AddNewAddress";
    public static final String SCREEN_NAME_ORDER_LIST = "OrderList";
    public static final String SCREEN_NAME_ORDER_DETAILS = "OrderDetails";
    public static final String SCREEN_NAME_SEARCH = "Search";
    public static final String SCREEN_NAME_CATEGORY_LIST = "CategoryList";
    public static final String SCREEN_NAME_MANUFACTURER_LIST = "ManufacturerList";
    public static final String SCREEN_NAME_CAMPAIGN_LIST = "CampaignList";
    public static final String SCREEN_NAME_PRODUCT_LIST = "ProductList";
    public static final String SCREEN_NAME_BRAND_LIST = "BrandList";
    public static final String SCREEN_NAME_PRODUCT_DETAILS = "ProductDetails";
    public static final String SCREEN_NAME_CART_ITEMS = "CartItems";
    public static final String SCREEN_NAME_CUSTOMER_DETAILS = "CustomerDetails";
    public static final String SCREEN_NAME_SHIPMENT_OPTIONS = "ShipmentOptions";
    public static final String SCREEN_NAME_PAYMENT_OPTIONS = "PaymentOptions";
    public static final String SCREEN_NAME_BANK_TRANSFER_FORM = "BankTransferForm";
    public static final String SCREEN_NAME_CREDIT_CARD_PAYMENT = "CreditCardPayment";
    public static final String SCREEN_NAME_SALE_COUPONS = "SaleCoupons";
    public static final String SCREEN_NAME_FINISH_ORDER_PROCESS = "FinishOrderProcess";
    public static final String SCREEN_NAME_ABOUT_US = "AboutUs";
    public static final String SCREEN_NAME_CUSTOMER_HELP = "CustomerHelp";
    public static final String SCREEN_NAME_CHANGE_PASSWORD = "ChangePassword";
    public static final String SCREEN_NAME_TERMS_AND_CONDITIONS = "TermsAndConditions";
    //endregion

    //region - Analytics Event Values -
    public static final String SELECT_CATEGORY = "Category";
    public static final String SELECT_CAMPAIGN = "Campaign";
    public static final String SELECT_PRODUCT = "Product";
    //endregion

    //region - Billing && Shipping Address Guid Constants for API Service -
    public static final String BILLING_ADDRESS_GUID = "billingAddressGuid";
    /**
     * Parameter names are case-sensitive strings, mostly camelCase, but CUSTOMER_SHIPMENT_OPTION
     * below is all lower case. Keep each spelling exactly as written.
     */
    public static final String SHIPPING_ADDRESS_GUID = "shippingAddressGuid";
    //endregion

    //region - ShipmentOption Constant for API Service -
    public static final String CUSTOMER_SHIPMENT_OPTION = "shipmentoption";
    //endregion

    //region - ShippingRateMethodSystemName Value for API Service -
    public static final String CUSTOMER_SHIPPING_METHOD_SYSTEM_NAME = "shippingRateMethodSystemName";
    //endregion

    //region - PaymentMethodSystemName Value for API Service -
    public static final String CUSTOMER_PAYMENT_METHOD_SYSTEM_NAME = "paymentMethodSystemName";
    //endregion

    //region - Saved Values -
    public static final String IS_LANGUAGE_SELECTED = "isLanguageSelected";
    /**
     * The two int codes that follow, 0 for Turkish and 1 for English, are the language values this
     * class defines. IS_LANGUAGE_SELECTED above is a separate key.
     */
    public static final String LANGUAGE_SELECTION = "language_selection";
    public static final int LANGUAGE_TURKISH_VALUE = 0;
    public static final int LANGUAGE_ENGLISH_VALUE = 1;
    /**
     * This is the same key that DummyListHelper reads as a literal, so the two strings must stay
     * equal.
     */
    public static final String IS_LOGGED_IN = "isLoggedIn";
    public static final String HAS_PRODUCT_ADD_PERM = "hasProductAddPerm";
    public static final String CUSTOMER_GUID = "customerGuid";
    public static final String CUSTOMER_FIRSTNAME = "customerFirstName";
    public static final String CUSTOMER_LASTNAME = "customerLastName";
    public static final String CUSTOMER_FULLNAME = "customerFullName";
    public static final String LAST_ORDER_GUID = "lastOrderGuid";
    public static final String LAST_ORDER_NUMBER = "lastOrderNumber";
    /**
     * Unlike the other saved-value keys, IsValidated starts with a capital letter. Key lookups are
     * case-sensitive, so it must be used exactly as written.
     */
    public static final String IS_VALIDATED = "IsValidated";
    //endregion

    //region - Is Billing or Shipping Address -
    public static final String IS_BILLING_ADDRESS = "isBillingAddress";
    public static final String IS_FROM_ORDER_PROCESS = "isFromOrderProcess";
    //endregion

    //region - Barcode and Attr Constants -
    public static final String BARCODE_DEFAULT = "Barcode";
    public static final String BARCODE_PALETTE = "Palette";
    public static final String BARCODE_PACKAGE = "Package";
    public static final String BARCODE_PARCEL = "Parcel";
    public static final String BARCODE_PIECE = "Piece";
    /**
     * These ids pair with the unit names above: Piece 1, Package 2, Parcel 3, Palette 4. They
     * start at 1, so 0 matches none of them.
     */
    public static final int BARCODE_PIECE_ATTRIBUTE_VALUE_ID = 1;
    public static final int BARCODE_PACKAGE_ATTRIBUTE_VALUE_ID = 2;
    public static final int BARCODE_PARCEL_ATTRIBUTE_VALUE_ID = 3;
    public static final int BARCODE_PALETTE_ATTRIBUTE_VALUE_ID = 4;
    /**
     * TRY is the ISO 4217 code for the Turkish lira.
     */
    public static final String CURRENCY = "TRY";
    //endregion

    public static final int PURPOSE_MANUFACTURER_PRODUCT_LIST = 0;
    /**
     * Purpose codes run from 0 to 4 with no gaps: manufacturer 0, category 1, search 2, campaign
     * 3, brand 4. Because 0 is also Java's default int, an int that was never set reads as the
     * manufacturer purpose.
     */
    public static final int PURPOSE_CATEGORY_PRODUCT_LIST = 1;
    public static final int PURPOSE_SEARCH_PRODUCT_LIST = 2;
    public static final int PURPOSE_CAMPAIGN_PRODUCT_LIST = 3;
    public static final int PURPOSE_BRAND_PRODUCT_LIST = 4;
    public static final String IS_FROM_DETAILS_FRAGMENT = "isFromDetailsFragment";
    public static final String ARG_SALE_CAMPAIGN_LIST=  "argSaleCampaignList";
    public static final String ARG_SALE_CAMPAIGN_LIST_POSITION = "argSaleCampaignListPosition";
    public static final String ARG_SALE_CAMPAIGN_LIST_SLIDER = "argSaleCampaignListSlider";
    public static final String NEW_PRODUCT_MODEL = "newProductModel";
    public static final String PRODUCT_GUID = "productGuid";
    public static final String ADDRESS_GUID = "addressGuid";
    public static final String MANUFACTURER_GUID = "manufacturerGuid";
    public static final String ARG_SEARCH_KEYWORD = "argSearchKeyword";
    /**
     * These three values are the custom key names that CrashHelper writes. Changing one creates a
     * new key in reports instead of renaming the old one.
     */
    public static final String CRASHLYTICS_USER_EMAIL = "USER_EMAIL";
    public static final String CRASHLYTICS_USER_NAME = "USER_NAME";
    public static final String CRASHLYTICS_IS_LOGGED_IN = "IS_LOGGED_IN";
    /**
     * The value is billingCountryId, which does not follow from the constant's name.
     */
    public static final String FILTER_BY_COUNTRY_ID = "billingCountryId";
    public static final String BANK_TRANSFER_EXPIRY_TIME_MINUTES = "bankTransferExpiryTimeMinutes";
    public static final String PUSH_ACTION_CATEGORY = "GoToCategory";
    public static final String PUSH_ACTION_CAMPAIGN = "GoToCampaign";
    public static final String CUSTOMER_EMAIL = "customerEmail";
    public static final String CUSTOMER_PHONE = "customerPhone";
    /**
     * The prefix of this action string is not this file's package, so it cannot be built from the
     * current package name. It has to be matched by its literal value.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.andateknoloji.apps.toptantr.ACTION_NOTIFICATION_RECEIVED";
    /**
     * The value of EMAIL equals the literal key that DummyListHelper reads its email preference
     * with.
     */
    public static final String GSM = "gsm";
    public static final String EMAIL = "email";
    public static final String BARCODE = "barcode";
    public static final String ARG_ADDRESS_MODEL = "argAddressModel";
}
