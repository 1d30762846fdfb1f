/*
 * A serializable holder for a single score image string, set through either constructor or the
 * setter, with no checks.
 */
package com.pelbetia.arabic.predictor.Model;

import java.io.Serializable;

public class WorldcupScore implements Serializable {
    private String imgscore ;

    public WorldcupScore()
    {

    }

    public WorldcupScore(String imgscore) {

        setImgscore(imgscore);
    }

    public String getImgscore() {
        return imgscore;
    }

    public void setImgscore(String imgscore) {
        this.imgscore = imgscore;
    }
}
