/*
 * A round with its number, end time, an ended flag and its list of Match objects. RoundRow carries
 * the same header with an id instead of the matches.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class Round {
    private String round_num;
    private String endTime;
    private boolean isEnded;
    private List<Match> matches;

    public String getRound_num() {
        return round_num;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isEnded() {
        return isEnded;
    }

    public List<Match> getMatches() {
        return matches;
    }
}
