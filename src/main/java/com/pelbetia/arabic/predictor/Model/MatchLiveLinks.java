/*
 * A live stream entry shaped like MatchGoals: a public isYoutubeVedio flag, a YouTube id and a
 * replaceable link.
 */
package com.pelbetia.arabic.predictor.Model;

public class MatchLiveLinks {
    public boolean isYoutubeVedio;
    private String youtube_id;
    private String link;

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
