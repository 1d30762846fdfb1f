/*
 * Binds the ApiService calls to the "api/ChampionRoundsRetriving/" path; getApiService calls
 * RetrofitClient.create on each use.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionRoundsRetriving extends ApiService {
    static ChampionRoundsRetriving getApiService() {
        return RetrofitClient.create(ChampionRoundsRetriving.class, "api/ChampionRoundsRetriving/");
    }
}
