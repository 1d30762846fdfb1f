/*
 * One page of a score table: the user's own Score, this page's scores, the page number, the total
 * pages and the round id. The page values are strings, so convert them before comparing to find
 * the last page.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class PersonalScoreWithList {
    private Score personalScore;
    private List<Score> scores;
    private String page;
    private String total_pages;
    private String roundId;

    public Score getPersonalScore() {
        return personalScore;
    }

    public List<Score> getScores() {
        return scores;
    }

    public String getPage() {
        return page;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public String getRoundId() {
        return roundId;
    }
}
