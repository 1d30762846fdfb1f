/*
 * Summary of a contest for a list: id, name, subscriber count, price and logo, all strings with
 * getters only.
 */
package com.pelbetia.arabic.predictor.Model;

public class BreifContest {
    private String id;
    private String name;
    /**
     * The count is kept as text, not as a number.
     */
    private String subscribers;
    private String price;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public String getPrice() {
        return price;
    }

    public String getLogo() {
        return logo;
    }
}
