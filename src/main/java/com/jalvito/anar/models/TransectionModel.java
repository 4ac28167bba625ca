/*
 * Transaction record with amount, coupon total and txnID as strings, plus a public type field;
 * otherwise read-only.
 */
package com.jalvito.anar.models;

public class TransectionModel {
    public String type;
    private String amount;
    private String totalcoupon;
    private String txnID;

    public String getAmount() {
        return amount;
    }

    public String getTotalcoupon() {
        return totalcoupon;
    }

    public String getTxnID() {
        return txnID;
    }
}
