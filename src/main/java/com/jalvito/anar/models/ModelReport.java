/*
 * Read-only record pairing a code's status and todaydate with its product and seller fields; every
 * field is a private string with a getter and no setter or constructor, so values are filled in
 * only by reflection.
 */
package com.jalvito.anar.models;

/**
 * A generated code, with the product and seller it was made for.
 */
public class ModelReport {
    private String code;
    private String product_id;
    private String product_name;
    private String seller_id;
    private String seller_mobile;
    private String status;
    private String todaydate;

    public String getCode() {
        return code;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getTodaydate() {
        return todaydate;
    }
}
