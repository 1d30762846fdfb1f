/*
 * A mutable prediction for one match: its id, the two predicted scores, and the opened and bet
 * flags. Every field has a getter and a setter, so a record can be filled in field by field.
 */
package com.pelbetia.arabic.predictor.Model;

public class MatchPredication {
    private String match_id;
    /**
     * Scores are strings, so a blank or non-numeric value passes here unchecked.
     */
    private String first_team_score;
    private String seconed_team_score;
    private boolean opened;
    private boolean isbet;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getFirst_team_score() {
        return first_team_score;
    }

    public void setFirst_team_score(String first_team_score) {
        this.first_team_score = first_team_score;
    }

    public String getSeconed_team_score() {
        return seconed_team_score;
    }

    public void setSeconed_team_score(String seconed_team_score) {
        this.seconed_team_score = seconed_team_score;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * The getter and setter use the lowercase isbet spelling, unlike Match.isBet and Match.setBet.
     */
    public boolean isbet() {
        return isbet;
    }

    public void setIsbet(boolean isbet) {
        this.isbet = isbet;
    }
}
