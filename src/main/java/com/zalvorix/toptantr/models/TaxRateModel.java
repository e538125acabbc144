/*
 * Pairs a rate with a value, both strings, set only through the constructor because the setters
 * are private; with only String fields it can be written whole by Java serialization.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class TaxRateModel implements Serializable {
    private String Rate;
    private String Value;

    public TaxRateModel(String rate, String value) {
        setRate(rate);
        setValue(value);
    }

    public String getRate() {
        return Rate;
    }

    public String getValue() {
        return Value;
    }

    private void setRate(String rate) {
        this.Rate = rate;
    }

    private void setValue(String value) {
        this.Value = value;
    }
}
