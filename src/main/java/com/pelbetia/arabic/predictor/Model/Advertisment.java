/*
 * Holds an advertisement image URL plus two flags, one for the ad and one for the World Cup
 * section. No setter or constructor here assigns them.
 */
package com.pelbetia.arabic.predictor.Model;

public class Advertisment {
    private String add_img_url;
    private boolean addIsActive;
    private boolean worldCupActive;

    public String getAdd_img_url() {
        return add_img_url;
    }

    public boolean isAddIsActive() {
        return addIsActive;
    }

    public boolean isWorldCupActive() {
        return worldCupActive;
    }
}
