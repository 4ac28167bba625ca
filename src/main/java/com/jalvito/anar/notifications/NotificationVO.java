/*
 * Serializable notification record: the constructor sets only type, and setters fill title,
 * message, icon URL, action, destination and product id one by one, storing each value as given
 * without checks. noti_id has no setter, so on objects built this way it stays null; only
 * something that writes the field directly gives it a value.
 */
package com.jalvito.anar.notifications;

import java.io.Serializable;

/**
 * A notification, from the server's list or from a push message.
 */
public class NotificationVO implements Serializable {
    /**
     * Public and mutable, so it can be changed after construction without a setter.
     */
    public String type;
    private String noti_id;
    private String title;
    private String message;
    private String iconUrl;
    private String action;
    private String actionDestination;
    private String product_id;

    public NotificationVO(String type) {
        this.type = type;
    }

    public String getNoti_id() {
        return noti_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDestination() {
        return actionDestination;
    }

    public void setActionDestination(String actionDestination) {
        this.actionDestination = actionDestination;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
