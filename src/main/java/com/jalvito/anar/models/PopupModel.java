/*
 * Holds the popup's image string, exposed only through its getter.
 */
package com.jalvito.anar.models;

public class PopupModel {
    private String image;

    public String getImage() {
        return image;
    }
}
