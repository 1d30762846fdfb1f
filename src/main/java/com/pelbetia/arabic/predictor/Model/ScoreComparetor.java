package com.pelbetia.arabic.predictor.Model;

import java.util.Comparator;

/**
 * Orders scores by their numeric order, smallest first. An order that isn't a number throws
 * NumberFormatException.
 */
public class ScoreComparetor implements Comparator<Score> {
    @Override
    public int compare(Score first, Score second) {
        return Integer.compare(Integer.parseInt(first.getOrder()), Integer.parseInt(second.getOrder()));
    }
}
