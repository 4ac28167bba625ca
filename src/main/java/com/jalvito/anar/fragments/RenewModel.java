/*
 * Serializable subscription plan with id, price, validity and its valid_from and valid_till dates
 * as strings; only the public type field is writable, the rest expose getters alone.
 */
package com.jalvito.anar.fragments;

import java.io.Serializable;

/**
 * A subscription plan. amount is whole rupees, validity is in years.
 */
public class RenewModel implements Serializable {
    public String type;
    private String id;
    private String amount;
    private String validity;
    private String valid_from;
    private String valid_till;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_till() {
        return valid_till;
    }
}
