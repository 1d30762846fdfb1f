/*
 * A plain data holder that carries a set of prediction statistics, with every value except the
 * flag and the list stored as a String. Each field has a matching getter and setter that read or
 * assign it directly. None of them parses, validates, defaults or derives anything, so an unset
 * field reads back as null and the flag as false. Teams are described by parallel fields (name,
 * score, logo) for three match slots, and nothing in the class ties those parts together. Callers
 * must set every part of a slot they intend to show.
 */
package com.pelbetia.arabic.predictor.Model;

import java.util.List;

public class Statistics {
    /**
     * Starts false and changes only through setCalculated; the class never reads it, and setting
     * it neither clears nor checks any other field.
     */
    private boolean isCalculated;
   /**
    * First of five fields for one match slot: the two team names, their two scores and a count,
    * all held as text, so any arithmetic on a score such as "2" needs parsing by the caller. This
    * slot's logos sit apart in the logo fields further down.
    */
   private String mostMatchPredictedTrue_firstTeam;
   private String mostMatchPredictedTrue_firstTeamScore;
   private String mostMatchPredictedTrue_seconedTeam;
   private String mostMatchPredictedTrue_seconedTeamScore;
   private String mostMatchPredictedTrue_Number;

    /**
     * Same five-part layout as the block above, for a second slot; its count field ends in a
     * lowercase _number while the other two blocks use _Number, and the accessor names follow that
     * spelling.
     */
    private String mostMatchBitedTrue_firstTeam;
    private String mostMatchBitedTrue_firstTeamScore;
    private String mostMatchBitedTrue_seconedTeam;
    private String mostMatchBitedTrue_seconedTeamScore;
    private String mostMatchBitedTrue_number;

    /**
     * Same five-part layout again, for the third slot, whose logos are the last pair of logo
     * fields.
     */
    private String leastMatchPredictedTrue_firstTeam;
    private String leastMatchPredictedTrue_firstTeamScore;
    private String leastMatchPredictedTrue_seconedTeam;
    private String leastMatchPredictedTrue_seconedTeamScore;
    private String leastMatchPredictedTrue_Number;

    /**
     * The count and both ratios are independent strings. Nothing derives the ratios from the count
     * or makes the two ratios add up, so each reads back exactly as its setter received it.
     */
    private String numberOfCorrectedPrediction;
    private String ratioOfCorrectedPrediction;
    private String ratioOfWrongPrediction;

    /**
     * Predictor totals and the best predictor's name and points, again as text, with no link
     * between them enforced here.
     */
    private String numberOfPredictors;
    private String numberOfSuperPredicetion;
    private String BestPredictorName;
    private String BestPredictorPoint;

    /**
     * Logo fields pair with the team fields above by prefix, so
     * mostMatchPredictedTrue_firstTeamLogo goes with mostMatchPredictedTrue_firstTeam, and
     * likewise for each side of each slot.
     */
    private String mostMatchPredictedTrue_firstTeamLogo;
    private String mostMatchPredictedTrue_seconedTeamLogo;

    private String mostMatchBitedTrue_firstTeamLogo;
    private String mostMatchBitedTrue_seconedTeamLogo;

    private String leastMatchPredictedTrue_firstTeamLogo;
    private String leastMatchPredictedTrue_seconedTeamLogo;

    /**
     * Holds the exact list reference the setter last received; neither accessor copies it, so
     * changing the returned list changes the list inside this object too.
     */
    private List<RoundSuperPredictors> superPredictors;

    public List<RoundSuperPredictors> getSuperPredictors() {
        return superPredictors;
    }

    /**
     * Accepts null as well, in which case getSuperPredictors returns null rather than an empty
     * list.
     */
    public void setSuperPredictors(List<RoundSuperPredictors> superPredictors) {
        this.superPredictors = superPredictors;
    }

    /**
     * The accessors drop the "is" prefix in the setter name (setCalculated) while the getter keeps
     * it, the usual boolean bean style, even though the field itself is named isCalculated.
     */
    public boolean isCalculated() {
        return isCalculated;
    }

    public void setCalculated(boolean calculated) {
        isCalculated = calculated;
    }

    public String getMostMatchPredictedTrue_firstTeam() {
        return mostMatchPredictedTrue_firstTeam;
    }

    public void setMostMatchPredictedTrue_firstTeam(String mostMatchPredictedTrue_firstTeam) {
        this.mostMatchPredictedTrue_firstTeam = mostMatchPredictedTrue_firstTeam;
    }

    public String getMostMatchPredictedTrue_firstTeamScore() {
        return mostMatchPredictedTrue_firstTeamScore;
    }

