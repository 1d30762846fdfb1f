/*
 * Binds the ApiService calls to the "api/ChampionRoundRetrivingWithToken/" path; getApiService
 * asks RetrofitClient.create for the client on every call.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionRoundRetrivingWithToken extends ApiService {
    static ChampionRoundRetrivingWithToken getApiService() {
        return RetrofitClient.create(ChampionRoundRetrivingWithToken.class, "api/ChampionRoundRetrivingWithToken/");
    }
}
