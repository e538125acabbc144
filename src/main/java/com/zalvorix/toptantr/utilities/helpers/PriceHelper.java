/*
 * Formats a price as text with two decimals and a TL suffix.
 */
package com.zalvorix.toptantr.utilities.helpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceHelper {

    public static String FormatPrice(double price){
        // English symbols force a dot separator. The #.00 pattern adds no grouping and no leading
        // zero, so 1234.5 gives 1234.50 TL and 0.5 gives .50 TL.
        DecimalFormat df = new DecimalFormat("#.00 TL", new DecimalFormatSymbols(Locale.ENGLISH));
        double totalPrice = price;
        return df.format(totalPrice);
    }

}
