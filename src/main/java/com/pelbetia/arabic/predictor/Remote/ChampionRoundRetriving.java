/*
 * Binds the ApiService calls to the "api/ChampionRoundRetriving/" path; getApiService calls
 * RetrofitClient.create on each use.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionRoundRetriving extends ApiService {
    static ChampionRoundRetriving getApiService() {
        return RetrofitClient.create(ChampionRoundRetriving.class, "api/ChampionRoundRetriving/");
    }
}
