/*
 * Live stream links for one match as a list of MatchLiveLinks, with both team names. It mirrors
 * MatchGoalsWithInformation.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class MatchLiveLinksWithInformation {
    private String firstTeamName;
    private String secondTeamName;
    private List<MatchLiveLinks> liveLinks;

    public String getFirstTeamName() {
        return firstTeamName;
    }

    public String getSecondTeamName() {
        return secondTeamName;
    }

    public List<MatchLiveLinks> getLiveLinks() {
        return liveLinks;
    }
}
