/*
 * One match inside a Round: id, team names and logos, the user's predicted score, the real result,
 * date and time. It also holds flags for open predicting, a placed bet, and available goal or live
 * links. Only the prediction pair and the bet flag have setters, so these are the fields that
 * change after loading.
 */
package com.pelbetia.arabic.predictor.Model;

public class Match {
    private String match_id;
    private String first_team_name;
    private String seconed_team_name;
    private String first_team_logo;
    private String seconed_team_logo;
    private String first_team_prediction;
    private String seconed_team_prediction;
    private String first_team_result;
    private String seconed_team_result;
    private String matchDate;
    private String matchTime;
    private boolean opened;
    private boolean isBet;
    /**
     * These two are boxed Booleans and can be null. Unboxing one into a boolean without a null
     * check throws NullPointerException.
     */
    private Boolean hasGoalsLinks;
    private Boolean hasLiveLinks;

    public String getMatch_id() {
        return match_id;
    }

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

    public String getFirst_team_prediction() {
        return first_team_prediction;
    }

    /**
     * The prediction setters only change this object in memory.
     */
    public void setFirst_team_prediction(String first_team_prediction) {
        this.first_team_prediction = first_team_prediction;
    }

    public String getSeconed_team_prediction() {
        return seconed_team_prediction;
    }

    public void setSeconed_team_prediction(String seconed_team_prediction) {
        this.seconed_team_prediction = seconed_team_prediction;
    }

    public String getFirst_team_result() {
        return first_team_result;
    }

    public String getSeconed_team_result() {
        return seconed_team_result;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public boolean getOpened() {
        return opened;
    }

    public boolean isBet() {
        return isBet;
    }

    /**
     * The setter drops the is prefix while the getter keeps it.
     */
    public void setBet(boolean isBet) {
        this.isBet = isBet;
    }

    public Boolean getHasGoalsLinks() {
        return hasGoalsLinks;
    }

    public Boolean getHasLiveLinks() {
        return hasLiveLinks;
    }
}
