/*
 * Binds the ApiService calls to the "api/ChampionScoresRetriving/" path; getApiService calls
 * RetrofitClient.create each time.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionScoresRetriving extends ApiService {
    static ChampionScoresRetriving getApiService() {
        return RetrofitClient.create(ChampionScoresRetriving.class, "api/ChampionScoresRetriving/");
    }
}
