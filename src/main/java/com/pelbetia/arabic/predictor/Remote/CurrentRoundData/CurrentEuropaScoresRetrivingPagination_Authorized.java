/*
 * Supplies a Retrofit proxy rooted at BASE_URL plus
 * "api/CurrentEuropaScoresRetrivingPagination_Authorized/"; every getApiService call builds a
 * separate client, and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentEuropaScoresRetrivingPagination_Authorized extends ApiService {
    static CurrentEuropaScoresRetrivingPagination_Authorized getApiService() {
        return RetrofitClient.create(CurrentEuropaScoresRetrivingPagination_Authorized.class, "api/CurrentEuropaScoresRetrivingPagination_Authorized/");
    }
}
