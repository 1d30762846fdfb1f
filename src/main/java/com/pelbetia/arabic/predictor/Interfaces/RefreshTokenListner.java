/*
 * Callback that RefreshToken invokes after a new token has been stored.
 */
package com.pelbetia.arabic.predictor.Interfaces;

public interface RefreshTokenListner {
    void Notify();
}
