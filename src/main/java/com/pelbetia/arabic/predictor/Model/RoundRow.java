/*
 * Header of a round for listing: id, number, end time and an ended flag, without the matches that
 * Round holds.
 */
package com.pelbetia.arabic.predictor.Model;

public class RoundRow {
    private String round_id;
    private String round_num;
    private String endTime;
    private boolean isEnded;

    public String getRound_id() {
        return round_id;
    }

    public String getRound_num() {
        return round_num;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isEnded() {
        return isEnded;
    }
}
