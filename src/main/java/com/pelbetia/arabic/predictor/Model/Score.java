/*
 * One leaderboard entry: user id, name, rank and points. All are strings, and each has a setter.
 */
package com.pelbetia.arabic.predictor.Model;

public class Score {
    private String userId;
    private String name;
    /**
     * ScoreComparetor sorts by parsing this value, so it must hold a whole number for a sort to
     * succeed.
     */
    private String order;
    private String score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
