/*
 * One match row in a detailed contest: both teams' names and logos, date and time, the predicted
 * score and the actual score for each side, and a stopped flag.
 */
package com.pelbetia.arabic.predictor.Model;

public class DetailedContest {
    private String first_team_name;
    private String seconed_team_name;
    private String first_team_logo;
    private String seconed_team_logo;
    private String matchDate;
    private String matchTime;
    /**
     * Predicted and actual scores are separate string pairs, first team then second.
     */
    private String first_team_prediction;
    private String seconed_team_prediction;
    private String first_team_score;
    private String seconed_team_score;
    private boolean stoped;

    public String getFirst_team_name() {
        return first_team_name;
    }

    public String getSeconed_team_name() {
        return seconed_team_name;
    }

    public String getFirst_team_logo() {
        return first_team_logo;
    }

    public String getSeconed_team_logo() {
        return seconed_team_logo;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getFirst_team_prediction() {
        return first_team_prediction;
    }

    public String getSeconed_team_prediction() {
        return seconed_team_prediction;
    }

    public String getFirst_team_score() {
        return first_team_score;
    }

    public String getSeconed_team_score() {
        return seconed_team_score;
    }

    /**
     * Returns the raw stopped flag; it is false when never assigned.
     */
    public boolean getStoped() {
        return stoped;
    }
}
