package com.zalvorix.toptantr.models;

/**
 * One admin product property (firm, manufacturer, label language or country of origin), read by
 * Gson from the Id and Name keys of the properties response. It keeps BaseValueModel's behaviour:
 * the id is fixed, the name stays writable, and toString gives the name, so spinners, the
 * auto-complete list and the manufacturer picker all show the name.
 */
public class ProductPropertiesBaseModel extends BaseValueModel {

    /**
     * The id comes first. Placeholder rows use -1.
     */
    public ProductPropertiesBaseModel(int id, String name) {
        super(id, name);
    }
}
