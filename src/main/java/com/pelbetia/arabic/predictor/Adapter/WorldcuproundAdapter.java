/*
 * Holds one process-wide list of RoundRow items, created eagerly and handed out by reference, so
 * every caller reads and changes the same list.
 */
package com.pelbetia.arabic.predictor.Adapter;

import com.pelbetia.arabic.predictor.Model.RoundRow;

import java.util.ArrayList;

public class WorldcuproundAdapter {

    private ArrayList<RoundRow> worldcupround;
    private static WorldcuproundAdapter instance = new WorldcuproundAdapter();

    public static WorldcuproundAdapter getInstance() {
        return instance;
    }

    private WorldcuproundAdapter() {
        worldcupround = new ArrayList<>();
    }

    public ArrayList<RoundRow> getworldcupround() {
        return worldcupround;
    }
}
