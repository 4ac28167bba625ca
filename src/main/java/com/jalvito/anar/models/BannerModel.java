/*
 * Banner holding an image string and a product id, read-only through getters.
 */
package com.jalvito.anar.models;

public class BannerModel {
    private String image;
    private String pro_id;

    public String getImage() {
        return image;
    }

    public String getPro_id() {
        return pro_id;
    }
}
