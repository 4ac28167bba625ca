/*
 * Serializable product record that also serves as a marker row in lists: the type-only constructor
 * leaves every other field null, so list code should look at type before using the getters.
 * Product, seller, contact, video, location, terms, hours and related-product data are all held as
 * strings, and nothing in the class writes them apart from type.
 */
package com.jalvito.anar.models;

import java.io.Serializable;

/**
 * A product. Image fields hold URLs; multipleimage and threeSixtyimage hold comma-separated URLs.
 */
public class NewProductPojo implements Serializable {
    /**
     * Public, so it can be set or changed on any instance; on data rows it stays null unless
     * something assigns it.
     */
    public String type;
    private String pro_id;
    private String pro_title;
    private String pro_sub_title;
    private String cat_name;
    private String singleimage;
    /**
     * A null value must be checked before splitting on commas, since calling split on null throws.
     */
    private String multipleimage;
    private String threeSixtyimage;
    private String discount_line;
    private String discount;
    private String anar_assured;
    private String seller_id;
    private String seller_name;
    private String phone;
    private String whatsapp;
    private String youtube;
    /**
     * Coordinates come as strings; turning them into numbers, for example with Double.parseDouble,
     * needs null and blank values handled.
     */
    private String latitude;
    private String longitude;
    private String terms;
    private String working_hours;
    private String related_product;

    /**
     * Makes a row that holds only its type, such as "load" for the loading row.
     */
    public NewProductPojo(String type) {
        this.type = type;
    }

    public String getPro_id() {
        return pro_id;
    }

    public String getPro_title() {
        return pro_title;
    }

    public String getPro_sub_title() {
        return pro_sub_title;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getSingleimage() {
        return singleimage;
    }

    public String getMultipleimage() {
        return multipleimage;
    }

    public String getThreeSixtyimage() {
        return threeSixtyimage;
    }

    public String getDiscount_line() {
        return discount_line;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAnar_assured() {
        return anar_assured;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTerms() {
        return terms;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public String getRelated_product() {
        return related_product;
    }
}
