/*
 * Goal clips for one match as a list of MatchGoals, together with both team names. The list is
 * null if it was never assigned.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class MatchGoalsWithInformation {
    private String firstTeamName;
    private String secondTeamName;
    private List<MatchGoals> goals;

    public String getFirstTeamName() {
        return firstTeamName;
    }

    public String getSecondTeamName() {
        return secondTeamName;
    }

    public List<MatchGoals> getGoals() {
        return goals;
    }
}
