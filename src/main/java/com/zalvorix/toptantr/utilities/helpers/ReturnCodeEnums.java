/*
 * Maps each named outcome to a fixed int. Successes sit in the 1000s. The customer, member, firm,
 * address, category and product failures are 4000 above their success block, for example 1000 and
 * 5000, but later blocks break this pattern, so compare against the constants rather than testing
 * ranges.
 */
package com.zalvorix.toptantr.utilities.helpers;

public class ReturnCodeEnums {
    /**
     * Since 0 is also Java's default int, an int that was never assigned equals this code.
     */
    public static final int MISSING_OR_INVALID_TOKEN = 0;
    /**
     * Customer codes run from 1000 to 1004 and from 5000 to 5008, listed out of numeric order, so
     * check existing values before adding one.
     */
    public static final int CUSTOMER_FOUND = 1000;
    public static final int CUSTOMER_NOT_FOUND = 5000;
    public static final int CUSTOMER_REGISTER_FAILED_SERVICE_ERROR = 5001;
    public static final int CUSTOMER_REGISTER_FAILED_MISSING_OR_INVALID_PARAMETER = 5002;
    public static final int CUSTOMER_REGISTER_FAILED_ALREADY_EXISTS = 5003;
    public static final int CUSTOMER_REGISTER_SUCCESS = 1001;
    public static final int CUSTOMER_UPDATE_FAILED_SERVICE_ERROR = 5004;
    public static final int CUSTOMER_UPDATE_FAILED_MISSING_OR_INVALID_PARAMETER = 5005;
    public static final int CUSTOMER_LOGIN_FAILED_USERNAME_OR_PASSWORD = 5006;
    public static final int CUSTOMER_LOGIN_FAILED_SERVICE_ERROR = 5007;
    public static final int CUSTOMER_LOGIN_USER_LOCKED_OUT = 5008;
    public static final int CUSTOMER_LOGIN_SUCCESS = 1003;
    public static final int CUSTOMER_UPDATE_SUCCESS = 1002;
    public static final int CUSTOMER_PASSWORDRECOVERYSENDEMAIL_SUCCESS = 1004;
    /**
     * Member codes follow the customer layout one hundred higher: 1100 to 1103 and 5100 to 5106.
     */
    public static final int MEMBER_FOUND = 1100;
    public static final int MEMBER_NOT_FOUND = 5100;
    public static final int MEMBER_REGISTER_FAILED_SERVICE_ERROR = 5101;
    public static final int MEMBER_REGISTER_FAILED_MISSING_OR_INVALID_PARAMETER = 5102;
    public static final int MEMBER_REGISTER_FAILED_ALREADY_EXISTS = 5103;
    public static final int MEMBER_UPDATE_FAILED_SERVICE_ERROR = 5104;
    public static final int MEMBER_UPDATE_FAILED_MISSING_OR_INVALID_PARAMETER = 5105;
    public static final int MEMBER_LOGIN_FAILED_USERNAME_OR_PASSWORD = 5106;
    public static final int MEMBER_REGISTER_SUCCESS = 1101;
    public static final int MEMBER_UPDATE_SUCCESS = 1102;
    public static final int MEMBER_LOGIN_SUCCESS = 1103;
    public static final int FIRM_FOUND = 1200;
    public static final int FIRM_NOT_FOUND = 5200;
    public static final int FIRM_MEMBERS_FOUND = 1201;
    public static final int FIRM_MEMBERS_EMPTY = 5201;
    public static final int FIRM_SEARCH_SERVICE_ERROR = 5202;
    public static final int CATEGORY_FOUND = 1400;
    public static final int CATEGORY_NOT_FOUND = 5400;
    public static final int SUBCATEGORY_FOUND = 1401;
    public static final int SUBCATEGORY_NOT_FOUND = 5401;
    public static final int PRODUCT_FOUND = 1500;
    public static final int PRODUCT_NOT_FOUND = 5500;
    public static final int PRODUCT_SPECIFICATION_FOUND = 1501;
    public static final int PRODUCT_SPECIFICATION_NOT_FOUND = 5501;
    public static final int PRODUCT_ATTRIBUTE_FOUND = 1502;
    public static final int PRODUCT_ATTRIBUTE_NOT_FOUND = 5502;
    public static final int PRODUCT_ATTRIBUTE_VALUE_FOUND = 1503;
    public static final int PRODUCT_ATTRIBUTE_VALUE_NOT_FOUND = 5503;
    /**
     * From here the failure offset grows: manufacturer goes from 1600 to 6600, country from 1700
     * to 7700 and state from 1800 to 8800.
     */
    public static final int MANUFACTURER_FOUND = 1600;
    public static final int MANUFACTURER_NOT_FOUND = 6600;
    public static final int COUNTRY_LIST_FOUND = 1700;
    public static final int COUNTRY_LIST_NOT_FOUND = 7700;
    public static final int STATE_PROVINCE_LIST_NOT_FOUND = 8800;
    public static final int STATE_PROVINCE_LIST_FOUND = 1800;
    /**
     * Cart failures use 9900 to 9903, and SHOPPING_CART_DELETED (9901) shares that range, so the
     * range alone does not distinguish outcomes.
     */
    public static final int SHOPPING_CART_FOUND = 1900;
    public static final int SHOPPING_CART_DELETED = 9901;
    public static final int SHOPPING_CART_ITEM_FOUND = 1901;
    public static final int SHOPPING_CART_ITEM_UPDATE_SUCCESS = 1902;
    public static final int SHOPPING_CART_NOT_FOUND = 9900;
    public static final int SHOPPING_CART_ITEM_NOT_FOUND = 9902;
    public static final int SHOPPING_CART_ITEM_UPDATE_FAILED = 9903;
    public static final int MISSING_OR_INVALID_PARAMETER = 9999;
    /**
     * Address codes pair 1300 to 1303 with 5300 to 5303. The last digit names the action: 0
     * lookup, 1 create, 2 update, 3 delete.
     */
    public static final int ADDRESS_FOUND = 1300;
    public static final int ADDRESS_DELETE_SUCCESS = 1303;
    public static final int ADDRESS_UPDATE_FAILED = 5302;
    public static final int ADDRESS_CREATE_SUCCESS = 1301;
    public static final int ADDRESS_CREATE_FAILED = 5301;
    public static final int ADDRESS_UPDATE_SUCCESS = 1302;
    public static final int ADDRESS_DELETE_FAILED = 5303;
    public static final int ADDRESS_NOT_FOUND = 5300;
    public static final int UNEXPECTED_EXCEPTION = 9998;

}