    public void setMostMatchPredictedTrue_firstTeamScore(String mostMatchPredictedTrue_firstTeamScore) {
        this.mostMatchPredictedTrue_firstTeamScore = mostMatchPredictedTrue_firstTeamScore;
    }

    public String getMostMatchPredictedTrue_seconedTeam() {
        return mostMatchPredictedTrue_seconedTeam;
    }

    public void setMostMatchPredictedTrue_seconedTeam(String mostMatchPredictedTrue_seconedTeam) {
        this.mostMatchPredictedTrue_seconedTeam = mostMatchPredictedTrue_seconedTeam;
    }

    public String getMostMatchPredictedTrue_seconedTeamScore() {
        return mostMatchPredictedTrue_seconedTeamScore;
    }

    public void setMostMatchPredictedTrue_seconedTeamScore(String mostMatchPredictedTrue_seconedTeamScore) {
        this.mostMatchPredictedTrue_seconedTeamScore = mostMatchPredictedTrue_seconedTeamScore;
    }

    public String getMostMatchPredictedTrue_Number() {
        return mostMatchPredictedTrue_Number;
    }

    public void setMostMatchPredictedTrue_Number(String mostMatchPredictedTrue_Number) {
        this.mostMatchPredictedTrue_Number = mostMatchPredictedTrue_Number;
    }

    public String getMostMatchBitedTrue_firstTeam() {
        return mostMatchBitedTrue_firstTeam;
    }

    public void setMostMatchBitedTrue_firstTeam(String mostMatchBitedTrue_firstTeam) {
        this.mostMatchBitedTrue_firstTeam = mostMatchBitedTrue_firstTeam;
    }

    public String getMostMatchBitedTrue_firstTeamScore() {
        return mostMatchBitedTrue_firstTeamScore;
    }

    public void setMostMatchBitedTrue_firstTeamScore(String mostMatchBitedTrue_firstTeamScore) {
        this.mostMatchBitedTrue_firstTeamScore = mostMatchBitedTrue_firstTeamScore;
    }

    public String getMostMatchBitedTrue_seconedTeam() {
        return mostMatchBitedTrue_seconedTeam;
    }

    public void setMostMatchBitedTrue_seconedTeam(String mostMatchBitedTrue_seconedTeam) {
        this.mostMatchBitedTrue_seconedTeam = mostMatchBitedTrue_seconedTeam;
    }

    public String getMostMatchBitedTrue_seconedTeamScore() {
        return mostMatchBitedTrue_seconedTeamScore;
    }

    public void setMostMatchBitedTrue_seconedTeamScore(String mostMatchBitedTrue_seconedTeamScore) {
        this.mostMatchBitedTrue_seconedTeamScore = mostMatchBitedTrue_seconedTeamScore;
    }

    public String getMostMatchBitedTrue_number() {
        return mostMatchBitedTrue_number;
    }

    public void setMostMatchBitedTrue_number(String mostMatchBitedTrue_number) {
        this.mostMatchBitedTrue_number = mostMatchBitedTrue_number;
    }

    public String getLeastMatchPredictedTrue_firstTeam() {
        return leastMatchPredictedTrue_firstTeam;
    }

    public void setLeastMatchPredictedTrue_firstTeam(String leastMatchPredictedTrue_firstTeam) {
        this.leastMatchPredictedTrue_firstTeam = leastMatchPredictedTrue_firstTeam;
    }

    public String getLeastMatchPredictedTrue_firstTeamScore() {
        return leastMatchPredictedTrue_firstTeamScore;
    }

    public void setLeastMatchPredictedTrue_firstTeamScore(String leastMatchPredictedTrue_firstTeamScore) {
        this.leastMatchPredictedTrue_firstTeamScore = leastMatchPredictedTrue_firstTeamScore;
    }

    public String getLeastMatchPredictedTrue_seconedTeam() {
        return leastMatchPredictedTrue_seconedTeam;
    }

    public void setLeastMatchPredictedTrue_seconedTeam(String leastMatchPredictedTrue_seconedTeam) {
        this.leastMatchPredictedTrue_seconedTeam = leastMatchPredictedTrue_seconedTeam;
    }

    public String getLeastMatchPredictedTrue_seconedTeamScore() {
        return leastMatchPredictedTrue_seconedTeamScore;
    }

    public void setLeastMatchPredictedTrue_seconedTeamScore(String leastMatchPredictedTrue_seconedTeamScore) {
        this.leastMatchPredictedTrue_seconedTeamScore = leastMatchPredictedTrue_seconedTeamScore;
    }

    public String getLeastMatchPredictedTrue_Number() {
        return leastMatchPredictedTrue_Number;
    }

