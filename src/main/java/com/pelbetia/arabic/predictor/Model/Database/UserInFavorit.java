/*
 * Holds one favorited user's entry as plain strings: user id, favorite number, display name, and
 * order and score for a round and in total. Database.insert_complete_fav reads an instance through
 * its getters to write one row of user_in_favorit, and the syncFav and syncSingleFav calls in
 * ApiService return instances of it. Every field is public and mutable, so the getters and setters
 * are optional ways to reach the same state.
 */
package com.pelbetia.arabic.predictor.Model.Database;

import android.content.Context;

public class UserInFavorit {
    public String userId;
    /**
     * Kept as a string to match the VARCHAR column, even though both insert methods take the
     * favorite number as an int argument and ignore this field.
     */
    public String FavNumber;
    /**
     * Each value stays text, with no numeric parsing. An order of "10" therefore compares below
     * "9" if anyone sorts on these strings.
     */
    public String totalOrder,roundOrder,name,totalScore,roundScore;

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getRoundOrder() {
        return roundOrder;
    }

    public void setRoundOrder(String roundOrder) {
        this.roundOrder = roundOrder;
    }

    public String getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(String roundScore) {
        this.roundScore = roundScore;
    }

    /**
     * Leaves every field null. Set userId before passing the object to insert_complete_fav, which
     * calls a method on it.
     */
    public UserInFavorit(){

    }

    /**
     * Leaves the five order, score and name fields null. insert_complete_fav would write each of
     * those as the text null.
     */
    public UserInFavorit(String userId, String favNumber) {
        this.userId = userId;
        FavNumber = favNumber;
    }

    public UserInFavorit(String userId, String favNumber, String totalOrder, String roundOrder, String name, String totalScore, String roundScore) {
        this.userId = userId;
        FavNumber = favNumber;
        this.totalOrder = totalOrder;
        this.roundOrder = roundOrder;
        this.name = name;
        this.totalScore = totalScore;
        this.roundScore = roundScore;
    }

    /**
     * The Context argument is never read, so this builds the same object as the seven-argument
     * constructor.
     */
    public UserInFavorit(Context context, String userId, String favNumber, String totalOrder, String roundOrder, String name, String totalScore, String roundScore) {
        this.userId = userId;
        this.FavNumber = favNumber;
        this.totalOrder = totalOrder;
        this.roundOrder = roundOrder;
        this.name = name;
        this.totalScore = totalScore;
        this.roundScore = roundScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFavNumber() {
        return FavNumber;
    }

    public void setFavNumber(String favNumber) {
        FavNumber = favNumber;
    }

}
