package com.jalvito.anar.tempModels;

import java.io.Serializable;

public class TempCategory implements Serializable {
    public String type;
    private String category_id;
    private String name;
    private String image;

    public TempCategory(String category_id, String name, String image) {
        this.category_id = category_id;
        this.name = name;
        this.image = image;
    }

    /**
     * Makes a row that holds only its type, such as "load" for the loading row.
     */
    public TempCategory(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
