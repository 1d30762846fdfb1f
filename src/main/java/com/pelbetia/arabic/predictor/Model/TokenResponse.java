/*
 * Reply of the token request: the access token that RefreshToken stores, plus a blocked flag that
 * RefreshToken does not check.
 */
package com.pelbetia.arabic.predictor.Model;

public class TokenResponse {
    private String access_token;
    private boolean blocked;

    public String getAccess_token() {
        return access_token;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
