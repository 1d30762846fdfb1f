/*
 * Returns a Retrofit proxy for requests under BASE_URL plus "api/CurrentEuropaScoresRetriving/",
 * made by a new client on every getApiService call, with callbacks on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentEuropaScoresRetriving extends ApiService {
    static CurrentEuropaScoresRetriving getApiService() {
        return RetrofitClient.create(CurrentEuropaScoresRetriving.class, "api/CurrentEuropaScoresRetriving/");
    }
}
