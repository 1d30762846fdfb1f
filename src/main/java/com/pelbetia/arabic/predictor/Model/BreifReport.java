/*
 * Short report entry with title, text, image, date and a flag that marks a YouTube video. It has
 * only getters.
 */
package com.pelbetia.arabic.predictor.Model;

public class BreifReport {
    private String title;
    private String text;
    private String img;
    private String date;
    private boolean isYoutubeVedio;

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

    public boolean isYoutubeVedio() {
        return isYoutubeVedio;
    }
}