    public void setLeastMatchPredictedTrue_Number(String leastMatchPredictedTrue_Number) {
        this.leastMatchPredictedTrue_Number = leastMatchPredictedTrue_Number;
    }

    public String getRatioOfCorrectedPrediction() {
        return ratioOfCorrectedPrediction;
    }

    public void setRatioOfCorrectedPrediction(String ratioOfCorrectedPrediction) {
        this.ratioOfCorrectedPrediction = ratioOfCorrectedPrediction;
    }

    public String getNumberOfCorrectedPrediction() {
        return numberOfCorrectedPrediction;
    }

    public void setNumberOfCorrectedPrediction(String numberOfCorrectedPrediction) {
        this.numberOfCorrectedPrediction = numberOfCorrectedPrediction;
    }

    public String getRatioOfWrongPrediction() {
        return ratioOfWrongPrediction;
    }

    public void setRatioOfWrongPrediction(String ratioOfWrongPrediction) {
        this.ratioOfWrongPrediction = ratioOfWrongPrediction;
    }

    public String getNumberOfPredictors() {
        return numberOfPredictors;
    }

    public void setNumberOfPredictors(String numberOfPredictors) {
        this.numberOfPredictors = numberOfPredictors;
    }

    /**
     * Field and accessors keep the spelling Predicetion, so any caller or name-based mapping must
     * use it as written.
     */
    public String getNumberOfSuperPredicetion() {
        return numberOfSuperPredicetion;
    }

    public void setNumberOfSuperPredicetion(String numberOfSuperPredicetion) {
        this.numberOfSuperPredicetion = numberOfSuperPredicetion;
    }

    public String getBestPredictorName() {
        return BestPredictorName;
    }

    /**
     * The field starts with a capital B, so this setter assigns it without this., relying on the
     * parameter's lowercase b to keep the two names apart; setBestPredictorPoint does the same.
     */
    public void setBestPredictorName(String bestPredictorName) {
        BestPredictorName = bestPredictorName;
    }

    public String getBestPredictorPoint() {
        return BestPredictorPoint;
    }

    public void setBestPredictorPoint(String bestPredictorPoint) {
        BestPredictorPoint = bestPredictorPoint;
    }

    public String getMostMatchPredictedTrue_firstTeamLogo() {
        return mostMatchPredictedTrue_firstTeamLogo;
    }

    public void setMostMatchPredictedTrue_firstTeamLogo(String mostMatchPredictedTrue_firstTeamLogo) {
        this.mostMatchPredictedTrue_firstTeamLogo = mostMatchPredictedTrue_firstTeamLogo;
    }

    public String getMostMatchPredictedTrue_seconedTeamLogo() {
        return mostMatchPredictedTrue_seconedTeamLogo;
    }

    public void setMostMatchPredictedTrue_seconedTeamLogo(String mostMatchPredictedTrue_seconedTeamLogo) {
        this.mostMatchPredictedTrue_seconedTeamLogo = mostMatchPredictedTrue_seconedTeamLogo;
    }

    public String getMostMatchBitedTrue_firstTeamLogo() {
        return mostMatchBitedTrue_firstTeamLogo;
    }

    public void setMostMatchBitedTrue_firstTeamLogo(String mostMatchBitedTrue_firstTeamLogo) {
        this.mostMatchBitedTrue_firstTeamLogo = mostMatchBitedTrue_firstTeamLogo;
    }

    public String getMostMatchBitedTrue_seconedTeamLogo() {
        return mostMatchBitedTrue_seconedTeamLogo;
    }

    public void setMostMatchBitedTrue_seconedTeamLogo(String mostMatchBitedTrue_seconedTeamLogo) {
        this.mostMatchBitedTrue_seconedTeamLogo = mostMatchBitedTrue_seconedTeamLogo;
    }

    public String getLeastMatchPredictedTrue_firstTeamLogo() {
        return leastMatchPredictedTrue_firstTeamLogo;
    }

    public void setLeastMatchPredictedTrue_firstTeamLogo(String leastMatchPredictedTrue_firstTeamLogo) {
        this.leastMatchPredictedTrue_firstTeamLogo = leastMatchPredictedTrue_firstTeamLogo;
    }

    public String getLeastMatchPredictedTrue_seconedTeamLogo() {
        return leastMatchPredictedTrue_seconedTeamLogo;
    }

    public void setLeastMatchPredictedTrue_seconedTeamLogo(String leastMatchPredictedTrue_seconedTeamLogo) {
        this.leastMatchPredictedTrue_seconedTeamLogo = leastMatchPredictedTrue_seconedTeamLogo;
    }
}
