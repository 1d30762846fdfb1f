/*
 * Statistics for one match: team names, logos and final scores, date and time, and how many users
 * predicted and bet. It also counts the predictions that earned each points tier and lists the top
 * predictors. Every field is read-only, and the counts are kept as strings.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class MatchStatistics {
    private String firstTeamName;
    private String secondTeamName;
    private String firstTeamLogo;
    private String secondTeamLogo;
    private String firstTeamScore;
    private String seconedTeamScore;
    private String matchDate;
    private String matchTime;
    /**
     * The counts are strings; parse them before summing or comparing.
     */
    private String numberOfpredictors;
    private String numberOfBiters;
    /**
     * There is one count for each points tier: eight, six, three and one.
     */
    private String numberOfEightPointsPredictions;
    private String numberOfsixPointsPredictions;
    private String numberOfthreePointsPredictions;
    private String numberOfOnePointPredictions;
    /**
     * Reuses RoundSuperPredictors rows, each with a user, a round id and total points.
     */
    private List<RoundSuperPredictors> superPredictors;

    public String getFirstTeamName() {
        return firstTeamName;
    }

    public String getSecondTeamName() {
        return secondTeamName;
    }

    public String getFirstTeamLogo() {
        return firstTeamLogo;
    }

    public String getSecondTeamLogo() {
        return secondTeamLogo;
    }

    public String getFirstTeamScore() {
        return firstTeamScore;
    }

    public String getSeconedTeamScore() {
        return seconedTeamScore;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getNumberOfpredictors() {
        return numberOfpredictors;
    }

    public String getNumberOfBiters() {
        return numberOfBiters;
    }

    public String getNumberOfEightPointsPredictions() {
        return numberOfEightPointsPredictions;
    }

    public String getNumberOfsixPointsPredictions() {
        return numberOfsixPointsPredictions;
    }

    public String getNumberOfthreePointsPredictions() {
        return numberOfthreePointsPredictions;
    }

    public String getNumberOfOnePointPredictions() {
        return numberOfOnePointPredictions;
    }

    public List<RoundSuperPredictors> getSuperPredictors() {
        return superPredictors;
    }
}
