package com.jalvito.anar.models;

/**
 * A deal on the home grid. Its id is the id of the product it opens.
 */
public class DealModel {
    public String type;
    private String id;
    private String name;
    private String image;
    private String discount_line;
    private String anar_assured;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDiscount_line() {
        return discount_line;
    }

    public String getAnar_assured() {
        return anar_assured;
    }
}
