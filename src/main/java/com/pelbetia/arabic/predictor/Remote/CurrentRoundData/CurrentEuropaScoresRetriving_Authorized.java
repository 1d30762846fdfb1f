/*
 * Supplies a Retrofit proxy rooted at BASE_URL plus
 * "api/CurrentEuropaScoresRetriving_Authorized/", with a new client for each getApiService call
 * and callbacks run on the main looper.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentEuropaScoresRetriving_Authorized extends ApiService {
    static CurrentEuropaScoresRetriving_Authorized getApiService() {
        return RetrofitClient.create(CurrentEuropaScoresRetriving_Authorized.class, "api/CurrentEuropaScoresRetriving_Authorized/");
    }
}
