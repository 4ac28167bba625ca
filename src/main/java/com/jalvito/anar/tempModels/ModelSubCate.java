package com.jalvito.anar.tempModels;

import java.io.Serializable;

/**
 * A sub-category. offer_image holds comma-separated URLs for the offer slider.
 */
public class ModelSubCate implements Serializable {
    public String type;
    private String subcat_id;
    private String subcategory_name;
    private String image;
    private String offer_image;

    /**
     * Makes a row that holds only its type, such as "load" for the loading row.
     */
    public ModelSubCate(String type) {
        this.type = type;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public String getImage() {
        return image;
    }

    public String getOffer_image() {
        return offer_image;
    }
}
