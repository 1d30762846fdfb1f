/*
 * Holds one process-wide list of WorldcupScore entries, created eagerly with two entries built
 * from "score". getworldcupScore returns that same list, so changes made by one caller are seen by
 * every other caller.
 */
package com.pelbetia.arabic.predictor.Adapter;

import com.pelbetia.arabic.predictor.Model.WorldcupScore;

import java.util.ArrayList;

public class WorldcupScoreAdapter {
    private static WorldcupScoreAdapter instance = new WorldcupScoreAdapter();
    private ArrayList<WorldcupScore> worldcupScore =new ArrayList<WorldcupScore>();


    public static WorldcupScoreAdapter getInstance() {
        return instance;
    }

    private WorldcupScoreAdapter(){
        worldcupScore.add(new WorldcupScore("score"));
        worldcupScore.add(new WorldcupScore("score"));
    }


    public ArrayList<WorldcupScore> getworldcupScore() {
        return worldcupScore;
    }

}
