/*
 * Mirrors ChampionScoresRetriving but is bound to the "api/ChampionScoresRetriving_Authorize/"
 * path through RetrofitClient.create.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionScoresRetriving_Authorize extends ApiService {
    static ChampionScoresRetriving_Authorize getApiService() {
        return RetrofitClient.create(ChampionScoresRetriving_Authorize.class, "api/ChampionScoresRetriving_Authorize/");
    }
}
