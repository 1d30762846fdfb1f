/*
 * One top predictor of a round: user id and name, round id and total points. The points are kept
 * as a string.
 */
package com.pelbetia.arabic.predictor.Model;

public class RoundSuperPredictors {
    private String user_id;
    private String user_name;
    private String round_id;
    private String total_points;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRound_id() {
        return round_id;
    }

    public String getTotal_points() {
        return total_points;
    }
}
