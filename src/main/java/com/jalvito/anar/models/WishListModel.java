/*
 * Wishlist entry tying a wishlist_id to a product's id, name and image; the private fields have
 * getters only, while type stays publicly writable.
 */
package com.jalvito.anar.models;

public class WishListModel {
    public String type;
    private String wishlist_id;
    private String product_id;
    private String product_name;
    private String product_image;

    public String getWishlist_id() {
        return wishlist_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }
}
