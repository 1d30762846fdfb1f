package com.pelbetia.arabic.predictor.Model;

/**
 * The body of NewPostPredicate: the predictions as one JSON array text.
 */
public class PredictionsTemp {
    public String userPrediction;
}
