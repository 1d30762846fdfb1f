/*
 * A full report with title, text, image and date. BreifReport has the same fields plus a YouTube
 * flag.
 */
package com.pelbetia.arabic.predictor.Model;

public class Report {
    private String title;
    private String text;
    private String img;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }
}
