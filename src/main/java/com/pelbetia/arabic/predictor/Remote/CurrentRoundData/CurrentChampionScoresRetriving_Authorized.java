/*
 * Supplies a Retrofit proxy rooted at BASE_URL plus
 * "api/CurrentChampionScoresRetriving_Authorized/", building a fresh client on every getApiService
 * call, with callbacks posted to the main looper.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentChampionScoresRetriving_Authorized extends ApiService {
    static CurrentChampionScoresRetriving_Authorized getApiService() {
        return RetrofitClient.create(CurrentChampionScoresRetriving_Authorized.class, "api/CurrentChampionScoresRetriving_Authorized/");
    }
}
