/*
 * A serializable holder for a single image URL string, set through either constructor or the
 * setter.
 */
package com.pelbetia.arabic.predictor.Model;

import java.io.Serializable;

public class WorldcupMatches implements Serializable {
    private String imgurl;

    public WorldcupMatches()
    {

    }

    public WorldcupMatches(String imgurl) {

        setImgurl(imgurl);
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
