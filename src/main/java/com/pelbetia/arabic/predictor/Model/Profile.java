/*
 * The signed-in user's own profile: name, phone, email, picture and three competition scores. It
 * matches AnotherProfile plus an email, and has getters only.
 */
package com.pelbetia.arabic.predictor.Model;

public class Profile {
    private String name;
    private String phone;
    private String email;
    private String profilePicture;
    /**
     * The scores are text; parse them before any numeric use.
     */
    private String championScore;
    private String urobaScore;
    private String worldCupScore;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getChampionScore() {
        return championScore;
    }

    public String getUrobaScore() {
        return urobaScore;
    }

    public String getWorldCupScore() {
        return worldCupScore;
    }
}
