/*
 * Binds the ApiService calls to the "api/CurrentChampionScoresRetriving/" path, built each time by
 * RetrofitClient.create imported from the parent package.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentChampionScoresRetriving extends ApiService {
    static CurrentChampionScoresRetriving getApiService() {
        return RetrofitClient.create(CurrentChampionScoresRetriving.class, "api/CurrentChampionScoresRetriving/");
    }
}
