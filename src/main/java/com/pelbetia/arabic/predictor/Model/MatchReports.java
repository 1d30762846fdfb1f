/*
 * A match report with only its text and an image reference, both read-only.
 */
package com.pelbetia.arabic.predictor.Model;

public class MatchReports {
    private String text;
    private String img;

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }
}
