/*
 * Serializable listing record with id, name, image, discount line, multiple images, phone, YouTube
 * link and description, all strings. Apart from the public type field they are private with
 * getters only and no constructor sets them, so they stay null unless filled by reflection.
 */
package com.jalvito.anar.models;

import java.io.Serializable;

public class JammuModel implements Serializable {
    public String type;
    private String id;
    private String name;
    private String image;
    private String discount_line;
    private String miltipleimage;
    private String phone;
    private String youtube_link;
    private String description;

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

    public String getMiltipleimage() {
        return miltipleimage;
    }

    public String getPhone() {
        return phone;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public String getDescription() {
        return description;
    }
}
